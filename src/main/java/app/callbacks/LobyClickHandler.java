/*
 * Click listener for the Loby screen whose id picks the action. Id 0 starts Google sign-in once
 * both checkboxes are ticked, 1 opens registration when a connection is present, and any other id
 * opens the privacy page in the in-app web view. The Loby activity is held so each branch can use
 * it to start intents and show toasts.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cymenia.chat.dating.Loby;
import cymenia.chat.dating.Register;
import cymenia.chat.dating.Webview;
import cymenia.chat.dating.app.R;

public final class LobyClickHandler implements View.OnClickListener {

    /**
     * Any value other than 0 or 1 falls through to the privacy-page branch.
     */
    public final int id;
    public final Loby loby;

    public LobyClickHandler(Loby loby, int id) {
        this.id = id;
        this.loby = loby;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                Loby loby = this.loby;
                if (loby.firstCheckBox.isChecked() && loby.secondCheckBox.isChecked()) {
                        Intent signInIntent;
                        signInIntent = loby.signInClient.getSignInIntent();
                        // The sign-in result comes back to the activity's onActivityResult under
                        // request code 334206.
                        loby.startActivityForResult(signInIntent, 334206);
                        return;
                }
                // Reached when either checkbox is unticked; the 0 duration equals
                // Toast.LENGTH_SHORT.
                Toast.makeText(loby, loby.getString(R.string.please_accept_our_terms_and_conditions), 0).show();
                return;
            case 1:
                Loby loby2 = this.loby;
                if (loby2.helper.isConnected(loby2))
                    loby2.startActivity(new Intent(loby2, Register.class));
                else
                    Toast.makeText(loby2, loby2.getString(R.string.no_connection), 0).show();
                return;
            default:
                Loby loby3 = this.loby;
                Bundle bundle = new Bundle();
                bundle.putString("title", loby3.getString(R.string.privacy_policy));
                bundle.putString("url", "https://app-site.example/privacy.html");
                Intent intent = new Intent(loby3, Webview.class);
                intent.putExtras(bundle);
                loby3.startActivity(intent);
        }

    }
}
