/*
 * Static screen-size fields, filled by initDisplay from the activity's display metrics. Other code
 * reads them statically.
 */
package h3;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen figures the screens size their views from. Read before super.onCreate, so the first
 * layout pass already sees them.
 */
public class AppUtils {
    public static int screenWidth;
    public static int screenHeight;
    /** The video box is square: as high as the screen is wide. */
    public static int videoHeight;
    /** Store page of an app: the package name is appended. */
    public static String linkGoogleplay = "https://play.google.com/store/apps/details?id=";

    /**
     * Only delegates to initDisplay.
     */
    public static void setupWindow(Activity activity) {
        initDisplay(activity);
    }

    public static void initDisplay(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Equals the width so the video box is square.
        videoHeight = screenWidth;
    }
}
