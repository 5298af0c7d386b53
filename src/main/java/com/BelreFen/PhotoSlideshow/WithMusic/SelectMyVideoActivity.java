/*
 * Lists device videos in a grid and gathers a selection to pass on for merging. loadVideos queries
 * the media store on a worker thread, builds one VideoItem per readable file in allVideos, and
 * then posts 100 or 101 to a handler that runs on the main thread. Message 100 builds the grid and
 * a horizontal strip of the picks, and message 101 shows the empty layout. Taps add to
 * selectedVideos, up to 7 in multi-select mode; in single mode one tap replaces the list and goes
 * straight to MergeActivity through mergeSelectedVideos.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.PhotoSlideshow.WithMusic.gallerynew.ui.ToolbarView;
import com.beautystudio.adscontrol.AdManager;

import h3.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import o2.SelectedVideoAdapter;
import o2.VideoGridAdapter;
import o2.VideoItem;
import o2.VideoListSorter;

import y1.BaseActivity;

public class SelectMyVideoActivity extends BaseActivity implements View.OnClickListener,
        ToolbarView.BackClickListener, ToolbarView.ToolbarActionListener {

    private static final String TAG = SelectMyVideoActivity.class.getSimpleName();

    private GridView gridView;
    private LinearLayout noVideoLayout;
    private RecyclerView selectedRecycler;

    private SelectedVideoAdapter selectedAdapter;

    /**
     * Filled only by the worker thread in loadVideos, and read by the grid only after the handler
     * message that follows.
     */
    private ArrayList<VideoItem> allVideos = new ArrayList<>();
    /**
     * Created in onCreate before loadVideos starts, so setupGrid can hand the same list to
     * SelectedVideoAdapter, which is refreshed after each add.
     */
    private ArrayList<VideoItem> selectedVideos;

    /**
     * Read from the Intent in onCreate and defaults to true when the extra is absent.
     */
    private boolean multiSelectMode = true;

    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * thread even when they are sent from the loader thread.
     */
    private final Handler handler = new SelectVideoHandler(SelectMyVideoActivity.this);

    private static class SelectVideoHandler extends Handler {
        /**
         * The weak reference lets a destroyed activity be collected; late messages then see null
         * and do nothing.
         */
        private final WeakReference<SelectMyVideoActivity> activityRef;

        SelectVideoHandler(SelectMyVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectMyVideoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            super.handleMessage(msg);
            // 100 means at least one video loaded and 101 means none or a failure; both close the
            // loading dialog.
            switch (msg.what) {
                case 100:
                    activity.hideLoading();
                    activity.setupGrid();
                    break;
                case 101:
                    activity.hideLoading();
                    activity.noVideoLayout.setVisibility(View.VISIBLE);
                    activity.gridView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    public void loadVideos() {
        showLoading("Loading all videos");
        // The media store query and one metadata read per file run off the main thread, and
        // results come back only through handler messages.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String pathVideo = "";
                    int idVideo = 0;
                    String nameVideo = "";
                    long modifiedDate = 0L;
                    Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    // DATA is listed twice, so pathColumn and DataColumn resolve to the same
                    // column and each item's path and dataPath carry the same string.
                    String[] projection = {
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.VideoColumns._ID,
                            MediaStore.MediaColumns.DATE_MODIFIED,
                            MediaStore.Video.Media.DATA};
                    // Query the video files in the storage
                    Cursor cursor = getApplicationContext().getContentResolver()
                            .query(videoUri, projection, null, null, "datetaken DESC");
                    // A missing column throws IllegalArgumentException, which ends in the catch
                    // below and message 101.
                    int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    int DisplayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
                    int DateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED);
                    int DataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

                    //Extract information for all video files.
                    while (cursor.moveToNext()) {
                        pathVideo = cursor.getString(pathColumn);
                        nameVideo = cursor.getString(DisplayNameColumn);
                        idVideo = cursor.getInt(idColumn);
                        modifiedDate = cursor.getLong(DateModifiedColumn);
                        String DATA = cursor.getString(DataColumn);

                        // Log.e with a null value for name or path throws; the outer catch then
                        // ends the whole load with message 101.
                        Log.e("pathVideo", pathVideo);
                        Log.e("nameVideo", nameVideo);
                        Log.e("idVideo", "" + idVideo);
                        Log.e("modifiedDate", "" + modifiedDate);

                        VideoItem videoItem = new VideoItem();
                        videoItem.setId(idVideo);
                        videoItem.setDateModified(modifiedDate);
                        videoItem.setPath(pathVideo);
                        videoItem.setName(nameVideo);
                        videoItem.setDataPath(DATA);

                        // calc duration
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        // Duration is read from each file. A file that throws here or in
                        // Long.parseLong is left out, and the others still load.
                        try {
                            metadataRetriever.setDataSource(SelectMyVideoActivity.this, Uri.parse(pathVideo));
                            String time = metadataRetriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            Log.e(TAG, "Duration time: " + time);
                            videoItem.setDuration(Long.parseLong(time));
                        } catch (Exception ex) {
                            Log.e(TAG, "" + ex.getMessage());
                            // The finally block still releases the retriever before the loop moves
                            // on, and the item is never added.
                            continue;
                        } finally {
                            metadataRetriever.release();
                        }

                        allVideos.add(videoItem);
                    }
                    cursor.close();

                    // The cursor already asked for newest taken first; this call decides the final
                    // order the grid shows.
                    VideoListSorter.sort(allVideos);

                    if (allVideos.size() > 0) {
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception ex) {
                    if (ex.getMessage() != null) {
                        Log.e(TAG, "" + ex.getMessage());
                    }
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();
    }

    private void setupGrid() {
        // Three columns share the screen width minus four one-dp gaps; with a width of 1080 and
        // dpToPx(1.0F) returning 3, each column is (1080 - 12) / 3 = 356 pixels.
        int columnWidth = (AppUtils.screenWidth - 4 * dpToPx(1.0F)) / 3;

        gridView.setNumColumns(3);
        gridView.setColumnWidth(columnWidth);

        VideoGridAdapter mAdapter = new VideoGridAdapter(this, allVideos, columnWidth);
        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long idClick) {
                // Single mode keeps at most one item and opens the merge screen on every tap.
                if (!multiSelectMode) {
                    selectedVideos.clear();
                    selectedVideos.add(allVideos.get(position));
                    mergeSelectedVideos();
                } else {
                    // The check is made before the add, so the list tops out at 7 items; the same
                    // video can be added more than once.
                    if (selectedVideos.size() < 7) {
                        selectedVideos.add(allVideos.get(position));
                        selectedAdapter.refresh();
                        // The 100 ms delay lets the strip lay out the new item before it scrolls
                        // to the end.
                        selectedRecycler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectedRecycler.scrollToPosition(selectedVideos.size() - 1);
                            }
                        }, 100);
                    } else {
                        showToast(getString(R.string.max_video_merge));
                    }
                }
            }
        });

        LinearLayoutManager selectLayoutManager = new LinearLayoutManager(this);
        selectLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        selectedRecycler.setLayoutManager(selectLayoutManager);
        // The adapter holds the same selectedVideos list that the click handler mutates, which is
        // why refresh() alone updates the strip.
        selectedAdapter = new SelectedVideoAdapter(this, selectedVideos);
        selectedRecycler.setAdapter(selectedAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_create) {
            // Opens PickImageActivity without passing any selected videos.
            startActivity(new Intent(SelectMyVideoActivity.this, PickImageActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.setupWindow(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.select_video_activity);

        ToolbarView mToolbarView = findViewById(R.id.mMainToolbar);
        mToolbarView.setBackClickListener(this).setToolbarActionListener(this);
        multiSelectMode = getIntent().getBooleanExtra(AppConstants.multiSelectExtraKey, true);

        LinearLayout llBottom = findViewById(R.id.ll_bottom);
        // Single mode hides the toolbar menu and the bottom bar, so goToMenu and the create button
        // are not reachable there.
        if (!multiSelectMode) {
            mToolbarView.setTitle(getResources().getString(R.string.select_video_activity_name));
            mToolbarView.hideToolbarMenu();
            llBottom.setVisibility(View.GONE);
        } else {
            mToolbarView.setTitle(getResources().getString(R.string.select_videos_activity_name));
        }

        gridView = findViewById(R.id.gridViewVideo);
        noVideoLayout = findViewById(R.id.ll_no_video);
        selectedRecycler = findViewById(R.id.recycler_video_select);

        Button btnCreate = findViewById(R.id.btn_create);
        btnCreate.setOnClickListener(this);

        // The interstitial is requested before the video load starts.
        AdManager.getInstance().showInterstitial(SelectMyVideoActivity.this, AppConstants.adUnitInterstitialPlay);

        selectedVideos = new ArrayList<>();
        loadVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages stops a pending 100 or 101 from touching views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void goToMenu() {
        // The toolbar action reuses the same guard as single-select taps, so an empty selection
        // shows a toast instead of opening MergeActivity.
        mergeSelectedVideos();
    }

    private void mergeSelectedVideos() {
        if (selectedVideos.size() > 0) {
            Intent intent = new Intent(SelectMyVideoActivity.this, MergeActivity.class);
            intent.putParcelableArrayListExtra(AppConstants.pathListMergeVideoExtraKey, selectedVideos);
            // The mode is passed along so MergeActivity receives the same flag this screen was
            // opened with.
            intent.putExtra(AppConstants.multiSelectExtraKey, multiSelectMode);
            startActivity(intent);
        } else {
            showToast(getString(R.string.min_video_merge));
        }
    }
}
