/*
 * Shows the message list. onCreateView builds the view and the fragment's own Volley queue. Each
 * onStart, which pull to refresh also calls directly, either shows the empty box or posts a list
 * request one second later. MessagesResponseListener fills messages and installs a new
 * MessageAdapter, which binds rows, sends an online status request per row and attaches the click,
 * long press and menu listeners. Those listeners and the requests reach back through public fields
 * such as prefs, menuBox, deleteText and selectedUniqid, so onCreateView must have run before any
 * row is bound. onDestroy stops the queue.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.OnlineStatusRequest;
import app.callbacks.ViewClickListener;
import app.holder.MessageViewHolder;
import app.model.MessageModel;
import app.player.support.MultiTypeHandler;
import app.player.support.OnlineStatusListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;

import cymenia.chat.dating.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessagesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public Activity activity;
    public View rootView;
    /**
     * The uniqid of the message picked for the action box, or empty when none is picked;
     * MessageRequest reads it when the body is built.
     */
    public String selectedUniqid = "";
    /**
     * The preferences file is named after the package and holds the user's "userid" and "name"
     * entries read throughout this fragment.
     */
    public SharedPreferences prefs;
    /**
     * Replaced by a new adapter after each successful list response.
     */
    public MessageAdapter adapter;
    public ArrayList<MessageModel> messages;
    public RecyclerView recyclerView;
    public LinearLayout emptyBox;
    /**
     * The action box opened by a long press or a menu choice; deleteText holds its label.
     */
    public RelativeLayout menuBox;
    public TextView deleteText;
    public RequestQueue requestQueue;
    /**
     * An overlay shown while a list request is pending; the response listener hides it.
     */
    public RelativeLayout disableBox;
    /**
     * Each row bind writes that row's avatar URL here.
     */
    public String imageUrl = "";
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_messages, container, false);
        menuBox = rootView.findViewById(R.id.menu_box);
        deleteText = rootView.findViewById(R.id.delete);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rc_message);
        messages = new ArrayList<>();
        swipeRefresh = rootView.findViewById(R.id.refresh);
        swipeRefresh.setOnRefreshListener(this);
        disableBox = rootView.findViewById(R.id.disable_box);
        emptyBox = rootView.findViewById(R.id.empty_box);
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // This queue belongs to the fragment and is used by list and status requests; onDestroy
        // stops it.
        requestQueue = Volley.newRequestQueue(activity);
        menuBox.setOnClickListener(new ViewClickListener(this));
        return rootView;
    }

    @Override
    public void onRefresh() {
        // A refresh reruns the whole start logic, including super.onStart.
        onStart();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // When the stored name equals "Google", no request is sent: the empty box is shown and the
        // refresh spinner stopped.
        if (prefs.getString("name", null).equals("Google")) {
            emptyBox.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
        } else {
            emptyBox.setVisibility(View.GONE);
            disableBox.setVisibility(View.VISIBLE);
            // Each call posts its own delayed request, so two onStart calls within a second send
            // two list requests. Errors go to a no-op listener.
            new Handler().postDelayed(() -> requestQueue.add(new MessageListRequest(this, Request.Method.POST, "https://api.example/JsonApi.php?data=GetMessageList", new MessagesResponseListener(this, 0), MultiTypeHandler.NO_OP_LISTENER)), 1000L);
        }
    }

    public class MessageAdapter extends RecyclerView.Adapter {
        /**
         * The enclosing fragment, exposed so the row listeners can reach its fields.
         */
        public final MessagesFragment fragment = MessagesFragment.this;
        /**
         * After a response this is the same list object as the fragment's messages.
         */
        public List<MessageModel> items;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list, parent, false);
            MessageViewHolder viewHolder = new MessageViewHolder(view);
            return viewHolder;
        }

        public MessageAdapter(List<MessageModel> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            MessageModel message = items.get(position);
            // Holders are recycled, so selection state, listeners and the status icon are reset on
            // every bind.
            viewHolder.setSelectedState(false);
            viewHolder.itemView.setLongClickable(true);
            // id of the other participant, used for the online status lookup
            int userId = Integer.parseInt(prefs.getString("userid", null));
            int partnerId;
            if (userId == message.receiverId) {
                partnerId = message.senderId;
            } else if (userId == message.senderId) {
                partnerId = message.receiverId;
            } else {
                partnerId = 0;
            }
            viewHolder.nameText.setText(message.name);
            // Bot rows always show online with no network call. Other rows send one status request
            // per bind, on the fragment's queue.
            if (message.bot == 1) {
                viewHolder.onlineIcon.setImageResource(R.drawable.online_circle);
            } else {
                OnlineStatusRequest request = new OnlineStatusRequest(this,
                        Request.Method.POST, "https://api.example/get_user_online.php",
                        new OnlineStatusListener(viewHolder), MultiTypeHandler.NO_OP_LISTENER, partnerId);
                requestQueue.add(request);
            }

            BaseRequestOptions builder;
            // App images are relative paths under the profile folder, and facebook images are full
            // URLs. Other types get the placeholder, as rows without an image do.
            if (message.image.length() > 0 && (message.type.equals("app") || message.type.equals("facebook"))) {
                if (message.type.equals("app")) {
                    imageUrl = "https://api.example/assets/img/profile/" + message.image;
                } else if (message.type.equals("facebook")) {
                    imageUrl = message.image;
                }
                // Loads the URL just written into the shared imageUrl field.
                builder = Glide.with(viewHolder.avatarImage).load(imageUrl);
            } else {
                builder = Glide.with(viewHolder.avatarImage).load(R.drawable.profile_image);
            }

            ((RequestBuilder) builder.centerCrop()).into(viewHolder.avatarImage);
            // Photo messages (messageType 2) show a fixed label instead of their text.
            if (message.messageType == 2) {
                viewHolder.messageText.setText("Fotoğraf");
            } else {
                // Text over 20 characters is cut to its first 20 plus "...": a 25 character
                // message shows 20 characters and the dots, while a 20 character message shows
                // whole.
                if (message.message.length() > 20) {
                    viewHolder.messageText.setText(message.message.substring(0, 20) + "...");
                } else {
                    viewHolder.messageText.setText(message.message);
                }
            }
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // The date is parsed in the device's default time zone. A date in another format
                // only prints a stack trace, and the time view keeps whatever it held before.
                Date myDate = dateFormat.parse(message.date);
                viewHolder.timeText.setReferenceTime(myDate.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Hidden first, so rows not sent by the current user never show it.
            viewHolder.statusIcon.setVisibility(View.GONE);
            // read status is only shown on messages sent by the current user
            if (prefs.getString("userid", null).equals(String.valueOf(message.senderId))) {
                // Status 1 hides the icon; any other status shows it.
                if (message.status == 1) {
                    viewHolder.statusIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.statusIcon.setVisibility(View.VISIBLE);
                }
            }

            // A tap opens the conversation, while a long press or the menu button opens the action
            // box for this message.
            viewHolder.itemView.setOnClickListener(new ActionClickListener(this, message));
            viewHolder.itemView.setOnLongClickListener(new MessageLongClickListener(this, message));
            viewHolder.menuButton.setOnClickListener(new MenuOrResetClickListener(this, viewHolder, message));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }
}
