/*
 * Builds a slideshow video from numbered images in the images folder and lets the user add a frame
 * overlay, a song and effects before saving. Every FFmpeg job goes through encodeVideo with a
 * code; on return code 0 the callback sends that code to messageHandler on the main thread, where
 * 111 plays the slide video, 112 plays the music-merged video and 113 shows an ad, then previews
 * the saved file. slideVideoPath, mergedVideoPath, hasMusic, hasBorder, borderPath and outputName
 * carry state between these steps, so a save relies on the earlier encodes having finished.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.PhotoSlideshow.WithMusic.gallerynew.ui.ToolbarView;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.beautystudio.adscontrol.AdManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.libs.player.BetterVideoPlayer;

import h3.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import adapters.ThumbnailAdapter;

import base.BaseActivity2;

import callbacks.ActionCallback;

import dialogs.ExitDialog;
import dialogs.ExitDialogListener;

import helpers.EffectCatalog;
import helpers.FfmpegCommands;
import helpers.FileUtils;
import helpers.ImageDecoder;

import imaging.ImageTransforms;

import models.FilterItem;

import music.MusicLibrary;
import music.MusicTrack;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The activity is its own click, back and save listener, so one onClick switches on view ids and
 * the toolbar callbacks route to onBackPressed and showSaveDialog.
 */
