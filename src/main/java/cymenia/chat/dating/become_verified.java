package cymenia.chat.dating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.MapParamsRequest;
import app.callbacks.VerifiedStatusResponseHandler;
import app.callbacks.VerifyActionListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import cymenia.chat.dating.app.R;

import java.util.HashMap;

/**
 * The profile verification screen. It lists the five profile tasks (photo, biography, basic
 * information, age and gender, country and city), marks those the own profile (GetProfil) has
 * done, and opens ProfilEdit or AccountSetting from each row. Its button verifies the profile
 * (VerifiedStatusResponseHandler decides what it does from the profile).
 */
public class become_verified extends AppCompatActivity {
    public SharedPreferences preferences;
    public RequestQueue requestQueue;
    public ImageView backButton;
    public RelativeLayout photoTaskLayout, biographyTaskLayout, basicInfoTaskLayout, ageGenderTaskLayout, locationTaskLayout;
    public TextView photoTaskText, biographyTaskText, basicInfoTaskText, ageGenderTaskText, locationTaskText;
    public Button verifyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_verified);

        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);

        backButton = findViewById(R.id.back);
        photoTaskLayout = findViewById(R.id.photo_task);
        biographyTaskLayout = findViewById(R.id.biography_task);
        basicInfoTaskLayout = findViewById(R.id.basic_info_task);
        ageGenderTaskLayout = findViewById(R.id.age_gender_task);
        locationTaskLayout = findViewById(R.id.location_task);
        photoTaskText = findViewById(R.id.photo_task_text);
        biographyTaskText = findViewById(R.id.biography_task_text);
        basicInfoTaskText = findViewById(R.id.basic_info_task_text);
        ageGenderTaskText = findViewById(R.id.age_gender_task_text);
        locationTaskText = findViewById(R.id.location_task_text);
        verifyButton = findViewById(R.id.verify_button);

        backButton.setOnClickListener(new VerifyActionListener(this, 0));
        photoTaskLayout.setOnClickListener(new VerifyActionListener(this, 1));
        biographyTaskLayout.setOnClickListener(new VerifyActionListener(this, 2));
        basicInfoTaskLayout.setOnClickListener(new VerifyActionListener(this, 3));
        ageGenderTaskLayout.setOnClickListener(new VerifyActionListener(this, 4));
        locationTaskLayout.setOnClickListener(new VerifyActionListener(this, 5));
        // Until the profile has been read the tasks count as not done.
        verifyButton.setOnClickListener(new VerifyActionListener(this, 8));
    }

    /**
     * Reads the own profile each time the screen shows, so tasks done on the screens its rows
     * open are marked on return.
     */
    @Override
    public void onStart() {
        super.onStart();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", preferences.getString("userid", null));
        params.put("Content-Type", "application/json; charset=utf-8");
        MapParamsRequest request = new MapParamsRequest(this, Request.Method.POST, "https://backend.example/JsonApi.php?data=GetProfil",
                new VerifiedStatusResponseHandler(this, 0), new VerifiedStatusResponseHandler(this, 2), params);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
