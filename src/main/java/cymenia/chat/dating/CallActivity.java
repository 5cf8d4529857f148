/*
 * Shows a call screen for the person named in the intent's "name" and "image" extras, with their
 * avatar loaded through Glide and a "calling" status. A Handler schedules two CallRingTask
 * runnables on this activity, at 5 seconds and at 60 seconds, and the close button is handled by
 * ViewClickListener. The MediaPlayer created here is not started in this file; the tasks are given
 * the activity and can reach it through its public fields. onDestroy releases the player and drops
 * any pending runnables, so neither timer fires after the activity is gone.
 */
package cymenia.chat.dating;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.CallRingTask;
import app.callbacks.ViewClickListener;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import cymenia.chat.dating.app.R;

public class CallActivity extends AppCompatActivity {


    public TextView nameText,statusText;
    public String imageUrl;
    public MediaPlayer ringtone;
    public CircleImageView avatar;
    public boolean ended = false;
    public ImageView closeButton;
    public Handler timeoutHandler;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the window draw beyond the screen decor, under the status bar area.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_call);

        nameText = findViewById(R.id.textView10);
        statusText = findViewById(R.id.status_text);
        avatar = findViewById(R.id.circleImageView2);
        closeButton = findViewById(R.id.close_call);

        // getExtras() returns null when the intent has no extras, so callers must start this
        // activity with the extras set.
        imageUrl = getIntent().getExtras().getString("image");
        String name = getIntent().getExtras().getString("name");
        nameText.setText(name);
        Glide.with(this).load(imageUrl).centerCrop().into(avatar);
        // MediaPlayer.create returns null on failure, which is why onDestroy checks for null.
        ringtone = MediaPlayer.create(CallActivity.this,R.raw.ringning);
        statusText.setText(R.string.calling);

        timeoutHandler = new Handler();
        // Passing the activity lets each task act on it; code 0 runs after 5000 ms and code 1
        // after 60000 ms.
        timeoutHandler.postDelayed(new CallRingTask(this,0), 5000);
        timeoutHandler.postDelayed(new CallRingTask(this,1), 60000);

        closeButton.setOnClickListener(new ViewClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ringtone != null) {
            ringtone.release();
        }

        if (timeoutHandler != null) {
            // A null token removes every pending runnable and message on this handler, so neither
            // task runs on a destroyed activity.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }
}
