/*
 * Shows a swipe-refreshable screen of users in a horizontal popular strip and a paged grid, plus a
 * story strip, each filled by Volley POST requests that send the stored user id. When a row with a
 * profile image is bound and no gradient is cached for its position, it posts an ImageLoadEvent;
 * the handler loads the bitmap into a PaletteTarget, whose PaletteTask stores a gradient in
 * popularBackgrounds or userBackgrounds and posts a ToggleState. The ToggleState handler rebinds
 * that one row with a payload, which applies the cached gradient. Scrolling down near the grid's
 * end schedules another fetch, guarded by loading.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.ImageLoadEvent;
import app.callbacks.RequestQueueHolder;
import app.callbacks.SilentErrorListener;
import app.callbacks.StoriesRequest;
import app.callbacks.StoriesResponseListener;
import app.callbacks.StoryAdapter;
import app.callbacks.StoryListHolder;
import app.callbacks.ToggleState;
import app.callbacks.ViewClickListener;
import app.holders.UserViewHolder;
import app.player.support.MultiTypeHandler;
import app.models.UserModel;
import app.status.OnlineStatusListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import cymenia.chat.dating.StoryModel;
import cymenia.chat.dating.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Written by the grid's scroll listener on each downward scroll and compared there to decide
     * when to fetch more users.
     */
    public int visibleItemCount, firstVisibleItem, totalItemCount;
    /**
     * Set before a paging fetch is scheduled so later scroll events don't schedule another;
     * cleared by onRefresh and by RefreshErrorListener when the normal-user request fails.
     */
    public boolean loading;
    /**
     * Each bind of an app or facebook user with an image overwrites this before loading it with
     * Glide and passing it on in an ImageLoadEvent.
     */
    public String imageUrl = "";
    public GridLayoutManager gridLayoutManager;
    public RecyclerView userRecycler, popularRecycler, storyRecycler;
    public ArrayList<UserModel> normalUsers;
    public ArrayList<UserModel> popularUsers;
    public SharedPreferences prefs;
    public RelativeLayout disableBox;
    public SwipeRefreshLayout refreshLayout;
    public static final int ZERO = 0;
    public View rootView;
    public Activity activity;
    public RequestQueue requestQueue;
    /** The story strip's request queue. */
    public RequestQueueHolder queueHolder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_users, viewGroup, false);
        // The preferences file is named after the package; activity is set in onAttach, which runs
        // before onCreateView.
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Queue for the list and online-status requests; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(activity);
        // The background caches are pre-filled with null slots (50 popular, 300 normal) so
        // PaletteTask can set(position) and binding can get(position) by index; binding adds null
        // slots up to a position past them.
        popularBackgrounds.addAll(Arrays.asList(new GradientDrawable[50]));
        userBackgrounds.addAll(Arrays.asList(new GradientDrawable[300]));
        userRecycler = (RecyclerView) rootView.findViewById(R.id.rc_user);
        popularRecycler = (RecyclerView) rootView.findViewById(R.id.rc_popular);
        storyRecycler = (RecyclerView) rootView.findViewById(R.id.rc_story);
        normalUsers = new ArrayList<>();
        popularUsers = new ArrayList<>();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        disableBox = (RelativeLayout) rootView.findViewById(R.id.disable_box);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.add_story);
        imageView.setOnClickListener(new ViewClickListener(this));
        userRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,int dx,int dy) {
                // Only downward scrolls (positive dy) are checked, so scrolling up never triggers
                // paging.
                if (dy > ZERO) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                    if (!loading) {
                        // Visible count plus first visible position plus 7. For example, 10 + 15 + 7 = 32 ≥
                        // 30 items, which triggers a fetch.
                        if (visibleItemCount + firstVisibleItem + 7 >= totalItemCount) {
                            loading = true;
                            // The fetch runs on this thread's looper after 1 ms, outside the
                            // scroll callback; loading stays true until onRefresh or a failed
                            // request resets it.
                            new Handler().postDelayed(new FetchUserListTask(UserListFragment.this), 1);
                            // lastId ends as the id of the last loaded normal user, or ZERO for an
                            // empty list, and is only logged.
                            int lastId = ZERO;
                            for (int i = 0; i <= normalUsers.size() - 1; i++) {
                                lastId = normalUsers.get(i).id;
                            }
                            Log.d("asdfg", String.valueOf(lastId));
                            Log.d("asd", String.valueOf(visibleItemCount) + " " + String.valueOf(firstVisibleItem) + " " + String.valueOf(totalItemCount));
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
        });
        // Heights scale with the screen height using integer division: on a 1440-pixel-high screen
        // the popular strip gets 1440 * 158 / 720 = 316 and the story strip 1440 * 75 / 720 = 150.
        popularRecycler.getLayoutParams().height = getScreenHeight() * 158 / 720;
        storyRecycler.getLayoutParams().height = getScreenHeight() * 75 / 720;
        // Each load clears its own list first; loadNormalUsers also shows the refresh spinner.
        loadNormalUsers();
        loadPopularUsers();
        // Stories go through a separate queue holder; the POST times out after 10 seconds, is
        // retried once and uses a backoff multiplier of 1.
        queueHolder = new RequestQueueHolder(getContext());
        StoriesRequest storiesRequest = new StoriesRequest(queueHolder, Request.Method.POST, "https://backend.example/JsonApi.php?data=GetStories", new StoriesResponseListener(queueHolder), new SilentErrorListener(queueHolder));
        storiesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        queueHolder.requestQueue.add(storiesRequest);
        return rootView;
    }

    /**
     * Handles the event that binding posts for a row with an image but no cached gradient. Glide
     * loads the same URL as a centre-cropped bitmap into a PaletteTarget carrying the row's
     * popular flag, its position and the text-shadow colour as fallback; the gradient comes back
     * later through PaletteTask and a ToggleState.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ImageLoadEvent imageLoadEvent) {
        boolean popular = imageLoadEvent.popular;
        int position = imageLoadEvent.position;
        String image = imageLoadEvent.imageUrl;
        Context context = getContext();
        int defShadow = ContextCompat.getColor(context, R.color.textshadow);
        RequestManager requestManager = Glide.with(getContext().getApplicationContext());
        RequestBuilder<Bitmap> bitmapRequest = requestManager.asBitmap()
                .load(image).centerCrop();
        bitmapRequest.into(new PaletteTarget(this, defShadow, popular, position));
    }

    /**
     * Sticky, so a story list posted before registration in onStart is still delivered on
     * registering; removing it afterwards keeps the same list from being applied again at the next
     * registration. Each delivery builds a new horizontal layout manager and StoryAdapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoryListHolder storyListHolder) {
        ArrayList<StoryModel> storiesList = storyListHolder.stories;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        storyRecycler.setLayoutManager(layoutManager);
        StoryAdapter storyAdapter = new StoryAdapter(getActivity(), storiesList);
        storyRecycler.setAdapter(storyAdapter);
        EventBus.getDefault().removeStickyEvent(storyListHolder);
    }

    /**
     * PaletteTask posts ToggleState with its popular flag first, so enabled selects the popular
     * strip's adapter. The non-empty payload sends the rebind through the three-argument
     * onBindViewHolder, which then sets the freshly cached gradient.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToggleState toggleState) {
        UserAdapter adapter = toggleState.enabled ? horizontalAdapter : gridAdapter;
        int position = toggleState.position;
        adapter.notifyItemRangeChanged(position, 1, "a");
    }

    /**
     * Binds UserModel rows for either recycler; popular decides which gradient cache the row
     * positions index into.
     */
    public class UserAdapter extends RecyclerView.Adapter {
        public List<UserModel> users;
        public boolean popular;
        public UserListFragment fragment = UserListFragment.this;

        public UserAdapter(List<UserModel> users, boolean popular) {
            this.users = users;
            this.popular = popular;
        }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.user_list, parent, false);
        UserViewHolder userViewHolder = new UserViewHolder( v);
        // Sized from the screen with integer division: on a 1080 x 2340 screen, width 1080 * 120 /
        // 390 = 332 and height 2340 * 158 / 720 = 513.
        userViewHolder.profileImage.getLayoutParams().width = getScreenWidth() * 120 / 390;
        userViewHolder.profileImage.getLayoutParams().height = getScreenHeight() * 158 / 720;
        return userViewHolder;
    }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,int position, List payloads) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            onBindViewHolder(userViewHolder, position);
            if (!payloads.isEmpty()) {
                GradientDrawable background = popular ? popularBackgrounds.get(position) : userBackgrounds.get(position);
                if (background != null)
                    userViewHolder.background.setBackground(background);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final UserModel user = users.get(position);
            // Holders are reused, so each bind resets the online state; the status POST for this
            // user then updates it through OnlineStatusListener, with failures going to a no-op
            // listener.
            userViewHolder.setOnline(false);
            userViewHolder.username.setText("" + user.username);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            requestQueue.add(new UserIdRequest(this, Request.Method.POST,
                    "https://backend.example/get_user_online.php", new OnlineStatusListener(this, userViewHolder), MultiTypeHandler.NO_OP_LISTENER, user));
            // An empty image name, or a login type other than app and facebook, gets a
            // default-colour gradient and a placeholder drawable instead of a palette gradient.
            if (user.image.length() > ZERO && (user.loginType.equals("app") || user.loginType.equals("facebook"))) {
                // App logins hold a file name that is appended to the profile image path; facebook
                // logins hold a URL that is used as is.
                if (user.loginType.equals("app")) {
                    imageUrl = "https://backend.example/assets/img/profile/" + user.image;
                }
                else if (user.loginType.equals("facebook")) {
                    imageUrl = user.image;
                }
                Glide.with(userViewHolder.profileImage).load(imageUrl).centerCrop().into(userViewHolder.profileImage);
                // The same image is also loaded into blurImage through a blur transformation with
                // radius 100 and sampling 3.
                Glide.with(userViewHolder.blurImage).load(imageUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(100, 3))).into(userViewHolder.blurImage);
                List<GradientDrawable> backgrounds = popular ? popularBackgrounds : userBackgrounds;
                while (backgrounds.size() <= position) backgrounds.add(null);
                GradientDrawable background = popular ? popularBackgrounds.get(position) : userBackgrounds.get(position);
                if (background != null) {
                    userViewHolder.background.setBackground(background);
                }
                else {
                    // No cached gradient yet: generate it from the image in the background
                    EventBus.getDefault().post(new ImageLoadEvent(popular, position, imageUrl));
                }
            }
            else {
                // Fallback gradient from the text-shadow colour, built as PaletteTask builds its
                // own: 80% of the colour's alpha at the bottom fading to fully transparent at the
                // top.
                int defShadow = ContextCompat.getColor(getContext(), R.color.textshadow);
                int[] colors = new int[2];
                int color = blendAlpha(defShadow, 0.8f);
                colors[0] = color;
                colors[1] = blendAlpha(defShadow, 0.0f);
                GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                background.setCornerRadius(0.0f);
                userViewHolder.background.setBackground(background);
                Glide.with(userViewHolder.profileImage).load(R.drawable.profile_image).centerCrop().into(userViewHolder.profileImage);
            }
            userViewHolder.age.setText(getString(R.string.age) + " " + user.age +", ");
            userViewHolder.location.setText(user.location);
            userViewHolder.itemView.setOnClickListener(new ActionClickListener(this, user));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    /**
     * Keeps the RGB channels and scales only the alpha, rounding: 0xFF336699 with factor 0.8 gives
     * alpha round(255 * 0.8) = 204, so 0xCC336699; factor 0 gives a fully transparent colour.
     */
    public static int blendAlpha(int color, float factor){
        int alpha = Math.round( Color.alpha(color)* factor);
        return Color.argb( alpha, Color.red(color), Color.green( color), Color.blue( color));
    }

    /**
     * Reads pixels from the system Resources, so the static helpers need no context and adapter
     * code can call them directly.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public SpacingDecoration(int smallDimension) {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 8;
            outRect.right = 8;
            outRect.bottom = 16;
            outRect.top = 16;
        }
    }

    /**
     * Adds spacing only on each item's right edge, so neighbouring items in a horizontal list are
     * exactly spacing pixels apart.
     */
    public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public HorizontalSpaceDecoration(int spacing) {
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = spacing;
            outRect.bottom = 0;
            outRect.top = 0;
        }
    }
    /**
     * Clears loading and shows the disable box at once, then after 10 ms rebuilds both caches and
     * reloads both lists; the box is hidden again by RefreshErrorListener when the normal-user
     * request fails.
     */
    @Override
    public void onRefresh() {
        loading = false;
        disableBox.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both gradient caches are reset to fresh null slots so old positions' colours are
                // not reused.
                userBackgrounds = new ArrayList<>();
                userBackgrounds.addAll(Arrays.asList(new GradientDrawable[300]));
                popularBackgrounds = new ArrayList<>();
                popularBackgrounds.addAll(Arrays.asList(new GradientDrawable[50]));
                loadNormalUsers();
                loadPopularUsers();
            }
        },10);
    }
    /**
     * Gradient caches indexed by adapter position; PaletteTask writes them from its executor
     * thread and binding reads them. onRefresh replaces them with new lists rather than clearing
     * them.
     */
    public ArrayList<GradientDrawable> userBackgrounds = new ArrayList<>();
    public ArrayList<GradientDrawable> popularBackgrounds = new ArrayList<>();
    public UserAdapter gridAdapter, horizontalAdapter;

    /**
     * Clears the popular list and POSTs the stored user id; the response goes to
     * UsersResponseListener with 0, and a failure changes nothing here.
     */
    public void loadPopularUsers() {
        popularUsers.clear();
        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/get_popular_users.php", new UsersResponseListener(this,0), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                java.util.HashMap<String, String> stringMap = new java.util.HashMap<>();
                // getString gives null when no userid is stored, and that null is put into the
                // map.
                stringMap.put("userid", prefs.getString("userid", null));
                stringMap.put("Content-Type", "application/json; charset=utf-8");
                return stringMap;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        requestQueue.add(request);
    }
    /**
     * Starts the spinner before the request is queued; RefreshErrorListener stops it on failure.
     * The response goes to UsersResponseListener with 1.
     */
    public void loadNormalUsers() {
        refreshLayout.setRefreshing(true);
        normalUsers.clear();
        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/get_normal_users.php", new UsersResponseListener(this, 1), new RefreshErrorListener(this)) {
            @Override
            public Map<String, String> getParams() {
                java.util.HashMap<String, String> stringMap = new java.util.HashMap<>();
                stringMap.put("userid", prefs.getString("userid", null));
                stringMap.put("Content-Type", "application/json; charset=utf-8");
                return stringMap;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        requestQueue.add(request);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        queueHolder.requestQueue.stop();
    }

}
