// Stand-in for mobile-ffmpeg, which is not served and whose native code cannot run on the JVM.
package com.arthenica.mobileffmpeg;

import android.util.Log;

/**
 * Holds the spawned ffmpeg's output.
 */
public class Config {

    static volatile String lastCommandOutput = "";

    public static void printLastCommandOutput(int logPriority) {
        Log.println(logPriority, "mobile-ffmpeg", lastCommandOutput);
    }
}
