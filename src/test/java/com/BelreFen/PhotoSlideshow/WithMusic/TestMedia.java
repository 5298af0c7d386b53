/*
 * Registers itself as the content provider for the "media" authority, which MediaStore's content
 * URIs use, so app queries reach rows the tests supply. It also wraps the ffmpeg and ffprobe
 * binaries on the machine to create and inspect real media files, and it offers helpers that pump
 * the main looper while app work runs on other threads. Tests call register, then serve, before
 * starting the activity that queries.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.VideoView;

import com.libs.player.BetterVideoPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The device's media, which MediaStore's provider serves on a device: a provider for the "media"
 * authority serving rows that point at real files the tests make with ffmpeg.
 */
public class TestMedia extends ContentProvider {

    /**
     * Rows and column names are keyed by the exact content URI, and the two maps are always filled
     * together by serve.
     */
    private final Map<Uri, Object[][]> rows = new HashMap<>();
    private final Map<Uri, String[]> columns = new HashMap<>();

    public static TestMedia register() {
        // Each call registers and returns a new instance, so a test must serve its rows on the
        // instance it got back.
        return Robolectric.setupContentProvider(TestMedia.class, "media");
    }

    public void serve(Uri uri, String[] columnNames, Object[]... uriRows) {
        columns.put(uri, columnNames);
        // A second serve for the same URI replaces the earlier rows instead of adding to them.
        rows.put(uri, uriRows);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (!rows.containsKey(uri)) {
            // Returns null for a URI that was never served, as a provider does for an unknown
            // table.
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(columns.get(uri));
        for (Object[] row : rows.get(uri)) {
            cursor.addRow(row);
        }
        return cursor;
    }

    /** Makes a file with the machine's ffmpeg, e.g. make(file, "-f lavfi -i testsrc=d=1"). */
    public static String make(File out, String inputs) throws Exception {
        // Splitting on single spaces means no argument inside inputs may contain a space. The
        // output path is added as a separate element, so it may contain spaces, as in "my
        // tune.m4a".
        List<String> command = new ArrayList<>(Arrays.asList(("ffmpeg -v error -y " + inputs).split(" ")));
        command.add(out.getPath());
        // inheritIO sends ffmpeg's errors to the test output, and a non-zero exit fails the test
        // here.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return out.getPath();
    }

    /** The file's duration in seconds, and whether it holds sound, as ffprobe reads them. */
    public static double duration(String path) throws Exception {
        return Double.parseDouble(probe(path, "format=duration"));
    }

    public static boolean hasAudio(String path) throws Exception {
        return probe(path, "stream=codec_type").contains("audio");
    }

    private static String probe(String path, String entries) throws Exception {
        // The csv=p=0 output prints bare values with no key. For codec_type it prints one line per
        // stream, such as "video" and "audio".
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries,
                "-of", "csv=p=0", path).start();
        return new String(process.getInputStream().readAllBytes()).trim();
    }

    /** Runs the main looper until the condition holds, while ffmpeg works on its thread. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1200 rounds of 50 ms, which is about one minute. Each round runs the tasks
        // posted to the main thread before testing the condition.
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Runs the main looper until the player is given the file. */
    public static void waitUntilPlaying(BetterVideoPlayer player, String path) throws InterruptedException {
        waitUntil(() -> Uri.fromFile(new File(path)).toString().equals(playing(player)));
    }

    /** The video the player was last given. */
    public static String playing(BetterVideoPlayer player) {
        // Child 0 of the player is the VideoView that receives the URI.
        ShadowVideoView video = org.robolectric.Shadows.shadowOf((VideoView) player.getChildAt(0));
        return video.getVideoURIString();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
