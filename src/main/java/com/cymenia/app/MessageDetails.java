/*
 * Runs one chat conversation screen. onCreate reads the partner from intent extras (name, image,
 * receiver id, optional conversation id, bot flag), attaches a handler to each control, requests
 * the partner profile over Volley, joins a socket room keyed by the conversation id and starts a
 * rewarded-ad load. loadMessages posts to the GetMessages endpoint, rebuilds the shared messages
 * list, counts the user's own messages, installs a fresh MessageAdapter and, whenever a response
 * arrives, schedules RetryMessages 1.5 seconds later. Picked images pass through a crop step, are
 * JPEG-encoded to Base64, uploaded and broadcast on the socket. Most state is in public fields, so
 * the separate handler classes, each built with this activity, can read and change it.
 */
package com.cymenia.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.internal.ads.a0_2;
import com.google.android.gms.internal.ads.c1_2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.onesignal.OneSignal;
import com.yalantis.ucrop.UCrop;

import cymenia.chat.dating.app.R;

import helpers.MediaHelper;

import holders.MessageViewHolder;

import j8.r0_2;

import j9.bz;
import j9.kz;
import j9.ni;
import j9.nl;
import j9.ol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import models.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import handlers.AdLoadCallback;
import handlers.BackClickListener;
import handlers.GetProfilErrorListener;
import handlers.GetProfilRequest;
import handlers.GetProfilSuccessListener;
import handlers.MenuBoxClickListener;
import handlers.MenuClickListener;
import handlers.MessageBoxClickListener;
import handlers.MessageImageClickListener;
import handlers.MsgButtonClickListener;
import handlers.NotNowClickListener;
import handlers.NotNowMsgClickListener;
import handlers.OfflineListener;
import handlers.OnlineListener;
import handlers.SendClickListener;
import handlers.SendImageErrorListener;
import handlers.SendImageRequest;
import handlers.SendImageSuccessListener;
import handlers.TopBoxClickListener;
import handlers.UpdateOnlineErrorListener;
import handlers.UpdateOnlineRequest;
import handlers.UpdateOnlineSuccessListener;
import handlers.VipBoxClickListener;
import handlers.VipClickListener;

/**
 * Activity that owns all conversation state; the network queues, the socket and the adapter all
 * report back into its fields and views.
 */
public class MessageDetails extends AppCompatActivity {

    public static final int INITIAL_VALUE = 0;

    /**
     * Loaded from the slideup and slidedown animation resources in onCreate.
     */
    public Animation slideUp, slideDown;

    public RecyclerView messageList;

    public LinearLayoutManager layoutManager;

    public ImageButton sendButton;

    public LottieAnimationView loader;

    /**
     * Backing list shared with MessageAdapter; loadMessages clears and refills this same instance,
     * and the adapter it creates reads it directly.
     */
    public ArrayList<Message> messages;

    public MessageAdapter messageAdapter;

    public SharedPreferences preferences;

    /**
     * requestQueue carries the message, image and online-status calls, while profileRequestQueue
     * carries only the GetProfil request; onDestroy stops both.
     */
    public RequestQueue requestQueue, profileRequestQueue;

    /**
     * Connected and joined to the room in onCreate, then disconnected both on back press and in
     * onDestroy.
     */
    public Socket socket;

    public TextView nameText, blockText, notNowButton, vipButton, notNowMessageButton, messageButton, statusText;

    public EditText messageInput;

    public RoundedImageView userImage;

    public RelativeLayout menuBox, fullImageBox, vipBox, messageBox, topLayout;

    public LinearLayout vipContent, messageContent;

    public MediaHelper mediaHelper = new MediaHelper();

    /**
     * uniqueId names the conversation room on the socket; base64Image holds the last cropped
     * image, encoded and with '+' escaped; senderImageUrl is overwritten while rows are bound.
     */
    public String uniqueId = "", imageUrl = "", senderImageUrl = "", base64Image = "",
            senderName = "", receiverImage = "", profileImage = "";

    /**
     * sentCount is recomputed on each loadMessages call; botFlag comes from the "bot" extra, and
     * the value 1 makes the header show the partner as online.
     */
    public int unusedCount = 0, sentCount = 0, botFlag = 0, unusedIndex = 0;

    public Random random = new Random();

    public ImageView menuImage, messageImage, fullImage, backImage, statusImage;

