/*
 * Keeps the settings screen's filter fields in step with two sources. As the range seekbar
 * listener, it mirrors the chosen ages into the two age labels and the minAge and maxAge strings,
 * and marks the screen edited. As a Volley listener, mode 1 confirms an update, and mode 2 loads
 * the saved filter into the gender choice, age labels, seekbar, location and stored fields. Any
 * other mode appends the server's countries to the list and attaches an adapter to the country
 * recycler.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.CountryAdapter;
import com.android.volley.Response;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

import cymenia.chat.dating.Setting;
import cymenia.chat.dating.app.R;
import org.json.JSONArray;
import org.json.JSONObject;
import models.Country;

import org.json.JSONException;

/**
 * Serves as the age seekbar listener and as a Volley listener; mode picks which response
 * shape onResponse expects.
 */
public final class SettingsResponseHandler implements OnRangeSeekbarChangeListener, Response.Listener {
    public final int mode;
    public final Setting setting;

    public SettingsResponseHandler(Setting setting, int mode) {
        this.mode = mode;
        this.setting = setting;
    }

    @Override
    public void valueChanged(Number minAge, Number maxAge) {
        // The text form of maxAge is compared, so an Integer 60 shows "60+" while 59 shows "59".
        // The stored maxAge below stays "60" without the plus.
        if (String.valueOf(maxAge).equals("60")) {
            this.setting.minAgeText.setText(String.valueOf(minAge));
            this.setting.maxAgeText.setText(maxAge + "+");
        } else {
            this.setting.minAgeText.setText(String.valueOf(minAge));
            this.setting.maxAgeText.setText(String.valueOf(maxAge));
        }
        // The first value is stored in minAge and the second in maxAge; settingsChanged = 1
        // marks the screen as edited.
        this.setting.minAge = String.valueOf(minAge);
        this.setting.maxAge = String.valueOf(maxAge);
        this.setting.settingsChanged = 1;
    }

    @Override
    public final void onResponse(Object object) {
        Setting setting = this.setting;
        // 1 shows the update confirmation toast, 2 expects a String with a "state" array, and
        // anything else a JSONObject of countries.
        switch (mode) {
            case 1:
                try {
                    // Mode 1 ignores the response body; any exception from building the toast is
                    // only logged.
                    Toast.makeText(setting, setting.getString(R.string.update_successful), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 2: {
                // The cast sits outside the try, so a response that is not a String throws
                // ClassCastException out of onResponse.
                String body = (String) object;
                try {
                    JSONArray states = new JSONObject(body).getJSONArray("state");
                    // Each entry overwrites the same views and fields, so with several entries the
                    // last one wins; an empty array leaves the screen untouched.
                    for (int i = 0; i < states.length(); i++) {
                        JSONObject state = states.getJSONObject(i);
                        // A gender outside 0 to 2 leaves the current selection as it was, yet the
                        // raw value is still stored in gender further down.
                        if (state.getInt("gender") == 0) {
                            setting.setGenderSelection(0);
                        } else if (state.getInt("gender") == 1) {
                            setting.setGenderSelection(1);
                        } else if (state.getInt("gender") == 2) {
                            setting.setGenderSelection(2);
                        }
                        // The labels take the raw text of minage and maxage. getInt below throws
                        // JSONException on non-numeric text, which leaves the labels changed but
                        // the seekbar and stored fields not.
                        setting.minAgeText.setText(state.get("minage").toString());
                        setting.maxAgeText.setText(state.get("maxage").toString());
                        setting.ageRangeSeekbar.setMinStartValue(state.getInt("minage"));
                        setting.ageRangeSeekbar.setMaxStartValue(state.getInt("maxage"));
                        // apply() makes the seekbar take the start values set on the two lines
                        // above.
                        setting.ageRangeSeekbar.apply();
                        // A blank or whitespace-only location shows the "all" label, but
                        // selectedCountry still keeps the raw value.
                        if (state.get("location").toString().trim().length() > 0) {
                            setting.locationText.setText(state.get("location").toString());
                        } else {
                            setting.locationText.setText(setting.getString(R.string.all));
                        }
                        // Unlike valueChanged, this branch never sets settingsChanged, so loading
                        // the saved filter does not count as an edit.
                        setting.minAge = state.get("minage").toString();
                        setting.maxAge = state.get("maxage").toString();
                        setting.gender = state.get("gender").toString();
                        setting.selectedCountry = state.get("location").toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                // This branch casts to JSONObject, not String, and catches every exception,
                // so a wrong type is only logged.
                JSONObject jsonObject = (JSONObject) object;
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("state");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // countries is only appended to here, so a second response adds its
                        // entries after those of the first.
                        JSONObject country = jsonArray.getJSONObject(i);
                        // id must be an int; name and sortname go through toString, so a number
                        // becomes its text and JSON null becomes "null".
                        setting.countries.add(new Country(country.getInt("id"), country.get("name").toString(), country.get("sortname").toString()));
                        // A new adapter, layout manager and animator are built for every entry;
                        // after the loop the recycler holds one adapter over the whole list, and
                        // an empty array changes nothing.
                        setting.countryAdapter = new CountryAdapter(setting.countries);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(setting.getApplicationContext());
                        setting.countryRecycler.setLayoutManager(layoutManager);
                        setting.countryRecycler.setItemAnimator(new DefaultItemAnimator());
                        setting.countryRecycler.setAdapter(setting.countryAdapter);
                        setting.countryAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
