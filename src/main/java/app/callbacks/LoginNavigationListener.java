/*
 * Click listener that opens the Login activity from Loby only when the helper reports a
 * connection, and otherwise shows a short no-connection toast. The Loby activity is both the
 * context and the starter.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cymenia.chat.dating.Loby;
import cymenia.chat.dating.Login;
import cymenia.chat.dating.app.R;

public class LoginNavigationListener implements View.OnClickListener{
    public final Loby loby;

    public LoginNavigationListener(Loby loby) {
        this.loby = loby;
    }

    @Override
    public void onClick(View view) {
        if (loby.helper.isConnected(loby)) {
            loby.startActivity(new Intent(loby, Login.class));
        } else {
            Toast.makeText(loby, loby.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
