/*
 * Inflates the shared top bar layout into itself and keeps its title, home and action views. Each
 * set...Listener method wires one button to a one-method interface and returns this, so the calls
 * can be chained. Screens implement the interfaces they need.
 */
package com.BelreFen.PhotoSlideshow.WithMusic.gallerynew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelreFen.PhotoSlideshow.WithMusic.R;

/** The screens' top bar: back button, title, home label and an action button. */
public class ToolbarView extends LinearLayout {

    public interface BackClickListener {
        void onBackClick();
    }

    public interface ToolbarActionListener {
        void goToMenu();
    }

    public interface HomeClickListener {
        void onToolbarBackClick();
    }

    private final TextView title;
    private final TextView home;
    private final TextView action;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches view_toolbar to this view, so the ids looked up below must exist in that
        // layout.
        inflate(context, R.layout.view_toolbar, this);
        title = findViewById(R.id.tvToolbarTitle);
        home = findViewById(R.id.tvToolbarHome);
        action = findViewById(R.id.btnToolbarAction);
    }

    public ToolbarView setBackClickListener(BackClickListener listener) {
        // The back button has no field; it is looked up each time a listener is set.
        findViewById(R.id.btnToolbarBack).setOnClickListener(v -> listener.onBackClick());
        return this;
    }

    public ToolbarView setToolbarActionListener(ToolbarActionListener listener) {
        // Clicks on the action button reach the listener's goToMenu.
        action.setOnClickListener(v -> listener.goToMenu());
        return this;
    }

    public ToolbarView setHomeClickListener(HomeClickListener listener) {
        home.setOnClickListener(v -> listener.onToolbarBackClick());
        return this;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setActionText(String text) {
        action.setText(text);
    }

    public void setHomeLabel(String text) {
        home.setText(text);
        // Setting a label always makes the home view visible as well.
        home.setVisibility(VISIBLE);
    }

    public void hideToolbarMenu() {
        // GONE also frees the button's space in the bar.
        action.setVisibility(GONE);
    }
}
