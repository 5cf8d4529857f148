// Stand-in for the CookieBar2 library (org.aviran.cookiebar2), which no registry serves: only the
// members the app calls.
package org.aviran.cookiebar2;

public interface OnActionClickListener {
    void onClick();
}
