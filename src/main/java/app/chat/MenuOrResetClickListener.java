/*
 * A click listener with two unrelated modes, chosen by its constructor. On a message row's menu
 * button it shows the message popup menu. On the login screen's reset sheet it sends a password
 * reset request for the typed address. Three untyped fields are cast back in onClick according to
 * the type code, so each case depends on which constructor built the object.
 */
package app.chat;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import app.callbacks.LoginResponseHandler;
import app.holder.MessageViewHolder;
import app.login.PasswordResetListener;
import app.model.MessageModel;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import cymenia.chat.dating.Login;
import cymenia.chat.dating.app.R;

public final class MenuOrResetClickListener implements View.OnClickListener {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final int type;

    public MenuOrResetClickListener(MessagesFragment.MessageAdapter adapter, MessageViewHolder holder, MessageModel message) {
        this.type = 0;
        this.arg1 = adapter;
        this.arg2 = holder;
        this.arg3 = message;
    }

    public MenuOrResetClickListener(Login login, EditText mailField, BottomSheetDialog sheet) {
        this.type = 1;
        this.arg1 = login;
        this.arg2 = mailField;
        this.arg3 = sheet;
    }


    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                MessagesFragment.MessageAdapter adapter = (MessagesFragment.MessageAdapter) this.arg1;
                MessageViewHolder holder = (MessageViewHolder) this.arg2;
                MessageModel message = (MessageModel) this.arg3;
                // The popup is anchored to this row's menu button. Its item choices go to
                // MessageMenuItemListener, which opens the fragment's action box for this message.
                PopupMenu popupMenu = new PopupMenu(adapter.fragment.getContext(), holder.menuButton);
                popupMenu.inflate(R.menu.messages_menu);
                popupMenu.setGravity(Gravity.RIGHT);
                popupMenu.setOnMenuItemClickListener(new MessageMenuItemListener(adapter, message));
                popupMenu.show();
                break;
            case 1:
                Login login = (Login) this.arg1;
                EditText mailField = (EditText) this.arg2;
                BottomSheetDialog sheet = (BottomSheetDialog) this.arg3;
                // The input is trimmed, so an address made only of spaces counts as empty and ends
                // at the toast.
                String mail = mailField.getText().toString().trim();
                // The URL is built before the empty check. Encoding the address keeps characters
                // such as + or & from breaking the query string.
                String url = "https://api.example/forgot_pass.php?mail=" + Uri.encode(mail);
                if (mail.isEmpty()) {
                    Toast.makeText(login.getApplicationContext(), login.getString(R.string.l_tfen_ge_erli_bir_eposta_adresi_girin), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A GET request: success goes to PasswordResetListener together with the sheet,
                // and failure goes to LoginResponseHandler in mode 1.
                StringRequest request = new StringRequest(Request.Method.GET, url,
                        new PasswordResetListener(login, sheet),
                        new LoginResponseHandler(login, 1));
                // Sent on the login screen's own queue.
                login.requestQueue.add(request);
                break;

        }
    }
}
