/*
 * Shows another user's profile. onCreate binds views, shows a random match score, hides contact
 * actions when the viewed id equals the stored one, and posts a gallery request. onStart then
 * posts a profile request, and populateProfile turns the JSON reply into header text, a list of
 * spec labels and carousel image URLs. imageUrls is shared state: each load clears it, the reply
 * fills it, and the carousel's page count is set from its size. The launching intent must carry a
 * "userid" extra, and taps are delegated to listener classes built with this activity and an
 * integer code.
 */
package cymenia.chat.dating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CoinRemoveClickListener;
import app.callbacks.GalleryLoadListener;
import callbacks.GalleryRequest;
import app.callbacks.ProfileDetailsClickListener;
import app.callbacks.ProfileDetailsRequest;
import app.callbacks.ProfileDetailsResponseListener;
import app.callbacks.ProfilDetailsCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import app.player.support.MultiTypeHandler;

import cymenia.chat.dating.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import jp.wasabeef.glide.transformations.BlurTransformation;
import com.viewpagerindicator.LinePageIndicator;

import org.json.JSONException;

public class ProfilDetails extends AppCompatActivity {

    /**
     * This is the default for the stored "vip" value when none is saved.
     */
    public static final int NONE_VALUE = 0;
    public static final int NO_FLAG = NONE_VALUE;
    public LinearLayout messageButton, instagramBox, phoneBox;
    public ImageView backButton, footerBlur, callButton, reportButton, fullImage;
    public ImageView optionsButton;
    public TextView aboutText, nameText, ageText, countryText, matchesText, messageText;
    public TextView phoneText, phoneText2, instagramText, instagramText2;
    public RelativeLayout fullImageBox;
    /**
     * receiverId and botStatus are filled from the profile reply, while premiumStatus and vipLevel
     * both copy the stored vip value in onCreate.
     */
    public int receiverId = 0, botStatus = 0, premiumStatus, vipLevel;
    public CarouselView carouselView;
    public LinePageIndicator pageIndicator;
    public RequestQueue requestQueue;
    public SharedPreferences prefs;
    /**
     * Carousel image URLs in page order. The list is cleared before each profile load so that a
     * restart does not append duplicates.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * userid is the signed-in user read from prefs, and targetUserId is the profile being viewed,
     * taken from the intent extras. The other strings start empty and are overwritten by
     * populateProfile.
     */
    public String userid, targetUserId = "", userName = "", userImage = "", userType = "", firebaseId = "", userLanguage = "";
    public int userid_int = 0;
    public RecyclerView recyclerViewSpecs;
    public HorizontalScrollView galleryScroll;
    public int bot = 0;
    public String uniqId = "";
    public int vip;
    /**
     * The same listener instance is set on the carousel in both onStart and loadProfile.
     */
    public ImageListener imageListener = new ProfilDetailsCallback(this, 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This must precede setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);    // let the window extend beyond the screen
        setContentView(R.layout.activity_profil_details);

        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        galleryScroll = findViewById(R.id.hor_lay_gal);
        userid = sharedPreferences.getString("userid", null);
        // The value is 0 when no vip entry is saved. It is then copied into premiumStatus and
        // vipLevel.
        vip = sharedPreferences.getInt("vip", NONE_VALUE);
        premiumStatus = vip;
        vipLevel = vip;

        carouselView = findViewById(R.id.carouselView);
        pageIndicator = findViewById(R.id.indicatorr);

        recyclerViewSpecs = findViewById(R.id.recycler_view_specs);
        // Specs scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewSpecs.setLayoutManager(layoutManager);
        recyclerViewSpecs.setItemAnimator(new DefaultItemAnimator());
        optionsButton = findViewById(R.id.options);
        reportButton = findViewById(R.id.report_menu);
        aboutText = findViewById(R.id.about_txt);
        backButton = findViewById(R.id.back);
        footerBlur = findViewById(R.id.image_footer_blur);
        matchesText = findViewById(R.id.matches_text);
        messageText = findViewById(R.id.message_text);

