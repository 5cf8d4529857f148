/*
 * Click handler for the profile edit screen: a tap makes both its editBox and heightBox visible.
 * It only shows them and keeps nothing but the screen reference.
 */
package app.callbacks;

import android.view.View;

import cymenia.chat.dating.ProfilEdit;

public class HeightPanelClickListener implements View.OnClickListener{
    public final ProfilEdit profileEdit;

    public HeightPanelClickListener(ProfilEdit profileEdit){
        this.profileEdit = profileEdit;
    }

    @Override
    public void onClick(View v) {
        profileEdit.editBox.setVisibility(View.VISIBLE);
        profileEdit.heightBox.setVisibility(View.VISIBLE);
    }
}
