/*
 * One click listener for several screens. Each constructor stores its screen in target along with
 * a variant number, and onClick casts target back according to that number. Variants 0 and 6 act
 * as a back press on their activity, 1 swaps in MessagesFragment and recolours the tab buttons,
 * and 2 queues a delete request. Variant 3 opens ProfilDetails for the stored user id, 4 shows a
 * sized dialog, and 5 dismisses a BottomSheetDialog. The cast in each case must match the object
 * the constructor stored.
 */
package app.callbacks;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.chat.ChatsFragment;
import app.chat.EmptyClickListener;
import app.chat.MessageRequest;
import app.chat.MessagesFragment;
import app.chat.MessagesResponseListener;
import app.chat.ProfileFragment;
import app.chat.UserListFragment;

import cymenia.chat.dating.CallActivity;
import cymenia.chat.dating.ProfilDetails;
import cymenia.chat.dating.Webview;
import cymenia.chat.dating.app.R;

import app.player.support.MultiTypeHandler;

public final class ViewClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick. The constructors set 0 to 4 and 6, and 6 has no case of its
     * own, so it runs default.
     */
    public final int variant;

    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (variant) {
            case 0: {
                CallActivity callActivity = (CallActivity) target;
                callActivity.onBackPressed();
                return;
            }
            case 1: {
                ChatsFragment chatsFragment = (ChatsFragment) target;
                chatsFragment.messageButton.setTextColor(
                        chatsFragment.activity.getColor(R.color.colorPrimaryDark));
                chatsFragment.flowButton.setTextColor(
                        chatsFragment.activity.getColor(R.color.colorGreyDark));
                MessagesFragment messagesFragment = new MessagesFragment();
                FragmentManager fragmentManager = chatsFragment.getChildFragmentManager();
                FragmentTransaction transaction =
                        fragmentManager.beginTransaction();
                // The child fragment manager is used, so the swap happens inside ChatsFragment's
                // own container. commit() schedules the transaction rather than running it at
                // once.
                transaction.replace(R.id.frgament_content, messagesFragment);
                transaction.commit();
                return;
            }
            case 2: {
                MessagesFragment messagesFragment = (MessagesFragment) target;
                // 8 is View.GONE, so the menu box is hidden before the request is queued.
                messagesFragment.menuBox.setVisibility(8);
                Toast.makeText(messagesFragment.getContext(),
                        messagesFragment.getString(R.string.deleting), Toast.LENGTH_LONG).show();
                // The delete goes through the fragment's request queue. The reply is handled by
                // MessagesResponseListener variant 1, and failures go to MultiTypeHandler.
                MessageRequest messageRequest = new MessageRequest(messagesFragment,
                        1,
                        "https://api.example/JsonApi.php?data=DeleteMessage",
                        new MessagesResponseListener(messagesFragment, 1),
                        MultiTypeHandler.NO_OP_LISTENER);
                // Adding the request to the queue starts it asynchronously, and onClick returns
                // before any reply arrives.
                messagesFragment.requestQueue.add(messageRequest);
                return;
            }
            case 3: {
                ProfileFragment profileFragment = (ProfileFragment) target;
                Bundle bundle = new Bundle();
                // With no stored "userid", the value is null and ProfilDetails receives a null
                // extra.
                bundle.putString("userid",
                        profileFragment.prefs.getString("userid", null));
                Intent intent = new Intent(profileFragment.activity, ProfilDetails.class);
                intent.putExtras(bundle);
                profileFragment.startActivity(intent);
                return;
            }
            case 4: {
                UserListFragment userListFragment = (UserListFragment) target;
                View dialogView = LayoutInflater.from(userListFragment.getContext())
                        .inflate(R.layout.dialog_add_story, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(userListFragment.getContext());
                AlertDialog alertDialog = builder.create();
                alertDialog.setView(dialogView);
                dialogView.findViewById(R.id.vip_btn).setOnClickListener(EmptyClickListener.INSTANCE);
                alertDialog.show();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // The dialog is sized after show() to 70% of the screen width by 25% of its
                // height, with the int casts truncating. For example, a 1080 by 2400 screen gives
                // 756 by 600.
                alertDialog.getWindow().setLayout((int) (UserListFragment.getScreenWidth() * 0.7f),
                        (int) (UserListFragment.getScreenHeight() * 0.25f));
                return;
            }
            case 5: {
                BottomSheetDialog dialog = (BottomSheetDialog) target;
                dialog.dismiss();
                return;
            }
            // Reached through the Webview constructor's variant 6.
            default: {
                Webview webView = (Webview) target;
                webView.onBackPressed();
            }
        }
    }

    public ViewClickListener(CallActivity callActivity) {
        this.variant = 0;
        this.target = callActivity;
    }

    public ViewClickListener(ChatsFragment chatsFragment) {
        this.variant = 1;
        this.target = chatsFragment;
    }

    public ViewClickListener(MessagesFragment messagesFragment) {
        this.variant = 2;
        this.target = messagesFragment;
    }

    public ViewClickListener(ProfileFragment profileFragment) {
        this.variant = 3;
        this.target = profileFragment;
    }

    public ViewClickListener(UserListFragment userListFragment) {
        this.variant = 4;
        this.target = userListFragment;
    }

    public ViewClickListener(Webview webView) {
        this.variant = 6;
        this.target = webView;
    }
}
