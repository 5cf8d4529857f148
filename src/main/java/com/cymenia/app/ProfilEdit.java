/*
 * Drives the profile editing screen: it binds the layout's views to public fields, attaches one
 * handler object per view, and loads the profile with a POST request as soon as the screen is
 * created. The handlers, the request classes and their listeners all receive this activity, and
 * they share its view fields, its numeric flags and its single Volley queue. A photo is added in
 * two steps. A picked image URI (request code 1) is opened in uCrop, and the cropped result (code
 * 69) is shown in the slot chosen by selectedPhotoSlot, then encoded to Base64 and uploaded.
 * Pressing back wipes the cache directory, and it queues a profile save only when profileDirty is
 * 1.
 */
package com.cymenia.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.makeramen.roundedimageview.RoundedImageView;
import com.synnapps.carouselview.CarouselView;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import cymenia.chat.dating.app.R;
import handlers.AboutButtonClickListener;
import handlers.AboutTextWatcher;
import handlers.AllButtonClickListener;
import handlers.AppearanceButtonClickListener;
import handlers.BackClickListener3;
import handlers.BestButtonClickListener;
import handlers.BodyButtonClickListener;
import handlers.CancelAboutClickListener;
import handlers.CancelAppearanceClickListener;
import handlers.CancelBestClickListener;
import handlers.CancelBodyClickListener;
import handlers.CancelHeightClickListener;
import handlers.CancelInstagramClickListener;
import handlers.CancelPhoneClickListener;
import handlers.CarouselViewListener;
import handlers.DivorcedButtonClickListener;
import handlers.EditBoxClickListener;
import handlers.EyeBlackClickListener;
import handlers.EyeBlueClickListener;
import handlers.EyeBrownClickListener;
import handlers.EyeButtonClickListener;
import handlers.EyeGreenClickListener;
import handlers.EyeHazelClickListener;
import handlers.FemaleButtonClickListener;
import handlers.GetProfilErrorListener;
import handlers.GetProfilRequest;
import handlers.GetProfilResponseListener;
import handlers.HairBlackClickListener;
import handlers.HairBrownClickListener;
import handlers.HairButtonClickListener;
import handlers.HairRedClickListener;
import handlers.HairYellowClickListener;
import handlers.HeightButtonClickListener;
import handlers.InstagramButtonClickListener;
import handlers.LookingButtonClickListener;
import handlers.MaleButtonClickListener;
import handlers.MaritalButtonClickListener;
import handlers.MarriedButtonClickListener;
import handlers.Photo1ClickListener;
import handlers.Photo2ClickListener;
import handlers.Photo3ClickListener;
import handlers.Photo4ClickListener;
import handlers.Photo5ClickListener;
import handlers.Photo6ClickListener;
import handlers.PhoneButtonClickListener;
import handlers.ProfilSaveErrorListener;
import handlers.ProfilSaveRequest;
import handlers.ProfilSaveResponseListener;
import handlers.Remove1ClickListener;
import handlers.Remove2ClickListener;
import handlers.Remove3ClickListener;
import handlers.Remove4ClickListener;
import handlers.Remove5ClickListener;
import handlers.Remove6ClickListener;
import handlers.RemoveImageErrorListener;
import handlers.RemoveImageRequest;
import handlers.RemoveImageResponseListener;
import handlers.SaveAboutClickListener;
import handlers.SaveAppearanceClickListener;
import handlers.SaveBestClickListener;
import handlers.SaveBodyClickListener;
import handlers.SaveHeightClickListener;
import handlers.SaveImageErrorListener;
import handlers.SaveImageRequest;
import handlers.SaveImageResponseListener;
import handlers.SaveInstagramClickListener;
import handlers.SavePhoneClickListener;
import handlers.SingleButtonClickListener;
import utils.CacheUtils;

/**
 * Every view and flag is a public field because the editing logic lives in separate handler
 * classes, each constructed with this activity; those handlers can reach this state only through
 * these fields.
 */
