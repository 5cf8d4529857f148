/*
 * Turns server replies on the account settings screen into state on the AccountSetting activity.
 * Country or city lists are appended to the activity's lists and bound to its recyclers, and a
 * save confirmation copies the edited values into the activity's shared preferences. The kind of
 * reply an instance handles is fixed by responseType at construction, so each request needs its
 * own instance.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;

import adapters.CityAdapter;
import adapters.CountryAdapter;
import cymenia.chat.dating.AccountSetting;
import cymenia.chat.dating.app.R;
import models.City;
import models.Country;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Volley listener for the account settings screen. responseType 0 expects a JSONObject of
 * countries, 1 the save reply as a String, and any other value a JSONObject of cities. The
 * casts sit outside the try blocks, so a response of the wrong type throws out of onResponse.
 */
public final class AccountSettingResponseListener implements Response.Listener {
    /**
     * Activity whose public lists, adapters, recyclers, prefs and edited values every case reads
     * or writes.
     */
    public final AccountSetting accountSetting;
    public final int responseType;

    /**
     * The activity comes first, then the reply kind, which is stored in responseType.
     */
    public AccountSettingResponseListener(AccountSetting activity, int id) {
        this.responseType = id;
        this.accountSetting = activity;
    }

    @Override
    public void onResponse(Object response) {
        switch (responseType) {
            case 0: {
                AccountSetting activity = this.accountSetting;
                JSONObject jsonobject = (JSONObject) response;
                try {
                    // Countries are appended to countries rather than replacing it, so a
                    // repeated response adds duplicates unless the list is cleared first.
                    JSONArray states = jsonobject.getJSONArray("state");
                    // Each pass adds one Country built from id, name and sortname, then rebuilds
                    // the adapter and rebinds the recycler, so after the loop the recycler shows
                    // the whole list. An empty state array leaves the recycler untouched. A field
                    // missing from one item throws and stops the loop, but the countries added
                    // before it stay in the list.
                    for (int i = 0; i < states.length(); i++) {
                        JSONObject item = states.getJSONObject(i);
                        activity.countries.add(new Country(item.getInt("id"), item.get("name").toString(), item.get("sortname").toString()));
                        activity.countryAdapter = new CountryAdapter(activity.countries);
                        LinearLayoutManager manager = new LinearLayoutManager(activity.getApplicationContext());
                        activity.countryRecycler.setLayoutManager(manager);
                        activity.countryRecycler.setItemAnimator(new DefaultItemAnimator());
                        activity.countryRecycler.setAdapter(activity.countryAdapter);
                        activity.countryAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 1: {
                AccountSetting activity = this.accountSetting;
                String body = (String) response;
                try {
                    // Preferences change only when the reply's data is 1; any other value skips
                    // everything, the toast included. A body that is not JSON, or that lacks data,
                    // is caught and logged.
                    if (new JSONObject(body).getInt("data") == 1) {
                        // An empty savedName, countryName or cityName counts as not edited, so the
                        // stored value is kept rather than cleared.
                        if (activity.savedName.length() > 0) {
                            activity.prefs.edit().putString("name", activity.savedName).apply();
                        }
                        // Gender is written only when it differs from the stored value, and 0 is
                        // assumed when nothing is stored yet.
                        if (activity.gender != activity.prefs.getInt("gender", 0)) {
                            activity.prefs.edit().putInt("gender", activity.gender).apply();
                        }
                        if (activity.countryName.length() > 0)
                            activity.prefs.edit().putString("country", activity.countryName).apply();
                        if (activity.cityName.length() > 0)
                            activity.prefs.edit().putString("city", activity.cityName).apply();
                        Toast.makeText(activity, activity.getString(R.string.successfully_saved), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                AccountSetting activity = this.accountSetting;
                JSONObject jsonobject = (JSONObject) response;
                try {
                    // Cities are built from name alone and handled like countries: they are
                    // appended without clearing cities first, so a second reply adds to the
                    // existing list.
                    JSONArray states = jsonobject.getJSONArray("state");
                    for (int i = 0; i < states.length(); i++) {
                        JSONObject item = states.getJSONObject(i);
                        activity.cities.add(new City(item.get("name").toString()));
                        activity.cityAdapter = new CityAdapter(activity.cities);
                        LinearLayoutManager manager = new LinearLayoutManager(activity.getApplicationContext());
                        activity.cityRecycler.setLayoutManager(manager);
                        activity.cityRecycler.setItemAnimator(new DefaultItemAnimator());
                        activity.cityRecycler.setAdapter(activity.cityAdapter);
                        activity.cityAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }
}
