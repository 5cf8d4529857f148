/*
 * Runs one chat conversation screen: it builds a conversation key, loads the partner's profile and
 * online state over HTTP, and keeps a Socket.IO connection joined to that conversation. A
 * repeating timer task and the socket event dispatchers receive this activity and work on its
 * public fields. MessageAdapter draws each ChatMessage as a bubble on the user's side or the
 * partner's side. Picked images go through UCrop, are Base64-encoded and sent both as an HTTP
 * request and as a socket "message" event. onDestroy stops the timer, both request queues and the
 * socket, in that order.
 */
package cymenia.chat.dating;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.MessageDetailsCallback;
import app.callbacks.MessageDetailsClickListener;
import app.callbacks.MessageDetailsDispatcher;
import app.callbacks.MessageDetailsRequest;
import app.callbacks.MessageDetailsTimerTask;
import app.callbacks.MessageHideClickListener;
import app.callbacks.MessageImageClickListener;
import app.callbacks.MessageImageRequest;
import app.callbacks.OnlineStatusRequest;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.makeramen.roundedimageview.RoundedImageView;
import com.onesignal.OneSignal;
import com.yalantis.ucrop.UCrop;

import cymenia.chat.dating.app.R;

import holders.MessageViewHolder;

import models.ChatMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;




import org.json.JSONException;
import org.json.JSONObject;



import app.player.support.MultiTypeHandler;

public class MessageDetails extends AppCompatActivity {

    public RelativeLayout topLayout, fullImageBox, vipBox, messageBox, menuBox;
    public TextView nameText, statusText, vipButton, messageButton, blockText;
    public ImageButton sendButton;
    public ImageView menuIcon;
    public EditText messageInput;
    public ImageView backButton, statusIcon;
    public ImageView fullImage;
    /**
     * Conversation key sent with join, ReadMessage, GetMessages and image messages; fixed once in
     * onCreate.
     */
    public String uniqueId = "";
    public ArrayList<ChatMessage> messages;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public Socket mSocket;
    public RoundedImageView userImage;
    public MessageAdapter messageAdapter;
    public ImageView messageImage;
    /**
     * Profile photo URL of the partner, set only for "app" or "facebook" accounts and otherwise
     * left at its initial value.
     */
    public String imageUrl = "";
    /**
     * Shared by every partner row the adapter binds, so a row whose sender type is not "app" or
     * "facebook" shows whatever URL an earlier row stored.
     */
    public String otherImageUrl = "";
    public LinearLayout vipContent, messageContent;
    public Animation slideDownAnimation;
    public SharedPreferences prefs;
    public RequestQueue requestQueue;
    public RequestQueue profileQueue;
    public Timer timer;
    public LottieAnimationView loadingView;
    public JSONObject notification;
    /**
     * Base64 text of the last cropped image, kept in a field because the image request and the
     * socket emit both get it from this activity.
     */
    public String encodedImage = "";
    public String senderName = "";
    public String senderType = "";
    public String largeIconUrl = "";
    /**
     * botMode is read from the "bot" extra; the value 1 shows the partner as online without asking
     * the server.
     */
    public int pendingCount = 0, ownMessageCount = 0, botMode = 0;
    public Random random = new Random();


    public static final int DEFAULT_STATE = 0;


