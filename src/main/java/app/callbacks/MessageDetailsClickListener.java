/*
 * Single click handler for the MessageDetails screen; the variant, fixed at construction, chooses
 * the action. The actions are: open ProfilDetails for the receiverid extra, send the typed
 * message, show the popup menu, close the screen, block and delete, query the image-limit
 * endpoint, slide away one of two panels, or open PremiumMarket or MessageMarket. Network actions
 * are POSTed on the screen's request queue, with MessageDetailsCallback handlers whose codes tell
 * the replies apart. Blocking appends to the blocked_users preference that BlockedUserFilter
 * reads.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import app.player.support.MultiTypeHandler;


import cymenia.chat.dating.MessageDetails;
import cymenia.chat.dating.MessageMarket;
import cymenia.chat.dating.PremiumMarket;
import cymenia.chat.dating.ProfilDetails;
import cymenia.chat.dating.app.R;

import java.util.Objects;

public final class MessageDetailsClickListener implements View.OnClickListener {

    public final int variant;
    public final MessageDetails messageDetails;

    /**
     * Every branch stores the same reference, so the variant affects only onClick.
     */
    public MessageDetailsClickListener(MessageDetails messageDetails, int variant) {
        this.variant = variant;
        switch (variant) {
            case 0:
                this.messageDetails = messageDetails;
                break;
            case 1:
                this.messageDetails = messageDetails;
                break;
            case 2:
                this.messageDetails = messageDetails;
                break;
            case 3:
                this.messageDetails = messageDetails;
                break;
            case 4:
                this.messageDetails = messageDetails;
                break;
            case 5:
                this.messageDetails = messageDetails;
                break;
            case 6:
                this.messageDetails = messageDetails;
                break;
            case 7:
                this.messageDetails = messageDetails;
                break;
            case 8:
                this.messageDetails = messageDetails;
                break;
            default:
                this.messageDetails = messageDetails;
                break;
        }
    }

    public final void onClick(View view) {
        switch (variant) {
            case 0:
                MessageDetails messageDetails2 = this.messageDetails;
                int i2 = MessageDetails.DEFAULT_STATE;
                Objects.requireNonNull(messageDetails2);
                Bundle bundle = new Bundle();
                // getInt returns 0 when the receiverid extra is missing, so the profile would open
                // for user id "0"; getExtras itself must not return null.
                bundle.putString("userid", String.valueOf(messageDetails2.getIntent().getExtras().getInt("receiverid")));
                Intent intent = new Intent(messageDetails2, ProfilDetails.class);
                intent.putExtras(bundle);
                messageDetails2.startActivity(intent);
                return;
            case 1:
                boolean hasText = false;
                MessageDetails messageDetails3 = this.messageDetails;
                // The blank check uses the trimmed text, but the message sent below is the
                // untrimmed input, so leading and trailing spaces are passed on as typed.
                if (messageDetails3.messageInput.getText().toString().trim().length() > 0)
                    hasText = true;
                if (hasText) {
                    String receiverId = String.valueOf(messageDetails3.getIntent().getExtras().getInt("receiverid"));
                    String userId = messageDetails3.prefs.getString("userid", null);
                    String messageText = messageDetails3.messageInput.getText().toString();
                    // botMode is sent as text through String.valueOf.
                    String botModeValue = String.valueOf(messageDetails3.botMode);
                    MessageSendRequest sendRequest = new MessageSendRequest(messageDetails3, 1, "https://chatserver.example/JsonApi.php?data=SendMessage", new MessageDetailsCallback(messageDetails3, 8), MultiTypeHandler.MESSAGE_DETAILS_LISTENER, receiverId, userId, messageText, botModeValue);
                    // 10 s timeout, one retry, no growth of the timeout.
                    sendRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    messageDetails3.requestQueue.add(sendRequest);
                } else {
                    Toast.makeText(messageDetails3, messageDetails3.getString(R.string.you_cant_send_blank_message), Toast.LENGTH_SHORT).show();
                }
                return;
            case 2:
                MessageDetails messageDetails4 = this.messageDetails;
                int i4 = MessageDetails.DEFAULT_STATE;
                Objects.requireNonNull(messageDetails4);
                PopupMenu popupMenu = new PopupMenu(messageDetails4, messageDetails4.menuIcon);
                popupMenu.inflate(R.menu.message_details_menu);
                popupMenu.setGravity(5);
                // Menu item taps go to MenuItemClickHandler, which is given this screen to act on.
                popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(messageDetails4));
                popupMenu.show();
                return;
            case 3:
                MessageDetails messageDetails6 = this.messageDetails;
                int i6 = MessageDetails.DEFAULT_STATE;
                // Only closes the screen; nothing is saved or sent.
                messageDetails6.finish();
                return;
            case 4:
                MessageDetails messageDetails7 = this.messageDetails;
                // The menu box is hidden first, whether or not the chat gets blocked.
                messageDetails7.menuBox.setVisibility(8);
                // Blocking happens only when the label reads the block_delete text; otherwise the
                // chat is only deleted.
                if (messageDetails7.blockText.getText().toString().equals(messageDetails7.getString(R.string.block_delete))) {
                    String uniqueId = messageDetails7.uniqueId;
                    SharedPreferences prefs = messageDetails7.getSharedPreferences(messageDetails7.getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    // Appends a comma and uniqueId, so the value grows like 0,abc,def and
                    // BlockedUserFilter splits it on commas; adding the same id twice still
                    // matches the exact lookup.
                    edit.putString("blocked_users", prefs.getString("blocked_users", "0") + "," + uniqueId);
                    edit.apply();
                }
                // The delete request is queued in both cases and keeps Volley's default retry
                // policy, since none is set here.
                DeleteMessageRequest deleteRequest = new DeleteMessageRequest(messageDetails7, 1, "https://chatserver.example/JsonApi.php?data=DeleteMessage", new MessageDetailsCallback(messageDetails7, 5), MultiTypeHandler.MESSAGE_DETAILS_LISTENER);
                messageDetails7.requestQueue.add(deleteRequest);
                Toast.makeText(messageDetails7, messageDetails7.getString(R.string.deleting), Toast.LENGTH_LONG).show();
                return;
            case 5:
                MessageDetails messageDetails9 = this.messageDetails;
                int i7 = MessageDetails.DEFAULT_STATE;
                Objects.requireNonNull(messageDetails9);
                // Codes 6 and 7 are the two handlers for this call; MessageDetailsCallback
                // branches on them.
                ImageLimitRequest limitRequest = new ImageLimitRequest(messageDetails9, 1, "https://chatserver.example/send_image_limit.php", new MessageDetailsCallback(messageDetails9, 6), new MessageDetailsCallback(messageDetails9, 7));
                limitRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                messageDetails9.requestQueue.add(limitRequest);
                return;
            case 6:
                MessageDetails messageDetails10 = this.messageDetails;
                messageDetails10.vipContent.startAnimation(messageDetails10.slideDownAnimation);
                // setAnimationListener replaces any listener a previous tap left on the shared
                // slideDownAnimation; variant 8 puts in its own.
                messageDetails10.slideDownAnimation.setAnimationListener(new HideViewAnimationListener(messageDetails10));
                return;
            case 7:
                MessageDetails messageDetails11 = this.messageDetails;
                int i11 = MessageDetails.DEFAULT_STATE;
                Objects.requireNonNull(messageDetails11);
                // Opens PremiumMarket without extras; the chat screen stays on the back stack.
                messageDetails11.startActivity(new Intent(messageDetails11, PremiumMarket.class));
                return;
            case 8:
                MessageDetails messageDetails12 = this.messageDetails;
                messageDetails12.messageContent.startAnimation(messageDetails12.slideDownAnimation);
                // Same animation object as variant 6, here with HideSecondaryViewAnimationListener
                // and the messageContent panel.
                messageDetails12.slideDownAnimation.setAnimationListener(new HideSecondaryViewAnimationListener(messageDetails12));
                return;
            default:
                MessageDetails messageDetails13 = this.messageDetails;
                int i13 = MessageDetails.DEFAULT_STATE;
                Objects.requireNonNull(messageDetails13);
                // Any variant above 8 opens MessageMarket.
                messageDetails13.startActivity(new Intent(messageDetails13, MessageMarket.class));
                return;
        }
    }
}
