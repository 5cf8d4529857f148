/*
 * Handles replies for the become_verified screen, with the mode given at construction choosing the
 * path. In mode 0 it reads the user's profile from the first element of "data" and marks five
 * tasks done or not done: photo, biography, basic info, age and gender, and location. It updates
 * each task's label and then picks the verify button's action. Any other mode treats the reply as
 * a completed verification and shows a confirmation banner. Errors in any mode show a banner with
 * the error message.
 */
package app.callbacks;

import android.util.Log;
import android.view.Gravity;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cymenia.chat.dating.app.R;
import cymenia.chat.dating.become_verified;

import org.aviran.cookiebar2.CookieBar;
import org.json.JSONObject;

import org.json.JSONException;

public final class VerifiedStatusResponseHandler implements Response.Listener, Response.ErrorListener{
    public final become_verified verifiedActivity;
    public final int mode;

    public VerifiedStatusResponseHandler(become_verified verifiedActivity,int mode){
        this.verifiedActivity = verifiedActivity;
        this.mode = mode;
    }
    @Override
    public void onResponse(Object response) {
        switch (mode){
            case 0: {
                String body = (String) response;
                try {
                    // Only the first record of "data" is read. An empty array, or a missing key,
                    // throws JSONException and leaves every label unchanged.
                    JSONObject json = new JSONObject(body).getJSONArray("data").getJSONObject(0);
                    String birthdate = json.get("birthdate").toString();
                    String gender = json.get("gender").toString();
                    String image = json.get("img1").toString();
                    String verified = json.get("verified").toString();
                    String city = json.get("city").toString();
                    String country = json.get("country").toString();
                    String height = json.get("height").toString();
                    String marital = json.get("marital").toString();
                    String hairColor = json.get("hair").toString();
                    String eyeColor = json.get("eye").toString();
                    String bodyType = json.get("body").toString();
                    String appearance = json.get("appearance").toString();
                    String about = json.get("about").toString();
                    int photoDone;
                    // The photo task counts as done when "img1" is any non-empty string. A
                    // finished task's label is its base text with the completed text appended.
                    if (image.isEmpty()) {
                        verifiedActivity.photoTaskText.setText(R.string.upload_at_least_1_profile_photo);
                        photoDone = 0;
                    } else {
                        verifiedActivity.photoTaskText.setText(verifiedActivity.getString(R.string.upload_at_least_1_profile_photo)
                                + verifiedActivity.getString(R.string.completed));
                        photoDone = 1;
                    }
                    int biographyDone;
                    if (about.isEmpty()) {
                        verifiedActivity.biographyTaskText.setText(R.string.write_something_in_your_biography);
                        biographyDone = 0;
                    } else {
                        verifiedActivity.biographyTaskText.setText(verifiedActivity.getString(R.string.write_something_in_your_biography)
                                + verifiedActivity.getString(R.string.completed));
                        biographyDone = 1;
                    }
                    int basicInfoDone = 0;
                    // Marital, hair and eye must differ from "0", height must be non-empty, and
                    // either body or appearance may be empty, but not both. For example, marital
                    // "2", hair "1", eye "3", body "", appearance "slim" and height "170" marks
                    // the task done.
                    if (!marital.equals("0") && !hairColor.equals("0") && !eyeColor.equals("0")
                            && (!bodyType.isEmpty() || !appearance.isEmpty()) && !height.isEmpty()) {
                        verifiedActivity.basicInfoTaskText.setText(verifiedActivity.getString(R.string.fill_out_your_basic_information)
                                + verifiedActivity.getString(R.string.completed));
                        basicInfoDone = 1;
                    } else {
                        verifiedActivity.basicInfoTaskText.setText(R.string.fill_out_your_basic_information);
                    }
                    int ageGenderDone;
                    // The age and gender task is done only if the birthdate is not "0000-00-00"
                    // and the gender is not "0". For example, "1995-04-10" with gender "1" passes.
                    if (!birthdate.equals("0000-00-00") && !gender.equals("0")) {
                        verifiedActivity.ageGenderTaskText.setText(verifiedActivity.getString(R.string.fill_in_details_like_age_and_gender)
                                + verifiedActivity.getString(R.string.completed));
                        ageGenderDone = 1;
                    } else {
                        verifiedActivity.ageGenderTaskText.setText(R.string.fill_in_details_like_age_and_gender);
                        ageGenderDone = 0;
                    }
                    int locationDone;
                    // The location task needs both city and country to be non-empty. A city with
                    // no country stays not done.
                    if (!city.isEmpty() && !country.isEmpty()) {
                        verifiedActivity.locationTaskText.setText(verifiedActivity.getString(R.string.add_country_and_city_information)
                                + verifiedActivity.getString(R.string.completed));
                        locationDone = 1;
                    } else {
                        verifiedActivity.locationTaskText.setText(R.string.add_country_and_city_information);
                        locationDone = 0;
                    }
                    // The verify button's action depends on the current verification state
                    Button verifyButton;
                    VerifyActionListener listener;
                    // The verified flag is checked first. A value of 1 gives action 6 and the
                    // already-verified label, even if some tasks are unfinished.
                    if (Integer.parseInt(verified) == 1) {
                        verifiedActivity.verifyButton.setText(verifiedActivity.getString(R.string.profile_is_already_verified));
                        verifyButton = verifiedActivity.verifyButton;
                        listener = new VerifyActionListener(verifiedActivity, 6);
                    } else if (photoDone != 1 || biographyDone != 1 || basicInfoDone != 1 || ageGenderDone != 1 || locationDone != 1) {
                        verifyButton = verifiedActivity.verifyButton;
                        listener = new VerifyActionListener(verifiedActivity, 8);
                    } else {
                        verifyButton = verifiedActivity.verifyButton;
                        listener = new VerifyActionListener(verifiedActivity, 7);
                    }
                    // The button's listener is replaced each time this reply is handled, so the
                    // latest profile state decides what a click does.
                    verifyButton.setOnClickListener(listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Any mode other than 0 ignores the body's content and logs it. It then shows the
            // verified banner at the top for 3000 ms.
            default:
                Log.d("VolleyExample", "Ba\u015far\u0131l\u0131 Cevap: " + (String) response);
                CookieBar.Builder builder = CookieBar.build(verifiedActivity);
                builder.setTitle(R.string.your_profile_has_been_verified);
                builder.setBackgroundColor(R.color.sub_color_light);
                builder.setTitleColor(R.color.item_color);
                builder.setMessageColor(R.color.colorBlackLight);
                builder.setMessage(R.string.thank_you_for_meeting_the_necessary_requirements_for_your_profile_you_can_now_use_your_verified_profile);
                builder.setCookiePosition(Gravity.TOP);
                builder.setActionColor(R.color.item_color);
                builder.setDuration(3000L);
                builder.show();

                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("VolleyExample", "Hata: " + error.getMessage());
        CookieBar.Builder builder = CookieBar.build(verifiedActivity);
        builder.setTitle(R.string.an_error_occurred);
        builder.setBackgroundColor(R.color.sub_color_light);
        builder.setTitleColor(R.color.item_color);
        builder.setMessageColor(R.color.colorBlackLight);
        // Concatenating with "" turns a null error message into the text "null" instead of passing
        // null to the banner.
        String message = "" + error.getMessage();
        builder.setMessage(message);
        builder.setCookiePosition(Gravity.TOP);
        builder.setActionColor(R.color.item_color);
        builder.setDuration(3000L);
        builder.show();
    }
}