    /**
     * Payload last built by sendNotification, kept on the activity instead of in a local variable.
     */
    public JSONObject notificationJson;

    public String[] categories = {"Kategori1", "Kategori2", "Kategori3"};

    public q8.a_2 rewardedAd;

    /**
     * Addresses the push to the partner's OneSignal player id from the "firebaseid" extra and
     * posts it only while this device is subscribed. The text is Turkish when the "language" extra
     * is "tr" and English otherwise. senderName and profileImage are read as they stand at call
     * time. The method is static and takes the activity explicitly.
     */
    public static void sendNotification(final MessageDetails messageDetails) {
        String onesignalId = messageDetails.getIntent().getExtras().getString("firebaseid");

        if (OneSignal.getDeviceState().isSubscribed()) {
            try {

                // JSONObject.quote escapes the name, id and image so quotes inside them cannot
                // break the single-quoted JSON literal, which org.json's parser accepts.
                if (messageDetails.getIntent().getExtras().getString("language").equals("tr")) {
                    messageDetails.notificationJson = new JSONObject(
                            "{'contents': {'en': " + JSONObject.quote("✉ " + messageDetails.senderName + " size yeni mesaj gönderdi.") + "}," +
                                    "'include_player_ids': [" + JSONObject.quote(onesignalId) + "], 'headings': {'en': 'Yeni Mesajınız Var!'}, " +
                                    "'isChrome': true,'large_icon': " + JSONObject.quote(messageDetails.profileImage) + "}");

                } else {
                    messageDetails.notificationJson = new JSONObject(
                            "{'contents': {'en': " + JSONObject.quote("✉ " + messageDetails.senderName + " sent you a new message.") + "}," +
                                    "'include_player_ids': [" + JSONObject.quote(onesignalId) + "], 'headings': {'en': 'You have a new message!'}," +
                                    " 'isChrome': true,'large_icon': " + JSONObject.quote(messageDetails.profileImage) + "}");

                }

                // Passing null as the handler means the outcome of the post is not reported back
                // to this screen.
                OneSignal.postNotification(messageDetails.notificationJson, null);

            } catch (JSONException e) {
                // Construction fails only on malformed JSON, and in that case no notification is
                // sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * Image sending takes two stages. Request code 1 is the picker result, which is handed to
     * UCrop. Request code 69 is UCrop's own request code, and its output file is encoded and sent.
     * Results that are cancelled or carry other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {

            Uri sourceUri = data.getData();

            if (sourceUri != null) {

                // Every crop writes the same cache file, so each new crop replaces the previous
                // one.
                UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), "SampleCropImg.jpg")));
                // The crop starts at 3:4, but free-style cropping lets the user change the ratio.
                // Quality 70 applies to the file UCrop saves, which is re-encoded below at quality
                // 100.
                uCrop.withAspectRatio(3f, 4f);
                UCrop.Options options = new UCrop.Options();
                options.setCompressionQuality(70);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(true);
                options.setStatusBarColor(getColor(R.color.colorGrey));
                options.setToolbarColor(getColor(R.color.colorGrey));
                options.setToolbarTitle("Resim Crop");
                uCrop.withOptions(options);
                uCrop.start(MessageDetails.this);
            }

        } else if (requestCode == 69 && resultCode == RESULT_OK) {

            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                try {
                    // Decodes the cropped file into a bitmap and re-encodes it as JPEG at full
                    // quality into a single-line Base64 string; NO_WRAP keeps line breaks out of
                    // the value.
                    InputStream inputStream = getContentResolver().openInputStream(resultUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String encode = Base64.encodeToString(byteArray, Base64.NO_WRAP);

                    // Only '+' is escaped, as "%2B", so a form decoder does not turn it into a
                    // space; '/' and '=' pass through unchanged.
                    base64Image = encode.replace("+", "%2B");

                    // The upload goes to the SendImage endpoint through the shared requestQueue,
                    // with listeners that receive this activity.
                    requestQueue.add(new SendImageRequest(MessageDetails.this, 1, "https://chat-api.example/JsonApi.php?data=SendImage",
                            new SendImageSuccessListener(this), new SendImageErrorListener(this)));

                    // The date is formatted on the device as yyyy-MM-dd, the same form the adapter
                    // compares when it shows the "today" header.
                    @SuppressLint("SimpleDateFormat") String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                    // Broadcasts to the room the conversation id, empty text, the date, the image
                    // data, the user's and the partner's ids, then "2", both avatars, "0" and 1.
                    // Type "2" is not 1, and the adapter draws every type other than 1 as an
                    // image.
                    socket.emit("message", uniqueId, "", date, base64Image, preferences.getString("userid", null),
                            String.valueOf(getIntent().getExtras().getInt("receiverid")), "2", profileImage, receiverImage, "0", 1);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * super runs first, so the activity is already finishing when the offline status "0" is queued
     * with a 10 second timeout; the socket is then disconnected to leave the room.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UpdateOnlineRequest updateOnlineRequest = new UpdateOnlineRequest(MessageDetails.this, 1,
                "https://chat-api.example/JsonApi.php?data=UpdateOnline", new UpdateOnlineSuccessListener(this), new UpdateOnlineErrorListener(this), "0");
        // Allows 10 000 ms for the first attempt, with Volley's default retry count and backoff
        // multiplier.
        updateOnlineRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(updateOnlineRequest);

        socket.disconnect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below depends on this layout being set first.
        setContentView(R.layout.activity_message_details);

        topLayout = findViewById(R.id.top_ly);
        nameText = findViewById(R.id.name);
        sendButton = findViewById(R.id.send_btn);
        messageInput = findViewById(R.id.message_txt);
        statusText = findViewById(R.id.statu);
        userImage = findViewById(R.id.user_image);
        messageList = findViewById(R.id.rc_message);
        messages = new ArrayList<>();
        messageImage = findViewById(R.id.message_image);
        menuImage = findViewById(R.id.menu);
        menuBox = findViewById(R.id.menu_box);
        blockText = findViewById(R.id.block);
        TextView deleteText = findViewById(R.id.delete);
        loader = findViewById(R.id.loader);
        fullImage = findViewById(R.id.fullimage);
        backImage = findViewById(R.id.back);
        statusImage = findViewById(R.id.statu_iv);
        fullImageBox = findViewById(R.id.fullimagebox);
        vipBox = findViewById(R.id.vipbox);
        notNowButton = findViewById(R.id.notnow_btn);
        vipButton = findViewById(R.id.vip_btn);
        vipContent = findViewById(R.id.vipcontent);
        messageBox = findViewById(R.id.messagebox);
        notNowMessageButton = findViewById(R.id.notnow_btn_msg);
        messageButton = findViewById(R.id.msg_btn);
        messageContent = findViewById(R.id.messagecontent);

        // Preferences are stored under the package name; "userid" and "vip" are read from here
        // throughout the screen.
        this.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        requestQueue = Volley.newRequestQueue(MessageDetails.this);
        profileRequestQueue = Volley.newRequestQueue(MessageDetails.this);

        // The loader stays visible until loadMessages receives a parsed response or an error.
        loader.setVisibility(View.VISIBLE);

        // A non-empty "uniqid" extra is used as is. Otherwise the id is built as "px" + user id +
        // receiver id, so user 12 writing to receiver 34 gets "px1234".
        if (getIntent().getExtras().getString("uniqid").length() > 0) {
            uniqueId = getIntent().getExtras().getString("uniqid");
        } else {
            uniqueId = "px" + this.preferences.getString("userid", null) + getIntent().getExtras().getInt("receiverid");
        }

        Log.d("asdfg", uniqueId);

        nameText.setText(getIntent().getExtras().getString("name"));
        botFlag = getIntent().getExtras().getInt("bot");

        // imageUrl is filled only for "app" or "facebook" accounts. For other types Glide is still
        // asked to load the current imageUrl, which starts empty.
        if (getIntent().getExtras().getString("image").length() > 0) {
            if (getIntent().getExtras().getString("type").equals("app") || getIntent().getExtras().getString("type").equals("facebook")) {
                imageUrl = getIntent().getExtras().getString("image");
            }

            Glide.with(userImage).load(imageUrl).centerCrop().into(userImage);

        } else {
            Glide.with(userImage).load(R.drawable.profile_image).centerCrop().into(userImage);
        }

        random.nextInt((categories.length - 1) + 1);

        Log.d("asd", String.valueOf(botFlag));

        // Each click handler receives the activity and works through its public fields and views.
        topLayout.setOnClickListener(new TopBoxClickListener(MessageDetails.this));

        sendButton.setOnClickListener(new SendClickListener(MessageDetails.this));

        menuImage.setOnClickListener(new MenuClickListener(MessageDetails.this));

        backImage.setOnClickListener(new BackClickListener(MessageDetails.this));

        menuBox.setOnClickListener(new MenuBoxClickListener(MessageDetails.this));

        messageImage.setOnClickListener(new MessageImageClickListener(MessageDetails.this));

        vipBox.setOnClickListener(new VipBoxClickListener(MessageDetails.this));

        vipButton.setOnClickListener(new VipClickListener(MessageDetails.this));

        notNowButton.setOnClickListener(new NotNowClickListener(MessageDetails.this));

        messageBox.setOnClickListener(new MessageBoxClickListener(MessageDetails.this));

        messageButton.setOnClickListener(new MsgButtonClickListener(MessageDetails.this));

        notNowMessageButton.setOnClickListener(new NotNowMsgClickListener(MessageDetails.this));

        slideUp = AnimationUtils.loadAnimation(this, R.anim.slideup);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slidedown);

        // The profile is fetched on its own queue with the same 10 second timeout; both of its
        // listeners receive this activity.
        GetProfilRequest getProfilRequest = new GetProfilRequest(MessageDetails.this, 1, "https://chat-api.example/JsonApi.php?data=GetProfil",
                new GetProfilSuccessListener(this), new GetProfilErrorListener(this));
        getProfilRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        profileRequestQueue.add(getProfilRequest);

        // Only bot partners are switched to the online text, colour and icon here.
        if (botFlag == 1) {
            statusText.setText("online");
            statusText.setTextColor(getColor(R.color.online));
            statusImage.setImageResource(R.drawable.online_circle);
        }

        try {
            // Connects, then joins the room named by uniqueId, sending the user's id.
            socket = IO.socket("http://203.0.113.10:3000");

            socket.connect();

            socket.emit("join", uniqueId, preferences.getString("userid", null));

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // The online, offline and GetMessages events are handled by listener classes that each
        // receive this activity.
        socket.on("online", new OnlineListener(MessageDetails.this));
        socket.on("offline", new OfflineListener(MessageDetails.this));

        socket.on("GetMessages", new GetMessagesListener(MessageDetails.this));

        // Load the rewarded ad configured in admob_ad_id_rewarded
        g8.b_2 initializationListener = new g8.b_2() {
            @Override
            public void a(g8.a_2 status) {
            }
        };
        a0_2.a().b(MessageDetails.this, null, initializationListener);
        a0_2.a().b(MessageDetails.this, null, null);

        nl adRequestBuilder = new nl();
        adRequestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        ol adRequest = new ol(adRequestBuilder);

        // The ad unit id comes from a string resource; the callback that receives the load result
        // is given this activity.
        String adUnitId = getString(R.string.admob_ad_id_rewarded);
        AdLoadCallback loadCallback = new AdLoadCallback(MessageDetails.this);

        com.google.android.gms.common.internal.d_2.j(MessageDetails.this, "Context cannot be null.");
        com.google.android.gms.common.internal.d_2.j(adUnitId, "AdUnitId cannot be null.");
        com.google.android.gms.common.internal.d_2.j(loadCallback, "LoadCallback cannot be null.");

        c1_2 adLoader = new c1_2(MessageDetails.this, adUnitId);
        try {
            bz adService = adLoader.a;
            if (adService != null) {
                adService.Z3(ni.a.a(adLoader.b, adRequest), new kz(loadCallback, adLoader));
            }
        } catch (RemoteException e) {
            // A failed remote call is only logged, and the screen keeps working without the ad.
            r0_2.l("#007 Could not call remote method.", e);
        }

    }

    /**
     * Stops the dispatchers of both queues and disconnects the socket once more, which also covers
     * exits that do not pass through onBackPressed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        profileRequestQueue.stop();
        socket.disconnect();
    }

    /**
     * Fetches the whole conversation on each call and replaces the list instead of appending to
     * it, so repeated calls never duplicate rows. The parameters are sent as form fields built in
     * getParams.
     */
    public void loadMessages() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://chat-api.example/JsonApi.php?data=GetMessages",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {

                        try {
                            JSONObject myJsonResponse = new JSONObject(s);
                            JSONArray jsonArray = myJsonResponse.getJSONArray("data");

                            // An empty conversation hides the list completely rather than showing
                            // an empty view.
                            if (jsonArray.length() > 0) {
                                messageList.setVisibility(View.VISIBLE);
                            } else {
                                messageList.setVisibility(View.GONE);
                            }

                            messages.clear();
                            // The count starts again from zero on each load. For user "12" and
                            // rows sent by 12, 34 and 12, it ends at 2, because the stored id is
                            // compared with the sender rendered as a string.
                            sentCount = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject json = jsonArray.getJSONObject(i);

                                messages.add(new Message(json.get("id").toString(), json.get("msg").toString(),
                                        json.get("date").toString(), json.get("date_clock").toString(),
                                        json.get("img").toString(), json.getInt("sender"), json.getInt("receiver"),
                                        json.getInt("type"), json.get("s_img").toString(), json.get("r_img").toString(),
                                        json.get("s_type").toString(), json.get("r_type").toString(), json.getInt("date_statu"), 0));

                                if (preferences.getString("userid", null).equals(json.get("sender").toString())) {
                                    sentCount++;
                                }
                            }

                            // A new adapter and layout manager are installed on every load;
                            // stackFromEnd fills the list from the bottom, so the newest (last)
                            // row stays in view.
                            messageAdapter = new MessageAdapter(messages);
                            layoutManager = new LinearLayoutManager(MessageDetails.this);

                            layoutManager.setStackFromEnd(true);
                            messageList.setLayoutManager(layoutManager);
                            messageList.setItemAnimator(new DefaultItemAnimator());
                            messageList.setAdapter(messageAdapter);
                            messageAdapter.notifyDataSetChanged();

                            loader.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block runs after both a parsed and an unparsable
                            // response, so RetryMessages is scheduled 1.5 seconds after every
                            // reply; a network error reaches the error listener instead and
                            // schedules nothing.
                            new Handler().postDelayed(new RetryMessages(this), 1500);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Hides only the loader, and the list keeps the rows it last showed.
                        loader.setVisibility(View.GONE);
                    }
                }) {

            // Sends the raw "uniqid" extra, which may be empty, instead of the derived uniqueId.
            // The Content-Type entry is included among the form parameters rather than the
            // headers.
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("uniqid", getIntent().getExtras().getString("uniqid"));
                params.put("receiverid", String.valueOf(getIntent().getExtras().getInt("receiverid")));
                params.put("senderid", preferences.getString("userid", null));
                params.put("Content-Type", "application/json; charset=utf-8");

                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the display awake each time the conversation returns to the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A non-static inner class, so binding can read the activity's preferences, fullImageBox and
     * senderImageUrl. It holds the list it is given, which loadMessages passes as the shared
     * messages field.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

        public List<Message> messages;

        public MessageAdapter(List<Message> messages) {
            this.messages = messages;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_list, parent, false);
            return new MessageViewHolder(v);

        }

        /**
         * Each row layout contains an outgoing and an incoming variant. Binding shows one side and
         * hides the other, and each branch sets each visibility explicitly, because a recycled
         * holder keeps whatever the previous row left.
         */
        @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {

            Message message = messages.get(position);

            // Dates are compared as strings, so the header reads "today" only when the server's
            // date text exactly equals the device date in yyyy-MM-dd form.
            @SuppressLint("SimpleDateFormat") String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            // dateStatus 1 shows the date header above the row, and any other value hides it.
            if (message.dateStatus == 1) {

                if (message.date.equals(date)) {
                    holder.dateText.setText(getString(R.string.today));
                } else {
                    holder.dateText.setText(message.date);
                }

                holder.dateLayout.setVisibility(View.VISIBLE);

            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }

            // The row is outgoing when the sender id, rendered as a string, equals the stored user
            // id.
            if (preferences.getString("userid", null).equals(String.valueOf(message.sender))) {

                holder.outgoingLayout.setVisibility(View.VISIBLE);
                holder.outgoingTime.setVisibility(View.VISIBLE);

                holder.outgoingTime.setText(message.dateClock);
                holder.incomingTime.setVisibility(View.GONE);

                // Type 1 is text; any other type is shown as an image, with its file name appended
                // to the message-image path.
                if (message.type == 1) {

                    holder.outgoingText.setVisibility(View.VISIBLE);

                    holder.outgoingText.setText(message.msg);

                    holder.outgoingImage.setVisibility(View.GONE);
                    holder.incomingLayout.setVisibility(View.GONE);
                    holder.incomingText.setVisibility(View.GONE);
                    holder.incomingImage.setVisibility(View.GONE);

                } else {

                    holder.outgoingImage.setVisibility(View.VISIBLE);

                    holder.outgoingText.setVisibility(View.GONE);
                    holder.incomingLayout.setVisibility(View.GONE);
                    holder.incomingText.setVisibility(View.GONE);
                    holder.incomingImage.setVisibility(View.GONE);

                    holder.outgoingImage.setAdjustViewBounds(true);

                    if (preferences.getInt("vip", 0) == 1) {

                        Glide.with(holder.outgoingImage).load("https://chat-api.example/assets/img/msg/" + message.img).into(holder.outgoingImage);
                    } else {
                        Glide.with(holder.outgoingImage).load("https://chat-api.example/assets/img/msg/" + message.img).into(holder.outgoingImage);
                    }
                }

                // fullImageBox is a single activity-level view, so its listener is replaced on
                // every bind, and the most recently bound row decides which listener it has.
                holder.outgoingImage.setOnClickListener(new MessageClickListener(MessageAdapter.this, message));
                fullImageBox.setOnClickListener(new FullImageClickListener(MessageAdapter.this));

                // An empty senderImg falls back to the bundled profile drawable.
                if (message.senderImg.length() > 0) {
                    Glide.with(holder.outgoingAvatar).load(message.senderImg).centerCrop().into(holder.outgoingAvatar);
                } else {
                    Glide.with(holder.outgoingAvatar).load(R.drawable.profile_image).centerCrop().into(holder.outgoingAvatar);
                }

            } else {

                holder.incomingLayout.setVisibility(View.VISIBLE);
                holder.incomingTime.setVisibility(View.VISIBLE);

                holder.incomingTime.setText(message.dateClock);
                holder.outgoingTime.setVisibility(View.GONE);

                if (message.type == 1) {

                    holder.incomingText.setVisibility(View.VISIBLE);

                    holder.incomingText.setText(message.msg);

                    holder.incomingImage.setVisibility(View.GONE);
                    holder.outgoingLayout.setVisibility(View.GONE);
                    holder.outgoingText.setVisibility(View.GONE);
                    holder.outgoingImage.setVisibility(View.GONE);

                } else {

                    holder.incomingImage.setVisibility(View.VISIBLE);

                    holder.incomingText.setVisibility(View.GONE);
                    holder.outgoingLayout.setVisibility(View.GONE);
                    holder.outgoingText.setVisibility(View.GONE);
                    holder.outgoingImage.setVisibility(View.GONE);

                    holder.incomingImage.setAdjustViewBounds(true);

                    if (preferences.getInt("vip", 0) == 1) {

                        Glide.with(holder.incomingImage).load("https://chat-api.example/assets/img/msg/" + message.img).into(holder.incomingImage);
                    } else {
                        // For non-VIP users, incoming images get an extra transformation applied;
                        // VIP users see the plain image.
                        Glide.with(holder.incomingImage).load("https://chat-api.example/assets/img/msg/" + message.img).apply(new q3.d_2().s(new ce.b_2(25, 3), true)).into(holder.incomingImage);
                    }
                }

                // Taps on incoming images go to VipMessageClickListener, and taps on outgoing
                // images go to MessageClickListener; both receive the row's message.
                holder.incomingImage.setOnClickListener(new VipMessageClickListener(MessageAdapter.this, message));
                fullImageBox.setOnClickListener(new FullImageBoxClickListener(MessageAdapter.this));

                if (message.senderImg.length() > 0) {

                    // senderImageUrl is a shared activity field overwritten only for "app" or
                    // "facebook" senders; for other types, the value left by an earlier row or the
                    // initial empty string is loaded.
                    if (message.senderType.equals("app") || message.senderType.equals("facebook")) {
                        senderImageUrl = message.senderImg;
                    }

                    Glide.with(holder.incomingAvatar).load(senderImageUrl).centerCrop().into(holder.incomingAvatar);

                } else {
                    Glide.with(holder.incomingAvatar).load(R.drawable.profile_image).centerCrop().into(holder.incomingAvatar);
                }


            }

        }

        /**
         * Reads the size of the list live, so the number of rows follows the shared list once
         * notifyDataSetChanged is called.
         */
        @Override
        public int getItemCount() {
            return messages.size();
        }

    }

}
