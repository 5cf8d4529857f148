/*
 * Handles replies for the Register screen, and the variant must match the request. Variant 0 fills
 * the country list, 1 reads the email check, and any other value reads the account-creation reply
 * and stores the login. Variant 0 casts the reply to a JSONObject and the others to a String, each
 * cast before its try block, so a mismatched pairing throws. Any Volley error, whatever the
 * variant, only re-enables the save button.
 */
package app.callbacks;

import android.os.Handler;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONObject;

import cymenia.chat.dating.Register;
import cymenia.chat.dating.app.R;

import java.util.Objects;

public final class RegisterResponseListener implements Response.Listener, Response.ErrorListener {
    public final int variant;
    public final Register register;

    public RegisterResponseListener(Register register, int variant) {
        this.variant = variant;
        this.register = register;
    }

    @Override
    public void onResponse(Object obj) {
        int i = 0;
        boolean invalidEmail = true;
        switch (variant) {
            case 0:
                Register registerClass2 = this.register;
                JSONObject jsonObject = (JSONObject) obj;
                int i2 = Register.DEFAULT_VALUE;
                Objects.requireNonNull(registerClass2);
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("state");
                    // Countries whose sortname is TR are left out; all others are appended to
                    // register.countries, which is not cleared first.
                    while (i < jsonArray.length()) {
                        JSONObject country = jsonArray.getJSONObject(i);
                        String sortName = country.get("sortname").toString();
                        if (!sortName.equals("TR"))
                            registerClass2.countries.add(new models.Country(country.getInt("id"), country.get("name").toString(), country.get("sortname").toString()));
                        // The adapter and layout manager are rebuilt and attached on each pass, so
                        // the adapter set on the last pass holds every added country.
                        registerClass2.countryAdapter = new adapters.CountryAdapter(registerClass2.countries);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(registerClass2.getApplicationContext());
                        registerClass2.countryRecycler.setLayoutManager(layoutManager);
                        registerClass2.countryRecycler.setItemAnimator(new DefaultItemAnimator());
                        registerClass2.countryRecycler.setAdapter(registerClass2.countryAdapter);
                        registerClass2.countryAdapter.notifyDataSetChanged();
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                Register registerClass4 = this.register;
                String mailReply = (String) obj;
                int i4 = Register.DEFAULT_VALUE;
                Objects.requireNonNull(registerClass4);
                try {
                    JSONObject response = new JSONObject(mailReply);
                    // On data 0 the loading view shows and RegisterSubmitter receives the Firebase
                    // messaging token to carry on; the save button stays disabled.
                    if (response.getInt("data") == 0) {
                        registerClass4.helper.showLoading(registerClass4);
                        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new RegisterSubmitter(registerClass4));
                    } else {
                        String string = registerClass4.getString(R.string.email_registered);
                        // Only data 2 picks valid_email; data 1 or 3, for example, keeps
                        // email_registered.
                        if (response.getInt("data") != 2)
                            invalidEmail = false;
                        if (invalidEmail)
                            string = registerClass4.getString(R.string.valid_email);
                        Toast.makeText(registerClass4, string, Toast.LENGTH_SHORT).show();
                        registerClass4.saveButton.setEnabled(true);
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, or has no data field, lands here and frees the
                    // save button.
                    e.printStackTrace();
                    registerClass4.saveButton.setEnabled(true);
                }
                return;
            default:
                Register registerClass6 = this.register;
                String registerReply = (String) obj;
                int i6 = Register.DEFAULT_VALUE;
                Objects.requireNonNull(registerClass6);
                try {
                    JSONObject response = new JSONObject(registerReply);
                    int dataCode = response.getInt("data");
                    // data 2 shows email_registered and frees the button; codes other than 1 and 2
                    // do nothing and leave it disabled.
                    if (dataCode == 2) {
                        Toast.makeText(registerClass6, registerClass6.getString(R.string.email_registered), Toast.LENGTH_SHORT).show();
                        registerClass6.saveButton.setEnabled(true);
                    } else if (dataCode == 1) {
                        JSONArray loginArray = response.getJSONArray("login");
                        while (i < loginArray.length()) {
                            JSONObject loginItem = loginArray.getJSONObject(i);
                            // Each value is applied in its own edit; gender is reset to 0, country
                            // and city to null, and firebaseid comes from register.pushId.
                            registerClass6.preferences.edit().putInt("login", 1).apply();
                            registerClass6.preferences.edit().putString("mail", registerClass6.mailInput.getText().toString()).apply();
                            registerClass6.preferences.edit().putString("name", loginItem.get("name").toString()).apply();
                            registerClass6.preferences.edit().putString("userid", loginItem.get("id").toString()).apply();
                            registerClass6.preferences.edit().putString("location", loginItem.get("location").toString()).apply();
                            registerClass6.preferences.edit().putInt("gender", 0).apply();
                            registerClass6.preferences.edit().putString("country", null).apply();
                            registerClass6.preferences.edit().putString("city", null).apply();
                            registerClass6.preferences.edit().putString("type", "app").apply();
                            registerClass6.preferences.edit().putString("firebaseid", registerClass6.pushId).apply();
                            // Navigation waits 2000 ms; a reply with several login entries writes
                            // the prefs once per entry, the last one winning, and schedules one
                            // navigation per entry.
                            new Handler().postDelayed(new NavigateToMainTask(registerClass6), 2000);
                            i++;
                        }
                    }
                } catch (Exception e) {
                    // Parse failures re-enable the button so the form can be sent again.
                    e.printStackTrace();
                    registerClass6.saveButton.setEnabled(true);
                }
                return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.register.saveButton.setEnabled(true);
    }
}