        phoneBox = findViewById(R.id.phone_box);
        nameText = findViewById(R.id.name);
        countryText = findViewById(R.id.country_txt);
        ageText = findViewById(R.id.age);

        fullImage = findViewById(R.id.fullimage);
        fullImageBox = findViewById(R.id.fullimage_box);

        messageButton = findViewById(R.id.message_btn);
        instagramBox = findViewById(R.id.instagram_box);
        instagramText = findViewById(R.id.instagram_txt);
        instagramText2 = findViewById(R.id.instagram_txt_2);
        phoneText = findViewById(R.id.phone_txt);
        RelativeLayout vipbox = findViewById(R.id.vipbox);
        callButton = findViewById(R.id.call_btn);

        TextView phone_txt = findViewById(R.id.phone_txt);
        phoneText2 = findViewById(R.id.phone_txt_2);
        // nextInt(30) yields 0 to 29, so the score is 70 to 99. For example, 15 gives 85, shown as
        // "%85 " followed by the match string.
        int match = 70 + new Random().nextInt(30);
        matchesText.setText(new StringBuilder().append("%").append(match).append(" ").append(this.getString(R.string.match)).toString());
        // Every possible score falls in one of these ranges. A score of 85 picks the ideal-match
        // message, and the last branch is reached only by 91 to 99.
        if (match >= 70 && match <= 80) {
            messageText.setText(R.string.i_think_you_should_give_it_a_try_you_might_be_a_good_match);
        } else if (match >= 81 && match <= 90) {
            messageText.setText(R.string.an_ideal_match_send_a_message);
        } else if (match >= 91 && match <= 100) {
            messageText.setText(R.string.a_great_match_for_you_send_a_message);
        }


        // This is the same preferences file as sharedPreferences above, kept in a field for later
        // reads.
        prefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so callers must always put a
        // "userid" string.
        targetUserId = extras.getString("userid");

        // viewing one's own profile: hide contact actions
        if (targetUserId.equals(prefs.getString("userid", null))) {
            messageButton.setVisibility(View.GONE);
            optionsButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            phoneBox.setClickable(false);
            instagramBox.setClickable(false);
            phoneText2.setVisibility(View.GONE);
            phoneText.setVisibility(View.VISIBLE);
            instagramText2.setVisibility(View.GONE);
            instagramText.setVisibility(View.VISIBLE);
            TextView privateContextText = findViewById(R.id.private_context_tx);
            ConstraintLayout valueLayout = findViewById(R.id.lay_value);
            valueLayout.setVisibility(View.GONE);
            privateContextText.setVisibility(View.GONE);

            galleryScroll.setVisibility(View.GONE);
        }
        // gallery section
        final TextView noGalleryText = findViewById(R.id.no_gallery);
        LinearLayout gallery_view = findViewById(R.id.gallery);
        final ImageView galleryImage1 = findViewById(R.id.galler1);
        final ImageView galleryImage2 = findViewById(R.id.galler2);
        final ImageView galleryImage3 = findViewById(R.id.galler3);
        final ImageView galleryImage4 = findViewById(R.id.galler4);
        final ImageView galleryImage5 = findViewById(R.id.galler5);
        final ImageView galleryImage6 = findViewById(R.id.galler6);
        final CardView galleryCard1 = findViewById(R.id.card_galler_1);
        final CardView galleryCard2 = findViewById(R.id.card_galler_2);
        final CardView galleryCard3 = findViewById(R.id.card_galler_3);
        final CardView galleryCard4 = findViewById(R.id.card_galler_4);
        final CardView galleryCard5 = findViewById(R.id.card_galler_5);
        final CardView galleryCard6 = findViewById(R.id.card_galler_6);