public class VideoMakerActivity extends BaseActivity2
        implements View.OnClickListener,
        ToolbarView.BackClickListener,
        ToolbarView.ToolbarActionListener {

    static final String TAG = VideoMakerActivity.class.getSimpleName();

    //====================================================ACTIVITY CONTROLS===========================
    private ExitDialog exitDialog;

    private AppBarLayout frameAppBar, effectAppBar;
    private LinearLayout musicPanel;

    /**
     * Shown instead of a frame or effect panel when that id list has one entry or none; tapping it
     * reloads both catalogs.
     */
    private TextView checkDataView;

    private BetterVideoPlayer videoPlayer;

    private Button changeMusicButton, deleteMusicButton;

    private TextView songNameView, artistNameView;

    private ImageView albumArtView;

    //====================================================DATA OUTPUT===========================
    private MusicTrack selectedSong;

    /**
     * Half of the screen height left over after the video area and the 50dp and 60dp bars. It is
     * set in onCreate before initViews because both recycler heights subtract it.
     */
    private int sideMargin = 0;

    /**
     * Fixed temp file written by the 111 encode. Music merges always start from it, and saves fall
     * back to it when hasMusic is false.
     */
    private String slideVideoPath;

    /**
     * Null until the first merge, then a fixed temp file with the song mixed in; it is used
     * instead of slideVideoPath whenever hasMusic is true.
     */
    private String mergedVideoPath;

    //====================================================VIDEO EDITING=========================
    private float slideDuration = 1.0f;

    /**
     * Set by setBorderImage; when true, saving re-encodes the video with borderPath overlaid
     * instead of copying it.
     */
    private boolean hasBorder = false;
    private String borderPath = "";

    /**
     * In the pick flow, showSong sets this and mergeAudio clears it at once; message 112 sets it
     * again once the merged file exists.
     */
    private boolean  hasMusic = false;
    /**
     * Set when the preview opens. It lets the exit dialog's save choice simply finish instead of
     * asking for a name.
     */
    private boolean previewed = false;
    //-=================================================SEQUENCE====================================
    protected String outputPath;
    private String pendingPath;

    /**
     * Chosen name with spaces removed and no extension; the save dialog sets it before saveVideo
     * and applyBorderAndEncode read it.
     */
    private String outputName = "";

    private int tabIndex = 0;

    /**
     * Thumbnail ids from catalog entry 1 (effects) and entry 0 (frames). The load methods replace
     * these lists rather than filling them.
     */
    private List<Integer> filterIds = new ArrayList<>();
    private List<Integer> frameIds = new ArrayList<>();

    /**
     * Runs on the main looper, so player calls happen on the UI thread. Code 112 marks music as
     * present and plays the merged file, and 111 plays the slide video. Code 113 returns before
     * loadVideo and previews outputPath after an ad. Any other code only logs.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int n = msg.what;
            String path;
            if (n == 112) {//add music to frame
                path = mergedVideoPath;
                hasMusic = true;
            } else if (n == 113) { //add border
                playAfterAd(outputPath);
                return;
            } else if (n == 111) {//create slides
                path = slideVideoPath;
            } else {
                Log.e(TAG, "Nothing!");
                return;
            }
            loadVideo(path);
        }
    };



    /**
     * Indexes match the order in which setupTabs adds Theme, Music and Effect; reordering those
     * addTab calls means changing these values.
     */
    private enum TabType {
        FRAME(0), MUSIC(1), EFFECT(2);
        public int index;

        TabType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }


    /**
     * Adds the three tabs and switches panels on selection. Reselecting also calls updateTabPanel,
     * so tapping the current tab raises its panel again.
     */
    private void setupTabs() {
        TabLayout tabsToolbar = findViewById(R.id.tabsToolsMenu);
        if (tabsToolbar != null) {
            tabsToolbar.setTabTextColors(ContextCompat.getColor(this, R.color.textColorPrimary), ContextCompat.getColor(this, R.color.textColorPrimary));
            tabsToolbar.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent));

            tabsToolbar.addTab(tabsToolbar.newTab().setText("Theme").setIcon(R.drawable.ic_palette));
            tabsToolbar.addTab(tabsToolbar.newTab().setText("Music").setIcon(R.drawable.ic_texture));

            tabsToolbar.addTab(tabsToolbar.newTab().setText("Effect").setIcon(R.drawable.ic_invert_colors));

            tabsToolbar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    updateTabPanel();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tabIndex = tab.getPosition();
                    updateTabPanel();
                }
            });
        }
    }
    /**
     * Sizes the player container to AppUtils.videoHeight, then sets up the player before starting
     * the first encode, because message 111 plays into videoPlayer.
     */
    private void setupVideoView() {
        RelativeLayout rlVideoView = findViewById(R.id.rlVideoView);
        rlVideoView.getLayoutParams().height = AppUtils.videoHeight;
        setupPlayer();
        createSlideVideo();
    }
    /**
     * Order matters here: checkDataView is found before loadFrames, which may hide it, and the
     * slide encode starts only after all views exist. Two interstitials and the banner are
     * preloaded for later use.
     */
    private void initViews() {
        frameAppBar = findViewById(R.id.appBarFrame);
        musicPanel = findViewById(R.id.llVideoMusic);
        effectAppBar = findViewById(R.id.appBarEffect);
        checkDataView = findViewById(R.id.tvCheckData);
        checkDataView.setOnClickListener(this);

        setupTabs();
        setupMusicViews();

        loadFrames();
        loadFilters();

        setupVideoView();

        exitDialog = new ExitDialog(this);

        //Ads
        AdManager.getInstance().loadInterstitial(this, AppConstants.adUnitInterstitialPlay);
        AdManager.getInstance().loadSecondaryInterstitial(this, AppConstants.adUnitInterstitialSave);
        loadBannerAd();
    }

    //Play the composed video
    private void openPreview(String path) {
        previewed = true;
        //Open activity to play
        Intent intent = new Intent(this, PreviewVideoActivity.class);
        intent.putExtra(AppConstants.pathNewExtraKey, path);
        startActivity(intent);
    }

    //REQUEST effects
    private void loadFilters() {
        // Catalog entry 1 must exist, or get(1) throws; the effect recycler is rebuilt from the
        // new list.
        filterIds.clear();
        List<FilterItem> catalog = EffectCatalog.getItems();
        filterIds = EffectCatalog.toIntList(catalog.get(1).getIds());
        setupFilterRecycler();
    }


    //REQUEST frames
    private void loadFrames() {
        // Clearing only empties the old list, since the next line assigns a new one from catalog
        // entry 0.
        frameIds.clear();
        List<FilterItem> catalog = EffectCatalog.getItems();
        frameIds = EffectCatalog.toIntList(catalog.get(0).getIds());
        setupFrameRecycler();
    }

    /**
     * The preview opens from the ad callback, after the ad step, rather than straight away.
     */
    private void playAfterAd(String path) {
        AdManager.getInstance().showInterstitial(this, () -> openPreview(path));
    }

    /**
     * Null is skipped, which is the case for mergedVideoPath before any merge; otherwise the
     * player is reset, pointed at the file and started.
     */
    private void loadVideo(String path) {
        if (path != null) {
            videoPlayer.reset();
            videoPlayer.setSource(Uri.fromFile(new File(path)));
            videoPlayer.start();
        }
    }

    /**
     * Asks for a name of up to 30 characters, and the cancel button only dismisses the dialog.
     */
    private void showSaveDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.type_name_video).inputRangeRes(0, 30, R.color.colorAccent).negativeText(R.string.cancel).input(getString(R.string.app_name), null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                        //check existence
                        if (charSequence.length() == 0) {
                            // Empty input becomes the app name without spaces followed by the
                            // current millisecond time, so the default name is practically unique.
                            outputName = getString(R.string.app_name).replace(" ", "") + System.currentTimeMillis();
                        } else {
                            outputName = charSequence.toString().replace(" ", "");
                        }
                        File file = new File(FileUtils.getMyVideosDir() + "/" + outputName + ".mp4");
                        // An existing file of the same name shows a toast and reopens this dialog,
                        // so saving only proceeds with a fresh name.
                        if (file.exists()) {
                            showToast(getString(R.string.type_name_exited));
                            showSaveDialog();
                        } else {
                            saveVideo();
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void showEffectPanel() {
        // Panels are never hidden when tabs switch; the chosen one is raised above the others with
        // bringToFront.
        if (filterIds.size() > 1) {
            checkDataView.setVisibility(View.GONE);
            effectAppBar.setVisibility(View.VISIBLE);
            effectAppBar.bringToFront();
        } else {
            checkDataView.setVisibility(View.VISIBLE);
            checkDataView.bringToFront();
        }
    }

    private void showFramePanel() {
        if (frameIds.size() > 1) {
            checkDataView.setVisibility(View.GONE);
            frameAppBar.setVisibility(View.VISIBLE);
            frameAppBar.bringToFront();
        } else {
            checkDataView.setVisibility(View.VISIBLE);
            checkDataView.bringToFront();
        }
    }

    private void showMusicPanel() {
        musicPanel.setVisibility(View.VISIBLE);
        musicPanel.bringToFront();
    }

    private void updateTabPanel() {
        if (tabIndex == TabType.FRAME.getIndex()) {
            showFramePanel();
        } else if (tabIndex == TabType.MUSIC.getIndex()) {
            showMusicPanel();
        } else if (tabIndex == TabType.EFFECT.getIndex()) {
            showEffectPanel();
        }
    }

    /**
     * With a border, the current video (merged if hasMusic) goes through the 113 encode straight
     * into the videos folder. Without a border, the file is copied inside runAfterAd's onAction,
     * and the preview opens in onComplete after progress hides.
     */
    private void saveVideo() {
        //Add border first
        if (hasBorder) {
            applyBorderAndEncode(hasMusic ? mergedVideoPath : slideVideoPath);
        } else {
            //No border, play
            String newPath = FileUtils.getMyVideosDir() + "/" + outputName + ".mp4";
            showProgress(getString(R.string.str_create_complete));
            runAfterAd(new ActionCallback() {
                @Override
                public void onAction(boolean shown) {
                    FileUtils.copyFile(hasMusic ? mergedVideoPath : slideVideoPath, newPath);
                }

                @Override
                public void onComplete() {
                    hideProgress();
                    playAfterAd(newPath);
                }
            });
        }
    }


    /**
     * The image count comes from listing the images folder, and a missing folder counts as zero.
     * Length example: 5 images at 1.0 s give 5000 ms; at 2.0 s they give 10000 + 500 = 10500 ms,
     * which adds 100 ms per image.
     */
    private void createSlideVideo() {
        FileUtils.ensureDir(FileUtils.getVideoTmpDir());
        //Init inputs
        File[] files = new File(FileUtils.getImagesDir()).listFiles();
        int imagesCount = files != null ? files.length : 0;
        Log.e(TAG, "Size images: " + imagesCount);
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < imagesCount; i++) {
            String image = FileUtils.getImagesDir() + "/." + i + ".jpg";
            images.add(image);
        }


        //Generate video
        slideDuration = getIntent().getFloatExtra(SortAndEditActivity.durationExtraKey, slideDuration);
        //Get length
        videoDurationMs = slideDuration == 1.0f ?
                (int) (imagesCount * slideDuration * 1000) :
                (int) ((imagesCount * slideDuration * 1000) + (imagesCount * 0.1f * 1000));
        slideVideoPath = FileUtils.getVideoTmpDir() + "/.slide_video_tmp.mp4";
        String commandString;
        // One image uses the single-file command. Zero or several use the .%d.jpg pattern, which
        // expects names .0.jpg, .1.jpg and so on, with 0.2 as the second argument.
        if (imagesCount == 1) {
            commandString = FfmpegCommands.imageToVideo(FileUtils.getImagesDir() + "/.0.jpg", slideVideoPath, slideDuration, AppConstants.outputHeight);
        } else {
            String pattern = FileUtils.getImagesDir() + "/.%d.jpg";
            commandString = FfmpegCommands.imagesToVideo(slideDuration, 0.2f, pattern, slideVideoPath, AppConstants.outputHeight);
        }

        encodeVideo(commandString, 111);
    }


    /**
     * onActivityResult checks request code 3 to start the merge.
     */
    private void openMusicPicker() {
        Intent musicIntent = new Intent(this, MusicActivity.class);
        startActivityForResult(musicIntent, 3);
    }


    private void setupFilterRecycler() {
        RecyclerView rvFilterLayout;
        ThumbnailAdapter filterAdapter;
        LinearLayoutManager filterLayoutManager;
        // For example, with screenHeight 1920, videoHeight 1080 and dpToPx(50), dpToPx(60) giving
        // 150 and 180, sideMargin = (1920 − 1410) / 2 = 255. That makes controlSize = 1920 − (150
        // + 180 + 255 + 1080) = 255 px.
        int controlSize = AppUtils.screenHeight - (dpToPx(50) + dpToPx(60) + sideMargin + AppUtils.videoHeight);
        rvFilterLayout = findViewById(R.id.recycler_filter_video);
        rvFilterLayout.getLayoutParams().height = controlSize;

        filterLayoutManager = new LinearLayoutManager(this);
        filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Passes true here, while the frame list passes false.
        filterAdapter = new ThumbnailAdapter(this, filterIds, controlSize, true);

        rvFilterLayout.setLayoutManager(filterLayoutManager);
        rvFilterLayout.setItemAnimator(new DefaultItemAnimator());
        rvFilterLayout.setAdapter(filterAdapter);
    }


    private void setupFrameRecycler() {
        // The frame list is built only when more than one id exists; otherwise the recycler is
        // left as it is.
        if (frameIds.size() > 1) {
            checkDataView.setVisibility(View.GONE);
            RecyclerView rvFrameLayout;
            ThumbnailAdapter frameAdapter;
            LinearLayoutManager frameLayoutManager;
            int controlSize = AppUtils.screenHeight - (dpToPx(50) + dpToPx(60) + sideMargin + AppUtils.videoHeight);
            rvFrameLayout = findViewById(R.id.recycler_frame_video);
            rvFrameLayout.getLayoutParams().height = controlSize;

            frameLayoutManager = new LinearLayoutManager(this);
            frameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            frameAdapter = new ThumbnailAdapter(this, frameIds, controlSize, false);
            rvFrameLayout.setLayoutManager(frameLayoutManager);
            rvFrameLayout.setItemAnimator(new DefaultItemAnimator());
            rvFrameLayout.setAdapter(frameAdapter);
        }
    }


    private void setupMusicViews() {
        findViewById(R.id.rlAddMusic).setOnClickListener(this);
        changeMusicButton = findViewById(R.id.btnMusicChange);
        deleteMusicButton = findViewById(R.id.btnDeleteMusic);
        deleteMusicButton.setOnClickListener(this);
        //No data
        if (!hasMusic) {
            deleteMusicButton.setVisibility(View.GONE);
        }
        changeMusicButton.setOnClickListener(this);
        songNameView = findViewById(R.id.txt_playesongname);
        artistNameView = findViewById(R.id.txt_songartistname);
        albumArtView = findViewById(R.id.img_bottom_slideone);
    }


    private void setupPlayer() {
        videoPlayer = findViewById(R.id.videoView);
        videoPlayer.setAutoPlay(true);
    }
    //*************PUBLIC API***************

    //=================================FRAME HELPERS====================
    public void setBorderImage(String path) {
        // Null clears the on-screen overlay and reloads the current video. A path decodes the
        // image onto the player and keeps the path so the 113 encode burns it into the saved file.
        if (path == null) {
            videoPlayer.setBorder(0);
            hasBorder = false;
            loadVideo(hasMusic ? mergedVideoPath : slideVideoPath);
        } else {
            hasBorder = true;
            borderPath = path;
            Bitmap bitmap = ImageDecoder.decodeFile(path);
            videoPlayer.setBorder(bitmap);
        }
    }


    //===========================MUSIC HELPERS==========================

    public void showSong(MusicTrack song) {
        if (song != null) {
            // Album art is read from the media store URI built from the song id, and the default
            // art is shown if that load fails.
            String albumArtUri = "content://media/external/audio/media/" + song.getId() + "/albumart";
            com.bumptech.glide.Glide.with(this)
                    .load(albumArtUri)
                    .error(R.mipmap.bg_default_album_art)
                    .apply(ImageTransforms.ALBUM_ART_OPTIONS)
                    .into(albumArtView);
            songNameView.setText(song.getTitle());
            artistNameView.setText(song.getArtist());
            deleteMusicButton.setVisibility(View.VISIBLE);
            changeMusicButton.setVisibility(View.GONE);
            hasMusic = true;
        } else {
            com.bumptech.glide.Glide.with(this)
                    .load(R.mipmap.bg_default_album_art)
                    .error(R.mipmap.bg_default_album_art)
                    .apply(ImageTransforms.ALBUM_ART_OPTIONS)
                    .into(albumArtView);
            songNameView.setText("");
            artistNameView.setText("");
            hasMusic = false;
        }
    }


    //============================EVENT HANDLERS=============================

    @Override
    public void onBackRequested() {
        onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK with data for request 3, and takes the song from MusicLibrary
        // rather than from data.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 3) {
                    selectedSong = MusicLibrary.getInstance().getSelectedTrack();
                    if (selectedSong != null) {
                        showSong(selectedSong);
                        //Mix audio to video
                        long audioDuration = Long.parseLong(selectedSong.getDuration());
                        mergeAudio(slideVideoPath, audioDuration < videoDurationMs);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Exit releases the player and finishes. Save finishes directly once a preview was opened
        // and otherwise asks for a name.
        ExitDialogListener listener = new ExitDialogListener() {
            @Override
            public void onExit() {
                if (videoPlayer != null) videoPlayer.release();
                finish();
            }

            @Override
            public void onSave() {
                if (previewed) {
                    if (videoPlayer != null) videoPlayer.release();
                    finish();
                } else {
                    showSaveDialog();
                }
            }
        };
        // The previewed flag and the listener are handed over before every show, so the dialog
        // reflects the current state.
        exitDialog.setPreviewed(previewed);
        exitDialog.setListener(listener);
        exitDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCheckData:
                loadFilters();
                loadFrames();
                break;
            case R.id.btnDeleteMusic:
                deleteMusicButton.setVisibility(View.GONE);
                changeMusicButton.setVisibility(View.VISIBLE);
                showSong(null);
                // Returns playback to the slide video; the old merged temp file stays on disk
                // until the next mergeAudio deletes it.
                loadVideo(slideVideoPath); //Back initialState
                hasMusic = false;
                break;
            case R.id.btnMusicChange:
            case R.id.rlAddMusic:
                openMusicPicker();
                break;
        }
    }

    //======================ACTIVITY EVENTS==============================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen metrics are filled before anything reads screenHeight or videoHeight.
        // requestWindowFeature must precede setContentView, as Android requires.
        AppUtils.initDisplay(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_maker);

        //init views
        ToolbarView toolbarView = findViewById(R.id.mMainToolbar);
        toolbarView.setBackClickListener(this)
                .setToolbarActionListener(this);
        toolbarView.setTitle(getString(R.string.video_maker_name));
        toolbarView.setActionText(getString(R.string.strSave));



        sideMargin = (AppUtils.screenHeight - (AppUtils.videoHeight + dpToPx(50) + dpToPx(60))) / 2;

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) videoPlayer.release();
    }

    private int savedPosition;
    @Override
    protected void onPause() {
        super.onPause();
        // Position is saved only when playing; otherwise savedPosition keeps its last value, which
        // starts at 0.
        if(videoPlayer!=null && videoPlayer.isPlaying()){
            savedPosition = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        // On every resume, playback seeks to savedPosition and starts, even if it was not playing
        // at pause.
        refreshAdState();
        super.onResume();
        if(videoPlayer!=null) {
            videoPlayer.seekTo(savedPosition);
            videoPlayer.start();
        }
    }

    //==========================ENCODE===========================
    /**
     * FFMPEG ENCODER SUPPORT
     *
     * @param path    video to add the selected song to
     * @param isShort whether the song is shorter than the video
     */
    public void mergeAudio(String path, boolean isShort) {
        // Clears the previous merge output before reusing the same temp name; until message 112
        // reports the new file, saves use the slide video.
        FileUtils.deleteFile(mergedVideoPath);
        hasMusic = false;
        mergedVideoPath = FileUtils.getVideoTmpDir() + "/.temp_video_audio.mp4";
        //FFMPEG
        if(selectedSong.getPath().contains(" ")){
            selectedSong.setPath("\""+selectedSong.getPath()+"\"");
        }
        // Either command writes mergedVideoPath and reports code 112 when it finishes.
        String commandString = isShort ? FfmpegCommands.addLoopingAudio(path, selectedSong.getPath(), mergedVideoPath)
                : FfmpegCommands.addAudio(path, selectedSong.getPath(), mergedVideoPath);
        encodeVideo(commandString, 112);
    }


    @Override
    public void onSaveRequested() {
        showSaveDialog();
    }


    public void applyBorderAndEncode(String path) {
        // Writes directly to the final file in the videos folder, so outputName must already be
        // set; message 113 then previews outputPath.
        outputPath = FileUtils.getMyVideosDir() + "/" + outputName + ".mp4";
        String frameCommand = FfmpegCommands.applyBorder(path, borderPath, outputPath);
        encodeVideo(frameCommand, 113);
    }

    //====================FFMPEG ENCODE HANDLER===================
    private class EncodeCallback implements ExecuteCallback {
        final int messageWhat;

        EncodeCallback(int messageWhat) {
            this.messageWhat = messageWhat;
        }

        @Override
        public void apply(long executionId, int returnCode) {
            Config.printLastCommandOutput(Log.ERROR);
            hideProgress();
            BaseActivity2.runOnMainThread(new EncodeCompleteTask(returnCode));
        }

        /**
         * Only return code 0 forwards the code. 111, 112 and 113 pass through unchanged, and any
         * other code is dropped. A failure only logs, so the player keeps showing its previous
         * video.
         */
        private class EncodeCompleteTask implements Callable<Object> {
            final int resultCode;

            EncodeCompleteTask(int resultCode) {
                this.resultCode = resultCode;
            }

            @Override
            public Object call() {
                if (resultCode == 0) {
                    Log.e(TAG, "Encode completed successfully; playing video.");
                    int next;
                    switch (messageWhat) {
                        case 112:
                            next = 112;
                            break;
                        case 113:
                            next = 113;
                            break;
                        case 111:
                            next = 111;
                            break;
                        default:
                            return null;
                    }
                    messageHandler.sendEmptyMessage(next);
                } else {
                    Log.e(TAG, String.format("Encode failed with rc=%d", resultCode));
                }
                return null;
            }
        }
    }


    //Encode data
    public void encodeVideo(String commandString, int what) {
        // The progress shown here is hidden by EncodeCallback when FFmpeg returns; what must be
        // 111, 112 or 113 for a follow-up step to run.
        showProgress("Encoding video");
        EncodeCallback callback = new EncodeCallback(what);
        BaseActivity2.runFfmpeg(callback, commandString);
    }


}
