package app.callbacks;

import android.util.Log;
import android.view.Gravity;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cymenia.chat.dating.app.R;
import cymenia.chat.dating.become_verified;

import kd.AlertDialogHelper;
import od.JsonObjectWrapper;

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
                    JsonObjectWrapper json = new JsonObjectWrapper(body);
                    String birthdate = json.get("birthdate").toString();
                    String gender = json.get("gender").toString();
                    String image = json.get("img1").toString();
                    String verified = json.get("verified").toString();
                    String city = json.get("city").toString();
                    String country = json.get("country").toString();
                    String height = json.get("height").toString();
                    String marital = json.get("marital").toString();
                    String hairColor = json.get("haircolor").toString();
                    String eyeColor = json.get("eyecolor").toString();
                    String bodyType = json.get("body_type").toString();
                    String appearance = json.get("appearance").toString();
                    String about = json.get("about").toString();
                    int photoDone;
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
                    if (!marital.equals("0") && !hairColor.equals("0") && !eyeColor.equals("0")
                            && (!bodyType.isEmpty() || !appearance.isEmpty()) && !height.isEmpty()) {
                        verifiedActivity.basicInfoTaskText.setText(verifiedActivity.getString(R.string.fill_out_your_basic_information)
                                + verifiedActivity.getString(R.string.completed));
                    } else {
                        verifiedActivity.basicInfoTaskText.setText(R.string.fill_out_your_basic_information);
                    }
                    int ageGenderDone;
                    if (!birthdate.equals("0000-00-00") && !gender.equals("0")) {
                        verifiedActivity.ageGenderTaskText.setText(verifiedActivity.getString(R.string.fill_in_details_like_age_and_gender)
                                + verifiedActivity.getString(R.string.completed));
                        ageGenderDone = 1;
                    } else {
                        verifiedActivity.ageGenderTaskText.setText(R.string.fill_in_details_like_age_and_gender);
                        ageGenderDone = 0;
                    }
                    int locationDone;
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
                    VerifyButtonClickListener listener;
                    if (Integer.parseInt(verified) == 1) {
                        verifiedActivity.verifyButton.setText(verifiedActivity.getString(R.string.profile_is_already_verified));
                        verifyButton = verifiedActivity.verifyButton;
                        listener = new VerifyButtonClickListener(verifiedActivity, 6);
                    } else if (photoDone != 1 && biographyDone != 1 && ageGenderDone != 1 && locationDone != 1) {
                        verifyButton = verifiedActivity.verifyButton;
                        listener = new VerifyButtonClickListener(verifiedActivity, 8);
                    } else {
                        verifyButton = verifiedActivity.verifyButton;
                        listener = new VerifyButtonClickListener(verifiedActivity, 7);
                    }
                    verifyButton.setOnClickListener(listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                Log.d("VolleyExample", "Ba\u015far\u0131l\u0131 Cevap: " + (String) response);
                AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(verifiedActivity);
                builder.setTitle(R.string.your_profile_has_been_verified);
                builder.params.backgroundColor = R.color.sub_color_light;
                builder.params.titleTextColor = R.color.item_color;
                builder.params.messageTextColor = R.color.colorBlackLight;
                builder.setMessage(R.string.thank_you_for_meeting_the_necessary_requirements_for_your_profile_you_can_now_use_your_verified_profile);
                builder.params.animationGravity = Gravity.TOP;
                builder.params.buttonTextColor = R.color.item_color;
                builder.params.displayTime = 3000L;
                builder.show();

                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("VolleyExample", "Hata: " + error.getMessage());
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(verifiedActivity);
        builder.setTitle(R.string.an_error_occurred);
        builder.params.backgroundColor = R.color.sub_color_light;
        builder.params.titleTextColor = R.color.item_color;
        builder.params.messageTextColor = R.color.colorBlackLight;
        String message = "" + error.getMessage();
        builder.params.message = message;
        builder.params.animationGravity = Gravity.TOP;
        builder.params.buttonTextColor = R.color.item_color;
        builder.params.displayTime = 3000L;
        builder.show();
    }
}
