/*
 * One click listener serves three kinds of views, and the constructor used picks which. A message
 * row opens the conversation screen. A user row opens the profile screen. A story dialog button
 * opens the premium screen and closes the dialog. Each constructor stores two objects in untyped
 * fields and sets a type code, and onClick casts those fields back according to that code, so
 * every case relies on the pairing its constructor set.
 */
package app.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.callbacks.StoryAdapter;
import app.model.MessageModel;
import app.models.UserModel;

import cymenia.chat.dating.MessageDetails;
import cymenia.chat.dating.PremiumMarket;
import cymenia.chat.dating.ProfilDetails;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Holds the adapter that owns the clicked view; its real class depends on type and is
     * recovered by a cast in onClick.
     */
    public final Object arg1;
    /**
     * Holds the clicked item, either the message model or the user model, or the dialog to
     * dismiss; it is cast the same way as arg1.
     */
    public final Object arg2;
    /**
     * Type code that selects the branch in onClick: 0 for a message row, 1 for a user row, 2 for
     * the story dialog.
     */
    public final int type;

    public ActionClickListener(StoryAdapter adapter, Dialog dialog) {
        this.type = 2;
        this.arg1 = adapter;
        this.arg2 = dialog;
    }

    public ActionClickListener(UserListFragment.UserAdapter adapter, UserModel user) {
        this.type = 1;
        this.arg1 = adapter;
        this.arg2 = user;
    }

    public ActionClickListener(MessagesFragment.MessageAdapter adapter, MessageModel message) {
        this.type = 0;
        this.arg1 = adapter;
        this.arg2 = message;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                MessagesFragment.MessageAdapter adapter = (MessagesFragment.MessageAdapter) this.arg1;
                MessageModel message = (MessageModel) this.arg2;
                // the chat partner is whichever side of the message is not the current user
                int receiverId = adapter.fragment.prefs.getString("userid", null).equals(String.valueOf(message.receiverId))
                        ? message.senderId : message.receiverId;
                Bundle params = new Bundle();
                params.putString("uniqid", message.uniqid);
                params.putString("name", message.name);
                String imageUrl = "";
                // The image extra is the profile path for app rows and the image URL itself for
                // facebook rows. It is empty when there is no image; other types get no image
                // extra.
                if (message.image.length() > 0) {
                    if (message.type.equals("app")) {
                        imageUrl = "https://api.example/assets/img/profile/" + message.image;
                        params.putString("image", imageUrl);
                    } else if (message.type.equals("facebook")) {
                        imageUrl = message.image;
                        params.putString("image", imageUrl);
                    }
                } else {
                    params.putString("image", imageUrl);
                }
                params.putString("type", message.type);
                params.putInt("receiverid", receiverId);
                params.putString("type", message.type);
                params.putString("firebaseid", message.firebaseId);
                params.putString("language", message.language);
                params.putInt("bot", message.bot);
                // The conversation screen is started through the fragment, with its attached
                // activity as the Intent context.
                Intent intent = new Intent(adapter.fragment.activity, MessageDetails.class);
                intent.putExtras(params);
                adapter.fragment.startActivity(intent);
                break;
            case 1:
                UserListFragment.UserAdapter userAdapter = (UserListFragment.UserAdapter) this.arg1;
                UserModel user = (UserModel) this.arg2;
                Bundle extras = new Bundle();
                // The profile screen receives only the user id, converted to a string.
                extras.putString("userid", String.valueOf(user.id));
                Intent profileIntent = new Intent(userAdapter.fragment.activity, ProfilDetails.class);
                profileIntent.putExtras(extras);
                userAdapter.fragment.startActivity(profileIntent);
                break;
            case 2:
                StoryAdapter storyAdapter = (StoryAdapter) this.arg1;
                Dialog dialog = (Dialog) this.arg2;
                // The premium screen is started from the adapter's own context, and the dialog is
                // dismissed only after the start call returns.
                Intent premiumIntent = new Intent(storyAdapter.context, PremiumMarket.class);
                storyAdapter.context.startActivity(premiumIntent);
                dialog.dismiss();
                break;
        }
    }
}
