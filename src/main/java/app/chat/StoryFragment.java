/*
 * Shows one user's stories one at a time, each an image (a name ending in ".jpg") or a video,
 * under a segmented progress bar that moves on when a segment ends. onViewCreated builds the
 * player and sends a details request for the story owner. Playback starts only when a StringPair
 * event for this owner arrives and onResume has cleared paused. Edge taps and the bar's
 * onNext/onPrev move storyIndex and call showStoryImage or showStoryVideo. These pause the bar
 * until the media is ready, then rebuild it with that story's length. Reaching the end posts
 * StoriesFinishedEvent.
 */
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

import androidx.core.view.GestureDetectorCompat;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.common.collect.ImmutableList;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryFragment extends Fragment implements StoriesProgressView.StoriesListener, GestureDetector.OnGestureListener {

    /**
     * Built in onViewCreated and released in onDestroyView; image stories only pause it, so the
     * touch handler can call it for every story type.
     */
    public ExoPlayer player;
    /** The player listener of the video story now shown; the next video story replaces it. */
    public Player.Listener videoListener;
    /**
     * Created in onViewCreated; the touch layout forwards every event to it, which is how
     * onSingleTapUp is reached.
     */
    public GestureDetectorCompat gestureDetector;
    /** The queue of the story owner's details request, made with the view. */
    public RequestQueueHolder queueHolder;

    public RelativeLayout topLayout;

    /**
     * Starts true; the first onResume clears it, and playCurrentStory keeps retrying every 100 ms
     * until it is false.
     */
    public boolean paused = true;
    /**
     * Time in ms of the last navigation attempt. onSingleTapUp, onNext() and onPrev() share it, and an
     * attempt within 150 ms of it is ignored.
     */
    public long lastTapTime = 0;

    public PlayerView playerView;
    public ImageView imageView;
    public ProgressBar loadingBar;

    public StoryModel storyModel;
    /**
     * Non-empty story names in slot order; a name ending in ".jpg" is an image story, and any
     * other name is a video.
     */
    public ArrayList<String> stories;
    /**
     * Index into stories of the story now shown; navigation clamps it to 0..stories.size() - 1,
     * and startStoryProgress starts the bar at it.
     */
    public int storyIndex = 0;
    public StoriesProgressView progressView;
    public TextView userNameText;
    public ImageView userImage;

    /**
     * Index that the first playback and the first onResume start at; it is not checked against the
     * list size.
     */
    public int startIndex = 0;

    /**
     * Empty slots are skipped, so with story1 and story3 set and story2 empty the list is [story1,
     * story3], and index 1 means story3. The later stories.get calls need at least one entry.
     */
    public StoryFragment(StoryModel storyModel, int startIndex) {
        stories = new ArrayList<>();
        this.storyModel = storyModel;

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
        // One segment per story; 7000 ms is only the starting length, since startStoryProgress
        // sets the length again for each story.
        progressView.setStoriesCount(stories.size());
        progressView.setStoryDuration(7000L);

        progressView.setStoriesListener(this);
        playerView = v.findViewById(R.id.player_view);
        imageView = v.findViewById(R.id.image_view);

        RelativeLayout layout = v.findViewById(R.id.touch_layout);
        // Holding a finger down pauses both the player and the bar; lifting it resumes them.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    player.setPlayWhenReady(false);
                    progressView.pause();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Video stories (names not ending in ".jpg") restart the player on release. The
                    // size check keeps storyIndex from reading past the list.
                    if(stories != null && stories.size() > storyIndex && !stories.get(storyIndex).endsWith(".jpg")){
                        player.setPlayWhenReady(true);
                    }
                    // The resume is sent again after 100 ms, the same double call that every pause
                    // and resume in this class uses.
                    progressView.resume();
                    progressView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressView.resume();
                        }
                    }, 100);
                }
                // Every event, down and up included, also reaches the gesture detector; returning
                // true keeps this layout receiving the rest of the gesture.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // Hidden until a story starts loading; resetLoadingState shows it again.
        loadingBar.setVisibility(View.INVISIBLE);
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the owner's profile by id and finishes the host activity, so pressing back
                // does not return to the stories.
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
     * Switches the view to the player and streams the named video. The bar stays paused until the
     * player reports READY, when it is rebuilt with the video's own length; a 12000 ms clip gets a
     * 12000 ms segment.
     */
    public final void showStoryVideo(String storyName) {
        resetLoadingState();
        progressView.pause();
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.pause();
            }
        }, 100);

        playerView.setPlayer(player);

        // Build the media item for the story video
        Uri uri = Uri.parse("https://app-backend.example/assets/story/" + storyName);
        MediaItem mediaItem = MediaItem.fromUri(uri);

        // Passing true resets the position, so a video revisited through onPrev starts from the
        // beginning.
        player.setMediaItems(Collections.singletonList(mediaItem), true);
        player.prepare();
        player.setPlayWhenReady(true);
        player.setPlayWhenReady(true);
        playerView.hideController();
        playerView.setUseController(false);
        playerView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        // Only one listener is kept. Without the removal, listeners left from earlier videos would
        // also restart the bar each time this player changes state.
        if (videoListener != null) player.removeListener(videoListener);
        player.addListener(videoListener = new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // A video that cannot be played gets the image stories' 7000 ms, then the next.
                startStoryProgress(StoryFragment.this, 7000);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    loadingBar.setVisibility(View.INVISIBLE);
                    // The loading bar is hidden only here, so an unplayable video keeps it shown
                    // while its 7000 ms segment runs.
                    StoryFragment.startStoryProgress(StoryFragment.this, (int) player.getDuration());
                }
            }
        });
    }

    /**
     * Image stories always get a fixed 7000 ms segment. Progress restarts after the image loads,
     * or after a failed load, which leaves the loading bar shown until the next story.
     */
    public final void showStoryImage(String storyName) {
        resetLoadingState();

        progressView.pause();
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.pause();
            }
        }, 100);

        // Pausing the player keeps an earlier video from playing behind the image.
        player.setPlayWhenReady(false);
        // Both callbacks return false, so Glide still puts the image or the failure result into
        // the target itself.
        Glide.with(imageView).load("https://app-backend.example/assets/story/" + storyName).centerCrop().listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target target, boolean isFirstResource) {
                startStoryProgress(StoryFragment.this, 7000);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                loadingBar.setVisibility(View.INVISIBLE);
                startStoryProgress(StoryFragment.this, 7000);
                return false;
            }
        }).into(this.imageView);
        imageView.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.INVISIBLE);

    }

    /**
     * Shows the loading bar and pauses the bar, so the current segment does not run out and
     * advance while the next story loads.
     */
    public final void resetLoadingState(){
        loadingBar.setVisibility(View.VISIBLE);
        progressView.pause();
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.pause();
            }
        }, 100);
    }

    /**
     * Rebuilds the bar instead of resuming it, because StoriesProgressView takes a single duration
     * for every segment. The count and listener are set again after destroy(), and startStories
     * begins at storyIndex. Moving from story 0 to story 2 therefore starts the third segment with
     * the new length.
     */
    public static void startStoryProgress(StoryFragment storyFragment, int duration) {
        storyFragment.progressView.destroy();
        storyFragment.progressView.setStoriesCount(storyFragment.stories.size());
        storyFragment.progressView.setStoryDuration(duration);
        storyFragment.progressView.setStoriesListener(storyFragment);
        storyFragment.progressView.startStories(storyFragment.storyIndex);
        storyFragment.progressView.resume();
        // StoryResumeTask sends a second resume 100 ms later.
        storyFragment.progressView.postDelayed(new StoryResumeTask(storyFragment), 100);
    }

    /**
     * Called by the bar when its last segment ends; it posts StoriesFinishedEvent for the host and
     * stops playback.
     */
    @Override
    public void onComplete() {
        EventBus.getDefault().post(new StoriesFinishedEvent());
        player.setPlayWhenReady(false);
    }

    /**
     * Called by the bar when a segment ends. If it arrives at the last story, the index is
     * clamped: with three stories, index 2 becomes 3 and then 2 again, and the last story is shown
     * once more.
     */
    @Override
    public void onNext() {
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
        // Set even when the call is ignored, so calls that come less than 150 ms apart keep being
        // dropped.
        lastTapTime = System.currentTimeMillis();
    }

    /**
     * Mirrors onNext: at index 0 the index stays 0, and the first story is shown again from its
     * start.
     */
    @Override
    public void onPrev() {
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
        // Every HTTP request the player makes carries the fixed User-Agent below, through the data
        // source factory.
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(context);

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+\"");

        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        factory.setDefaultRequestProperties(headers);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(factory, extractorsFactory);

        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        player = playerBuilder.build();


        // Asks the backend for the story owner's details by id. onMessageEvent acts only on a
        // StringPair whose first value equals that id.
        queueHolder = new RequestQueueHolder(getContext());
        UserInfoResponseListener listener = new UserInfoResponseListener(queueHolder);
        IgnoringErrorListener errorListener = new IgnoringErrorListener(queueHolder);
        String id = storyModel.id;
        UserIdStringRequest request = new UserIdStringRequest(queueHolder, Request.Method.POST,

                "https://app-backend.example/JsonApi.php?data=GetUserDetails",
                listener,

                errorListener,

                id
        );
        // Volley's DefaultRetryPolicy here means a 10000 ms timeout, one retry and a backoff
        // multiplier of 1, so the retry's timeout becomes 10000 + 10000 × 1 = 20000 ms.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                1f);
        request.setRetryPolicy(policy);
        queueHolder.requestQueue.add(request);

        gestureDetector = new GestureDetectorCompat(getContext(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop; a StringPair posted outside that window
        // is not received by this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume starts the bar at startIndex. A later resume only continues the bar and
        // sets paused back to true, so the resume after that starts from startIndex again.
        if(paused){
            paused = false;
            progressView.startStories(startIndex);
        }else{
            progressView.resume();
            progressView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressView.resume();
                }
            }, 100);
            paused = true;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The bar is paused twice, now and again after 100 ms, matching the double resume in
        // onResume.
        progressView.pause();
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.pause();
            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback stops before the player is released, and the details request queue from
        // onViewCreated is stopped along with the view.
        player.setPlayWhenReady(false);

        // Release the player and the components it holds
        player.release();
        queueHolder.requestQueue.stop();
    }

    @Override
    public void onDestroy() {

        // Destroys the bar that was set up in onCreateView and rebuilt by startStoryProgress.
        progressView.destroy();
        super.onDestroy();
    }

    /**
     * Only single taps are used; the other gesture callbacks return false or do nothing.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * A tap in the right 30% of the screen goes forward, one in the left 30% goes back, and the
     * middle 40% does nothing. On a screen 1080 px wide, x > 756 goes forward and x < 324 goes
     * back.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (e.getX() > (metrics.widthPixels * 0.70)) {
            if(stories != null && System.currentTimeMillis() - lastTapTime > 150) {
                storyIndex++;
                // Unlike onNext, a forward tap on the last story ends the stories by posting
                // StoriesFinishedEvent instead of showing that story again.
                if (storyIndex > (stories.size() - 1)) {
                    storyIndex = stories.size() - 1;
                    EventBus.getDefault().post(new StoriesFinishedEvent());
                    player.setPlayWhenReady(false);
                } else {
                    String storyName = stories.get(storyIndex);
                    if (storyName.endsWith(".jpg")) {
                        showStoryImage(storyName);
                    } else {
                        showStoryVideo(storyName);
                    }
                }
            }
            // Set only for taps in an edge zone, ignored ones included; the 150 ms window is
            // shared with onNext and onPrev.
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

    /**
     * Runs on the main thread because it changes views. Only the event for this story's owner is
     * used: it fills in the name and profile image, preloads images, and then starts playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringPair event) {

        if (storyModel.id.equals(event.first)) {
            userNameText.setText(event.second);
            Glide.with(userImage).load("https://app-backend.example/assets/img/profile/" + storyModel.image).circleCrop().into(userImage);

            // Preload the following story images
            for (int i = 1; i < stories.size() && i < 5; i++) {
                // The loop covers indexes 1 to 4 whatever startIndex is, and it skips videos,
                // which stream only when shown.
                String storyName = stories.get(i);
                if (storyName.endsWith(".jpg")) {
                    RequestBuilder preloadRequest = Glide.with(imageView).load("https://app-backend.example/assets/story/" + storyName);
                    preloadRequest.preload();
                }
            }

            playCurrentStory();
        }
    }

    /**
     * Waits for onResume to clear paused by checking every 100 ms on the main looper, then shows
     * the story at startIndex. The checks go on for as long as paused stays true.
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
