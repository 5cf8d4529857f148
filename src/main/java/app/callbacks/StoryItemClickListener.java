/*
 * Handles a tap on one story row. When the stored vip flag is 1, it posts the adapter's list and
 * the row position as a sticky StoryClickEvent and starts StoryActivity from the adapter's
 * context. Otherwise it shows a cancelable dialog with a blurred copy of the story's first image.
 * The dialog's button is wired to ActionClickListener.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.ActionClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import cymenia.chat.dating.StoryActivity;
import cymenia.chat.dating.StoryModel;
import cymenia.chat.dating.app.R;
import jp.wasabeef.glide.transformations.BlurTransformation;
import org.greenrobot.eventbus.EventBus;

public final class StoryItemClickListener implements View.OnClickListener {
    public final StoryAdapter adapter;
    public final int position;
    public final StoryModel story;

    @Override
    public final void onClick(View view) {
        int adapterposition = this.position;
        // Only the exact value 1 counts; a missing key reads as 0 and goes to the preview.
        if (adapter.preferences.getInt("vip", 0) == 1) {
            // A sticky post stays stored on the bus, so a subscriber that registers after this
            // call, as the new activity starts, still receives it.
            EventBus.getDefault().postSticky(new StoryClickEvent(this.adapter.stories, adapterposition));
            Intent i1 = new Intent(this.adapter.context, StoryActivity.class);
            this.adapter.context.startActivity(i1);
        } else {
            // Non-VIP users only get a blurred preview and an upgrade prompt
            Dialog d1 = new Dialog(adapter.context);
            d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d1.setContentView(R.layout.dialog_vip_story);
            d1.setCancelable(true);
            TextView vipButton = d1.findViewById(R.id.vip_btn);
            ImageView storyImage = d1.findViewById(R.id.image);
            // BlurTransformation blurs with radius 50 after downsampling by 3, so only a blurred
            // preview of the story image appears.
            Glide.with(storyImage).load("https://content.example/assets/story/" + story.story1).apply(RequestOptions.bitmapTransform(new BlurTransformation(50, 3))).into(storyImage);
            vipButton.setOnClickListener(new ActionClickListener(this.adapter, d1));
            d1.show();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width dialog as tall as
            // its content; the transparent ColorDrawable(0) lets the layout's own background show.
            d1.getWindow().setLayout(-1, -2);
            d1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // 80 is Gravity.BOTTOM, which pins the dialog to the bottom of the screen.
            d1.getWindow().setGravity(80);
        }
    }

    public StoryItemClickListener(StoryAdapter storyAdapter, int n10, StoryModel storyModel) {
        this.adapter = storyAdapter;
        this.position = n10;
        this.story = storyModel;
    }
}
