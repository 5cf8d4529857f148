/*
 * Binds a list of VisitorItem rows, or a subtype such as LikeItem, to history_item views in a
 * RecyclerView. A view is inflated once per view holder, and name, date and photo are set again on
 * every bind.
 */
package history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cymenia.chat.dating.app.R;

import java.util.ArrayList;

/**
 * Rows of the visitors (and likes) sheet: photo (or the bundled profile image), name and date.
 */
public class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.ViewHolder> {
    /**
     * The list given is kept, not copied. Later changes to it show only after the caller notifies
     * the adapter.
     */
    public final ArrayList<? extends VisitorItem> items;

    public VisitorAdapter(ArrayList<? extends VisitorItem> items) {
        this.items = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView name;
        public TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.history_photo);
            name = itemView.findViewById(R.id.history_name);
            date = itemView.findViewById(R.id.history_date);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself. The parent is passed only so
        // the layout's params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VisitorItem item = items.get(position);
        holder.name.setText(item.name);
        holder.date.setText(item.date);
        // A null or empty URL falls back to the bundled image. Setting it also replaces any photo
        // a recycled row showed before.
        if (item.profile != null && item.profile.length() > 0) {
            Glide.with(holder.photo).load(item.profile).centerCrop().into(holder.photo);
        } else {
            holder.photo.setImageResource(R.drawable.profile_image);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
