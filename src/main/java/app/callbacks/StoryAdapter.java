/*
 * RecyclerView adapter that shows each story as a centre-cropped profile image loaded with Glide,
 * with the title hidden. Each bound row gets a StoryItemClickListener holding this adapter, the
 * row position and its model. That listener reads the adapter's context, list and preferences to
 * decide between opening the story viewer and a locked preview.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cymenia.chat.dating.StoryModel;
import cymenia.chat.dating.app.R;

import java.util.ArrayList;

public class StoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<StoryModel> stories;
    public SharedPreferences preferences;

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class StoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView titleView;
        public ImageView imageView;

        public StoryViewHolder(View view) {
            super(view);
            // The three ids must exist in story_item, or findViewById returns null and binding
            // fails on first use.
            this.itemLayout = (LinearLayout) view.findViewById(R.id.story_item_ly);
            this.titleView = (TextView) view.findViewById(R.id.story_title);
            this.imageView = (ImageView) view.findViewById(R.id.story_img);
        }
    }

    public StoryAdapter(Context context, ArrayList<StoryModel> stories) {
        this.context = context;
        this.stories = stories;
        // Mode 0 is Context.MODE_PRIVATE on the preferences file named after the package; the
        // click listener reads the vip flag from it.
        this.preferences = context.getSharedPreferences(this.context.getPackageName(), 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new StoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.story_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoryModel model = this.stories.get(position);
        StoryViewHolder viewHolder = (StoryViewHolder) holder;
        // The title view is hidden on every row and its text is never set.
        viewHolder.titleView.setVisibility(View.GONE);
        Glide
                .with(viewHolder.imageView)
                .load("https://content.example/assets/img/profile/" + model.image)
                .centerCrop()
                .into(viewHolder.imageView);

        // position is captured at bind time, so if the list changes without a rebind, the click
        // uses the old index.
        viewHolder.itemLayout.setOnClickListener(new StoryItemClickListener(this, position, model));
    }

    @Override
    public int getItemCount() {
        // stories must not be null; its size is the row count.
        return this.stories.size();
    }
}
