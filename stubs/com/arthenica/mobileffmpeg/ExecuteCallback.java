// Stand-in for mobile-ffmpeg, which is not served and whose native code cannot run on the JVM.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
