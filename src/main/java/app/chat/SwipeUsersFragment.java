/*
 * Shows a swipeable stack of user cards fetched from a server and reacts to swipes and button
 * taps. onCreateView builds the views, a Volley queue and an empty card list wrapped by
 * CardAdapter; onViewCreated then calls loadUsers, whose POST response goes to
 * SwipeUsersResponseListener, which is given this fragment. Each card is one "<>"-joined string
 * that CardAdapter splits into display fields, and each card it builds sends its own online-status
 * request. Right swipes play a like animation that a delayed task hides, and an emptied stack
 * reveals the empty box. The queue made in onCreateView is stopped in onDestroy.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import cymenia.chat.dating.app.R;
import cymenia.chat.dating.swipestack.SwipeStack;

import app.player.support.MultiTypeHandler;
import app.player.support.SwipeUsersResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SwipeUsersFragment extends Fragment implements SwipeStack.SwipeStackListener, SwipeStack.SwipeProgressListener {

    public boolean isActive = true;
    public View rootView;
    public SwipeStack swipeStack;
    /**
     * The same list object is held by cardAdapter, so anything added to or removed from userCards
     * changes what the stack reports.
     */
    public ArrayList<String> userCards;
    public SharedPreferences prefs;
    public RequestQueue requestQueue;
    public LottieAnimationView likeAnimation;
    public CardAdapter cardAdapter;

    /**
     * All three buttons share the SwipeActionListener class and differ only by the code passed
     * with this fragment.
     */
    public ImageView likeButton, dislikeButton,refreshButton;
    public LinearLayout emptyBox;
    public class CardAdapter extends BaseAdapter {

        public List<String> items;

        public CardAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so it does not stay with a user when the list
            // changes.
            return position;
        }
        @SuppressLint({"ViewHolder", "SetTextI18n"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh card view is inflated on every call and convertView is never reused, which
            // is why the ViewHolder lint check is suppressed.
            View cardView = getLayoutInflater().inflate(R.layout.card, parent, false);

            TextView name = (TextView) cardView.findViewById(R.id.name);
            TextView city_age = (TextView) cardView.findViewById(R.id.city_age);
            TextView distance = (TextView) cardView.findViewById(R.id.distance);
            ImageView card_image = (ImageView) cardView.findViewById(R.id.image);
            ImageView statu_iv = (ImageView) cardView.findViewById(R.id.statu_iv);
            TextView text_online = (TextView) cardView.findViewById(R.id.text_online);
            // card data: name<>image<>age<>city<>userid
            String[] fields = items.get(position).split("<>");
            final String userName = fields[0];
            final String img = fields[1];
            String age = fields[2];
            String city = fields[3];
            final String id = fields[4];
            // An empty age shows only the city, otherwise the text is city and age joined by a
            // slash, such as "Oslo/25".
            city_age.setText(
                    age.length()>0?
                    city+"/"+age:
                    city
            );
            name.setText(userName);
            // A non-empty image name is appended to the server's profile-image path; an empty one
            // falls back to the bundled profile drawable.
            if(img.length()>0){
                //glide
                Glide.with(card_image)
                        .load(
                                "https://app.example/assets/img/profile/"+img
                        )
                        .centerCrop()
                        .into(card_image);
            }else{

                Glide.with(card_image)
                        .load(
                                R.drawable.profile_image
                        )
                        .centerCrop()
                        .into(card_image);
            }
            // Online status is requested again on every rebuild, on the fragment's queue.
            RequestQueue requestQueue = SwipeUsersFragment.this.requestQueue;
            // The listener gets this adapter plus the status icon and text of this card, and
            // errors are passed to MultiTypeHandler.NO_OP_LISTENER.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://app.example/get_user_online.php",
                    new presence.OnlineStatusListener(this, statu_iv,  text_online),
                    MultiTypeHandler.NO_OP_LISTENER) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("userid", id);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            // nextInt(50) yields 0 to 49, so the shown distance is 1 to 50 km, drawn again each
            // time the card view is built.
            Random random = new Random();
            int distanceKm = random.nextInt(50) + 1;
            distance.setText(""+distanceKm+"km");
            return cardView;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_swipe, container, false);
        requestQueue = Volley.newRequestQueue(getContext());
        // The preferences file is named after the app package and supplies both "name" and
        // "userid" below.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), getActivity().MODE_PRIVATE);

        swipeStack = (SwipeStack) rootView.findViewById(R.id.swipeStack);
        TextView likeText = (TextView) rootView.findViewById(R.id.like_text);
        TextView dislikeText = (TextView) rootView.findViewById(R.id.dislike_text);
        likeAnimation = (LottieAnimationView) rootView.findViewById(R.id.lot_anim);

        userCards = new ArrayList<>();

        // The adapter must be set on the stack before the listeners, so the stack has data to draw
        // from the start.
        cardAdapter = new CardAdapter(userCards);

        swipeStack.setAdapter(cardAdapter);
        swipeStack.setListener(this);
        swipeStack.setSwipeProgressListener(this);

        likeButton = rootView.findViewById(R.id.like);
        dislikeButton = rootView.findViewById(R.id.dislike);
        refreshButton = rootView.findViewById(R.id.refresh);
        emptyBox = rootView.findViewById(R.id.empty_box);
        // The second argument tells SwipeActionListener which button was tapped: 0 for refresh, 1
        // for like, 2 for dislike.
        refreshButton.setOnClickListener(new SwipeActionListener(this, 0));
        likeButton.setOnClickListener(new SwipeActionListener(this, 1));
        dislikeButton.setOnClickListener(new SwipeActionListener(this, 2));
        // When the stored name equals this fixed literal, the empty box is shown instead of the
        // stack.
        if(prefs.getString("name",null).equals("Google")){
            emptyBox.setVisibility(View.VISIBLE);
            swipeStack.setVisibility(View.GONE);
        }else{
            emptyBox.setVisibility(View.GONE);
            swipeStack.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps requests still waiting in it from being dispatched after the
        // fragment is gone.
        requestQueue.stop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only here, once the views exist, because the response handler works on
        // them.
        loadUsers();

    }
    public void loadUsers() {
        // The old cards are dropped at once, before the new response arrives.
        userCards.clear();
        Request<String> req = new StringRequest(Request.Method.POST,
                "https://app.example/get_swipe_users.php",
                new SwipeUsersResponseListener(this),
                MultiTypeHandler.NO_OP_LISTENER) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", prefs.getString("userid", null));
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        // Each attempt times out after 10 s, with Volley's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    @Override
    public void onViewSwipedToLeft(int position) {
        // A dislike: the stack has already brought up the next card.
    }

    @Override
    public void onViewSwipedToRight(int position) {
        // A like: the animation plays over the stack, and HideViewTask hides it again after 1 s.
        likeAnimation.setVisibility(View.VISIBLE);
        likeAnimation.playAnimation();
        // The hide task runs on the view's handler after 1000 ms; the 1 is the code it is given.
        rootView.postDelayed(new HideViewTask(this, 1), 1000L);
    }

    @Override
    public void onStackEmpty() {
        // Shown when the last card leaves the stack; the stack itself keeps its visibility.
        emptyBox.setVisibility(View.VISIBLE);
    }

    // The drag of the top card needs nothing from this screen until the card leaves the stack.
    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeProgress(int position, float progress) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }

}
