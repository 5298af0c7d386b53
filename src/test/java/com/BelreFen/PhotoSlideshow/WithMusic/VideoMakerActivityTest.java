/*
 * Tests the slide-video editor end to end, using images written into the app's images directory
 * and the real ffmpeg. Photos picked in the image grid are copied in tap order as .0.jpg, .1.jpg
 * and so on. The editor builds the slide video from them, one second per photo unless a duration
 * extra says otherwise, and starts playing it. The static helpers let MusicTest build an editor,
 * save through the name dialog and compare files byte for byte.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import static com.BelreFen.PhotoSlideshow.WithMusic.TestMedia.duration;
import static com.BelreFen.PhotoSlideshow.WithMusic.TestMedia.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.libs.player.BetterVideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import helpers.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static String slideVideo() {
        // The fixed path in the temporary video directory where the editor writes the slide video
        // it builds from the images.
        return FileUtils.getVideoTmpDir() + "/.slide_video_tmp.mp4";
    }

    /** The editor, once it plays the given video. */
    static VideoMakerActivity editor(Intent intent, String video) throws Exception {
        VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class, intent).setup().get();
        // Returns only once the player has been given the video, so its file exists before tests
        // read it.
        TestMedia.waitUntilPlaying(activity.findViewById(R.id.videoView), video);
        return activity;
    }

    /** An editor on one photo. */
    static VideoMakerActivity onePhotoEditor(Intent intent) throws Exception {
        // A single red frame as .0.jpg is enough for the editor to build a one-photo slide video.
        TestMedia.make(new File(FileUtils.getImagesDir() + "/.0.jpg"), "-f lavfi -i color=red:s=64x48 -frames:v 1");
        return editor(intent, slideVideo());
    }

    static long mismatch(String a, String b) throws Exception {
        // Files.mismatch returns -1 when the two files are byte-identical, otherwise the position
        // of the first differing byte.
        return Files.mismatch(Paths.get(a), Paths.get(b));
    }

    private static void tapFrame(VideoMakerActivity activity, int position) {
        RecyclerView frames = activity.findViewById(R.id.recycler_frame_video);
        // findViewHolderForAdapterPosition gives null for positions not yet laid out, so this
        // works only for frames already on screen.
        frames.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps Save and gives the name; returns the name dialog. */
    private static MaterialDialog typeName(VideoMakerActivity activity, String name) {
        activity.findViewById(R.id.btnToolbarAction).performClick();
        // The toolbar action opens a MaterialDialog with a text field for the file name.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    static String save(VideoMakerActivity activity, String name) throws Exception {
        typeName(activity, name);
        // Saving runs in the background, and it is done once the editor starts the next screen,
        // whose intent carries the saved path.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getStringExtra(AppConstants.pathNewExtraKey);
    }

    @Test
    public void picksPhotosInOrderAndMakesTheSlideVideo() throws Exception {
        String red = TestMedia.make(folder.newFile("red.jpg"), "-f lavfi -i color=red:s=64x48 -frames:v 1");
        String blue = TestMedia.make(folder.newFile("blue.jpg"), "-f lavfi -i color=blue:s=48x64 -frames:v 1");
        TestMedia.register().serve(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, new Object[]{red}, new Object[]{blue});
        PickImageActivity pick = Robolectric.buildActivity(PickImageActivity.class).setup().get();
        GridView grid = pick.findViewById(R.id.gridPhotos);
        // Taps blue (position 1) and then red (position 0). The copies must follow that order, so
        // blue becomes .0.jpg and red .1.jpg.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        pick.findViewById(R.id.btnToolbarAction).performClick();

        assertEquals(-1, mismatch(blue, FileUtils.getImagesDir() + "/.0.jpg"));
        assertEquals(-1, mismatch(red, FileUtils.getImagesDir() + "/.1.jpg"));
        editor(shadowOf(pick).getNextStartedActivity(), slideVideo());
        // Two photos at the default one second each make about 2 s of video.
        assertEquals(2.0, duration(slideVideo()), 0.2);
    }

    @Test
    public void onePhotoLastsTheGivenSeconds() throws Exception {
        // The duration extra sets each photo's length, so one photo at 2.5 gives about 2.5 s.
        onePhotoEditor(new Intent().putExtra(SortAndEditActivity.durationExtraKey, 2.5f));
        assertEquals(2.5, duration(slideVideo()), 0.2);
    }

    @Test
    public void tabsShowTheirPanelsAndAFrameIsLaidOverThePlayer() throws Exception {
        VideoMakerActivity activity = onePhotoEditor(new Intent());
        TabLayout tabs = activity.findViewById(R.id.tabsToolsMenu);
        // Tab 1 shows the music panel and tab 2 shows the effects bar.
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llVideoMusic).getVisibility());
        tabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appBarEffect).getVisibility());

        // Child 1 of the player is the image laid over the video to show the chosen frame.
        ImageView border = (ImageView) ((BetterVideoPlayer) activity.findViewById(R.id.videoView)).getChildAt(1);
        tapFrame(activity, 1);
        assertNotNull(border.getDrawable());
        // Frame 0 means no frame, so choosing it clears the overlay drawable.
        tapFrame(activity, 0);
        assertNull(border.getDrawable());
    }

    @Test
    public void savesACopyOrAFramedVideoUnderANewName() throws Exception {
        VideoMakerActivity activity = onePhotoEditor(new Intent());
        String copy = save(activity, "my clip");
        // The space is removed from "my clip", and with no frame chosen the save is a
        // byte-identical copy of the slide video.
        assertEquals(FileUtils.getMyVideosDir() + "/myclip.mp4", copy);
        assertEquals(-1, mismatch(slideVideo(), copy));

        // Reusing a name that already exists shows the name-exists toast and opens a new name
        // dialog instead of overwriting.
        MaterialDialog first = typeName(activity, "myclip");
        assertEquals(activity.getString(R.string.type_name_exited), ShadowToast.getTextOfLatestToast());
        assertNotEquals(first, ShadowDialog.getLatestDialog());
        // Dismissing that second dialog leaves the editor free for the next save.
        ShadowDialog.getLatestDialog().dismiss();

        tapFrame(activity, 2);
        String framed = save(activity, "framed");
        // With a frame chosen the video is re-rendered, so the bytes differ while the length stays
        // at the one photo's second.
        assertNotEquals(-1, mismatch(slideVideo(), framed));
        assertEquals(1.0, duration(framed), 0.2);
    }

    @Test
    public void backAsksToExitOrSave() throws Exception {
        VideoMakerActivity activity = onePhotoEditor(new Intent());
        // The back button asks first, and the positive button moves on to the save-name dialog.
        activity.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the button click posted to the main thread before checking which
        // dialog is showing.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);

        activity.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
