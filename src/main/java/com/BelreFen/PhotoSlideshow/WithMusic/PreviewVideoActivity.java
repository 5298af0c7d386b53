/*
 * Plays a finished video and offers share actions for it. onCreate reads the file path from the
 * launching Intent, sizes the player box, starts playback through loadVideo and wires the share
 * buttons and the toolbar back and home actions. The player is paused in onPause and resumed in
 * onResume from the same savedPosition field. Every handler checks for a null player or path,
 * because both stay null when the Intent has no path.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelreFen.PhotoSlideshow.WithMusic.gallerynew.ui.ToolbarView;
import com.beautystudio.adscontrol.AdManager;
import com.libs.player.BetterVideoPlayer;

import h3.AppUtils;

import java.io.File;

import y1.BaseActivity;

public class PreviewVideoActivity extends BaseActivity implements View.OnClickListener,
        ToolbarView.BackClickListener, ToolbarView.HomeClickListener, ToolbarView.ToolbarActionListener {

    private String videoPath;

    private BetterVideoPlayer videoPlayer;
    /**
     * Set only in onPause when videoPlayer.isPlaying() passes. It is never reset, so 0 means no
     * position was captured yet and onResume skips restoring.
     */
    private int savedPosition;

    /**
     * Binds the layout's player view and starts it on the given file. Auto play means the first
     * start needs no separate call, and onResume only restarts after a pause has recorded a
     * position.
     */
    private void loadVideo(String pathVideo) {
        videoPlayer = findViewById(R.id.videoView);
        videoPlayer.setAutoPlay(true);
        videoPlayer.setSource(Uri.fromFile(new File(pathVideo)));
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // videoPlayer is assigned only when onCreate finds a video path, so it can still be null
        // here.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // finish() runs whether or not a player exists, so back always leaves the screen.
        finish();
    }

    @Override
    public void onClick(View view) {
        // All four share buttons send the same app name and store link, which is the Google Play
        // link prefix plus this package name; only the target app package differs. A tap is
        // ignored while videoPath is null.
        switch (view.getId()) {
            case R.id.btnShareFace:
                if (videoPath != null) {
                    shareVideo(videoPath, getString(R.string.app_name), AppUtils.linkGoogleplay + getPackageName(), AppConstants.facebookPackage);
                }
                break;
            case R.id.btnShareInsta:
                if (videoPath != null) {
                    shareVideo(videoPath, getString(R.string.app_name), AppUtils.linkGoogleplay + getPackageName(), AppConstants.instagramPackage);
                }
                break;
            case R.id.btnShareYoutube:
                if (videoPath != null) {
                    shareVideo(videoPath, getString(R.string.app_name), AppUtils.linkGoogleplay + getPackageName(), AppConstants.youtubePackage);
                }
                break;
            case R.id.btnShareMore:
                if (videoPath != null) {
                    // Unlike the three buttons above, this one names no target app, so the choice
                    // of where to share is left to shareVideoMore.
                    shareVideoMore(videoPath, getString(R.string.app_name), AppUtils.linkGoogleplay + getPackageName());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupWindow runs before super.onCreate.
        AppUtils.setupWindow(this);
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which otherwise throws, so
        // this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_video);
        ToolbarView mToolbarView = findViewById(R.id.mMainToolbar);
        mToolbarView.setBackClickListener(this).setHomeClickListener(this);

        mToolbarView.setTitle(getString(R.string.preview_activity_name));
        mToolbarView.setHomeLabel("Home");

        mToolbarView.setToolbarActionListener(this);

        RelativeLayout rlVideoPlayer = findViewById(R.id.rlPlayerVideo);
        // Integer division happens before the multiply, so the square side is rounded down to a
        // multiple of two: a screen width of 1080 gives 720, and 1000 gives 333 * 2 = 666.
        rlVideoPlayer.getLayoutParams().height = AppUtils.screenWidth / 3 * 2;
        rlVideoPlayer.getLayoutParams().width = AppUtils.screenWidth / 3 * 2;

        TextView tvSavePath = findViewById(R.id.tvSavePath);
        // The hint is built by plain string joins of the DCIM name and the two folder constants;
        // no separator is added between them.
        tvSavePath.setText(getString(R.string.video_save_des)
                + Environment.DIRECTORY_DCIM + AppConstants.appFolderName + AppConstants.myVideosFolderName + "/");

        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra(AppConstants.pathNewExtraKey);
            // Without a path the player is never loaded and videoPlayer stays null, which the
            // later lifecycle methods check for.
            if (videoPath != null) {
                loadVideo(videoPath);
                showSavedVideoInfo(videoPath);
            }
        }

        findViewById(R.id.btnShareFace).setOnClickListener(PreviewVideoActivity.this);
        findViewById(R.id.btnShareInsta).setOnClickListener(PreviewVideoActivity.this);
        findViewById(R.id.btnShareYoutube).setOnClickListener(PreviewVideoActivity.this);
        findViewById(R.id.btnShareMore).setOnClickListener(PreviewVideoActivity.this);

        AdManager.getInstance().loadBanner(this, AppConstants.adUnitBanner);
        showBannerAd(1);
    }

    @Override
    protected void onDestroy() {
        // Release here also covers exits that do not pass through onBackPressed.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is recorded only while playing, so pausing an already paused video keeps
        // the last recorded position.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            savedPosition = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume savedPosition is still 0, so auto play, not this branch, starts
        // playback.
        if (videoPlayer != null && savedPosition > 0) {
            videoPlayer.seekTo(savedPosition);
            videoPlayer.start();
        }
    }

    @Override
    public void goToMenu() {
        Intent intent = new Intent(this, MenuActivity.class);
        // CLEAR_TOP brings back an existing MenuActivity and removes the activities above it in
        // the task instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onToolbarBackClick() {
        onBackPressed();
    }
}
