/*
 * Serves two generated videos, red (1 s, modified at 100) and blue (2 s, modified at 200), through
 * the media provider. It then drives the video picker. The retriever's duration metadata sets what
 * the grid keeps and the labels it shows, while the merge works on the files themselves. The tests
 * cover ordering and labels, leaving out videos without a duration, the selection limits, a real
 * ffmpeg merge that ends on the preview screen, and single-select mode.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import static com.BelreFen.PhotoSlideshow.WithMusic.TestMedia.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import o2.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class SelectMyVideoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The same columns the picker reads from the video media table, in the order the rows below
     * fill them.
     */
    private final String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_MODIFIED};
    private String red;
    private String blue;

    @Before
    public void makeVideos() throws Exception {
        red = TestMedia.make(folder.newFile("red.mp4"), "-f lavfi -i color=red:s=64x48:d=1");
        blue = TestMedia.make(folder.newFile("blue.mp4"), "-f lavfi -i color=blue:s=48x64:d=2");
        // Blue reports 65000 ms to the retriever even though the file lasts 2 s, so its label has
        // minutes and seconds to show.
        ShadowMediaMetadataRetriever.addMetadata(red, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(blue, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        TestMedia.register().serve(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                new Object[]{red, "red.mp4", 1, 100L}, new Object[]{blue, "blue.mp4", 2, 200L});
    }

    /**
     * The picker loads on a background thread, so this waits until the grid has an adapter or the
     * empty-state layout is showing.
     */
    private SelectMyVideoActivity open(Intent intent) throws InterruptedException {
        SelectMyVideoActivity activity = Robolectric.buildActivity(SelectMyVideoActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewVideo);
        waitUntil(() -> grid.getAdapter() != null || activity.findViewById(R.id.ll_no_video).isShown());
        return activity;
    }

    /**
     * Reads the item the grid's adapter holds at a position, in display order.
     */
    private VideoItem video(SelectMyVideoActivity activity, int position) {
        return (VideoItem) ((GridView) activity.findViewById(R.id.gridViewVideo)).getAdapter().getItem(position);
    }

    @Test
    public void gridShowsVideosNewestFirstWithDurations() throws Exception {
        SelectMyVideoActivity activity = open(new Intent());
        GridView grid = activity.findViewById(R.id.gridViewVideo);
        // Blue comes first because its date modified of 200 is newer than red's 100.
        assertEquals(3, grid.getNumColumns());
        assertEquals(blue, video(activity, 0).getPath());
        assertEquals(red, video(activity, 1).getPath());
        View cell = grid.getAdapter().getView(0, null, grid);
        // 65000 ms is 65 s, which is 1 minute and 5 seconds, shown with the seconds padded to two
        // digits.
        assertEquals("1:05", ((TextView) cell.findViewById(R.id.tvDuration)).getText().toString());
    }

    @Test
    public void videosWhoseDurationCannotBeReadAreLeftOut() throws Exception {
        // Clearing the metadata leaves red with no duration, so the picker must drop it and keep
        // only blue.
        ShadowMediaMetadataRetriever.reset();
        ShadowMediaMetadataRetriever.addMetadata(blue, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        SelectMyVideoActivity activity = open(new Intent());
        assertEquals(1, ((GridView) activity.findViewById(R.id.gridViewVideo)).getAdapter().getCount());
        assertEquals(blue, video(activity, 0).getPath());

        // With no durations left at all, the grid hides and the no-video layout shows instead.
        ShadowMediaMetadataRetriever.reset();
        activity = open(new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_video).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridViewVideo).getVisibility());
    }

    @Test
    public void selectsUpToSevenAndMergesThemIntoOneVideo() throws Exception {
        SelectMyVideoActivity activity = open(new Intent());
        GridView grid = activity.findViewById(R.id.gridViewVideo);
        // Pressing merge with nothing selected shows the minimum-count toast and starts nothing.
        activity.findViewById(R.id.btnToolbarAction).performClick();
        assertEquals(activity.getString(R.string.min_video_merge), ShadowToast.getTextOfLatestToast());

        // Taps red (position 1) before blue (position 0), and the merge list must keep the order
        // of the taps, not the grid order.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        activity.findViewById(R.id.btnToolbarAction).performClick();
        Intent merge = shadowOf(activity).getNextStartedActivity();
        ArrayList<VideoItem> list = merge.getParcelableArrayListExtra(AppConstants.pathListMergeVideoExtraKey);
        assertEquals(red, list.get(0).getPath());
        assertEquals(blue, list.get(1).getPath());

        MergeActivity merging = Robolectric.buildActivity(MergeActivity.class, merge).setup().get();
        // MergeActivity finishes once ffmpeg is done and it has started the preview.
        waitUntil(merging::isFinishing);
        Intent preview = shadowOf(merging).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        String merged = preview.getStringExtra(AppConstants.pathNewExtraKey);
        assertTrue(merged.startsWith(helpers.FileUtils.getMyVideosDir()));
        // About 1 s + 2 s from the real files, which shows the merge ignores the 65 s reported by
        // the retriever.
        assertEquals(3.0, TestMedia.duration(merged), 0.2);

        // The same video can be selected more than once: 2 already chosen plus 6 taps makes 8
        // attempts, and the eighth is refused with the maximum-count toast, leaving 7.
        for (int i = 0; i < 6; i++) {
            grid.performItemClick(null, 0, 0);
        }
        RecyclerView selected = activity.findViewById(R.id.recycler_video_select);
        assertEquals(7, selected.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.max_video_merge), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleModeMergesTheOneVideoTapped() throws Exception {
        // Turning off the multi-select extra changes the title and hides the selection strip and
        // the merge button.
        SelectMyVideoActivity activity = open(new Intent().putExtra(AppConstants.multiSelectExtraKey, false));
        assertEquals(activity.getString(R.string.select_video_activity_name),
                ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnToolbarAction).getVisibility());

        ((GridView) activity.findViewById(R.id.gridViewVideo)).performItemClick(null, 1, 1);
        // In this mode a single tap starts the merge screen at once with a list of just that one
        // video.
        ArrayList<VideoItem> list = shadowOf(activity).getNextStartedActivity()
                .getParcelableArrayListExtra(AppConstants.pathListMergeVideoExtraKey);
        assertEquals(1, list.size());
        assertEquals(red, list.get(0).getPath());
    }
}