public class ProfilEdit extends AppCompatActivity {
    public ImageView backImage;
    public LottieAnimationView loader;
    public RelativeLayout editBox;
    public TextView aboutBtn;
    public LinearLayout aboutBox;
    public EditText aboutText;
    public TextView aboutCount;
    public Button cancelAboutBtn;
    public Button saveAboutBtn;
    public RelativeLayout maleBtn;
    public RelativeLayout femaleBtn;
    public RelativeLayout allBtn;
    public RelativeLayout singleBtn;
    public RelativeLayout divorcedBtn;
    public RelativeLayout marriedBtn;
    public LinearLayout heightBox;
    public EditText heightText;
    public Button cancelHeightBtn;
    public Button saveHeightBtn;
    public LinearLayout appearanceBox;
    public EditText appearanceText;
    public Button cancelAppearanceBtn;
    public Button saveAppearanceBtn;
    public LinearLayout bestBox;
    public EditText bestText;
    public Button cancelBestBtn;
    public Button saveBestBtn;
    public LinearLayout bodyBox;
    public EditText bodyText;
    public Button cancelBodyBtn;
    public Button saveBodyBtn;
    public LinearLayout hairBox;
    public LinearLayout eyeBox;
    public LinearLayout phoneBox;
    public EditText phoneText;
    public Button cancelPhoneBtn;
    public Button savePhoneBtn;
    public LinearLayout instagramBox;
    public EditText instagramText;
    public Button cancelInstagramBtn;
    public Button saveInstagramBtn;
    public LinearLayout maritalBox;
    public LinearLayout lookingBox;
    /**
     * The six photo slots are paired by their digit with addPhotoText, removePhotoText and
     * photoLayout views of the same number, and onActivityResult uses that same number through
     * selectedPhotoSlot.
     */
    public RoundedImageView photo1;
    public RoundedImageView photo2;
    public RoundedImageView photo3;
    public RoundedImageView photo4;
    public RoundedImageView photo5;
    public RoundedImageView photo6;
    public TextView addPhotoText1;
    public TextView addPhotoText2;
    public TextView addPhotoText3;
    public TextView addPhotoText4;
    public TextView addPhotoText5;
    public TextView addPhotoText6;
    public TextView removePhotoText1;
    public TextView removePhotoText2;
    public TextView removePhotoText3;
    public TextView removePhotoText4;
    public TextView removePhotoText5;
    public TextView removePhotoText6;
    public CarouselView carousel;
    public RelativeLayout photoLayout1;
    public RelativeLayout photoLayout2;
    public RelativeLayout photoLayout3;
    public RelativeLayout photoLayout4;
    public RelativeLayout photoLayout5;
    public RelativeLayout photoLayout6;
    /**
     * One check image per selectable option, which lets each choice button show its own mark.
     */
    public ImageView checkMale;
    public ImageView checkFemale;
    public ImageView checkAll;
    public ImageView checkDivorced;
    public ImageView checkMarried;
    public ImageView checkSingle;
    public TextView maritalBtn;
    public RelativeLayout hairBrownBtn;
    public RelativeLayout hairBlackBtn;
    public RelativeLayout hairYellowBtn;
    public RelativeLayout hairRedBtn;
    public ImageView checkHairBrown;
    public ImageView checkHairBlack;
    public ImageView checkHairYellow;
    public ImageView checkHairRed;
    public TextView hairBtn;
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
    public TextView eyeBtn;
    public TextView heightBtn;
    public TextView appearanceBtn;
    public TextView bestBtn;
    public TextView bodyBtn;
    public TextView lookingBtn;
    public TextView phoneBtn;
    public TextView instagramBtn;
    /**
     * Only the value 1 causes onBackPressed to send a save request; 0 or any other value leaves
     * the screen without saving.
     */
    public int profileDirty = 0;
    public int aboutEditing = 0;
    public int heightEditing = 0;
    public int appearanceEditing = 0;
    public int bestEditing = 0;
    public int bodyEditing = 0;
    /**
     * Meaningful values are 1 to 6. At its initial 0, or at any value outside that range, a
     * finished crop matches no branch in onActivityResult, so no slot shows the image, yet the
     * upload still runs.
     */
    public int selectedPhotoSlot = 0;
    public int phoneEditing = 0;
    /**
     * Assigned in onCreate from the preferences file named after the package, opened in private
     * mode.
     */
    public SharedPreferences sharedPrefs;
    /**
     * Created once in onCreate. Every request in this class goes through it, so removeImage and
     * onBackPressed depend on onCreate having run first.
     */
    public RequestQueue requestQueue;
    public String pendingText = "";
    /**
     * Holds the most recently cropped image as Base64 text with '+' escaped. It starts empty and
     * is overwritten on each successful crop.
     */
    public String encodedImage = "";

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Static and given the activity explicitly, so a handler can trigger the delete without its
     * own queue. It queues a POST through the activity's shared queue and passes success and
     * failure on to the two listeners.
     */
    public static void removeImage(ProfilEdit edit) {
        // Unlike the profile load and save, this request sets no retry policy, so Volley's default
        // timeout and retry count apply.
        RemoveImageRequest removeImageRequest = new RemoveImageRequest(edit, Request.Method.POST, "https://api.example/JsonApi.php?data=RemoveImage", new RemoveImageResponseListener(edit), new RemoveImageErrorListener(edit));
        edit.requestQueue.add(removeImageRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CacheUtils.clear(getCacheDir());
        try {
            // The whole cache directory is deleted recursively, including the crop output file.
            // Any exception is only printed, so a failed delete never blocks leaving the screen.
            deleteRecursively(getCacheDir());} catch(Exception e){e.printStackTrace();}
        // A save is sent only when a handler has set the dirty flag to exactly 1; unchanged
        // profiles cause no network call.
        if(profileDirty == 1){
            ProfilSaveRequest profilSaveRequest;
            profilSaveRequest = new ProfilSaveRequest(ProfilEdit.this, Request.Method.POST, "https://api.example/JsonApi.php?data=ProfilSave", new ProfilSaveResponseListener(ProfilEdit.this), new ProfilSaveErrorListener(ProfilEdit.this));
            // Each attempt gets 10000 ms. Volley's default of one retry with a backoff multiplier
            // of 1 gives the retry 10000 + 10000 × 1 = 20000 ms, about 30 seconds in all before
            // the error listener fires.
            profilSaveRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(profilSaveRequest);}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_edit);
        // Clears cached files left from an earlier session before a new crop can write into the
        // cache directory.
        CacheUtils.clear(getCacheDir());
        photoLayout1 = findViewById(R.id.layout_img_1);
        photoLayout2 = findViewById(R.id.layout_img_2);
        photoLayout3 = findViewById(R.id.layout_img_3);
        photoLayout4 = findViewById(R.id.layout_img_4);
        photoLayout5 = findViewById(R.id.layout_img_5);
        photoLayout6 = findViewById(R.id.layout_img_6);
        carousel = findViewById(R.id.carouselView);
        backImage = findViewById(R.id.back);
        loader = findViewById(R.id.loader);
        editBox = findViewById(R.id.edit_box);
        aboutBtn = findViewById(R.id.about_btn);
        aboutBox = findViewById(R.id.about_box);
        aboutCount = findViewById(R.id.about_count);
        aboutText = findViewById(R.id.about_txt);
        cancelAboutBtn = findViewById(R.id.cancel_about);
        saveAboutBtn = findViewById(R.id.save_about);
        maleBtn = findViewById(R.id.male_btn);
        femaleBtn = findViewById(R.id.female_btn);
        lookingBox = findViewById(R.id.looking_box);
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
        heightText = findViewById(R.id.height_txt);
        saveHeightBtn = findViewById(R.id.save_height);
        cancelHeightBtn = findViewById(R.id.cancel_height);
        heightBtn = findViewById(R.id.height_btn);
        appearanceBox = findViewById(R.id.appearance_box);
        appearanceText = findViewById(R.id.appearance_txt);
        saveAppearanceBtn = findViewById(R.id.save_appearance);
        cancelAppearanceBtn = findViewById(R.id.cancel_appearance);
        appearanceBtn = findViewById(R.id.appearance_btn);
        bestBox = findViewById(R.id.best_box);
        bestText = findViewById(R.id.best_txt);
        saveBestBtn = findViewById(R.id.save_best);
        cancelBestBtn = findViewById(R.id.cancel_best);
        bestBtn = findViewById(R.id.best_btn);
        bodyBox = findViewById(R.id.body_box);
        bodyText = findViewById(R.id.body_txt);
        saveBodyBtn = findViewById(R.id.save_body);
        cancelBodyBtn = findViewById(R.id.cancel_body);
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
        cancelPhoneBtn = findViewById(R.id.cancel_phone);
        savePhoneBtn = findViewById(R.id.save_phone);
        phoneText = findViewById(R.id.phone_txt);
        instagramBox = findViewById(R.id.instagram_box);
        instagramBtn = findViewById(R.id.instagram_btn);
        cancelInstagramBtn = findViewById(R.id.cancel_instagram);
        saveInstagramBtn = findViewById(R.id.save_instagram);
        instagramText = findViewById(R.id.instagram_txt);
        photo1 = findViewById(R.id.img1);
        photo2 = findViewById(R.id.img2);
        photo3 = findViewById(R.id.img3);
        photo4 = findViewById(R.id.img4);
        photo5 = findViewById(R.id.img5);
        photo6 = findViewById(R.id.img6);
        addPhotoText1 = findViewById(R.id.plus1);
        addPhotoText2 = findViewById(R.id.plus2);
        addPhotoText3 = findViewById(R.id.plus3);
        addPhotoText4 = findViewById(R.id.plus4);
        addPhotoText5 = findViewById(R.id.plus5);
        addPhotoText6 = findViewById(R.id.plus6);
        removePhotoText1 = findViewById(R.id.remove1);
        removePhotoText2 = findViewById(R.id.remove2);
        removePhotoText3 = findViewById(R.id.remove3);
        removePhotoText4 = findViewById(R.id.remove4);
        removePhotoText5 = findViewById(R.id.remove5);
        removePhotoText6 = findViewById(R.id.remove6);
        // Stored in a field for the handlers; nothing in this class reads or writes it.
        sharedPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);

