package app.callbacks;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import cymenia.chat.dating.AccountSetting;
import cymenia.chat.dating.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;

public class AccountInfoListener implements Response.Listener {
    public final AccountSetting accountSetting;

    public AccountInfoListener(AccountSetting accountSetting) {
        this.accountSetting = accountSetting;
    }

    @Override
    public void onResponse(Object response) {
        try {
            org.json.JSONObject jsonRoot = new org.json.JSONObject((String) response);
            org.json.JSONArray dataArray = jsonRoot.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                org.json.JSONObject item = dataArray.getJSONObject(i);
                String[] dateEntry = item.get("birthdate").toString().split("-");
                // The server keeps the date year first, as DateClickListener sends it; the lines
                // below read it day first, so the parts are turned round.
                java.util.Collections.reverse(java.util.Arrays.asList(dateEntry));
                Calendar calendarInstance = Calendar.getInstance();
                SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMM");
                // Calendar months are zero-based, the birthdate month is one-based
                calendarInstance.set(Integer.parseInt(dateEntry[2]), Integer.parseInt(dateEntry[1]) - 1, Integer.parseInt(dateEntry[0]));
                String formattedMonth = monthDateFormat.format(calendarInstance.getTime());
                accountSetting.dateDayText.setText(dateEntry[0]);
                accountSetting.dateYearText.setText(dateEntry[2]);
                accountSetting.dateMonthText.setText(formattedMonth);
                accountSetting.countryId = item.get("cid").toString();
                // An unchanged birth date is sent back as it came when the account is saved.
                accountSetting.birthDate = item.get("birthdate").toString();

                String imageUrl = item.get("first_img").toString();
                if (imageUrl != null && imageUrl.length() > 0) {
                    Glide.with(accountSetting.profileImage).load(imageUrl).into(accountSetting.profileImage);
                } else {
                    Glide.with(accountSetting.profileImage).load(R.drawable.profile_image).into(accountSetting.profileImage);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
