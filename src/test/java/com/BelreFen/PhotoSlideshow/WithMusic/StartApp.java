/*
 * Resolves the launcher activity from the manifest, starts it through the full create-to-resume
 * lifecycle, and walks its view tree. Every visible TextView, Buttons included, is printed in
 * depth-first order. MenuActivityTest reuses launch so it opens whatever screen the manifest marks
 * as the launcher.
 */
package com.BelreFen.PhotoSlideshow.WithMusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric as Android would, and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Resolves the manifest's launcher intent and starts that activity. */
    public static Activity launch() throws ClassNotFoundException {
        // The launch intent is read from the manifest rather than naming a class, so the test
        // follows any change to the launcher activity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass fails right away with ClassCastException if the launcher class is not an
        // Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also checks the ancestors, so text inside hidden containers is skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views, which
        // have no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
