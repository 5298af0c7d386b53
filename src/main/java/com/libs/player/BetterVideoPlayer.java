/*
 * Stacks a VideoView and an ImageView that both fill this layout, with the image on top as a
 * border. It passes playback calls straight to the VideoView. setAutoPlay must come before
 * setSource to take effect on that source.
 */
package com.libs.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/** The app's player: a video with a border image laid over the whole of it. */
public class BetterVideoPlayer extends FrameLayout {

    private final VideoView video;
    private final ImageView border;
    /**
     * Read only in setSource.
     */
    private boolean autoPlay;

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        border = new ImageView(context);
        // FIT_XY stretches the border to the full player without keeping its aspect ratio.
        border.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Added after the video, so the border is drawn over it.
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSource(Uri uri) {
        video.setVideoURI(uri);
        // Starts at once only if autoPlay was set before this call.
        if (autoPlay) {
            video.start();
        }
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    public void pause() {
        video.pause();
    }

    public void start() {
        video.start();
    }

    public void seekTo(int positionMs) {
        video.seekTo(positionMs);
    }

    /** Stops before a new source is set. */
    public void reset() {
        // Same call as release: both just stop playback.
        video.stopPlayback();
    }

    public void release() {
        video.stopPlayback();
    }

    public int getCurrentPosition() {
        return video.getCurrentPosition();
    }

    public void setBorder(Bitmap bitmap) {
        border.setImageBitmap(bitmap);
    }

    /** 0 clears the border. */
    public void setBorder(int resId) {
        border.setImageResource(resId);
    }
}
