/*
 * Shows the device's photos, newest first, in a three-column grid and toggles picks on tap. Picks
 * keep their tap order and are highlighted. The toolbar action copies the picks into the app's
 * Images folder as numbered hidden files and then opens VideoMakerActivity. That folder is the
 * only channel to the editor.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.BelreFen.PhotoSlideshow.WithMusic.gallerynew.ui.ToolbarView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import helpers.FileUtils;
import y1.BaseActivity;

/** Picks device photos in order for a slideshow; a second tap takes a photo back. */
public class PickImageActivity extends BaseActivity implements ToolbarView.BackClickListener,
        ToolbarView.ToolbarActionListener {

    /**
     * Photo paths in the order they were tapped, which becomes the slide order.
     */
    private final List<String> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        ToolbarView toolbarView = findViewById(R.id.mMainToolbar);
        toolbarView.setBackClickListener(this).setToolbarActionListener(this);
        toolbarView.setTitle("Pick photos");

        List<String> photos = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
        }
        GridView grid = findViewById(R.id.gridPhotos);
        // Cell side is a third of the screen width, for example 360 px on a 1080 px wide screen.
        int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 0, photos) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused, so the background and padding below are set again on
                // every call.
                ImageView cell = view != null ? (ImageView) view : new ImageView(getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setPadding(8, 8, 8, 8);
                // Highlight colour for picked photos; unpicked cells are reset to transparent.
                cell.setBackgroundColor(picked.contains(getItem(position)) ? Color.rgb(255, 64, 129) : Color.TRANSPARENT);
                Glide.with(getContext()).load(getItem(position)).into(cell);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // remove returns false when the photo was not picked, and then it is added at the end.
            // Tapping a photo off and on again therefore moves it to the last place.
            if (!picked.remove(photos.get(position))) {
                picked.add(photos.get(position));
            }
            // Redraws every cell so the highlights follow the list.
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /** Copies the picks, in order, into the Images folder as .0.jpg, .1.jpg …, then opens the editor. */
    @Override
    public void goToMenu() {
        if (picked.isEmpty()) {
            showToast("Pick at least one photo");
            return;
        }
        String imagesDir = FileUtils.getImagesDir();
        // Clears the folder first. Without this, 5 photos picked last time followed by 3 now would
        // leave .3.jpg and .4.jpg behind.
        File[] old = new File(imagesDir).listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        for (int i = 0; i < picked.size(); i++) {
            // Names start at 0 and have no gaps: the pick at index 1 becomes ".1.jpg".
            FileUtils.copyFile(picked.get(i), imagesDir + "/." + i + ".jpg");
        }
        // The intent carries no extras; the photos travel only as files in the Images folder.
        startActivity(new Intent(this, VideoMakerActivity.class));
    }
}
