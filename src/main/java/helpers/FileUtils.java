/*
 * Builds the app's folder paths under the public DCIM directory and creates each folder on every
 * request. It also wraps file copy, stream copy and delete. Copies log failures and return false
 * instead of throwing.
 */
package helpers;

import android.os.Environment;
import android.util.Log;

import com.BelreFen.PhotoSlideshow.WithMusic.AppConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** The app's folders under DCIM, made when first asked for. */
public class FileUtils {

    private static String dir(String folderName) {
        // Plain string concatenation, so the folder-name constants must carry their own path
        // separators.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + AppConstants.appFolderName + folderName;
        // Runs on every call; creating an existing directory is harmless.
        ensureDir(path);
        return path;
    }

    public static String getMyVideosDir() {
        return dir(AppConstants.myVideosFolderName);
    }

    public static String getImagesDir() {
        return dir(AppConstants.imagesFolderName);
    }

    public static String getVideoTmpDir() {
        return dir(AppConstants.videoTmpFolderName);
    }

    public static String getFramesDir() {
        return dir(AppConstants.framesFolderName);
    }

    public static String getEffectsDir() {
        return dir(AppConstants.effectsFolderName);
    }

    public static void ensureDir(String path) {
        // mkdirs returns false both when the folder already exists and when it cannot be made; the
        // result is ignored.
        new File(path).mkdirs();
    }

    public static boolean copyFile(String from, String to) {
        try {
            // REPLACE_EXISTING lets a file from an earlier run be overwritten.
            Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            Log.e("FileUtils", "copy " + from + " to " + to, e);
            return false;
        }
    }

    public static boolean copyStream(InputStream from, String to) {
        // try-with-resources closes the caller's stream even when the copy fails.
        try (InputStream in = from) {
            Files.copy(in, Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            Log.e("FileUtils", "write " + to, e);
            return false;
        }
    }

    /** A null path is nothing to delete. */
    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
