/*
 * Runs the music flow from start to finish: it registers a song in the media provider, builds an
 * editor on a three-photo slide video, picks the song through MusicActivity and hands the result
 * back. It then probes the merged file with ffprobe. Each photo gives one second of video, so the
 * merged file should last three seconds whatever the song's length.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import static com.BelreFen.PhotoSlideshow.WithMusic.TestMedia.duration;
import static com.BelreFen.PhotoSlideshow.WithMusic.TestMedia.hasAudio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import helpers.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An editor on a slide video of three seconds, given the song through MusicActivity. */
    private VideoMakerActivity editorWithSong(String song) throws Exception {
        // Returns only after the editor plays the merged file, so later assertions read a finished
        // file.
        VideoMakerActivity editor = pickSong(song);
        waitForMerge(editor);
        return editor;
    }

    /** Until the editor plays the video with the song merged in. */
    private static void waitForMerge(VideoMakerActivity editor) throws InterruptedException {
        TestMedia.waitUntilPlaying(editor.findViewById(R.id.videoView), merged());
    }

    /** The same, while the song is still being merged. */
    private VideoMakerActivity pickSong(String song) throws Exception {
        // The duration column is a string in milliseconds, so a 1 s song gives "1000". The _data
        // column holds the real path, which is what the app passes to ffmpeg.
        TestMedia.register().serve(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title", "artist", "duration", "_data"},
                new Object[]{7L, "Tune", "Band", String.valueOf((long) (duration(song) * 1000)), song});
        // Writes .0.jpg to .2.jpg into the images directory where the editor looks for slides,
        // which yields the three-second slide video.
        for (int i = 0; i < 3; i++) {
            TestMedia.make(new File(FileUtils.getImagesDir() + "/." + i + ".jpg"), "-f lavfi -i color=red:s=64x48 -frames:v 1");
        }
        VideoMakerActivity editor = VideoMakerActivityTest.editor(new Intent(), VideoMakerActivityTest.slideVideo());
        editor.findViewById(R.id.btnMusicChange).performClick();
        // MusicActivity is built from the editor's own request intent, so it starts as it would
        // when launched for a result.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, request).setup().get();
        ((ListView) ((ViewGroup) music.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // Passes MusicActivity's result code and intent back into the editor, as the system does
        // when the picker finishes.
        shadowOf(editor).receiveResult(request, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        return editor;
    }

    /**
     * The fixed path in the temporary video directory where the editor writes the slide video with
     * the song mixed in.
     */
    private static String merged() {
        return FileUtils.getVideoTmpDir() + "/.temp_video_audio.mp4";
    }

    @Test
    public void aShortSongWithSpacesInItsPathLoopsToTheVideosEndAndCanBeDeleted() throws Exception {
        // The space in "my tune.m4a" checks that the app passes the path to ffmpeg as one
        // argument. A 1 s sine must loop to fill the 3 s video.
        VideoMakerActivity editor = editorWithSong(TestMedia.make(folder.newFile("my tune.m4a"), "-f lavfi -i sine=d=1"));
        assertEquals("Tune", ((TextView) editor.findViewById(R.id.txt_playesongname)).getText().toString());
        assertEquals(3.0, duration(merged()), 0.2);
        assertTrue(hasAudio(merged()));

        // Deleting the music brings back the change button, clears the title and returns the
        // player to the slide video without sound.
        editor.findViewById(R.id.btnDeleteMusic).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btnMusicChange).getVisibility());
        assertEquals("", ((TextView) editor.findViewById(R.id.txt_playesongname)).getText().toString());
        assertEquals(Uri.fromFile(new File(VideoMakerActivityTest.slideVideo())).toString(),
                TestMedia.playing(editor.findViewById(R.id.videoView)));
    }

    @Test
    public void aLongerSongIsCutAtTheVideosEnd() throws Exception {
        // A 5 s song over a 3 s video is trimmed, so the result stays at about 3 s instead of 5.
        editorWithSong(TestMedia.make(folder.newFile("long.m4a"), "-f lavfi -i sine=d=5"));
        assertEquals(3.0, duration(merged()), 0.2);
        assertTrue(hasAudio(merged()));
    }

    @Test
    public void savingBeforeTheSongIsMergedCopiesTheSlideVideo() throws Exception {
        VideoMakerActivity editor = pickSong(TestMedia.make(folder.newFile("tune.m4a"), "-f lavfi -i sine=d=1"));
        String copy = VideoMakerActivityTest.save(editor, "early");
        // A mismatch of -1 means the two files are byte-identical, so saving before the merge
        // finishes exports the plain slide video.
        assertEquals(-1, VideoMakerActivityTest.mismatch(VideoMakerActivityTest.slideVideo(), copy));
        // Waits for the merge anyway, so its background ffmpeg work does not run on past the end
        // of the test.
        waitForMerge(editor);
    }
}
