/*
 * Shows the videos picked for merging as square, centre-cropped thumbnails loaded by Glide from
 * each video's path. The list is shared with the caller, who changes it and then calls refresh.
 */
package o2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/** The row of the videos selected for merging, in order. */
public class SelectedVideoAdapter extends RecyclerView.Adapter<SelectedVideoAdapter.Holder> {

    private final Context context;
    /**
     * Not copied: changes made by the caller show after refresh.
     */
    private final List<VideoItem> videos;

    public SelectedVideoAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    /** Shows the list's current content. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView thumb = new ImageView(context);
        // Square, as high as the row: the row is measured before it lays out its items.
        int size = parent.getMeasuredHeight();
        thumb.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(thumb);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Glide loads a frame of the video file at this path as its thumbnail.
        Glide.with(context).load(videos.get(position).getPath()).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }
}
