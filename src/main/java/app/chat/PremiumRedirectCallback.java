/*
 * Opens the premium purchase screen when a premium prompt's action is pressed; every type value
 * starts PremiumMarket from the fragment's activity.
 */
package app.chat;

import android.content.Intent;

import cymenia.chat.dating.PremiumMarket;

import org.aviran.cookiebar2.OnActionClickListener;

public final class PremiumRedirectCallback implements OnActionClickListener {
    public final int type;
    public final ProfileFragment fragment;

    @Override
    public final void onClick() {
        // ProfileClickListener passes 0 from the visitors prompt and 1 from the likes prompt.
        switch (type) {
            case 0:
                fragment.startActivity(new Intent(fragment.getActivity(),
                        PremiumMarket.class));
                break;
            default:
                fragment.startActivity(new Intent(fragment.getActivity(),
                        PremiumMarket.class));
                break;
        }
    }

    public PremiumRedirectCallback(ProfileFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
