/*
 * Queries MediaStore for every audio file, sorted by title, and shows them as "title - artist"
 * rows. A tap stores the matching MusicTrack in the MusicLibrary singleton and returns RESULT_OK.
 * The editor therefore reads the choice from MusicLibrary, not from the result intent. tracks and
 * labels are filled side by side, so a row's position indexes both.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import music.MusicLibrary;
import music.MusicTrack;

/** Lists the device's songs; a tap hands that song to the editor through MusicLibrary. */
public class MusicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<MusicTrack> tracks = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // The column order here fixes the indexes 0 to 4 read below: id, title, artist, duration,
        // path.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.TITLE)) {
            // A null cursor leaves both lists empty, so the screen shows an empty list.
            while (cursor != null && cursor.moveToNext()) {
                // Duration is read as a string, in ms, as MusicTrack stores it.
                tracks.add(new MusicTrack(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
                labels.add(cursor.getString(1) + " - " + cursor.getString(2));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The result intent carries nothing; the only hand-off is the singleton.
            MusicLibrary.getInstance().setSelectedTrack(tracks.get(position));
            setResult(RESULT_OK, new Intent());
            finish();
        });
        setContentView(list);
    }
}
