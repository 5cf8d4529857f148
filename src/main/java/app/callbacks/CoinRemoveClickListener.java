/*
 * Handles taps on a profile's phone field (variant 0) or Instagram field (any other variant). At
 * VIP level 1 the second text is hidden and the first shown at once. At any other level the tap
 * POSTs to the coin-removal endpoint on the given request queue, and two ProfilDetailsCallback
 * handlers receive the outcome.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import cymenia.chat.dating.ProfilDetails;

public final class CoinRemoveClickListener implements View.OnClickListener {
    public final int variant;
    public final ProfilDetails profile;
    public final RequestQueue requestQueue;

    public CoinRemoveClickListener(ProfilDetails profile, RequestQueue requestQueue, int variant) {
        this.variant = variant;
        this.profile = profile;
        this.requestQueue = requestQueue;
    }

    public final void onClick(View view) {
        switch (variant) {
            case 0:
                // Only vipLevel 1 skips the request; any other value, including 0, takes the coin
                // path.
                if (profile.vipLevel == 1) {
                    profile.phoneText2.setVisibility(View.GONE);
                    profile.phoneText.setVisibility(View.VISIBLE);
                } else {
                    PhoneUnlockRequest phoneRequest = new PhoneUnlockRequest(profile, 1, "https://chatserver.example/remove_coin.php", new ProfilDetailsCallback(profile, 6), new ProfilDetailsCallback(profile, 7));
                    // 10 s timeout, one retry and a backoff multiplier of 1.0, so a slow server
                    // gets at most two tries with the same timeout.
                    phoneRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    this.requestQueue.add(phoneRequest);
                }
                break;
            default:
                if (profile.vipLevel == 1) {
                    profile.instagramText2.setVisibility(View.GONE);
                    profile.instagramText.setVisibility(View.VISIBLE);
                } else {
                    // Codes 4 and 5 belong to the Instagram path and 6 and 7 to the phone path;
                    // ProfilDetailsCallback branches on these numbers.
                    InstagramUnlockRequest instagramRequest = new InstagramUnlockRequest(profile, 1, "https://chatserver.example/remove_coin.php", new ProfilDetailsCallback(profile, 4), new ProfilDetailsCallback(profile, 5));
                    instagramRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    this.requestQueue.add(instagramRequest);
                }
                break;
        }
    }
}
