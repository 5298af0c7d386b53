/*
 * Start screen. It wires the two buttons to the slideshow photo picker and the video-merge picker,
 * and asks for media read permission when it is created. The permissions asked for depend on the
 * Android version.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/** The launcher: create a slideshow or merge videos. */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        findViewById(R.id.btnCreateSlideshow).setOnClickListener(this);
        findViewById(R.id.btnMergeVideos).setOnClickListener(this);
        // From SDK 33 on, storage access is split into per-media-type permissions, so images,
        // video and audio are each asked for. Older versions ask for read and write external
        // storage.
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 1 is sent with the request, which runs on every creation of this screen.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onClick(View view) {
        // Any click other than the slideshow button opens SelectMyVideoActivity.
        startActivity(new Intent(this, view.getId() == R.id.btnCreateSlideshow
                ? PickImageActivity.class : SelectMyVideoActivity.class));
    }
}
