package app.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.e1_2;
import androidx.fragment.app.Fragment;

import app.callbacks.IgnoringErrorListener;
import app.callbacks.UserIdStringRequest;
import app.callbacks.RequestQueueHolder;
import app.callbacks.UserInfoResponseListener;
import app.callbacks.StoriesFinishedEvent;
import app.callbacks.StringPair;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.RegularImmutableList;
import com.teresaholfeld.stories.StoriesProgressView;

import cymenia.chat.dating.ProfilDetails;
import cymenia.chat.dating.StoryModel;
import cymenia.chat.dating.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one user's stories in sequence. Each entry is a file name: names ending in ".jpg" are
 * shown as images and all others are played as video.
 */
public class StoryFragment extends Fragment implements StoriesProgressView.a_2, GestureDetector.OnGestureListener {

    public com.google.android.exoplayer2.z_2 player;
    public m0.e_2 gestureDetector;

    public RelativeLayout topLayout;

    /**
     * This is not a plain pause flag. onResume flips it on every call, so the first resume clears
     * it, the second sets it and the third clears it again. playCurrentStory waits while it is
     * true.
     */
    public boolean paused = true;
    /**
     * Time in ms of the last navigation attempt. onSingleTapUp, b() and d() share it, and an
     * attempt within 150 ms of it is ignored.
     */
    public long lastTapTime = 0;

    public PlayerView playerView;
    public ImageView imageView;
    public ProgressBar loadingBar;

    public StoryModel storyModel;
    public ArrayList<String> stories;
    public int storyIndex = 0;
    public StoriesProgressView progressView;
    public TextView userNameText;
    public ImageView userImage;

    /**
     * Index into the compacted stories list, not a story slot number.
     */
    public int startIndex = 0;

    /**
     * Keeps only the non-empty slots, in order story1 to story6, so the list holds 0 to 6 names
     * and positions shift. For example, with story2 empty, story3 sits at index 1.
     */
    public StoryFragment(StoryModel storyModel, int startIndex) {
        stories = new ArrayList<>();
        this.storyModel = storyModel;

        // Each slot must be non-null, because equals is called on it.
        if (!storyModel.story1.equals("")) {
            stories.add(storyModel.story1);
        }

        if (!storyModel.story2.equals("")) {
            stories.add(storyModel.story2);
        }

        if (!storyModel.story3.equals("")) {
            stories.add(storyModel.story3);
        }

        if (!storyModel.story4.equals("")) {
            stories.add(storyModel.story4);
        }

        if (!storyModel.story5.equals("")) {
            stories.add(storyModel.story5);
        }

        if (!storyModel.story6.equals("")) {
            stories.add(storyModel.story6);
        }

        this.startIndex = startIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_story, container, false);
        topLayout = v.findViewById(R.id.top_ly);
        userNameText = v.findViewById(R.id.user_name);
        userImage = v.findViewById(R.id.user_img);
       loadingBar = v.findViewById(R.id.loading);

        progressView = (StoriesProgressView) v.findViewById(R.id.stories);
        // The segment count follows the compacted list. The 7000 ms here is only a starting value
        // that startStoryProgress replaces for each story.
        progressView.setStoriesCount(stories.size());
        progressView.setStoryDuration(7000L);

        progressView.setStoriesListener(this);
        playerView = v.findViewById(R.id.player_view);
        imageView = v.findViewById(R.id.image_view);

