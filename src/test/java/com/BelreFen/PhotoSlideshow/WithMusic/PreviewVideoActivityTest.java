/*
 * Opens the preview screen on a clip path in the user's videos directory and tests its actions.
 * Sharing to Instagram or through a chooser must send the same content URI. Playback must resume
 * where it was paused, a screen opened without a path must share nothing, and the toolbar must go
 * home or back. The clip file need not exist, because the assertions cover only intents, the URI
 * given to the player and playback position.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.libs.player.BetterVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import h3.AppUtils;
import helpers.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {

    private String video;
    private ActivityController<PreviewVideoActivity> controller;
    private PreviewVideoActivity activity;

    @Before
    public void open() {
        // As on a device, DCIM lies in the external storage that FileProvider's external-path names.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The path is built from getMyVideosDir, which lies under the external storage set above,
        // so FileProvider can map it to a URI.
        video = FileUtils.getMyVideosDir() + "/clip.mp4";
        controller = Robolectric.buildActivity(PreviewVideoActivity.class,
                new Intent().putExtra(AppConstants.pathNewExtraKey, video));
        activity = controller.setup().get();
    }

    @Test
    public void sharesTheVideoToOneAppOrThroughAChooser() {
        activity.findViewById(R.id.btnShareInsta).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppConstants.instagramPackage, share.getPackage());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority and trailing file name show the URI came from the app's FileProvider, not
        // from Uri.fromFile.
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/clip.mp4"));
        // The share text must include the Play Store link built from AppUtils.linkGoogleplay
        // followed by the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(AppUtils.linkGoogleplay + activity.getPackageName()));

        activity.findViewById(R.id.btnShareMore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent any = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The intent inside the chooser names no package, so every app that accepts the send is
        // offered.
        assertNull(any.getPackage());
        assertEquals(stream, any.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playsAndResumesWherePaused() {
        BetterVideoPlayer player = activity.findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(new File(video)).toString(), TestMedia.playing(player));
        // Seeks to 1500 ms and then pauses the activity, which must stop playback and remember the
        // position.
        player.seekTo(1500);
        controller.pause();
        assertFalse(player.isPlaying());
        // Seeking to 0 while paused checks that resume restores the position saved at pause, not
        // the player's current position.
        player.seekTo(0);
        controller.resume();
        assertEquals(1500, player.getCurrentPosition());
        assertTrue(player.isPlaying());
    }

    @Test
    public void opensWithoutAVideoAndSharesNothing() {
        // With no path extra the screen must still open, and sharing must start no activity.
        PreviewVideoActivity empty = Robolectric.buildActivity(PreviewVideoActivity.class, new Intent()).setup().get();
        empty.findViewById(R.id.btnShareMore).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void toolbarGoesHomeOrBack() {
        activity.findViewById(R.id.btnToolbarAction).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes the home button return to the existing menu rather than stack a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        activity.findViewById(R.id.btnToolbarBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
