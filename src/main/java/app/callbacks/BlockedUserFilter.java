package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class BlockedUserFilter {
    public static ArrayList<app.model.MessageModel> removeBlockedUsers(Context context, ArrayList<app.model.MessageModel> d) {
        String uid,ruid;

        int k = d.size();

        while (--k >= 0) {
            if (d.get(k).uid.length() <= 0) {
                uid = "px" + d.get(k).senderId + d.get(k).receiverId;
                ruid = "px" + d.get(k).receiverId+ d.get(k).senderId;
            }else{
                uid = d.get(k).uid;
                ruid =  d.get(k).uid;
            }

            if (isBlocked(context,uid) || isBlocked(context,ruid)) {

                d.remove(k);

            }
        }

        return d;
    }

    public static boolean isBlocked(Context context, String uid) {
        boolean isBlocked = false;
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String currentBlockedUsers = prefs.getString("blocked_users", "0");
        String[] blockedUsersIds = currentBlockedUsers.split(",");
        for (int i = 0; i < blockedUsersIds.length; i++) {

            if(uid.equals(blockedUsersIds[i]))isBlocked = true;

        }
        return isBlocked;
    }


}