        RelativeLayout layout = v.findViewById(R.id.touch_layout);
        // Consumes every touch event by returning true. Each event is handled here first and then
        // forwarded to the gesture detector, which is how taps reach onSingleTapUp.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    player.h(false);
                    progressView.b();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only names ending in ".mp4" restart the player on release. The size check
                    // keeps storyIndex from reading past the list.
                    if(stories != null && stories.size() > storyIndex && stories.get(storyIndex).endsWith(".mp4")){
                        player.h(true);
                    }
                    progressView.c();
                    progressView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressView.c();
                        }
                    }, 100);
                }
                ((m0.e_2.b_2) gestureDetector.a).a.onTouchEvent(event);
                return true;
            }
        });
        loadingBar.setVisibility(View.INVISIBLE);
        // Opens the profile with the story owner's id under "userid", then finishes the host
        // activity.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("userid", String.valueOf(storyModel.id));
                Intent nextScreen = new Intent(getContext(), ProfilDetails.class);
                nextScreen.putExtras(bundle);
                startActivity(nextScreen);
                getActivity().finish();
            }
        });
        return v;
    }

    /**
     * Loads the named file from the story asset path into the shared player. It shows the player
     * view and hides the image view.
     */
    public final void showStoryVideo(String storyName) {
        resetLoadingState();
        progressView.b();
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.b();
            }
        }, 100);

        playerView.setPlayer(player);

        // Build the media item for the story video
        Uri uri = Uri.parse("https://app-backend.example/assets/story/" + storyName);
        com.google.android.exoplayer2.p_2.d_2.a_2 itemBuilder = new com.google.android.exoplayer2.p_2.d_2.a_2();
        com.google.android.exoplayer2.p_2.f_2.a_2 optionsBuilder = new com.google.android.exoplayer2.p_2.f_2.a_2(null);
        List emptyKeys = Collections.emptyList();
        ImmutableList<Object> emptyEntries = RegularImmutableList.q;
        com.google.android.exoplayer2.p_2.g_2.a_2 settingsBuilder = new com.google.android.exoplayer2.p_2.g_2.a_2();
        com.google.android.exoplayer2.util.a_2.d(optionsBuilder.b == null || optionsBuilder.a != null);
        com.google.android.exoplayer2.p_2.i_2 playbackConfig = uri != null
                ? new com.google.android.exoplayer2.p_2.i_2(uri, null,
                        optionsBuilder.a != null ? new com.google.android.exoplayer2.p_2.f_2(optionsBuilder, null) : null,
                        null, emptyKeys, null, emptyEntries, null, null)
                : null;
        com.google.android.exoplayer2.p_2 mediaItem = new com.google.android.exoplayer2.p_2("", itemBuilder.a(),
                playbackConfig, settingsBuilder.a(), com.google.android.exoplayer2.q_2.T, null);

        player.j0(Collections.singletonList(mediaItem), true);
        player.d();
        player.h(true);
        player.h(true);
        playerView.d();
        playerView.setUseController(false);
        playerView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        player.l(new com.google.android.exoplayer2.v_2.e_2() {
            @Override
            public void y(PlaybackException error) {
                showStoryVideo(storyName);
            }

            @Override
            public void L(int state) {
                // For video, progress restarts from this listener rather than from showStoryVideo.
                // It uses the length the player reports, narrowed to int.
                if (state == 3) {
                    loadingBar.setVisibility(View.INVISIBLE);
                    com.google.android.exoplayer2.z_2 currentPlayer = player;
                    currentPlayer.n0();
                    StoryFragment.startStoryProgress(StoryFragment.this, (int) currentPlayer.d.J());
                }
            }
        });
    }

    /**
     * Image stories always get a fixed 7000 ms segment. Progress restarts only after the image
     * loads, and a failed load requests the same name again.
     */
    public final void showStoryImage(String storyName) {
        resetLoadingState();

        progressView.b();
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.b();
            }
        }, 100);

        player.h(false);
        com.bumptech.glide.b_2.f(imageView).n("https://app-backend.example/assets/story/" + storyName).g().u(new u3.c_2() {
            @Override
            public boolean b(GlideException e, Object o, v3.i_2 target, boolean isFirstResource) {
                showStoryImage(storyName);
                return false;
            }

            @Override
            public boolean a(Object resource, Object model, v3.i_2 target, DataSource dataSource, boolean isFirstResource) {
                loadingBar.setVisibility(View.INVISIBLE);
                startStoryProgress(StoryFragment.this, 7000);
                return false;
            }
        }).B(this.imageView);
        imageView.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.INVISIBLE);

    }

    /**
     * Shows the loading bar. The video state callback or a successful image load hides it again.
     */
    public final void resetLoadingState(){
        loadingBar.setVisibility(View.VISIBLE);
        progressView.b();
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.b();
            }
        }, 100);
    }

    /**
     * Clears the progress view's segment state, then sets count, duration and listener again,
     * because each story can have its own duration. A StoryResumeTask repeats the final call 100
     * ms later.
     */
    public static void startStoryProgress(StoryFragment storyFragment, int duration) {
        StoriesProgressView p = storyFragment.progressView;
        p.s.clear();
        p.t = -1;
        p.u = -1;
        p.v = null;
        p.w = false;
        storyFragment.progressView.setStoriesCount(storyFragment.stories.size());
        storyFragment.progressView.setStoryDuration(duration);
        storyFragment.progressView.setStoriesListener(storyFragment);
        storyFragment.progressView.d(storyFragment.storyIndex);
        storyFragment.progressView.c();
        storyFragment.progressView.postDelayed(new StoryResumeTask(storyFragment), 100);
    }

    @Override
    public void a() {
        ld.b_2.b().f(new StoriesFinishedEvent());
        player.h(false);
    }

    @Override
    public void b() {
        if(System.currentTimeMillis() - lastTapTime > 150){
            storyIndex++;
            if (storyIndex > stories.size() -1) {
                storyIndex = stories.size() -1;
            }
            String storyName = stories.get(storyIndex);
            if(storyName.endsWith(".jpg")){
                showStoryImage(storyName);
            }else{
                showStoryVideo(storyName);
            }
        }
        lastTapTime = System.currentTimeMillis();
    }

    @Override
    public void d() {
        if(System.currentTimeMillis() - lastTapTime > 150){
            storyIndex--;
            if (storyIndex < 0) {
                storyIndex = 0;
            }
            String storyName = stories.get(storyIndex);
            if(storyName.endsWith(".jpg")){
                showStoryImage(storyName);
            }else{
                showStoryVideo(storyName);
            }
        }
        lastTapTime = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        b5.l_2 playerBuilder = new b5.l_2(context);

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+\"");

        x6.o_2.b_2 factory = new x6.o_2.b_2();
        x6.s_2 requestProperties = factory.a;
        // The factory's default request properties are replaced as a whole while holding their
        // lock, so they become exactly this map.
        synchronized (requestProperties) {
            requestProperties.b = null;
            requestProperties.a.clear();
            requestProperties.a.putAll(headers);
        }
        g5.g_2 extractorsFactory = new g5.g_2();

        com.google.android.exoplayer2.source.d_2 mediaSourceFactory =
                new com.google.android.exoplayer2.source.d_2(factory, extractorsFactory);

        com.google.android.exoplayer2.util.a_2.d(!playerBuilder.r);
        playerBuilder.d = new b5.k_2(mediaSourceFactory);
        com.google.android.exoplayer2.util.a_2.d(!playerBuilder.r);
        playerBuilder.r = true;
        player = new com.google.android.exoplayer2.z_2(playerBuilder);


        RequestQueueHolder queueHolder = new RequestQueueHolder(getContext());
        UserInfoResponseListener listener = new UserInfoResponseListener(queueHolder);
        IgnoringErrorListener errorListener = new IgnoringErrorListener(queueHolder);
        String id = storyModel.id;
        UserIdStringRequest request = new UserIdStringRequest(queueHolder, Request.Method.POST,

                "https://app-backend.example/JsonApi.php?data=GetUserDetails",
                listener,

                errorListener,

                id
        );
        // Volley retry policy: 10000 ms timeout, one retry, backoff multiplier 1. The retry
        // therefore waits up to 20000 ms (10000 + 10000 × 1), for at most two attempts.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                1f);
        request.setRetryPolicy(policy);
        queueHolder.requestQueue.add(request);

        gestureDetector = new m0.e_2(getContext(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ld.b_2.b().k(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ld.b_2.b().n(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(paused){
            paused = false;
            progressView.d(startIndex);
        }else{
            progressView.c();
            progressView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressView.c();
                }
            }, 100);
            paused = true;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        progressView.b();
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.b();
            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        player.h(false);

        // Release the player and the components it holds
        com.google.android.exoplayer2.z_2 releasedPlayer = player;
        releasedPlayer.n0();
        if (y6.z_2.a < 21) {
            AudioTrack audioTrack = releasedPlayer.o;
            if (audioTrack != null) {
                audioTrack.release();
                releasedPlayer.o = null;
            }
        }
        releasedPlayer.i.a(false);
        com.google.android.exoplayer2.b0_2 volumeManager = releasedPlayer.k;
        com.google.android.exoplayer2.b0_2.c_2 volumeReceiver = volumeManager.e;
        if (volumeReceiver != null) {
            try {
                volumeManager.a.unregisterReceiver(volumeReceiver);
            } catch (RuntimeException e) {
                com.google.android.exoplayer2.util.b_2.d("StreamVolumeManager",
                        "Error unregistering stream volume receiver", e);
            }
            volumeManager.e = null;
        }
        releasedPlayer.l.d = false;
        releasedPlayer.l.a();
        releasedPlayer.m.d = false;
        releasedPlayer.m.a();
        releasedPlayer.j.c = null;
        releasedPlayer.j.a();

        com.google.android.exoplayer2.j_2 innerPlayer = releasedPlayer.d;
        String hash = Integer.toHexString(System.identityHashCode(innerPlayer));
        String deviceInfo = y6.z_2.e;
        String registeredModules;
        synchronized (b5.r_2.class) {
            registeredModules = b5.r_2.b;
        }
        Log.i("ExoPlayerImpl", "Release " + hash + " [" + "ExoPlayerLib/2.16.1" + "] [" + deviceInfo + "] ["
                + registeredModules + "]");
        com.google.android.exoplayer2.l_2 innerHandler = innerPlayer.h;
        boolean released;
        synchronized (innerHandler) {
            if (!innerHandler.L && innerHandler.u.isAlive()) {
                innerHandler.t.c(7);
                innerHandler.o0(new b5.k_2(innerHandler), innerHandler.H);
                released = innerHandler.L;
            } else {
                released = true;
            }
        }
        if (!released) {
            y6.m_2 listeners = innerPlayer.i;
            listeners.b(10, x4.q_2.n);
            listeners.a();
        }
        innerPlayer.i.c();
        innerPlayer.f_4.h(null);
        c5.q_2 innerCollector = innerPlayer.o;
        if (innerCollector != null) {
            innerPlayer.q.d(innerCollector);
        }
        b5.x_2 stoppedState = innerPlayer.E.f(1);
        innerPlayer.E = stoppedState;
        b5.x_2 resetState = stoppedState.a(stoppedState.b);
        innerPlayer.E = resetState;
        resetState.q = resetState.s;
        innerPlayer.E.r = 0L;

        c5.q_2 collector = releasedPlayer.h;
        y6.k_2 collectorHandler = collector.t;
        com.google.android.exoplayer2.util.a_2.e(collectorHandler);
        collectorHandler.i(new e1_2(collector));
        releasedPlayer.h0();
        Surface surface = releasedPlayer.q;
        // The surface is released and its field cleared so it is not released again.
        if (surface != null) {
            surface.release();
            releasedPlayer.q = null;
        }
        if (releasedPlayer.F) {
            Objects.requireNonNull(null);
            throw null;
        }
        releasedPlayer.C = Collections.emptyList();
    }

    @Override
    public void onDestroy() {

        StoriesProgressView p = progressView;
        p.s.clear();
        p.t = -1;
        p.u = -1;
        p.v = null;
        p.w = false;
        for (zb.a_2 storySegment : p.s) {
            ScaleAnimation animation = storySegment.n;
            if (animation != null) {
                animation.setAnimationListener(null);
            }
            ScaleAnimation currentAnimation = storySegment.n;
            if (currentAnimation != null) {
                currentAnimation.cancel();
            }
            storySegment.n = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (e.getX() > (metrics.widthPixels * 0.70)) {
            if(stories != null && System.currentTimeMillis() - lastTapTime > 150) {
                storyIndex++;
                // Past the last story the index stays on it, and a StoriesFinishedEvent is created
                // instead of showing a story.
                if (storyIndex > (stories.size() - 1)) {
                    storyIndex = stories.size() - 1;
                    ld.b_2.b().f(new StoriesFinishedEvent());
                    player.h(false);
                } else {
                    String storyName = stories.get(storyIndex);
                    if (storyName.endsWith(".jpg")) {
                        showStoryImage(storyName);
                    } else {
                        showStoryVideo(storyName);
                    }
                }
            }
            lastTapTime = System.currentTimeMillis();
        }
        if (e.getX() < (metrics.widthPixels * 0.30)) {

            if(stories != null && System.currentTimeMillis() - lastTapTime > 150) {
                storyIndex--;
                if (storyIndex < 0) {
                    storyIndex = 0;
                }
                String storyName = stories.get(storyIndex);
                if (storyName.endsWith(".jpg")) {
                    showStoryImage(storyName);
                } else {
                    showStoryVideo(storyName);
                }
            }
            lastTapTime = System.currentTimeMillis();

        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringPair event) {

        if (storyModel.id.equals(event.first)) {
            userNameText.setText(event.second);
            com.bumptech.glide.b_2.f(userImage).n("https://app-backend.example/assets/img/profile/" + storyModel.image).r(DownsampleStrategy.b, new l3.j_2()).B(userImage);

            // Preload the following story images
            for (int i = 1; i < stories.size() && i < 5; i++) {
                String storyName = stories.get(i);
                if (storyName.endsWith(".jpg")) {
                    com.bumptech.glide.f_2 preloadRequest = com.bumptech.glide.b_2.f(imageView).n("https://app-backend.example/assets/story/" + storyName);
                    preloadRequest.A(new v3.f_2<>(preloadRequest.N, Integer.MIN_VALUE, Integer.MIN_VALUE), null, preloadRequest, y3.e_2.a);
                }
            }

            playCurrentStory();
        }
    }

    /**
     * Starts from startIndex and resets storyIndex to it. While paused is true, it checks again
     * every 100 ms on the main looper, with no limit, until the flag clears.
     */
    public final void playCurrentStory(){
        if(!paused){
            storyIndex = startIndex;
            String storyName = stories.get(storyIndex);
            if(storyName.endsWith(".jpg")){
                showStoryImage(storyName);
            }else{
                showStoryVideo(storyName);
            }
        }else{
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playCurrentStory();
                }
            }, 100);
        }
    }

}
