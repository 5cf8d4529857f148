package profile;

import com.android.volley.Response;

import app.chat.ProfileBindTask;
import app.chat.ProfileFragment;

import cymenia.chat.dating.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the own profile from GetProfil ("data" holds one item). It keeps "vip" and the name,
 * gender, country and city in the app's preferences for the screens that read them, and fills the
 * profile tab's header (name, photo, place; the premium state opens its lists) through
 * ProfileBindTask, posted after 1.5 s so that the tab's views exist.
 */
public class GetProfileResponseListener implements Response.Listener<String> {
    public final MainActivity mainActivity;

    public GetProfileResponseListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                String photoUrl;
                if (item.get("first_img").toString().length() > 0) {
                    photoUrl = item.get("first_img").toString();
                } else if (item.get("img1").toString().length() > 0) {
                    photoUrl = "https://backend.example/assets/img/profile/" + item.get("img1").toString();
                } else {
                    photoUrl = "";
                }
                int vip = item.getInt("vip");
                String name = item.get("name").toString();
                String country = item.get("country").toString();
                String city = item.get("city").toString();

                mainActivity.appPrefs.edit().putInt("vip", vip).apply();
                mainActivity.appPrefs.edit().putString("name", name).apply();
                mainActivity.appPrefs.edit().putInt("gender", item.getInt("gender")).apply();
                mainActivity.appPrefs.edit().putString("country", country).apply();
                mainActivity.appPrefs.edit().putString("city", city).apply();

                // The pager's own instance of the profile page (the last one); inside an update, so
                // that a page made here before the pager's first layout is the one it shows.
                mainActivity.viewPager.getAdapter().startUpdate(mainActivity.viewPager);
                ProfileFragment profileFragment = (ProfileFragment) mainActivity.viewPager.getAdapter().instantiateItem(mainActivity.viewPager, 3);
                mainActivity.viewPager.getAdapter().finishUpdate(mainActivity.viewPager);
                mainActivity.handler.postDelayed(new ProfileBindTask(profileFragment, name, photoUrl, vip, country, city), 1500L);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
