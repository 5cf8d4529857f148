/*
 * Runs the profile editing screen. onCreate binds every view, gives each row, photo slot and save
 * or cancel button a listener built with this activity and an integer code, and posts a GetProfil
 * request; the profile JSON is applied by loadProfile, which outside callers reach through
 * handleProfileResponse. A picked photo goes to UCrop in onActivityResult, then appears in the
 * slot held in pickedImageSlot and is uploaded Base64-encoded, while removeImage posts the slot
 * held in removeSlot. Listeners and this class share public fields such as the choice codes,
 * profileChanged and imageBase64. Going back clears the cache directory and posts ProfilSave only
 * when profileChanged is 1.
 */
package cymenia.chat.dating;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks.AboutTextWatcher;
import app.callbacks.ProfileEditClickListener;
import app.callbacks.HeightPanelClickListener;
import app.callbacks.ProfileEditRequest;
import app.callbacks.ProfileEditUserRequest;
import app.callbacks.ProfileEditViewListener;
import app.callbacks.ProfileImageStatusRequest;
import app.callbacks.ProfilEditClickListener;
import app.callbacks.ToggleBinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.synnapps.carouselview.CarouselView;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.player.support.MultiTypeHandler;

import org.json.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;

import cache.CacheCleaner;

import cymenia.chat.dating.app.R;

import com.bumptech.glide.request.RequestOptions;

/**
 * Every view and state field is public so the listener classes handed this activity can read and
 * write it. The view fields stay null until the findViewById calls in onCreate run.
 */
