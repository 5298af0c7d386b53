/*
 * Builds a single ffmpeg concat command from the VideoItem list in the intent and runs it behind a
 * progress dialog. On success it opens the preview with the new file's path. On failure it shows a
 * toast. In both cases this screen then finishes.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity2;
import helpers.FfmpegCommands;
import helpers.FileUtils;
import o2.VideoItem;

/** Joins the videos it is handed, in order, into one new MyVideos file and previews it. */
public class MergeActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> paths = new ArrayList<>();
        // The extra is required; its order becomes the order of the clips in the output.
        ArrayList<VideoItem> videos = getIntent().getParcelableArrayListExtra(AppConstants.pathListMergeVideoExtraKey);
        for (VideoItem video : videos) {
            paths.add(video.getPath());
        }
        // The name is the app name with its spaces removed, plus the current time in ms, so each
        // merge gets a new file.
        String out = FileUtils.getMyVideosDir() + "/"
                + getString(R.string.app_name).replace(" ", "") + System.currentTimeMillis() + ".mp4";
        showProgress("Merging videos");
        runFfmpeg((executionId, returnCode) -> {
            hideProgress();
            // The callback may arrive off the main thread, so the toast and the activity start are
            // posted to the UI thread.
            runOnUiThread(() -> {
                if (returnCode == 0) {
                    startActivity(new Intent(this, PreviewVideoActivity.class).putExtra(AppConstants.pathNewExtraKey, out));
                } else {
                    showToast("The videos could not be merged");
                }
                // Finishes in both outcomes. On success the preview screen replaces this one.
                finish();
            });
        }, FfmpegCommands.concatVideos(paths, out, AppConstants.outputHeight));
    }
}
