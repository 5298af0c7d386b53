/*
 * Starts the app from its launcher intent and checks that the menu's two buttons open the photo
 * picker and the video picker.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void launcherOpensTheMenuWhoseButtonsStartBothJobs() throws Exception {
        Activity menu = StartApp.launch();
        menu.findViewById(R.id.btnCreateSlideshow).performClick();
        // getNextStartedActivity removes the intent it returns, so the second assertion sees only
        // the activity started by the merge button.
        assertEquals(PickImageActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btnMergeVideos).performClick();
        assertEquals(SelectMyVideoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
