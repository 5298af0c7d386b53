/*
 * Lists frame or effect art as square thumbnails and applies the tapped one. Each id names a
 * drawable, found by name at runtime. A tap passes a PNG file of that art, or null for id 0, to
 * the VideoMakerActivity that must be this adapter's context. The PNG is written once into the
 * frames or effects folder and reused after that.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.PhotoSlideshow.WithMusic.R;
import com.BelreFen.PhotoSlideshow.WithMusic.VideoMakerActivity;

import java.io.File;
import java.util.List;

import helpers.FileUtils;

/**
 * Frame or effect thumbnails. A tap lays that art over the video; id 0 is "none" and removes
 * the border.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.Holder> {

    private final Context context;
    private final List<Integer> ids;
    /**
     * Side in pixels of every thumbnail; they are always square.
     */
    private final int size;
    /**
     * Chooses both the name prefix and the folder, so one adapter shows only frames or only
     * effects.
     */
    private final boolean isEffect;

    public ThumbnailAdapter(Context context, List<Integer> ids, int size, boolean isEffect) {
        this.context = context;
        this.ids = ids;
        this.size = size;
        this.isEffect = isEffect;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView thumb = new ImageView(context);
        thumb.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        return new Holder(thumb);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Id 0 has no frame_0 or effect_0 lookup; it always shows the shared "none" picture.
        int id = ids.get(position);
        ((ImageView) holder.itemView).setImageResource(id == 0 ? R.drawable.thumb_none : art(id));
        // The cast needs the context to be a VideoMakerActivity. For id 0 the activity gets null
        // rather than a path.
        holder.itemView.setOnClickListener(v ->
                ((VideoMakerActivity) context).setBorderImage(id == 0 ? null : artFile(id)));
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    private String artName(int id) {
        // For example, a frame with id 2 gives "frame_2" and an effect with id 2 gives "effect_2".
        return (isEffect ? "effect_" : "frame_") + id;
    }

    private int art(int id) {
        // The drawable is found by name, so art added under the same naming pattern needs no code
        // change. getIdentifier gives 0 when no drawable has that name.
        return context.getResources().getIdentifier(artName(id), "drawable", context.getPackageName());
    }

    /** The art as a file, for the player and ffmpeg; written from the app's art when first needed. */
    private String artFile(int id) {
        String path = (isEffect ? FileUtils.getEffectsDir() : FileUtils.getFramesDir()) + "/" + artName(id) + ".png";
        // The file is copied only when missing, so later taps on the same thumbnail reuse it, e.g.
        // frames folder + "/frame_2.png".
        if (!new File(path).exists()) {
            FileUtils.copyStream(context.getResources().openRawResource(art(id)), path);
        }
        return path;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }
}