        // Each handler gets the whole activity rather than single views, so it can change any
        // field, such as a flag, a visibility or a check mark.
        aboutText.addTextChangedListener(new AboutTextWatcher(this));
        backImage.setOnClickListener(new BackClickListener3(this));
        editBox.setOnClickListener(new EditBoxClickListener(this));
        aboutBtn.setOnClickListener(new AboutButtonClickListener(this));
        saveAboutBtn.setOnClickListener(new SaveAboutClickListener(this));
        cancelAboutBtn.setOnClickListener(new CancelAboutClickListener(this));
        lookingBtn.setOnClickListener(new LookingButtonClickListener(this));
        maleBtn.setOnClickListener(new MaleButtonClickListener(this));
        femaleBtn.setOnClickListener(new FemaleButtonClickListener(this));
        allBtn.setOnClickListener(new AllButtonClickListener(this));
        maritalBtn.setOnClickListener(new MaritalButtonClickListener(this));
        singleBtn.setOnClickListener(new SingleButtonClickListener(this));
        marriedBtn.setOnClickListener(new MarriedButtonClickListener(this));
        divorcedBtn.setOnClickListener(new DivorcedButtonClickListener(this));
        heightBtn.setOnClickListener(new HeightButtonClickListener(this));
        saveHeightBtn.setOnClickListener(new SaveHeightClickListener(this));
        cancelHeightBtn.setOnClickListener(new CancelHeightClickListener(this));
        appearanceBtn.setOnClickListener(new AppearanceButtonClickListener(this));
        saveAppearanceBtn.setOnClickListener(new SaveAppearanceClickListener(this));
        cancelAppearanceBtn.setOnClickListener(new CancelAppearanceClickListener(this));
        bestBtn.setOnClickListener(new BestButtonClickListener(this));
        saveBestBtn.setOnClickListener(new SaveBestClickListener(this));
        cancelBestBtn.setOnClickListener(new CancelBestClickListener(this));
        bodyBtn.setOnClickListener(new BodyButtonClickListener(this));
        saveBodyBtn.setOnClickListener(new SaveBodyClickListener(this));
        cancelBodyBtn.setOnClickListener(new CancelBodyClickListener(this));
        eyeBtn.setOnClickListener(new EyeButtonClickListener(this));
        eyeBrownBtn.setOnClickListener(new EyeBrownClickListener(this));
        eyeBlackBtn.setOnClickListener(new EyeBlackClickListener(this));
        eyeBlueBtn.setOnClickListener(new EyeBlueClickListener(this));
        eyeGreenBtn.setOnClickListener(new EyeGreenClickListener(this));
        eyeHazelBtn.setOnClickListener(new EyeHazelClickListener(this));
        hairBtn.setOnClickListener(new HairButtonClickListener(this));
        hairBrownBtn.setOnClickListener(new HairBrownClickListener(this));
        hairBlackBtn.setOnClickListener(new HairBlackClickListener(this));
        hairYellowBtn.setOnClickListener(new HairYellowClickListener(this));
        hairRedBtn.setOnClickListener(new HairRedClickListener(this));
        phoneBtn.setOnClickListener(new PhoneButtonClickListener(this));
        savePhoneBtn.setOnClickListener(new SavePhoneClickListener(this));
        cancelPhoneBtn.setOnClickListener(new CancelPhoneClickListener(this));
        photo1.setOnClickListener(new Photo1ClickListener(this));
        photo2.setOnClickListener(new Photo2ClickListener(this));
        photo3.setOnClickListener(new Photo3ClickListener(this));
        photo4.setOnClickListener(new Photo4ClickListener(this));
        photo5.setOnClickListener(new Photo5ClickListener(this));
        photo6.setOnClickListener(new Photo6ClickListener(this));
        removePhotoText1.setOnClickListener(new Remove1ClickListener(this));
        removePhotoText2.setOnClickListener(new Remove2ClickListener(this));
        removePhotoText3.setOnClickListener(new Remove3ClickListener(this));
        removePhotoText4.setOnClickListener(new Remove4ClickListener(this));
        removePhotoText5.setOnClickListener(new Remove5ClickListener(this));
        removePhotoText6.setOnClickListener(new Remove6ClickListener(this));
        instagramBtn.setOnClickListener(new InstagramButtonClickListener(this));
        saveInstagramBtn.setOnClickListener(new SaveInstagramClickListener(this));
        cancelInstagramBtn.setOnClickListener(new CancelInstagramClickListener(this));


