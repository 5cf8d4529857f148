/*
 * Drops messages whose conversation key appears in the comma-separated blocked_users preference,
 * the same list MessageDetailsClickListener appends to when a chat is blocked.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class BlockedUserFilter {
    public static ArrayList<app.model.MessageModel> removeBlockedUsers(Context context, ArrayList<app.model.MessageModel> messages) {
        String uid,reverseUid;

        int index = messages.size();

        // Walks from the end, so removing an item never shifts one that is still to be checked;
        // the list is changed in place and returned.
        while (--index >= 0) {
            // Without a uniqid the key is built both ways: sender 12 and receiver 34 give px1234
            // and px3412. uniqid must not be null.
            if (messages.get(index).uniqid.length() <= 0) {
                uid = "px" + messages.get(index).senderId + messages.get(index).receiverId;
                reverseUid = "px" + messages.get(index).receiverId+ messages.get(index).senderId;
            }else{
                uid = messages.get(index).uniqid;
                reverseUid =  messages.get(index).uniqid;
            }

            if (isBlocked(context,uid) || isBlocked(context,reverseUid)) {

                messages.remove(index);

            }
        }

        return messages;
    }

    public static boolean isBlocked(Context context, String uid) {
        boolean isBlocked = false;
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Matching is exact, so a stored key that only contains or starts with uid does not count.
        String currentBlockedUsers = prefs.getString("blocked_users", "0");
        String[] blockedUsersIds = currentBlockedUsers.split(",");
        for (int i = 0; i < blockedUsersIds.length; i++) {

            if(uid.equals(blockedUsersIds[i]))isBlocked = true;

        }
        return isBlocked;
    }


}
