/*
 * Shows device videos in a grid. Each cell is inflated from item_video with its height set to the
 * column width, a Glide thumbnail and an m:ss duration label. Recycled cells are rebound.
 */
package o2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BelreFen.PhotoSlideshow.WithMusic.R;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

/** Grid cells of the device's videos: a square thumbnail with the duration on it. */
public class VideoGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<VideoItem> videos;
    private final int columnWidth;

    public VideoGridAdapter(Context context, List<VideoItem> videos, int columnWidth) {
        this.context = context;
        this.videos = videos;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public VideoItem getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
            // Set only on inflate; recycled cells keep this height.
            view.getLayoutParams().height = columnWidth;
        }
        VideoItem video = getItem(position);
        // Integer division drops the ms: 125000 ms gives 125 s, shown as "2:05".
        long seconds = video.getDuration() / 1000;
        ((TextView) view.findViewById(R.id.tvDuration))
                .setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        Glide.with(context).load(video.getPath()).into((ImageView) view.findViewById(R.id.ivThumb));
        return view;
    }
}