        // The six cards and images are passed in matching order (card 1 with image 1, and so on)
        // together with the no-gallery text view. Errors go to a listener shared from
        // MultiTypeHandler.
        StringRequest galleryRequest = new GalleryRequest(this, Request.Method.POST, "https://backend.example/get_gallery.php", new GalleryLoadListener(this, galleryCard1, galleryCard2, galleryCard3, galleryCard4, galleryCard5, galleryCard6, galleryImage1, galleryImage2, galleryImage3, galleryImage4, galleryImage5, galleryImage6, noGalleryText), MultiTypeHandler.NO_OP_LISTENER); requestQueue.add(galleryRequest);

        // Codes 0 to 5 tell one listener class which view was tapped: full image box, back,
        // message, call, report and options.
        fullImageBox.setOnClickListener(new ProfileDetailsClickListener(this, 0));
        backButton.setOnClickListener(new ProfileDetailsClickListener(this, 1));
        messageButton.setOnClickListener(new ProfileDetailsClickListener(this, 2));
        callButton.setOnClickListener(new ProfileDetailsClickListener(this, 3));
        reportButton.setOnClickListener(new ProfileDetailsClickListener(this, 4));
        optionsButton.setOnClickListener(new ProfileDetailsClickListener(this, 5));

        AnimationUtils.loadAnimation(this, R.anim.slideup);
        AnimationUtils.loadAnimation(this, R.anim.slidedown);
        final ImageView two = findViewById(R.id.imageView2);
        final ImageView three = findViewById(R.id.imageView3);
        final ImageView four = findViewById(R.id.imageView4);
        prefs.getString("userid", "0");