    public String[] categories = new String[]{"Kategori1", "Kategori2", "Kategori3"};


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_details);
        topLayout = findViewById(R.id.top_ly);
        nameText = findViewById(R.id.name);
        sendButton = findViewById(R.id.send_btn);
        messageInput = findViewById(R.id.message_txt);
        statusText = findViewById(R.id.statu);
        userImage = findViewById(R.id.user_image);
        recyclerView = findViewById(R.id.rc_message);
        messages = new ArrayList<>();
        messageImage = findViewById(R.id.message_image);
        menuIcon = findViewById(R.id.menu);
        menuBox = findViewById(R.id.menu_box);
        blockText = findViewById(R.id.block);
        TextView delete = findViewById(R.id.delete);
        loadingView = findViewById(R.id.loader);
        fullImage = findViewById(R.id.fullimage);
        backButton = findViewById(R.id.back);
        statusIcon = findViewById(R.id.statu_iv);
        fullImageBox = findViewById(R.id.fullimagebox);
        vipBox = findViewById(R.id.vipbox);
        vipButton = findViewById(R.id.vip_btn);
        vipContent = findViewById(R.id.vipcontent);
        messageBox = findViewById(R.id.messagebox);
        TextView notNowButton = findViewById(R.id.notnow_btn_msg);
        messageButton = findViewById(R.id.msg_btn);
        messageContent = findViewById(R.id.messagecontent);


        // Same preferences file, named after the package, that supplies "userid" and "vip"
        // everywhere below.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(MessageDetails.this);
        // Profile and online-status requests use their own queue, separate from the one for
        // message, read and image requests.
        profileQueue = Volley.newRequestQueue(MessageDetails.this);


        loadingView.setVisibility(View.VISIBLE);

        // The "uniqid" extra must be present; an empty one makes the key "px" + own user id +
        // receiver id, so user "12" talking to receiver 34 gets "px1234".
        if (getIntent().getExtras().getString("uniqid").length() > 0) {
            uniqueId = getIntent().getExtras().getString("uniqid");
        } else {
            uniqueId = "px" + prefs.getString("userid", null) + getIntent().getExtras().getInt("receiverid");
        }
        Log.d("asdfg", uniqueId);

        timer = new Timer();

        // The task runs at once and then every 5000 ms until onDestroy cancels the timer.
        timer.scheduleAtFixedRate(new MessageDetailsTimerTask(this), 0, 5000);


        nameText.setText(getIntent().getExtras().getString("name"));

        botMode = getIntent().getExtras().getInt("bot");

        // The header photo is loaded from imageUrl only when an "image" extra is given; with no
        // image the bundled placeholder drawable is shown.
        if (getIntent().getExtras().getString("image").length() > 0) {
            if (getIntent().getExtras().getString("type").equals("app") || getIntent().getExtras().getString("type").equals("facebook")) {
                imageUrl = getIntent().getExtras().getString("image");
            }
            Glide.with(userImage)
                    .load(imageUrl)
                    .centerCrop()
                    .into(userImage);
        } else {
            Glide.with(userImage)
                    .load(R.drawable.profile_image)
                    .centerCrop()
                    .into(userImage);
        }

        random.nextInt(categories.length - 1 + 1);

        Log.d("asd", String.valueOf(botMode));

        // One click listener class serves all ten views; the index from 0 to 9 tells it which view
        // was tapped.
        topLayout.setOnClickListener(new MessageDetailsClickListener(this, 0));
        sendButton.setOnClickListener(new MessageDetailsClickListener(this, 1));
        menuIcon.setOnClickListener(new MessageDetailsClickListener(this, 2));
        backButton.setOnClickListener(new MessageDetailsClickListener(this, 3));
        menuBox.setOnClickListener(new MessageDetailsClickListener(this, 4));
        messageImage.setOnClickListener(new MessageDetailsClickListener(this, 5));
        vipBox.setOnClickListener(new MessageDetailsClickListener(this, 6));
        vipButton.setOnClickListener(new MessageDetailsClickListener(this, 7));
        messageBox.setOnClickListener(new MessageDetailsClickListener(this, 8));
        messageButton.setOnClickListener(new MessageDetailsClickListener(this, 9));


        AnimationUtils.loadAnimation(this, R.anim.slideup);
        // Only the slide-down animation is kept in a field for later use.
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slidedown);


        MessageDetailsRequest profileRequest = new MessageDetailsRequest(this, Request.Method.POST, "https://chat-backend.example/JsonApi.php?data=GetProfil", new MessageDetailsCallback(this, 4), MultiTypeHandler.MESSAGE_DETAILS_LISTENER);

        // Ten-second first timeout and one retry; with backoff multiplier 1.0 Volley doubles the
        // timeout, so the retry waits 20 seconds.
        profileRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));

        profileQueue.add(profileRequest);


        // A bot conversation is marked online locally; any other partner's state is fetched from
        // the server with the receiver id, and callbacks 0 and 1 handle success and error.
        if (botMode == 1) {
            statusText.setText(R.string.online);
            statusText.setTextColor(getColor(R.color.online));
            statusIcon.setImageResource(R.drawable.online_circle);
        } else {
            String otherUserId = String.valueOf(getIntent().getExtras().getInt("receiverid"));


            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            Request<String> otherRequest = new OnlineStatusRequest(this, Request.Method.POST, "https://chat-backend.example/get_user_online.php", new MessageDetailsCallback(this, 0), new MessageDetailsCallback(this, 1), otherUserId);

            profileQueue.add(otherRequest);
        }

        try {
            // The socket address comes from the "chat.socket.url" system property, with a fixed
            // fallback when it is not set.
            mSocket = IO.socket(System.getProperty("chat.socket.url", "http://203.0.113.10:3000"));
            // Opens the socket connection on the event thread
            mSocket.connect();
            // Joining with the conversation key and own user id comes before the online, offline
            // and GetMessages handlers below, which one dispatcher class tells apart by index 0, 1
            // or 2.
            mSocket.emit("join", uniqueId, prefs.getString("userid", null));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        //dispatcher
        mSocket.on("online", new MessageDetailsDispatcher(this, 0));
        mSocket.on("offline", new MessageDetailsDispatcher(this, 1));
        mSocket.on("GetMessages", new MessageDetailsDispatcher(this, 2));

    }


    /**
     * Posts the conversation key to the ReadMessage endpoint, with the own user id sent as both
     * receiverid and userid; success and error go to the shared handler.
     */
    public final void markMessagesRead() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://chat-backend.example/JsonApi.php?data=ReadMessage", MultiTypeHandler.MESSAGE_DETAILS_LISTENER, MultiTypeHandler.MESSAGE_DETAILS_LISTENER) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("uniqid", uniqueId);
                params.put("receiverid", prefs.getString("userid", null));
                params.put("userid", prefs.getString("userid", null));
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Static entry point for code that holds only a reference to this activity; it marks the
     * conversation read and logs ownMessageCount.
     */
    public static void markRead(MessageDetails details) {
        details.markMessagesRead();
        Log.d("asd", String.valueOf(details.ownMessageCount));
    }

    /**
     * Marking read on every start covers both the first open and each return to the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        markMessagesRead();
    }


    /**
     * Posts the conversation key, the receiver id from the intent and the own user id to
     * GetMessages; MessageDetailsCallback indices 2 and 3 handle the response and the error.
     */
    public void loadMessages() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://chat-backend.example/JsonApi.php?data=GetMessages", new MessageDetailsCallback(this, 2), new MessageDetailsCallback(this, 3)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("uniqid", uniqueId);
                params.put("receiverid", String.valueOf(getIntent().getExtras().getInt("receiverid")));
                params.put("senderid", prefs.getString("userid", null));
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        // Same policy as the profile request: 10 s, then one retry at 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));

        requestQueue.add(request);
    }


    /**
     * Binds the list it is given, not a copy, so later changes to that list appear once the
     * adapter is notified.
     */
    public class MessageAdapter extends RecyclerView.Adapter {

        public List<ChatMessage> items;
        /**
         * Lets listeners built from the adapter reach the activity's fields.
         */
        public final MessageDetails outer = MessageDetails.this;


        public MessageAdapter(List<ChatMessage> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates the same layout, which holds both the own and the partner bubble;
            // binding decides which one is visible.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_list, parent, false);
            return new MessageViewHolder(view);
        }

        /**
         * Each branch sets the visibility of both bubbles because recycled holders keep the state
         * of the row they last showed.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageViewHolder mHolder = (MessageViewHolder) holder;
            ChatMessage chatMessage = items.get(position);

            // Today's date is formatted the same way as the message date, so a message whose date
            // string equals it shows the "today" label instead.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String todayDate = dateFormat.format(new Date());

            // A date header appears only on messages with showDate equal to 1.
            if (chatMessage.showDate == 1) {
                if (chatMessage.date.equals(todayDate)) {
                    mHolder.dateText.setText(getString(R.string.today));
                } else {
                    mHolder.dateText.setText(chatMessage.date);
                }

                mHolder.dateLayout.setVisibility(View.VISIBLE);
            } else {
                mHolder.dateLayout.setVisibility(View.GONE);
            }

            // A row is the user's own when the stored user id equals the sender id as text;
            // "userid" must be in preferences or this comparison throws.
            if (prefs.getString("userid", null).equals(String.valueOf(chatMessage.senderId))) {

                mHolder.myBox.setVisibility(View.VISIBLE);
                mHolder.myTime.setVisibility(View.VISIBLE);
                mHolder.myTime.setText(chatMessage.time);
                mHolder.theirTime.setVisibility(View.GONE);

                // Type 1 is a text bubble; any other type is treated as a photo loaded by file
                // name from the message image folder.
                if (chatMessage.type == 1) {
                    mHolder.myMessage.setVisibility(View.VISIBLE);
                    mHolder.myMessage.setText(chatMessage.message);
                    mHolder.myPhoto.setVisibility(View.GONE);
                    mHolder.theirBox.setVisibility(View.GONE);
                    mHolder.theirMessage.setVisibility(View.GONE);
                    mHolder.theirPhoto.setVisibility(View.GONE);
                } else {
                    mHolder.myPhoto.setVisibility(View.VISIBLE);
                    mHolder.myMessage.setVisibility(View.GONE);
                    mHolder.theirBox.setVisibility(View.GONE);
                    mHolder.theirMessage.setVisibility(View.GONE);
                    mHolder.theirPhoto.setVisibility(View.GONE);

                    // Lets the photo view keep the picture's aspect ratio.
                    mHolder.myPhoto.setAdjustViewBounds(true);

                    if (prefs.getInt("vip", 0) == 1) {
                        Glide.with(mHolder.myPhoto)
                                .load("https://chat-backend.example/assets/img/msg/" + chatMessage.imageName)
                                .into(mHolder.myPhoto);
                    } else {
                        Glide.with(mHolder.myPhoto)
                                .load("https://chat-backend.example/assets/img/msg/" + chatMessage.imageName)
                                .into(mHolder.myPhoto);
                    }
                }

                // Index 0 marks a tap on an own photo, index 1 below marks a partner photo.
                mHolder.myPhoto.setOnClickListener(new MessageImageClickListener(this, chatMessage, 0));

                // The full-image box listener is replaced on every bind, so the one in place
                // belongs to the row bound most recently.
                fullImageBox.setOnClickListener(new MessageHideClickListener(this, 0));


                // An empty avatarUrl falls back to the bundled profile image.
                if (chatMessage.avatarUrl.length() > 0) {
                    Glide.with(mHolder.myAvatar)
                            .load(chatMessage.avatarUrl)
                            .centerCrop()
                            .into(mHolder.myAvatar);
                } else {
                    Glide.with(mHolder.myAvatar)
                            .load(R.drawable.profile_image)
                            .centerCrop()
                            .into(mHolder.myAvatar);
                }

            } else {
                // Mirror of the own-message branch for the partner's side.
                mHolder.theirBox.setVisibility(View.VISIBLE);
                mHolder.theirTime.setVisibility(View.VISIBLE);
                mHolder.theirTime.setText(chatMessage.time);
                mHolder.myTime.setVisibility(View.GONE);


                if (chatMessage.type == 1) {
                    mHolder.theirMessage.setVisibility(View.VISIBLE);
                    mHolder.theirMessage.setText(chatMessage.message);
                    mHolder.theirPhoto.setVisibility(View.GONE);
                    mHolder.myBox.setVisibility(View.GONE);
                    mHolder.myMessage.setVisibility(View.GONE);
                    mHolder.myPhoto.setVisibility(View.GONE);
                } else {
                    mHolder.theirPhoto.setVisibility(View.VISIBLE);
                    mHolder.theirMessage.setVisibility(View.GONE);
                    mHolder.myBox.setVisibility(View.GONE);
                    mHolder.myMessage.setVisibility(View.GONE);
                    mHolder.myPhoto.setVisibility(View.GONE);

                    mHolder.theirPhoto.setAdjustViewBounds(true);

                    Glide.with(mHolder.theirPhoto)
                            .load("https://chat-backend.example/assets/img/msg/" + chatMessage.imageName)
                            .into(mHolder.theirPhoto);
                }

                // Index 1 tells the image listener the photo belongs to the partner.
                mHolder.theirPhoto.setOnClickListener(new MessageImageClickListener(this, chatMessage, 1));

                fullImageBox.setOnClickListener(new MessageHideClickListener(this, 1));


                // The shared otherImageUrl changes only for "app" or "facebook" senders; other
                // senders load whatever value it already holds.
                if (chatMessage.avatarUrl.length() > 0) {
                    if (chatMessage.senderType.equals("app") || chatMessage.senderType.equals("facebook")) {
                        otherImageUrl = chatMessage.avatarUrl;
                    }

                    Glide.with(mHolder.theirAvatar)
                            .load(otherImageUrl)
                            .centerCrop()
                            .into(mHolder.theirAvatar);
                } else {
                    Glide.with(mHolder.theirAvatar)
                            .load(R.drawable.profile_image)
                            .centerCrop()
                            .into(mHolder.theirAvatar);
                }
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Handles two steps in turn: request code 1 returns a picked image that is sent to UCrop, and
     * UCrop's result is encoded and sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A null data intent would throw here; the code assumes the picker always returns one
            // with RESULT_OK.
            Uri uri = data.getData();

            if (uri != null) {
                UCrop.Options options = new UCrop.Options();

                // The crop is saved at JPEG quality 70 with free-style cropping, starting from a
                // 3:4 frame.
                options.setCompressionQuality(70);
                options.setHideBottomControls(false);
                options.setFreeStyleCropEnabled(true);
                options.setStatusBarColor(getColor(R.color.colorGrey));
                options.setToolbarColor(getColor(R.color.colorGrey));
                options.setToolbarTitle(getString(R.string.crop_image));

                // The crop always writes to the same file in the cache directory, replacing the
                // previous crop.
                UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImg.jpg"))).withAspectRatio(3, 4).withOptions(options).start(this);
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            Uri resultUri = UCrop.getOutput(data);


            if (resultUri != null) {
                try {
                    // The stream is closed right after decoding; a failed open or read ends in the
                    // IOException handler and nothing is sent.
                    InputStream inputStream = getContentResolver().openInputStream(resultUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // The cropped file is decoded and compressed again at quality 100, so the sent
                    // bytes are not the cropped file's bytes.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                    byte[] imageByte = outputStream.toByteArray();

                    // NO_WRAP keeps the Base64 text on a single line with no line breaks.
                    encodedImage = Base64.encodeToString(imageByte, Base64.NO_WRAP);

                    // Each "+" becomes "%2B", so a "+" in the Base64 text reaches the server as
                    // "+" rather than being read as a space in form data.
                    encodedImage = encodedImage.replace("+", "%2B");

                    // This request gets the activity itself and its result and error go to the
                    // shared handler.
                    MessageImageRequest imageRequest = new MessageImageRequest(MessageDetails.this, Request.Method.POST, "https://chat-backend.example/JsonApi.php?data=SendImage", MultiTypeHandler.MESSAGE_DETAILS_LISTENER, MultiTypeHandler.MESSAGE_DETAILS_LISTENER);

                    requestQueue.add(imageRequest);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String todayDate = dateFormat.format(new Date());

                    // The socket message carries the conversation key, an empty text, today's
                    // date, the encoded image, both user ids and "2" for a photo, then the icon
                    // URL, sender type and the remaining fixed values.
                    mSocket.emit("message", uniqueId, "", todayDate, encodedImage, prefs.getString("userid", null), String.valueOf(getIntent().getExtras().getInt("receiverid")), "2", largeIconUrl, senderType, "0", 1);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //send push notification
    public final void sendPushNotification() {
        // String.valueOf turns a missing "firebaseid" extra into the text "null" in the payload
        // below.
        String receiverToken = getIntent().getExtras().getString("firebaseid");

        // Returns early without sending when this device is not subscribed to OneSignal.
        if (!OneSignal.getDeviceState().isSubscribed()) {
            return;
        }

        try {
            // Values are quoted so that the payload stays valid JSON
            if (getIntent().getExtras().getString("language").equals("tr")) {
                // The org.json parser accepts single-quoted keys; the payload sets English
                // contents and headings, the receiver's player id and the large icon URL.
                notification = new JSONObject(("{'contents': {'en': " + JSONObject.quote("\u2709 " + senderName + " " + getString(R.string.sent_you_a_new_message)) + "}," + "'include_player_ids': [" + JSONObject.quote(String.valueOf(receiverToken)) + "]," + " 'headings': {'en': " + JSONObject.quote(getString(R.string.you_have_a_new_message)) + "}," + " 'isChrome': true,'large_icon': " + JSONObject.quote(String.valueOf(largeIconUrl)) + "}"));
            } else {
                notification = new JSONObject(("{'contents': {'en': " + JSONObject.quote("\u2709 " + senderName + " " + getString(R.string.sent_you_a_new_message)) + "}," + "'include_player_ids': [" + JSONObject.quote(String.valueOf(receiverToken)) + "]," + " 'headings': {'en': " + JSONObject.quote(getString(R.string.you_have_a_new_message)) + "}," + " 'isChrome': true,'large_icon': " + JSONObject.quote(String.valueOf(largeIconUrl)) + "}"));
            }

            // A null handler means the result of the post is not observed.
            OneSignal.postNotification(notification, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Keeps the screen on while the chat is showing; the flag is not cleared anywhere in this
     * class.
     */
    @Override
    public void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Leaving with the back button drops the socket at once, before onDestroy disconnects it
     * again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        mSocket.disconnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so the repeating task stops before both queues are stopped.
        timer.cancel();
        requestQueue.stop();
        profileQueue.stop();

        mSocket.disconnect();
    }
}
