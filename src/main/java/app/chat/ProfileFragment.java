/*
 * Inflates the profile screen and keeps its views in public fields for ProfileBindTask and
 * ProfileClickListener to use. It fills the name and location from the app's private
 * SharedPreferences. onAttach stores the activity before onCreateView runs, and the preferences
 * lookup depends on it. A tap on the photo is handed to ViewClickListener.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks.ViewClickListener;

import cymenia.chat.dating.app.R;

public class ProfileFragment extends Fragment {
    /**
     * Mode value that ProfileClickListener treats as locked; only mode 1 opens the visitors or
     * likes list.
     */
    public static final int DEFAULT_MODE = 0;
    public Activity activity;
    public View rootView;
    public TextView nameView;
    public TextView locationView;
    public ImageView photoView;
    public SharedPreferences prefs;

    public RelativeLayout lastViewsLayout;
    public RelativeLayout likesLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        nameView = rootView.findViewById(R.id.username);
        locationView = rootView.findViewById(R.id.location);
        photoView = rootView.findViewById(R.id.image);

        TextView vipButton = rootView.findViewById(R.id.vip_btn);

        lastViewsLayout = rootView.findViewById(R.id.rl_last_views);
        likesLayout = rootView.findViewById(R.id.rl_last_like);

        // Uses the activity saved in onAttach, which the fragment lifecycle calls before
        // onCreateView; the file is named after the package.
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);

        // A missing name key yields null, which leaves the name view empty.
        nameView.setText(prefs.getString("name", null));

        // A missing country or city key reads as empty: no country keeps the layout text, no city
        // shows the country alone.
        try {
            if (prefs.getString("country", "").length() > 0) {
                if (prefs.getString("city", "").length() > 0) {
                    // For example, country France and city Lyon show as France, Lyon.
                    locationView.setText(prefs.getString("country", null) + ", " + prefs.getString("city", null));
                } else {
                    locationView.setText(prefs.getString("country", null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        photoView.setOnClickListener(new ViewClickListener(this));

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }
}
