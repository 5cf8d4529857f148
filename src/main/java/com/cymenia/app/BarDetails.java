/*
 * Shows one entry and its comments, where everything about the entry arrives through the starting
 * intent's extras. onCreate fills in the author, relative time, picture, and a label and text that
 * depend on the "type" extra, and wires the buttons to handler objects built with this activity.
 * onStart then calls loadComments, which posts the "barid" extra and rebuilds the comment list
 * from the server reply. The inner CommentAdapter wraps the same list object the activity holds,
 * so loadComments changes it in place and then notifies the adapter. The request queue is stopped
 * in onDestroy.
 */
package com.cymenia.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import cymenia.chat.dating.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.ViewInflater;
import handlers.BarBackClickListener;
import handlers.BarMenuClickListener;
import handlers.BarMenuBoxClickListener;
import handlers.BarDeleteClickListener;
import handlers.BarSendClickListener;
import holders.CommentViewHolder;
import models.CommentItem;

/**
 * Views and state are public because the click handlers are built with this activity and act on
 * its fields.
 */
public class BarDetails extends AppCompatActivity {
    public ImageView backView, menuView, barBgView;
    public RoundedImageView userImageView, bigImageView;
    public TextView nameView, infoView, typeView, messageView, commentView, likeView, deleteView, commentCountView;
    public static final int DEFAULT_VALUE = 0;
    public SharedPreferences prefs;
    public RequestQueue requestQueue;
    public RecyclerView commentRecycler;
    public CommentAdapter commentAdapter;
    public ArrayList<CommentItem> comments;
    public RelativeTimeTextView dateTimeView;
    public EditText messageInput;
    public ImageButton sendButton;
    public RelativeLayout noDataBox, menuBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bar_details);

        backView = findViewById(R.id.back);
        userImageView = findViewById(R.id.user_image);
        nameView = findViewById(R.id.name);
        dateTimeView = findViewById(R.id.date);
        menuView = findViewById(R.id.menu);
        infoView = findViewById(R.id.info);
        bigImageView = findViewById(R.id.big_image);
        barBgView = findViewById(R.id.bar_bg);
        typeView = findViewById(R.id.type);
        messageView = findViewById(R.id.message);
        likeView = findViewById(R.id.like);
        commentView = findViewById(R.id.comment);
        menuBox = findViewById(R.id.menu_box);
        deleteView = findViewById(R.id.delete);
        messageInput = findViewById(R.id.message_txt);
        sendButton = findViewById(R.id.send_btn);
        noDataBox = findViewById(R.id.nodata);
        commentCountView = findViewById(R.id.comment_count);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        requestQueue = Volley.newRequestQueue(this);

        commentRecycler = findViewById(R.id.rc_comment);
        comments = new ArrayList<CommentItem>();
        // The adapter keeps a reference to this same list rather than a copy, so refilling
        // comments and calling notifyDataSetChanged is enough to redraw it.
        commentAdapter = new CommentAdapter(comments);
        // A grid with a span count of 1 lays the comments out as a single column.
        RecyclerView.LayoutManager commentLayoutManager = new GridLayoutManager(this, 1);
        commentRecycler.setLayoutManager(commentLayoutManager);
        // False because the list's size may change as comments appear or disappear between loads.
        commentRecycler.setHasFixedSize(false);
        commentRecycler.setItemAnimator(new DefaultItemAnimator());
        commentRecycler.setAdapter(commentAdapter);

        nameView.setText(getIntent().getExtras().getString("name"));

        // An empty image URL falls back to the bundled profile drawable.
        if (getIntent().getExtras().getString("image").length() > 0) {
            Glide.with(userImageView)
                    .load(getIntent().getExtras().getString("image"))
                    .centerCrop()
                    .into(userImageView);
        } else {
            Glide.with(userImageView)
                    .load(R.drawable.profile_image)
                    .centerCrop()
                    .into(userImageView);
        }

        // The "date" extra must match yyyy-MM-dd HH:mm:ss and is read in the device's default time
        // zone. If parsing fails, the error is only logged and the relative time view gets no
        // reference time.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = input.parse(getIntent().getExtras().getString("date"));
            dateTimeView.setReferenceTime(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Type 1 is a profile picture update, the other types show a labelled text message
        if (getIntent().getExtras().getInt("type") == 1) {

            // For type 1, the picture itself is the content, so a failed or pending load also
            // shows the profile drawable, and the label, background and message views are hidden.
            if (getIntent().getExtras().getString("bigimage").length() > 0) {
                Glide.with(bigImageView)
                        .load(getIntent().getExtras().getString("bigimage"))
                        .placeholder(R.drawable.profile_image)
                        .error(R.drawable.profile_image)
                        .centerCrop()
                        .into(bigImageView);
            } else {
                Glide.with(bigImageView)
                        .load(R.drawable.profile_image)
                        .centerCrop()
                        .into(bigImageView);
            }

            infoView.setText(getString(R.string.update_profile_picture));
            barBgView.setVisibility(View.GONE);
            typeView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);

        } else {

            if (getIntent().getExtras().getString("bigimage").length() > 0) {
                Glide.with(bigImageView)
                        .load(getIntent().getExtras().getString("bigimage"))
                        .centerCrop()
                        .into(bigImageView);
            } else {
                Glide.with(bigImageView)
                        .load(R.drawable.profile_image)
                        .centerCrop()
                        .into(bigImageView);
            }

            barBgView.setVisibility(View.VISIBLE);
            typeView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);

            // Types 2 to 7 each set their own label and heading. Any other type leaves these views
            // visible with the text from the layout.
            if (getIntent().getExtras().getInt("type") == 2) {
                typeView.setText(getString(R.string.about_me));
                infoView.setText(getString(R.string.update_about));
                messageView.setText(getIntent().getExtras().getString("message"));
            } else if (getIntent().getExtras().getInt("type") == 3) {
                typeView.setText(getString(R.string.phone));
                infoView.setText(getString(R.string.update_phone_number));
                // Phone and Instagram (types 3 and 4) show their text only when the "vip" extra is
                // 1. Otherwise a starred notice replaces it.
                if (getIntent().getExtras().getInt("vip") == 1) {
                    messageView.setText(getIntent().getExtras().getString("message"));
                } else {
                    messageView.setText("★ " + getString(R.string.vip_notice) + " ★");
                }
            } else if (getIntent().getExtras().getInt("type") == 4) {
                typeView.setText(getString(R.string.instagram));
                infoView.setText(getString(R.string.update_instagram_address));
                if (getIntent().getExtras().getInt("vip") == 1) {
                    messageView.setText(getIntent().getExtras().getString("message"));
                } else {
                    messageView.setText("★ " + getString(R.string.vip_notice) + " ★");
                }
            } else if (getIntent().getExtras().getInt("type") == 5) {
                typeView.setText(getString(R.string.appearance));
                infoView.setText(getString(R.string.update_appearance));
                messageView.setText(getIntent().getExtras().getString("message"));
            } else if (getIntent().getExtras().getInt("type") == 6) {
                typeView.setText(getString(R.string.best_feature));
                infoView.setText(getString(R.string.update_best_feature));
                messageView.setText(getIntent().getExtras().getString("message"));
            } else if (getIntent().getExtras().getInt("type") == 7) {
                typeView.setText(getString(R.string.body_type));
                infoView.setText(getString(R.string.update_body_type));
                messageView.setText(getIntent().getExtras().getString("message"));
            }
        }

        // The like count arrives as a string extra and is shown unchanged.
        likeView.setText(getIntent().getExtras().getString("like"));

        // The menu appears only when the entry's "userid" extra equals the signed-in user's stored
        // "userid", so only the author sees the delete option.
        if (getIntent().getExtras().getString("userid").equals(prefs.getString("userid", null))) {
            menuView.setVisibility(View.VISIBLE);
        }

        backView.setOnClickListener(new BarBackClickListener(this));
        menuView.setOnClickListener(new BarMenuClickListener(this));
        menuBox.setOnClickListener(new BarMenuBoxClickListener(this));
        deleteView.setOnClickListener(new BarDeleteClickListener(this));
        sendButton.setOnClickListener(new BarSendClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers with the activity, so no further requests from this queue
        // are processed.
        requestQueue.stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Comments are reloaded each time the activity becomes visible, including after returning
        // from another screen.
        loadComments();
    }

    public void loadComments() {
        // The list is emptied only when the response refills it, and the adapter is told after
        // that, so a failed load keeps the comments and counts shown.
        StringRequest request = new StringRequest(Request.Method.POST, "https://dating-api.example/JsonApi.php?data=GetCommentList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");

                    // For example, 3 entries show the list with the heading "comments_default (3)"
                    // and the count view "3". An empty array hides the list, shows the no-data box
                    // and sets the count to "0".
                    if (data.length() > 0) {
                        commentRecycler.setVisibility(View.VISIBLE);
                        noDataBox.setVisibility(View.GONE);
                        commentCountView.setText(getString(R.string.comments_default) + " (" + String.valueOf(data.length()) + ")");
                        commentView.setText(String.valueOf(data.length()));
                    } else {
                        commentRecycler.setVisibility(View.GONE);
                        noDataBox.setVisibility(View.VISIBLE);
                        commentCountView.setText(getString(R.string.comments));
                        commentView.setText("0");
                    }

                    comments.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // Each field is turned into text with toString, so a numeric id becomes
                        // its digits and a JSON null becomes the text "null".
                        String commentId = item.get("id").toString();
                        String name = item.get("name").toString();
                        String image = item.get("image").toString();
                        String date = item.get("date").toString();
                        String message = item.get("message").toString();
                        comments.add(new CommentItem(commentId, name, image, date, message));
                    }
                    commentAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("barid", getIntent().getExtras().getString("barid"));
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        // The same timing applies as elsewhere: 10000 ms for the first try and one retry allowed
        // at 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A non-static inner class, so it can use the activity's resources. It reads directly from the
     * list passed in, which is the activity's comments list.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

        public List<CommentItem> items;

        public CommentAdapter(List<CommentItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflate(parent, R.layout.comment_list, parent, false);
            return new CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {

            final CommentItem item = this.items.get(position);

            holder.nameView.setText(item.name);

            // An empty image URL loads the bundled profile drawable instead.
            if (item.image.length() > 0) {
                Glide.with(holder.imageView)
                        .load(item.image)
                        .centerCrop()
                        .into(holder.imageView);
            } else {
                Glide.with(holder.imageView)
                        .load(R.drawable.profile_image)
                        .centerCrop()
                        .into(holder.imageView);
            }

            // A new formatter is created for each bind. When a date fails to parse, the recycled
            // holder's time view keeps whatever reference time it was last given.
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = input.parse(item.date);
                holder.timeView.setReferenceTime(date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.messageView.setText(item.message);
        }
    }
}