public class ProfilEdit extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Gets six pages in onCreate, and their views come from a ProfileEditViewListener built with
     * code 0.
     */
    public CarouselView carouselView;
    public RelativeLayout imgLayout1;
    public RelativeLayout imgLayout2;
    public RelativeLayout imgLayout3;
    public RelativeLayout imgLayout4;
    public RelativeLayout imgLayout5;
    public RelativeLayout imgLayout6;
    public ImageView backBtn;

    /**
     * Slot n (1 to 6) uses photoN, plusN and removeN together. loadProfile and onActivityResult
     * show removeN exactly when they hide plusN, so a slot shows either its add sign or its remove
     * control.
     */
    public RoundedImageView photo1;
    public RoundedImageView photo2;
    public RoundedImageView photo3;
    public RoundedImageView photo4;
    public RoundedImageView photo5;
    public RoundedImageView photo6;

    public TextView plus1;
    public TextView plus2;
    public TextView plus3;
    public TextView plus4;
    public TextView plus5;
    public TextView plus6;

    public TextView remove1;
    public TextView remove2;
    public TextView remove3;
    public TextView remove4;
    public TextView remove5;
    public TextView remove6;

    /**
     * Made clickable through ToggleBinder with row code 11, not through a click listener class.
     */
    public RelativeLayout editBox;
    public TextView aboutBtn;
    public LinearLayout aboutBox;
    public EditText aboutTxt;
    public TextView aboutCount;
    public Button saveAbout;
    public Button cancelAbout;

    /**
     * The looking, marital, eye and hair groups share one pattern: the Btn text shows the chosen
     * label in colorPrimaryDark, the chosen check icon is tinted colorPrimaryDark, and every other
     * check in the group is tinted colorLightBlack.
     */
    public TextView lookingBtn;
    public RelativeLayout maleBtn;
    public RelativeLayout femaleBtn;
    public RelativeLayout allBtn;
    public LinearLayout lookingBox;
    public ImageView checkMale;
    public ImageView checkFemale;
    public ImageView checkAll;

    public TextView maritalBtn;
    public LinearLayout maritalBox;
    public RelativeLayout singleBtn;
    public RelativeLayout marriedBtn;
    public RelativeLayout divorcedBtn;
    public ImageView checkSingle;
    public ImageView checkMarried;
    public ImageView checkDivorced;

    /**
     * heightBtn shows the value with " cm" appended, while heightTxt and heightValue keep the bare
     * number as text.
     */
    public TextView heightBtn;
    public LinearLayout heightBox;
    public EditText heightTxt;
    public Button saveHeight;
    public Button cancelHeight;

    public TextView appearanceBtn;
    public LinearLayout appearanceBox;
    public EditText appearanceTxt;
    public Button saveAppearance;
    public Button cancelAppearance;

    public TextView bestBtn;
    public LinearLayout bestBox;
    public EditText bestTxt;
    public Button saveBest;
    public Button cancelBest;

    public TextView bodyBtn;
    public LinearLayout bodyBox;
    public EditText bodyTxt;
    public Button saveBody;
    public Button cancelBody;

    /**
     * Eye codes run 1 to 5 in the order brown, black, blue, green, hazel, as loadProfile maps
     * them.
     */
    public TextView eyeBtn;
    public LinearLayout eyeBox;
    public RelativeLayout eyeBrownBtn;
    public RelativeLayout eyeBlackBtn;
    public RelativeLayout eyeBlueBtn;
    public RelativeLayout eyeGreenBtn;
    public RelativeLayout eyeHazelBtn;
    public ImageView checkEyeBrown;
    public ImageView checkEyeBlack;
    public ImageView checkEyeBlue;
    public ImageView checkEyeGreen;
    public ImageView checkEyeHazel;

    /**
     * Hair codes run 1 to 4 in the order brown, black, yellow, red, as loadProfile maps them.
     */
    public TextView hairBtn;
    public LinearLayout hairBox;
    public RelativeLayout hairBrownBtn;
    public RelativeLayout hairBlackBtn;
    public RelativeLayout hairYellowBtn;
    public RelativeLayout hairRedBtn;
    public ImageView checkHairBrown;
    public ImageView checkHairBlack;
    public ImageView checkHairYellow;
    public ImageView checkHairRed;

    /**
     * Like about and instagram, phoneBtn shows the R.string.add label when the server value is
     * empty.
     */
    public TextView phoneBtn;
    public LinearLayout phoneBox;
    public EditText phoneTxt;
    public Button savePhone;
    public Button cancelPhone;

    public TextView instagramBtn;
    public LinearLayout instagramBox;
    public EditText instagramTxt;
    public Button saveInstagram;
    public Button cancelInstagram;

    /**
     * Opened in onCreate under the package name in private mode. removeImage reads the "userid"
     * key from it.
     */
    public SharedPreferences prefs;
    /**
     * Created once in onCreate. The GetProfil, SaveImage, RemoveImage and ProfilSave requests all
     * go through this queue.
     */
    public RequestQueue requestQueue;

    /**
     * Starting value for every int state field below.
     */
    public static final int ZERO=0;

    /**
     * Bare height string from the server, without " cm". It stays "" until a non-empty height
     * loads.
     */
    public String heightValue = "";
    /**
     * Base64 text of the last cropped photo, with '+' written as %2B. It is "" until the first
     * crop finishes.
     */
    public String imageBase64 ="";

    /**
     * Slot (1 to 6) that the current crop result is shown in. onActivityResult copies it from
     * pickedImageSlot.
     */
    public int pendingImageIndex = ZERO;
    /**
     * Copy of removeSlot taken when removeImage runs. The request's getParams reads it when the
     * request is sent.
     */
    public int imgStatus = ZERO;
    // What ProfilEditClickListener sets: the slot a picked photo goes to, the slot to clear.
    public int pickedImageSlot = ZERO, removeSlot = ZERO;

    /**
     * Filled from the "vip" key on each profile load.
     */
    public int vipLevel=ZERO;
    /**
     * 0 means nothing has loaded yet; loadProfile sets 1 for male, 2 for female and 3 for all.
     */
    public int lookingValue=ZERO;
    /**
     * 0 until loaded, then 1 to 4 following the hair codes.
     */
    public int hairValue=ZERO;
    /**
     * 0 until loaded, then 1 to 5 following the eye codes.
     */
    public int eyeValue=ZERO;
    /**
     * 0 until loaded, then 1 single, 2 married or 3 divorced.
     */
    public int maritalValue=ZERO;
    /**
     * onBackPressed sends ProfilSave only when this equals 1; any other value, 0 or not, skips the
     * save.
     */
    public int profileChanged=ZERO;

    // Deletes a file, or a directory with all of its contents.
    public static boolean deleteRecursive(File f) {
        // Children are deleted depth-first before their directory, because File.delete removes
        // only empty directories.
        if (f != null && f.isDirectory()) {
            String[] children = f.list();
            for (int i = 0; i < children.length; i++) {
                // The first child that cannot be deleted ends the walk with false, and later
                // siblings and the directory itself stay. For example, in a directory holding a
                // and b, a failed delete of a leaves b untouched.
                if (!deleteRecursive(new File(f, children[i]))) {
                    return false;
                }
            }
            return f.delete();
        }
        if (f != null && f.isFile()) {
            return f.delete();
        }
        // Null, a path that no longer exists, or an entry that is neither file nor directory
        // returns false without deleting anything.
        return false;
    }

    /**
     * Binds all views first, then wires listeners, then requests the profile. Listeners and
     * loadProfile write straight into these fields, so the binding has to come before either of
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, or it throws.
        // That fixes the order of these three calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, so the layout can
        // draw under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_profil_edit);
        // The cache directory is handed to CacheCleaner before anything is written to it.
        // onBackPressed does the same again, and that directory is where the crop output file
        // lives.
        CacheCleaner.clear(getCacheDir());
        imgLayout1 = findViewById(R.id.layout_img_1);
        imgLayout2 = findViewById(R.id.layout_img_2);
        imgLayout3 = findViewById(R.id.layout_img_3);
        imgLayout4 = findViewById(R.id.layout_img_4);
        imgLayout5 = findViewById(R.id.layout_img_5);
        imgLayout6 = findViewById(R.id.layout_img_6);
        carouselView = findViewById(R.id.carouselView);
        backBtn = findViewById(R.id.back);

        editBox = findViewById(R.id.edit_box);
        aboutBox = findViewById(R.id.about_box);
        aboutBtn = findViewById(R.id.about_btn);
        aboutCount = findViewById(R.id.about_count);
        aboutTxt = findViewById(R.id.about_txt);
        cancelAbout = findViewById(R.id.cancel_about);
        saveAbout = findViewById(R.id.save_about);

        lookingBox = findViewById(R.id.looking_box);
        maleBtn = findViewById(R.id.male_btn);
        femaleBtn = findViewById(R.id.female_btn);
        checkMale = findViewById(R.id.check_male);
        checkFemale = findViewById(R.id.check_female);
        checkAll = findViewById(R.id.check_all);
        lookingBtn = findViewById(R.id.looking_btn);
        allBtn = findViewById(R.id.all_btn);

        maritalBox = findViewById(R.id.marital_box);
        singleBtn = findViewById(R.id.single_btn);
        marriedBtn = findViewById(R.id.married_btn);
        divorcedBtn = findViewById(R.id.divorced_btn);
        maritalBtn = findViewById(R.id.marital_btn);
        checkSingle = findViewById(R.id.check_single);
        checkMarried = findViewById(R.id.check_married);
        checkDivorced = findViewById(R.id.check_divorced);

        heightBox = findViewById(R.id.height_box);
        heightTxt = findViewById(R.id.height_txt);
        saveHeight = findViewById(R.id.save_height);
        cancelHeight = findViewById(R.id.cancel_height);
        heightBtn = findViewById(R.id.height_btn);

        appearanceBox = findViewById(R.id.appearance_box);
        appearanceTxt = findViewById(R.id.appearance_txt);
        saveAppearance = findViewById(R.id.save_appearance);
        cancelAppearance = findViewById(R.id.cancel_appearance);
        appearanceBtn = findViewById(R.id.appearance_btn);

        bestBox = findViewById(R.id.best_box);
        bestTxt = findViewById(R.id.best_txt);
        saveBest = findViewById(R.id.save_best);
        cancelBest = findViewById(R.id.cancel_best);
        bestBtn = findViewById(R.id.best_btn);

        bodyBox = findViewById(R.id.body_box);
        bodyTxt = findViewById(R.id.body_txt);
        saveBody = findViewById(R.id.save_body);
        cancelBody = findViewById(R.id.cancel_body);
        bodyBtn = findViewById(R.id.body_btn);

        eyeBox = findViewById(R.id.eye_box);
        eyeBrownBtn = findViewById(R.id.eye_brown_btn);
        eyeBlackBtn = findViewById(R.id.eye_black_btn);
        eyeBlueBtn = findViewById(R.id.eye_blue_btn);
        eyeGreenBtn = findViewById(R.id.eye_green_btn);
        eyeHazelBtn = findViewById(R.id.eye_hazel_btn);
        checkEyeBrown = findViewById(R.id.check_eye_brown);
        checkEyeBlack = findViewById(R.id.check_eye_black);
        checkEyeBlue = findViewById(R.id.check_eye_blue);
        checkEyeGreen = findViewById(R.id.check_eye_green);
        checkEyeHazel = findViewById(R.id.check_eye_hazel);
        eyeBtn = findViewById(R.id.eye_btn);

        hairBox = findViewById(R.id.hair_box);
        hairBtn = findViewById(R.id.hair_btn);
        hairBrownBtn = findViewById(R.id.hair_brown_btn);
        hairBlackBtn = findViewById(R.id.hair_black_btn);
        hairYellowBtn = findViewById(R.id.hair_yellow_btn);
        hairRedBtn = findViewById(R.id.hair_red_btn);
        checkHairBrown = findViewById(R.id.check_hair_brown);
        checkHairBlack = findViewById(R.id.check_hair_black);
        checkHairYellow = findViewById(R.id.check_hair_yellow);
        checkHairRed = findViewById(R.id.check_hair_red);

        phoneBox = findViewById(R.id.phone_box);
        phoneBtn = findViewById(R.id.phone_btn);
        cancelPhone = findViewById(R.id.cancel_phone);
        savePhone = findViewById(R.id.save_phone);
        phoneTxt = findViewById(R.id.phone_txt);

        instagramBox = findViewById(R.id.instagram_box);
        instagramBtn = findViewById(R.id.instagram_btn);
        cancelInstagram = findViewById(R.id.cancel_instagram);
        saveInstagram = findViewById(R.id.save_instagram);
        instagramTxt = findViewById(R.id.instagram_txt);

        photo1 = findViewById(R.id.img1);
        photo2 = findViewById(R.id.img2);
        photo3 = findViewById(R.id.img3);
        photo4 = findViewById(R.id.img4);
        photo5 = findViewById(R.id.img5);
        photo6 = findViewById(R.id.img6);

        plus1 = findViewById(R.id.plus1);
        plus2 = findViewById(R.id.plus2);
        plus3 = findViewById(R.id.plus3);
        plus4 = findViewById(R.id.plus4);
        plus5 = findViewById(R.id.plus5);
        plus6 = findViewById(R.id.plus6);

        remove1 = findViewById(R.id.remove1);
        remove2 = findViewById(R.id.remove2);
        remove3 = findViewById(R.id.remove3);
        remove4 = findViewById(R.id.remove4);
        remove5 = findViewById(R.id.remove5);
        remove6 = findViewById(R.id.remove6);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);

        // The watcher gets the whole activity, so it can reach aboutTxt and aboutCount through the
        // public fields.
        aboutTxt.addTextChangedListener(new AboutTextWatcher(ProfilEdit.this));

        // Two listener classes are used, ProfileEditClickListener and ProfilEditClickListener, and
        // their codes overlap. For example, 14 goes to cancelAbout in one and saveBody in the
        // other, 22 goes to aboutBtn and maritalBtn, and 0 goes to backBtn and cancelPhone. A code
        // means something only together with its class, so check both classes before adding or
        // reusing a number.
        backBtn.setOnClickListener(new ProfileEditClickListener(this,0));
        // ToggleBinder row codes form a third numbering: 11 for editBox, 1 to 3 for the marital
        // rows, 17 to 21 for the eye rows and 24 to 27 for the hair rows.
        ToggleBinder.bindRowClick(this, 11, editBox);
        aboutBtn.setOnClickListener(new ProfileEditClickListener(this,22));
        saveAbout.setOnClickListener(new ProfilEditClickListener(this,3));
        cancelAbout.setOnClickListener(new ProfilEditClickListener(this,14));

        // The looking toggle and its three choice rows use ProfilEditClickListener codes 18 to 21.
        lookingBtn.setOnClickListener(new ProfilEditClickListener(this,18));
        maleBtn.setOnClickListener(new ProfilEditClickListener(this,19));
        femaleBtn.setOnClickListener(new ProfilEditClickListener(this,20));
        allBtn.setOnClickListener(new ProfilEditClickListener(this,21));

        maritalBtn.setOnClickListener(new ProfilEditClickListener(this,22));
        ToggleBinder.bindRowClick(this, 1, singleBtn);
        ToggleBinder.bindRowClick(this, 2, marriedBtn);
        ToggleBinder.bindRowClick(this, 3, divorcedBtn);

        // Height opening gets its own listener class; only its save and cancel buttons use coded
        // listeners.
        heightBtn.setOnClickListener(new HeightPanelClickListener(this));
        saveHeight.setOnClickListener(new ProfileEditClickListener(this,4));
        cancelHeight.setOnClickListener(new ProfileEditClickListener(this,5));

        appearanceBtn.setOnClickListener(new ProfileEditClickListener(this,6));
        saveAppearance.setOnClickListener(new ProfileEditClickListener(this,7));
        cancelAppearance.setOnClickListener(new ProfileEditClickListener(this,8));

        bestBtn.setOnClickListener(new ProfileEditClickListener(this,9));
        saveBest.setOnClickListener(new ProfileEditClickListener(this,10));
        cancelBest.setOnClickListener(new ProfileEditClickListener(this,12));

        bodyBtn.setOnClickListener(new ProfileEditClickListener(this,13));
        saveBody.setOnClickListener(new ProfileEditClickListener(this,14));
        cancelBody.setOnClickListener(new ProfileEditClickListener(this,15));

        eyeBtn.setOnClickListener(new ProfileEditClickListener(this,16));
        ToggleBinder.bindRowClick(this, 17, eyeBrownBtn);
        ToggleBinder.bindRowClick(this, 18, eyeBlackBtn);
        ToggleBinder.bindRowClick(this, 19, eyeBlueBtn);
        ToggleBinder.bindRowClick(this, 20, eyeGreenBtn);
        ToggleBinder.bindRowClick(this, 21, eyeHazelBtn);

        hairBtn.setOnClickListener(new ProfileEditClickListener(this,23));
        ToggleBinder.bindRowClick(this, 24, hairBrownBtn);
        ToggleBinder.bindRowClick(this, 25, hairBlackBtn);
        ToggleBinder.bindRowClick(this, 26, hairYellowBtn);
        ToggleBinder.bindRowClick(this, 27, hairRedBtn);

        phoneBtn.setOnClickListener(new ProfileEditClickListener(this,28));
        savePhone.setOnClickListener(new ProfileEditClickListener(this,29));
        cancelPhone.setOnClickListener(new ProfilEditClickListener(this,0));

        // Photo slots 1 to 6 map to codes 1, 2, 4, 5, 6, 7, skipping 3, which saveAbout uses, so
        // from slot 3 on the slot number and the code differ.
        photo1.setOnClickListener(new ProfilEditClickListener(this,1));
        photo2.setOnClickListener(new ProfilEditClickListener(this,2));
        photo3.setOnClickListener(new ProfilEditClickListener(this,4));
        photo4.setOnClickListener(new ProfilEditClickListener(this,5));
        photo5.setOnClickListener(new ProfilEditClickListener(this,6));
        photo6.setOnClickListener(new ProfilEditClickListener(this,7));

        // Remove controls for slots 1 to 6 take codes 8 to 13 in order.
        remove1.setOnClickListener(new ProfilEditClickListener(this,8));
        remove2.setOnClickListener(new ProfilEditClickListener(this,9));
        remove3.setOnClickListener(new ProfilEditClickListener(this,10));
        remove4.setOnClickListener(new ProfilEditClickListener(this,11));
        remove5.setOnClickListener(new ProfilEditClickListener(this,12));
        remove6.setOnClickListener(new ProfilEditClickListener(this,13));

        // Instagram open, save and cancel use codes 15 to 17 of the same class.
        instagramBtn.setOnClickListener(new ProfilEditClickListener(this,15));
        saveInstagram.setOnClickListener(new ProfilEditClickListener(this,16));
        cancelInstagram.setOnClickListener(new ProfilEditClickListener(this,17));

        // Six pages, the same count as the six photo slots.
        carouselView.setPageCount(6);
        carouselView.setViewListener(new ProfileEditViewListener(this, 0));

        // Profile fetch: the success listener is a ProfileEditViewListener built with code 1, and
        // MultiTypeHandler.PROFILE_EDIT_LISTENER is passed as the last argument. The request class
        // receives the activity itself.
        Request<String> request = new ProfileEditUserRequest(ProfilEdit.this, Request.Method.POST,
                "https://datingapp.example/JsonApi.php?data=GetProfil",
                new ProfileEditViewListener(this, 1), MultiTypeHandler.PROFILE_EDIT_LISTENER);
        // 10000 ms timeout with Volley's default of one retry and backoff multiplier 1. A
        // timed-out first try is retried with 10000 + 10000 × 1 = 20000 ms, so about 30 s can pass
        // before the error reaches the handler.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    /**
     * super runs first and starts finishing the activity, but the cleanup and save below still run
     * in this call. The save is queued on requestQueue, which nothing here stops.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CacheCleaner.clear(getCacheDir());
        // deleteRecursive removes the cache directory itself as well as its contents. Its result
        // is ignored, and any exception is printed and swallowed, so going back is never blocked
        // by a failed delete.
        try {deleteRecursive(getCacheDir());} catch(Exception e) {e.printStackTrace();}

        if (profileChanged==1) {
            // Save request: the success listener is a ProfileEditViewListener built with code 2,
            // and the request receives the activity to build its body from.
            Request<String> request = new ProfileEditRequest(ProfilEdit.this, Request.Method.POST,
                    "https://datingapp.example/JsonApi.php?data=ProfilSave",
                    new ProfileEditViewListener(this, 2), MultiTypeHandler.PROFILE_EDIT_LISTENER);
            // Same 10 s timeout, one retry and 20 s second attempt as the profile fetch.
            request.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handles two results in sequence. The picker result (request code 1) passes its image URI to
     * UCrop, and UCrop's own result then shows and uploads the crop. Any other request code, or a
     * result other than RESULT_OK, passes both checks with no effect.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with RESULT_OK is treated as a picked image whose URI is in data.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();

            // With no URI nothing is cropped, and the slot keeps its previous picture.
            if (selectedImage != null) {
                // Every crop writes to the same file name in the cache directory, so each one
                // overwrites the last. The cache directory is cleared on entry and on back.
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImg.jpg"));
                UCrop crop = UCrop.of(selectedImage, destinationUri);
                // 3:4 is only the starting frame. Freestyle cropping, enabled below, lets the user
                // resize freely, so the output is not guaranteed to be 3:4.
                crop.withAspectRatio(3f, 4f);

                UCrop.Options options = new UCrop.Options();
                // UCrop saves at JPEG quality 70. The later re-encode at 100 does not bring back
                // detail lost here.
                options.setCompressionQuality(70);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(true);

                options.setStatusBarColor(getColor(R.color.colorGrey));
                options.setToolbarColor(getColor(R.color.colorGrey));
                options.setToolbarTitle("Resim Crop");

                crop.withOptions(options);
                // Starting from this activity sends UCrop's result back to onActivityResult with
                // UCrop.REQUEST_CROP.
                crop.start(ProfilEdit.this);

            }

        }

        // UCrop.REQUEST_CROP is not 1, so each result enters at most one of the two branches.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The slot is read when the crop returns, so whatever pickedImageSlot holds at that
            // moment decides which slot shows the image.
            pendingImageIndex = pickedImageSlot;
            Uri result = UCrop.getOutput(data);
            if (result != null) {

                // Only slots 1 to 6 change on screen. With any other slot value no view updates,
                // yet the upload below still runs.
                if (pendingImageIndex==1){ photo1.setImageURI(result); plus1.setVisibility(View.GONE); remove1.setVisibility(View.VISIBLE); }
                if (pendingImageIndex==2){ photo2.setImageURI(result); plus2.setVisibility(View.GONE); remove2.setVisibility(View.VISIBLE); }
                if (pendingImageIndex==3){ photo3.setImageURI(result); plus3.setVisibility(View.GONE); remove3.setVisibility(View.VISIBLE); }
                if (pendingImageIndex==4){ photo4.setImageURI(result); plus4.setVisibility(View.GONE); remove4.setVisibility(View.VISIBLE); }
                if (pendingImageIndex==5){ photo5.setImageURI(result); plus5.setVisibility(View.GONE); remove5.setVisibility(View.VISIBLE); }
                if (pendingImageIndex==6){ photo6.setImageURI(result); plus6.setVisibility(View.GONE); remove6.setVisibility(View.VISIBLE); }

                // Reopens the cropped file through the ContentResolver, and try-with-resources
                // closes the stream. An IOException, such as a missing file, is printed, and both
                // the Base64 update and the upload are skipped.
                try (InputStream imageStream = getContentResolver().openInputStream(result)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                    ByteArrayOutputStream outputBitmap = new ByteArrayOutputStream();
                    // Re-encodes at quality 100 into memory. NO_WRAP Base64 then turns every 3
                    // bytes into 4 characters on a single line; for example, a 30000-byte JPEG
                    // becomes 40000 characters before any '+' is widened to three.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputBitmap);
                    // '+' is escaped so it survives form encoding of the upload
                    imageBase64 = Base64.encodeToString(outputBitmap.toByteArray(), Base64.NO_WRAP).replace("+","%2B");
                    // imageBase64 is assigned just above, before this request is built and queued,
                    // and the request receives the activity rather than the string.
                    ProfileImageStatusRequest requestSave = new ProfileImageStatusRequest(ProfilEdit.this, Request.Method.POST,
                            "https://datingapp.example/JsonApi.php?data=SaveImage",
                            MultiTypeHandler.PROFILE_EDIT_LISTENER, MultiTypeHandler.PROFILE_EDIT_LISTENER);
                    requestQueue.add(requestSave);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    // Lets the response callbacks hand the profile JSON to this activity.
    public static void handleProfileResponse(ProfilEdit edit, String response) {
        // loadProfile sets view text, tints and visibility, so callers must be on the main thread.
        edit.loadProfile(response);
    }

    /**
     * Expects an object whose "data" array holds profile items, applied in order so the last item
     * wins; an empty array changes nothing. getInt and getString throw on a missing key, which
     * stops parsing at that key with earlier fields already applied. For example, an item without
     * "height" shows about, looking and marital but leaves height, the other text fields, eye,
     * hair, phone, instagram and photos untouched.
     */
    private void loadProfile(String response){
            try {
                // If the response is not an object with a "data" array, the JSONException goes
                // straight to the catch and nothing changes.
                JSONArray dataArray = new JSONObject(response).getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataItem = dataArray.getJSONObject(i);

                    vipLevel = dataItem.getInt("vip");

                    // getString also returns numbers as text. A non-empty about fills both the
                    // button and the edit box, so editing starts from the stored text.
                    if (dataItem.getString("about").length()>0) {
                        aboutBtn.setText(dataItem.getString("about"));
                        aboutTxt.setText(dataItem.getString("about"));
                    } else{ aboutBtn.setText(getString(R.string.add)); }

                    // Only 1, 2 and 3 are recognised. Any other value leaves the checks, the label
                    // and lookingValue as they were, which is 0 on first load; for example,
                    // looking 2 tints checkFemale and sets lookingValue to 2.
                    if (dataItem.getInt("looking")==1) {
                        checkMale.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        checkFemale.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkAll.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        lookingBtn.setText(getString(R.string.male));
                        lookingBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        lookingValue = 1;
                    }
                    else if (dataItem.getInt("looking")==2) {
                        checkMale.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkFemale.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        checkAll.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        lookingBtn.setText(getString(R.string.female));
                        lookingBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        lookingValue = 2;
                    }
                    else if (dataItem.getInt("looking")==3) {
                        checkMale.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkFemale.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkAll.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        lookingBtn.setText(getString(R.string.all));
                        lookingBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        lookingValue = 3;
                    }

                    // Same rule for marital: values outside 1 to 3 leave the checks, label and
                    // maritalValue unchanged.
                    if (dataItem.getInt("marital")==1) {
                        checkSingle.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        checkMarried.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkDivorced.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        maritalBtn.setText(getString(R.string.single));
                        maritalBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        maritalValue = 1;
                    }
                    else if (dataItem.getInt("marital")==2) {
                        checkSingle.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkMarried.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        checkDivorced.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        maritalBtn.setText(getString(R.string.married));
                        maritalBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        maritalValue = 2;
                    }
                    else if (dataItem.getInt("marital")==3) {
                        checkSingle.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkMarried.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkDivorced.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        maritalBtn.setText(getString(R.string.divorced));
                        maritalBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        maritalValue = 3;
                    }

                    // For example, "175" gives the button "175 cm" and puts "175" in both
                    // heightTxt and heightValue. An empty height keeps the layout's text and
                    // leaves heightValue as "".
                    if (dataItem.getString("height").length()>0) {
                        heightBtn.setText(dataItem.getString("height") + " cm");
                        heightTxt.setText(dataItem.getString("height"));
                        heightBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        heightValue = dataItem.getString("height");
                    }

                    // Empty appearance, best and body keep the layout's own button text and
                    // colour, unlike about, phone and instagram, which switch to the add label.
                    if (dataItem.getString("appearance").length()>0) {
                        appearanceBtn.setText(dataItem.getString("appearance"));
                        appearanceTxt.setText(dataItem.getString("appearance"));
                        appearanceBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                    }

                    if (dataItem.getString("best").length()>0) {
                        bestBtn.setText(dataItem.getString("best"));
                        bestTxt.setText(dataItem.getString("best"));
                        bestBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                    }

                    if (dataItem.getString("body").length()>0) {
                        bodyBtn.setText(dataItem.getString("body"));
                        bodyTxt.setText(dataItem.getString("body"));
                        bodyBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                    }

                    // Values outside 1 to 5 leave the eye checks and eyeValue unchanged. The brown
                    // and black labels are the same strings the hair group uses.
                    if (dataItem.getInt("eye")==1) {
                        checkEyeBrown.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        checkEyeBlack.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeBlue.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeGreen.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeHazel.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        eyeBtn.setText(getString(R.string.brown));
                        eyeBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        eyeValue = 1;
                    }
                    else if (dataItem.getInt("eye")==2) {
                        checkEyeBrown.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeBlack.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        checkEyeBlue.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeGreen.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeHazel.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        eyeBtn.setText(getString(R.string.black));
                        eyeBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        eyeValue = 2;
                    }
                    else if (dataItem.getInt("eye")==3) {
                        checkEyeBrown.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeBlack.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeBlue.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        checkEyeGreen.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeHazel.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        eyeBtn.setText(getString(R.string.blue));
                        eyeBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        eyeValue = 3;
                    }
                    else if (dataItem.getInt("eye")==4) {
                        checkEyeBrown.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeBlack.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeBlue.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeGreen.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        checkEyeHazel.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        eyeBtn.setText(getString(R.string.green));
                        eyeBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        eyeValue = 4;
                    }
                    else if (dataItem.getInt("eye")==5) {
                        checkEyeBrown.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeBlack.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeBlue.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeGreen.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkEyeHazel.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        eyeBtn.setText(getString(R.string.hazel));
                        eyeBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        eyeValue = 5;
                    }

                    // Values outside 1 to 4 leave the hair checks and hairValue unchanged.
                    if (dataItem.getInt("hair")==1) {
                        checkHairBrown.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        checkHairBlack.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkHairYellow.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkHairRed.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        hairBtn.setText(getString(R.string.brown));
                        hairBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        hairValue = 1;
                    }
                    else if (dataItem.getInt("hair")==2) {
                        checkHairBrown.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkHairBlack.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        checkHairYellow.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkHairRed.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        hairBtn.setText(getString(R.string.black));
                        hairBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        hairValue = 2;
                    }
                    else if (dataItem.getInt("hair")==3) {
                        checkHairBrown.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkHairBlack.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkHairYellow.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        checkHairRed.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        hairBtn.setText(getString(R.string.yellow));
                        hairBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        hairValue = 3;
                    }
                    else if (dataItem.getInt("hair")==4) {
                        checkHairBrown.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkHairBlack.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkHairYellow.setColorFilter(getResources().getColor(R.color.colorLightBlack));
                        checkHairRed.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                        hairBtn.setText(getString(R.string.red));
                        hairBtn.setTextColor(getColor(R.color.colorPrimaryDark));
                        hairValue = 4;
                    }

                    if (dataItem.getString("phone").length()>0) {
                        phoneBtn.setText(dataItem.getString("phone"));
                        phoneTxt.setText(dataItem.getString("phone"));
                    } else{ phoneBtn.setText(getString(R.string.add)); }

                    if (dataItem.getString("instagram").length()>0) {
                        instagramBtn.setText(dataItem.getString("instagram"));
                        instagramTxt.setText(dataItem.getString("instagram"));
                    } else{ instagramBtn.setText(getString(R.string.add)); }

                    // The image file name is appended to the server's image path. override sizes
                    // the decode to the view's measured width and height as they are when the
                    // response is handled, and centerCrop fills the view, trimming the overflow.
                    // An empty name shows the add sign instead.
                    if (dataItem.getString("img1").length()>0) {
                        Glide.with(photo1)
                                .load("https://datingapp.example/assets/img/profile/"+dataItem.getString("img1"))
                                .apply(new RequestOptions()
                                        .override(photo1.getMeasuredWidth(), photo1.getMeasuredHeight()))
                                .centerCrop()
                                .into(photo1);
                        plus1.setVisibility(View.GONE);
                        remove1.setVisibility(View.VISIBLE);
                    }else { plus1.setVisibility(View.VISIBLE); remove1.setVisibility(View.GONE); }

                    // Slots 2 to 6 repeat the slot 1 steps with their own key, view and controls.
                    if (dataItem.getString("img2").length()>0) {
                        Glide.with(photo2)
                                .load("https://datingapp.example/assets/img/profile/"+dataItem.getString("img2"))
                                .apply(new RequestOptions()
                                    .override(photo2.getMeasuredWidth(), photo2.getMeasuredHeight()))
                                    .centerCrop()
                                    .into(photo2);
                        plus2.setVisibility(View.GONE);
                        remove2.setVisibility(View.VISIBLE);
                    }else { plus2.setVisibility(View.VISIBLE); remove2.setVisibility(View.GONE); }

                    if (dataItem.getString("img3").length()>0) {
                        Glide.with(photo3)
                                .load("https://datingapp.example/assets/img/profile/"+dataItem.getString("img3"))
                                .apply(new RequestOptions()
                                        .override(photo3.getMeasuredWidth(), photo3.getMeasuredHeight()))
                                .centerCrop()
                                .into(photo3);
                        plus3.setVisibility(View.GONE);
                        remove3.setVisibility(View.VISIBLE);
                    }else { plus3.setVisibility(View.VISIBLE); remove3.setVisibility(View.GONE); }

                    if (dataItem.getString("img4").length()>0) {
                        Glide.with(photo4)
                                .load("https://datingapp.example/assets/img/profile/"+dataItem.getString("img4"))
                                .apply(new RequestOptions()
                                    .override(photo4.getMeasuredWidth(), photo4.getMeasuredHeight()))
                                    .centerCrop()
                                    .into(photo4);
                        plus4.setVisibility(View.GONE);
                        remove4.setVisibility(View.VISIBLE);
                    }else { plus4.setVisibility(View.VISIBLE); remove4.setVisibility(View.GONE); }

                    if (dataItem.getString("img5").length()>0) {
                        Glide.with(photo5)
                                .load("https://datingapp.example/assets/img/profile/"+dataItem.getString("img5"))
                                .apply(new RequestOptions()
                                .override(photo5.getMeasuredWidth(), photo5.getMeasuredHeight()))
                                .centerCrop()
                                .into(photo5);
                        plus5.setVisibility(View.GONE);
                        remove5.setVisibility(View.VISIBLE);
                    }else { plus5.setVisibility(View.VISIBLE); remove5.setVisibility(View.GONE); }

                    if (dataItem.getString("img6").length()>0) {
                        Glide.with(photo6)
                                .load("https://datingapp.example/assets/img/profile/"+dataItem.getString("img6"))
                                .apply(new RequestOptions()
                                .override(photo6.getMeasuredWidth(), photo6.getMeasuredHeight()))
                                .centerCrop()
                                .into(photo6);
                        plus6.setVisibility(View.GONE);
                        remove6.setVisibility(View.VISIBLE);
                    }else { plus6.setVisibility(View.VISIBLE); remove6.setVisibility(View.GONE); }

                }
            } catch (JSONException e) {
                // The error is only printed, so the screen keeps whatever fields were applied
                // before the failing key.
                e.printStackTrace();
            }
    }

    /**
     * Asks the server to delete the photo in slot removeSlot for the stored userid; success goes
     * to a ProfileEditViewListener built with code 3. Volley calls getParams when it builds the
     * body on its network thread, so the request sends the value imgStatus holds at that time. No
     * retry policy is set, so Volley's default 2500 ms timeout with one retry applies.
     */
    public final void removeImage(){
        imgStatus = removeSlot;
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://datingapp.example/JsonApi.php?data=RemoveImage",
                new ProfileEditViewListener(this, 3), MultiTypeHandler.PROFILE_EDIT_LISTENER) {
            // StringRequest sends this map as a form-encoded POST body in UTF-8.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("img_status", String.valueOf(imgStatus));
                // userid is read from prefs when the body is built, not when removeImage is
                // called.
                params.put("userid",prefs.getString("userid", null));
                params.put("Content-Type","application/json; charset=utf-8");
                return params;
            }
        };
        // Queued on the shared queue, so it is sent alongside any profile or image request still
        // pending.
        requestQueue.add(request);
    }


}