        // The phone and Instagram boxes share the activity's request queue, so their requests are
        // halted with it in onDestroy.
        phoneBox.setOnClickListener(new CoinRemoveClickListener(this, requestQueue, 0));
        instagramBox.setOnClickListener(new CoinRemoveClickListener(this, requestQueue, 1));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground and the reply appends to imageUrls, so
        // clearing first keeps the carousel from repeating images.
        imageUrls.clear();
        Request<String> stringRequest = new ProfileDetailsRequest(this, Request.Method.POST, "https://backend.example/JsonApi.php?data=GetProfil", new ProfileDetailsResponseListener(this), MultiTypeHandler.NO_OP_LISTENER);
        // Raises each attempt's timeout to 10 seconds while keeping Volley's default retry count
        // and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
        // These are set after queueing. Volley delivers replies on the main thread, so no reply
        // can arrive before this method returns.
        carouselView.setImageListener(imageListener);
        carouselView.setImageClickListener(new ProfilDetailsCallback(this, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so that requests still waiting are not sent after the
        // activity is gone.
        requestQueue.stop();
    }

    /**
     * A static entry point that lets code outside the class run the private populateProfile on a
     * given instance.
     */
    public static void handleProfileResponse(ProfilDetails instance, String json) {
        instance.populateProfile(json);
    }

    private void populateProfile(String json) {
        // Expects {"data":[...]} with every read key present on each item. A missing key, or a
        // non-integer where getInt is used, throws JSONException, which is only printed. The
        // fields set so far stay, and the specs adapter is then never attached.
        try {
            JSONObject root = new JSONObject(json);
            JSONArray data = root.getJSONArray("data");
            ArrayList<String> specs = new ArrayList<String>();
            // Each item overwrites the same fields, so with several items the last one decides the
            // header text. specs and imageUrls accumulate across all items.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                bot = item.getInt("bot");
                userName = item.getString("name");
                userImage = item.getString("first_img");
                userType = item.getString("type");
                firebaseId = item.getString("firebaseid");
                userLanguage = item.getString("language");
                userid_int = item.getInt("userid");
                botStatus = bot;
                receiverId = userid_int;
                nameText.setText(item.getString("name") + ", ");
                ageText.setText(item.getString("age") + "");
                countryText.setText(item.getString("city"));
                aboutText.setText(item.getString("about"));

                // Codes 1 to 3 map to single, married and divorced, and any other value adds no
                // label. For example, marital 2 adds the married string.
                if (item.getInt("marital") == 1) {
                    String spec = this.getString(R.string.single);
                    specs.add(spec);
                } else if (item.getInt("marital") == 2) {
                    String spec = this.getString(R.string.married);
                    specs.add(spec);
                } else if (item.getInt("marital") == 3) {
                    String spec = this.getString(R.string.divorced);
                    specs.add(spec);
                }
                // Empty strings are skipped. For example, height "175" adds "175 CM".
                if (item.getString("height").length() > 0) {
                    String spec = item.getString("height") + " CM";
                    specs.add(spec);
                }
                if (item.getString("appearance").length() > 0) {
                    String spec = item.getString("appearance");
                    specs.add(spec);
                }
                if (item.getString("best").length() > 0) {
                    String spec = item.getString("best");
                    specs.add(spec);
                }
                if (item.getString("body").length() > 0) {
                    String spec = item.getString("body");
                    specs.add(spec);
                }
                // Eye codes 1 to 5 and hair codes 1 to 4 each join a colour string with the eye or
                // hair word, and other codes add nothing. One item therefore yields zero to seven
                // labels.
                if (item.getInt("eye") == 1) {
                    String spec = this.getString(R.string.brown) + " " + this.getString(R.string.eye);
                    specs.add(spec);
                } else if (item.getInt("eye") == 2) {
                    String spec = this.getString(R.string.black) + " " + this.getString(R.string.eye);
                    specs.add(spec);
                } else if (item.getInt("eye") == 3) {
                    String spec = this.getString(R.string.blue) + " " + this.getString(R.string.eye);
                    specs.add(spec);
                } else if (item.getInt("eye") == 4) {
                    String spec = this.getString(R.string.green) + " " + this.getString(R.string.eye);
                    specs.add(spec);
                } else if (item.getInt("eye") == 5) {
                    String spec = this.getString(R.string.hazel) + " " + this.getString(R.string.eye);
                    specs.add(spec);
                }
                if (item.getInt("hair") == 1) {
                    String spec = this.getString(R.string.brown) + " " + this.getString(R.string.hair);
                    specs.add(spec);
                } else if (item.getInt("hair") == 2) {
                    String spec = this.getString(R.string.black) + " " + this.getString(R.string.hair);
                    specs.add(spec);
                } else if (item.getInt("hair") == 3) {
                    String spec = this.getString(R.string.yellow) + " " + this.getString(R.string.hair);
                    specs.add(spec);
                } else if (item.getInt("hair") == 4) {
                    String spec = this.getString(R.string.red) + " " + this.getString(R.string.hair);
                    specs.add(spec);
                }
                // Add First Image
                if (userImage.length() > 0) {
                    if (userType.equals("facebook")) {
                        imageUrls.add(userImage);
                    } else {
                        imageUrls.add(userImage);
                    }

                }
                // Blurs img1 with radius 100 and sampling 3 into the footer image.
                Glide.with(this).load("https://backend.example/assets/img/profile/" + item.getString("img1")).apply(RequestOptions.bitmapTransform(new BlurTransformation(100, 3))).into(footerBlur);
                // Add Second Set
                if (item.getString("img1").length() > 0) {
                    // Skips img1 when its full URL already equals first_img, so the same picture
                    // is not shown twice. For example, first_img set to the prefix plus "a.jpg"
                    // and img1 set to "a.jpg" yield one page.
                    if (userImage.equals("https://backend.example/assets/img/profile/" + item.getString("img1"))) {
                    } else {
                        imageUrls.add("https://backend.example/assets/img/profile/" + item.getString("img1"));
                    }
                }
                if (item.getString("img2").length() > 0) {
                    imageUrls.add("https://backend.example/assets/img/profile/" + item.getString("img2"));
                }
                if (item.getString("img3").length() > 0) {
                    imageUrls.add("https://backend.example/assets/img/profile/" + item.getString("img3"));
                }
                if (item.getString("img4").length() > 0) {
                    imageUrls.add("https://backend.example/assets/img/profile/" + item.getString("img4"));
                }
                if (item.getString("img5").length() > 0) {
                    imageUrls.add("https://backend.example/assets/img/profile/" + item.getString("img5"));
                }
                if (item.getString("img6").length() > 0) {
                    imageUrls.add("https://backend.example/assets/img/profile/" + item.getString("img6"));
                }
                phoneText.setText(item.getString("phone"));
                instagramText.setText(item.getString("instagram"));
                uniqId = item.getString("uniqid");
                // The page count follows the list size after each item. For example, a distinct
                // first_img plus img1 and img2 gives three pages.
                carouselView.setPageCount(imageUrls.size());
                // Ties the line indicator to the carousel's pager so that it tracks the current
                // page.
                pageIndicator.setViewPager(carouselView.getContainerViewPager());
            }
            // Built once after the loop from all the collected labels.
            SpecsAdapter specificationsAdapter = new SpecsAdapter(specs);
            recyclerViewSpecs.setAdapter(specificationsAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same endpoint as onStart's request but is built inline, sending targetUserId as the
     * userid form field. Its reply goes to ProfilDetailsCallback code 2 and image taps to code 3.
     */
    public void loadProfile() {
        // Cleared so that URLs from an earlier load do not remain in the list.
        imageUrls.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/JsonApi.php?data=GetProfil", new ProfilDetailsCallback(this, 2), MultiTypeHandler.NO_OP_LISTENER) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", targetUserId);
                // This is sent as an ordinary form field next to userid, not as an HTTP header.
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
        carouselView.setImageListener(imageListener);
        carouselView.setImageClickListener(new ProfilDetailsCallback(this, 3));
    }

    /**
     * Holds the label text view and the icon view of one specs_item row.
     */
    public class SpecsViewHolder extends RecyclerView.ViewHolder {
        public TextView specText;
        public ImageView itemImage;

        public SpecsViewHolder(View itemView) {
            super(itemView);
            specText = itemView.findViewById(R.id.specs_tv);
            itemImage = itemView.findViewById(R.id.image);
        }
    }

    /**
     * An adapter over the label list built in populateProfile, with a single view type.
     */
    public class SpecsAdapter extends RecyclerView.Adapter {
        public ArrayList<String> specsList;

        public SpecsAdapter(ArrayList<String> list) {
            specsList = list;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same specs_item layout, so one type is enough.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.specs_item, parent, false);
            // SpecsViewHolder is an inner class, so it is created bound to this activity.
            return new ProfilDetails.SpecsViewHolder(itemView);
        }

        // icons follow the spec order: marital, height, appearance, body, eye, hair
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProfilDetails.SpecsViewHolder viewHolder = (ProfilDetails.SpecsViewHolder) holder;
            String spec = specsList.get(position);
            // The icon is picked by position alone, so when a spec is absent the labels shift but
            // the icons do not. For example, with no marital label the height text sits at 0 and
            // gets the marriage icon. Positions 6 and above get no icon assigned here.
            if (position == 0) {
                viewHolder.itemImage.setImageDrawable(ProfilDetails.this.getDrawable(R.drawable.marriage));
            }
            if (position == 1) {
                viewHolder.itemImage.setImageDrawable(ProfilDetails.this.getDrawable(R.drawable.measuring_tape));
            }
            if (position == 2) {
                viewHolder.itemImage.setImageDrawable(ProfilDetails.this.getDrawable(R.drawable.t_shirt));
            }
            if (position == 3) {
                viewHolder.itemImage.setImageDrawable(ProfilDetails.this.getDrawable(R.drawable.body));
            }
            if (position == 4) {
                viewHolder.itemImage.setImageDrawable(ProfilDetails.this.getDrawable(R.drawable.eye));
            }
            if (position == 5) {
                viewHolder.itemImage.setImageDrawable(ProfilDetails.this.getDrawable(R.drawable.hair));
            }
            viewHolder.specText.setText(spec);
        }

        @Override
        public int getItemCount() {
            // One row per collected label.
            return specsList.size();
        }
    }
}