        // Six pages match the six photo slots. The listener set on the next line builds the view
        // for each page.
        carousel.setPageCount(6);
        carousel.setViewListener(new CarouselViewListener(this));

        // Loading the profile is the last step, so its response listener finds every view bound
        // and every handler attached.
        GetProfilRequest getProfilRequest;
        getProfilRequest = new GetProfilRequest(ProfilEdit.this, Request.Method.POST, "https://api.example/JsonApi.php?data=GetProfil", new GetProfilResponseListener(ProfilEdit.this), new GetProfilErrorListener(ProfilEdit.this));
        getProfilRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(getProfilRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1&& resultCode == RESULT_OK) {
            final Uri imageUri = data.getData();
            if (imageUri != null) {
                UCrop.Options options = new UCrop.Options();
                // A fixed file name in the cache directory, so each crop overwrites the previous
                // output instead of filling the cache.
                Uri outUri = Uri.fromFile(new File(this.getCacheDir(), "SampleCropImg.jpg"));
                UCrop uCrop = UCrop.of(imageUri, outUri);
                // Starts the crop frame at 3:4 width to height. Free-style cropping is enabled
                // below, so the user may still resize the frame away from that ratio.
                uCrop.withAspectRatio(3, 4);
                // uCrop writes its output at JPEG quality 70. The bitmap is re-encoded later
                // before upload, so this setting affects only the intermediate file.
                options.setCompressionQuality(70);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(true);
                options.setStatusBarColor(getColor(R.color.colorGrey));
                options.setToolbarColor(getColor(R.color.colorGrey));
                options.setToolbarTitle("Resim Crop");
                uCrop.withOptions(options);
                uCrop.start(ProfilEdit.this);
            }
        } else if (requestCode == 69 && resultCode == RESULT_OK) {
            // The cropped file's URI is read from the result intent, and a null URI skips both the
            // display and the upload.
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                // The branches are independent ifs, and at most one can match because
                // selectedPhotoSlot holds a single value. The matched slot shows the image, hides
                // its add label and shows its remove label.
                if(selectedPhotoSlot == 1){
                    photo1.setImageURI(resultUri);
                    addPhotoText1.setVisibility(View.GONE);
                    removePhotoText1.setVisibility(View.VISIBLE);
                }
                if(selectedPhotoSlot == 2){
                    photo2.setImageURI(resultUri);
                    addPhotoText2.setVisibility(View.GONE);
                    removePhotoText2.setVisibility(View.VISIBLE);
                }
                if(selectedPhotoSlot == 3){
                    photo3.setImageURI(resultUri);
                    addPhotoText3.setVisibility(View.GONE);
                    removePhotoText3.setVisibility(View.VISIBLE);
                }
                if(selectedPhotoSlot == 4){
                    photo4.setImageURI(resultUri);
                    addPhotoText4.setVisibility(View.GONE);
                    removePhotoText4.setVisibility(View.VISIBLE);
                }
                if(selectedPhotoSlot == 5){
                    photo5.setImageURI(resultUri);
                    addPhotoText5.setVisibility(View.GONE);
                    removePhotoText5.setVisibility(View.VISIBLE);
                }
                if(selectedPhotoSlot == 6){
                    photo6.setImageURI(resultUri);
                    addPhotoText6.setVisibility(View.GONE);
                    removePhotoText6.setVisibility(View.VISIBLE);
                }
                // The image is read back from the cropped file rather than from the ImageView, so
                // the upload gets the full cropped bitmap and not a scaled display copy.
                final InputStream imageStream;
                try {
                    imageStream = getContentResolver().openInputStream(resultUri);
                    // The stream is closed right after decoding because the bitmap is already
                    // fully in memory. If decoding returns null, the compress call below throws,
                    // and that is not an IOException.
                    final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encodes at quality 100, the JPEG maximum, so the uploaded bytes can be
                    // larger than the quality-70 crop file.
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] encodeByte = stream.toByteArray();
                    // NO_WRAP keeps the Base64 on one line without newline characters. Example:
                    // 1000 image bytes become ceil(1000 / 3) × 4 = 1336 characters before '+'
                    // escaping adds 2 characters per plus sign.
                    encodedImage = Base64.encodeToString(encodeByte, Base64.NO_WRAP);
                    // escape '+' so it survives the form-encoded upload
                    encodedImage = encodedImage.replace("+","%2B");
                    // The request is built with only the activity, URL and listeners, and
                    // encodedImage is assigned just before it is constructed and queued.
                    SaveImageRequest saveImageRequest;
                    saveImageRequest = new SaveImageRequest(ProfilEdit.this, Request.Method.POST, "https://api.example/JsonApi.php?data=SaveImage", new SaveImageResponseListener(ProfilEdit.this), new SaveImageErrorListener(ProfilEdit.this));
                    requestQueue.add(saveImageRequest);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes a file, or a directory and everything under it, depth first. Returns true only if
     * every entry and the root itself were deleted; a null argument or a path that does not exist
     * returns false.
     */
    public static boolean deleteRecursively(File dir){
        if(dir!=null &&dir.isDirectory()){
            String[] children = dir.list();
            // Children are removed before their parent because File.delete fails on a non-empty
            // directory. The first failure returns false at once and leaves the remaining siblings
            // in place.
            for(int i=0; i < children.length; i++){
                boolean success = deleteRecursively(new File(dir,children[i]));
                if(!success){
                    return false;
                }
            }
            // Example: for a directory holding a.jpg and sub/b.jpg, the calls delete a.jpg, b.jpg
            // and sub in listing order, and the directory itself last.
            return dir.delete();
        }else if(dir!=null&& dir.isFile()){
            // A plain file needs no recursion, so its own delete result is returned directly.
            return dir.delete();
        }else{
            // Reached for null, for a missing path, or for anything that is neither a file nor a
            // directory.
            return false;
        }
    }
}
