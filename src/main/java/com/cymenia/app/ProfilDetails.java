/*
 * Shows one member's profile. onCreate binds the views and wires each click handler. It hides the
 * message and options controls when the intent's user id matches the id stored in preferences.
 * onStart queues a POST to the GetProfil endpoint, handled by separate listener objects, and
 * attaches the carousel's image loader. loadProfile is a self-contained variant that parses the
 * JSON itself: it fills the text views, a horizontal row of spec labels through SpecsAdapter, and
 * photoUrls. photoUrls is the state shared between parsing and the carousel, whose pages read it
 * by position. The request queue is created in onCreate and stopped in onDestroy.
 */
package com.cymenia.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cymenia.chat.dating.app.R;
import q4.CarouselClickListener;
import q4.FullImageClickListener;
import q4.MessageClickListener;
import q4.NotNowClickListener;
import q4.OptionsClickListener;
import q4.ProfileErrorListener3;
import q4.ProfileRequest3;
import q4.ProfileResponseListener2;
import q4.ReportMenuClickListener;
import q4.VipBoxClickListener;
import q4.VipClickListener;
import r4.ViewInflater;

public class ProfilDetails extends AppCompatActivity {
    /**
     * Preferences file named after the package; its "userid" entry decides whether this is the
     * viewer's own profile.
     */
    public SharedPreferences prefs;
    public RequestQueue requestQueue;
    /**
     * Only the value 1 makes loadProfile show phone and Instagram; the default 0 shows the VIP
     * notice in both fields instead.
     */
    public int membership = 0 ;
    /**
     * userId comes from the launching intent and is sent as the "userid" request parameter; the
     * other strings are filled from the profile JSON in loadProfile.
     */
    public String userId = "",profileName = "",firstImageUrl ="",profileType = "",firebaseId ="",language = "";
    public String uniqueId = "";
    public int profileUserId = 0 ;
    /**
     * Copied from the profile's "bot" integer; this class does not read it again.
     */
    public int botFlag = 0 ;
    public RecyclerView specsRecycler ;
    public TextView phoneText,
            instagramText,
            aboutText,
            countryText,
            nameText,
            ageText,
            vipButton,
            notNowText,
            optionsText;
    public ImageView reportMenu,fullImage,messageButton ;
    public RelativeLayout vipBox,loader,fullImageBox;
    public LinearLayout vipContent ;
    public CarouselView carousel;
    public LinePageIndicator indicator ;
    /**
     * Passed to the report menu listener's constructor as its starting value.
     */
    public static final int DEFAULT_STATE = 0;
    public Animation slideDownAnimation;
    /**
     * Image URLs in carousel order: index n is the picture for page n, so the list must be
     * complete before the page count is set from its size.
     */
    public ArrayList<String> photoUrls = new ArrayList<>() ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_details);

        carousel =  findViewById(R.id.carouselView);
        indicator = findViewById(R.id.indicatorr);
        specsRecycler = findViewById(R.id.recycler_view_specs);
        // A horizontal manager makes the spec labels scroll sideways as a single row.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        specsRecycler.setLayoutManager(layoutManager);
        specsRecycler.setItemAnimator(new DefaultItemAnimator());
        optionsText = findViewById(R.id.options);
        reportMenu = findViewById(R.id.report_menu);
        aboutText = findViewById(R.id.about_txt);
        nameText = findViewById(R.id.name);
        countryText = findViewById(R.id.country_txt);
        ageText = findViewById(R.id.age);
        fullImage = findViewById(R.id.fullimage);
        fullImageBox = findViewById(R.id.fullimage_box);
        messageButton = findViewById(R.id.message_btn);
        LinearLayout instagramBox = findViewById(R.id.instagram_box);
        instagramText = findViewById(R.id.instagram_txt);
        phoneText = findViewById(R.id.phone_txt);
        vipContent = findViewById(R.id.vipcontent);
        notNowText = findViewById(R.id.notnow_btn);
        vipButton = findViewById(R.id.vip_btn);
        vipBox = findViewById(R.id.vipbox);
        loader = findViewById(R.id.loader);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // One queue per activity; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(ProfilDetails.this);

        // The launching intent must carry a "userid" string extra; without extras or without that
        // key, this line or the equals call below throws a NullPointerException.
        userId = getIntent().getExtras().getString("userid");

        // Viewing one's own profile: no messaging or options
        if(userId.equals(prefs.getString("userid", null))){
            messageButton.setVisibility(View.GONE);
            optionsText.setVisibility(View.GONE);
        }

        // Each listener receives the activity itself so it can reach the public fields and views
        // declared above.
        fullImageBox.setOnClickListener(new FullImageClickListener(this));
        messageButton.setOnClickListener(new MessageClickListener(this));
        vipBox.setOnClickListener(new VipBoxClickListener(this));
        notNowText.setOnClickListener(new NotNowClickListener(this));
        vipButton.setOnClickListener(new VipClickListener(this));
        reportMenu.setOnClickListener(new ReportMenuClickListener(this, DEFAULT_STATE));
        optionsText.setOnClickListener(new OptionsClickListener(this));
        Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slideup);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slidedown);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Emptied on every start, including a return from another screen, so URLs gathered on an
        // earlier visit are not carried over.
        photoUrls.clear();
        Request<String> profileRequest = new ProfileRequest3(ProfilDetails.this, Request.Method.POST, "https://app-backend.example/JsonApi.php?data=GetProfil", new ProfileResponseListener2(ProfilDetails.this), new ProfileErrorListener3(ProfilDetails.this));

        // A 10000 ms first timeout and one retry; Volley grows the timeout by 10000 × 1.0, so the
        // retry waits 20 s, about 30 s in the worst case.
        profileRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));
        requestQueue.add(profileRequest);

        // The request runs asynchronously and responses arrive later on the main thread, so these
        // listeners are in place before any page is drawn.
        carousel.setImageListener(imageListener);
        carousel.setImageClickListener(new CarouselClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts dispatch, so no pending response is delivered to views of a
        // destroyed activity.
        requestQueue.stop();
    }

    /**
     * The carousel calls this once per visible page. Glide loads photoUrls at that position,
     * centre-cropped, with profile_image shown both while loading and on failure. The position
     * must be below photoUrls.size(), which holds when the page count was set from that size.
     */
    public ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {

            Glide.with(imageView)
                    .load(photoUrls.get(position))
                    .placeholder(R.drawable.profile_image)
                    .error(R.drawable.profile_image)
                    .centerCrop()
                    .into(imageView);
        }
    };



    /**
     * Shows each string in items as one specs_item row; the list is used as given, so it is built
     * completely before the adapter is created.
     */
    public class SpecsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        public ArrayList<String> items;

        public SpecsAdapter(ArrayList<String> items) {
            this.items = items;
        }

        // Single view type for all spec items
        @Override
        public int getItemViewType(int position) {
            return 0;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            View itemsView = ViewInflater.inflate(parent, R.layout.specs_item, parent, false);

            return new SpecsViewHolder(itemsView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            // The cast holds because onCreateViewHolder only ever returns SpecsViewHolder.
            SpecsViewHolder holder = (SpecsViewHolder) viewHolder;
            String data = items.get(position);

            holder.specsText.setText(data);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Looks up specs_tv once per row view, so binding only sets text.
     */
    public class SpecsViewHolder extends RecyclerView.ViewHolder{

        public TextView specsText;


        public SpecsViewHolder(View view) {
            super(view);

            specsText = (TextView) view.findViewById(R.id.specs_tv);



        }

    }
    /**
     * Posts the viewed userId to GetProfil and rebuilds the screen from the reply. It then
     * attaches the same imageListener and a click handler that opens the tapped photo full size.
     */
    public void loadProfile(){
        StringRequest profileRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/JsonApi.php?data=GetProfil", new Response.Listener<String>() {
            @Override
            public void onResponse(final String resp) {

                try {
                    JSONObject json = new JSONObject(resp);
                    // Each element of "data" overwrites the same fields and views, so with several
                    // elements the last one's values remain.
                    JSONArray profilerray = json.getJSONArray("data");
                    // Built locally and handed to a new adapter after the loop, so each load
                    // replaces the previous row of labels.
                    ArrayList<String> specList = new ArrayList<>();
                    // Cleared before refilling so a repeated load does not append the same URLs
                    // twice.
                    photoUrls.clear();
                    for(int i = 0; i < profilerray.length(); i++){
                        JSONObject profileJson = profilerray.getJSONObject(i);

                        // getInt and getString throw JSONException when a key is missing. The rest
                        // of the parse is skipped, and the spec adapter is not set.
                        botFlag = profileJson.getInt("bot");
                        profileName = profileJson.getString("name");
                        firstImageUrl = profileJson.getString("first_img");
                        profileType = profileJson.getString("type");
                        firebaseId = profileJson.getString("firebaseid");
                        language = profileJson.getString("language");
                        profileUserId = profileJson.getInt("userid");

                        // The trailing ", " separators make name, age and city read as one line,
                        // e.g. "name, 28 <age>, city".
                        nameText.setText(profileJson.getString("name") + ", ");
                        ageText.setText(profileJson.getString("age") + " "+
                                getString(R.string.age) +", ");
                        countryText.setText(profileJson.getString("city"));
                        aboutText.setText(profileJson.getString("about"));

                        // Marital codes 1–3 map to the single, married and divorced strings; any
                        // other value adds no label.
                        if(profileJson.getInt("marital") == 1){
                            specList.add(getString(R.string.single));
                        }else if(profileJson.getInt("marital") == 2){
                            specList.add(getString(R.string.married));
                        }else if(profileJson.getInt("marital") == 3){
                            specList.add(getString(R.string.divorced));
                        }
                        // Empty strings add nothing; height gets a unit suffix, e.g. "175" becomes
                        // "175 cm".
                        if(profileJson.getString("height").length()> 0 ){
                            specList.add(profileJson.getString("height") + " cm");
                        }
                        if(profileJson.getString("appearance").length()> 0 ){
                            specList.add(profileJson.getString("appearance"));
                        }
                        if(profileJson.getString("best").length()> 0 ){
                            specList.add(profileJson.getString("best"));
                        }
                        if(profileJson.getString("body").length()> 0 ){
                            specList.add(profileJson.getString("body"));
                        }
                        // Eye codes 1–5 join a colour word with the eye word, e.g. 3 gives "<blue>
                        // <eye>"; other codes add nothing.
                        if(profileJson.getInt("eye") == 1){
                            specList.add(getString(R.string.brown) + " " + getString(R.string.eye));
                        }else if(profileJson.getInt("eye") == 2){
                            specList.add(getString(R.string.black) + " " + getString(R.string.eye));
                        }else if(profileJson.getInt("eye") == 3){
                            specList.add(getString(R.string.blue) + " " + getString(R.string.eye));
                        }else if(profileJson.getInt("eye") == 4){
                            specList.add(getString(R.string.green) + " " + getString(R.string.eye));
                        }else if(profileJson.getInt("eye") == 5){
                            specList.add(getString(R.string.hazel) + " " + getString(R.string.eye));
                        }
                        // Hair codes 1–4 reuse the same colour strings combined with the hair
                        // word; other codes add nothing.
                        if(profileJson.getInt("hair") == 1){
                            specList.add(getString(R.string.brown) + " " + getString(R.string.hair));
                        }else if(profileJson.getInt("hair") == 2){
                            specList.add(getString(R.string.black) + " " + getString(R.string.hair));
                        }else if(profileJson.getInt("hair") == 3){
                            specList.add(getString(R.string.yellow) + " " + getString(R.string.hair));
                        }else if(profileJson.getInt("hair") == 4){
                            specList.add(getString(R.string.red) + " " + getString(R.string.hair));
                        }
                        // The first image is added before the numbered ones, so it becomes
                        // carousel page 0.
                        if(firstImageUrl.length() > 0){
                            if(profileType.equals("facebook")){
                                photoUrls.add(firstImageUrl);
                            }else{
                                photoUrls.add(firstImageUrl);
                            }
                        }
                        if(profileJson.getString("img1").length() > 0){
                            // img1 is skipped when its full URL equals first_img, so the same
                            // picture is not shown twice; img2 to img6 get no such check.
                            if(!firstImageUrl.equals("https://app-backend.example/assets/img/profile/" + profileJson.getString("img1"))){
                                photoUrls.add("https://app-backend.example/assets/img/profile/" + profileJson.getString("img1"));
                            }
                        }
                        if(profileJson.getString("img2").length() > 0){
                            photoUrls.add("https://app-backend.example/assets/img/profile/" + profileJson.getString("img2"));
                        }
                        if(profileJson.getString("img3").length() > 0){
                            photoUrls.add("https://app-backend.example/assets/img/profile/" + profileJson.getString("img3"));
                        }
                        if(profileJson.getString("img4").length() > 0){
                            photoUrls.add("https://app-backend.example/assets/img/profile/" + profileJson.getString("img4"));
                        }
                        if(profileJson.getString("img5").length() > 0){
                            photoUrls.add("https://app-backend.example/assets/img/profile/" + profileJson.getString("img5"));
                        }
                        if(profileJson.getString("img6").length() > 0){
                            photoUrls.add("https://app-backend.example/assets/img/profile/" + profileJson.getString("img6"));
                        }

                        // Contact details are only shown to VIP members
                        if(membership == 1){
                            phoneText.setText(profileJson.getString("phone"));
                            instagramText.setText(profileJson.getString("instagram"));

                        }else{
                            phoneText.setText(getString(R.string.vip_notice));
                            instagramText.setText(getString(R.string.vip_notice));
                        }
                        // Copied from the "uniqid" key into a public field.
                        uniqueId = profileJson.getString("uniqid");

                        // Set after photoUrls is rebuilt, so the page count and the indicator's
                        // pager match the list size.
                        carousel.setPageCount(photoUrls.size());
                        indicator.setViewPager(carousel.getContainerViewPager());
                        loader.setVisibility(View.GONE);
                    }
                    // Created after the loop so all collected labels appear together.
                    SpecsAdapter specsAdapter = new SpecsAdapter(specList);
                    specsRecycler.setAdapter(specsAdapter);
                }catch (JSONException e) {
                    // A parse failure hides the loader; labels already gathered are not shown
                    // because the adapter line is skipped.
                    e.printStackTrace();
                    loader.setVisibility(View.GONE);
                } finally {
                    // Runs on success and on failure, so the loader is gone once any reply has
                    // been handled.
                    loader.setVisibility(View.GONE);
                }


            }
        },
                new Response.ErrorListener() {
                    // On a network error no code runs, and the views keep their current state.
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // Volley sends these entries as form fields in the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", userId);
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }


        };
        // Same 10 s timeout and single retry as the request in onStart.
        profileRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));
        requestQueue.add(profileRequest);
        carousel.setImageListener(imageListener);
        carousel.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                // Makes the full-image overlay visible and loads the tapped page's URL into it,
                // centre-cropped.
                fullImageBox.setVisibility(View.VISIBLE);
                Glide.with(fullImage).load(photoUrls.get(position)).centerCrop().into(fullImage);
            }
        });
    }
}
