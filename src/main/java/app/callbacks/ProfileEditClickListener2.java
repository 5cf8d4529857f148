package app.callbacks;

import android.view.View;

import cymenia.chat.dating.ProfilEdit;

public class ProfileEditClickListener2 implements View.OnClickListener{
    public final ProfilEdit profileEdit;

    public ProfileEditClickListener2(ProfilEdit profileEdit){
        this.profileEdit = profileEdit;
    }

    @Override
    public void onClick(View v) {
        profileEdit.editBox.setVisibility(View.VISIBLE);
        profileEdit.heightBox.setVisibility(View.VISIBLE);
    }
}
