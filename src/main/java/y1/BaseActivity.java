/*
 * Base screen for the app's activities, holding the helpers they share: a progress dialog, short
 * toasts, dp-to-pixel conversion, banner loading and video sharing. The progress dialog is always
 * created, shown and dismissed inside runOnUiThread, so background work can call showLoading and
 * hideLoading directly. Both share methods build the same ACTION_SEND intent through shareIntent,
 * which exposes the file as a content URI. shareVideo then pins that intent to one package, while
 * shareVideoMore wraps it in a system chooser.
 */
package y1;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.BelreFen.PhotoSlideshow.WithMusic.AppConstants;
import com.beautystudio.adscontrol.AdManager;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showLoading and reused after that, so repeated calls change the message
     * of one dialog rather than stacking new dialogs.
     */
    private ProgressDialog loading;

    /** Safe from any thread. */
    public void showLoading(String message) {
        runOnUiThread(() -> {
            if (loading == null) {
                loading = new ProgressDialog(this);
                loading.setCancelable(false);
            }
            loading.setMessage(message);
            loading.show();
        });
    }

    /** Safe from any thread. */
    public void hideLoading() {
        runOnUiThread(() -> {
            // Does nothing when the dialog was never created or is already hidden, and skips
            // dismissing once the activity has been destroyed.
            if (loading != null && loading.isShowing() && !isDestroyed()) {
                loading.dismiss();
            }
        });
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Tells the user the video was saved, and under which name. */
    public void showSavedVideoInfo(String path) {
        showToast("Video saved: " + new File(path).getName());
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 8 dp at density 1.5 gives 12, and 3 dp at 1.5 gives 4.5,
        // which rounds to 5.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void showBannerAd(int slot) {
        AdManager.getInstance().loadBanner(this, AppConstants.adUnitBanner);
    }

    /** Sends the video with the app's name and store link to one app. */
    public void shareVideo(String path, String appName, String link, String targetPackage) {
        Intent intent = shareIntent(path, appName, link).setPackage(targetPackage);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(targetPackage + " is not installed");
        }
    }

    /** The same as shareVideo, letting the user choose the app. */
    public void shareVideoMore(String path, String appName, String link) {
        startActivity(Intent.createChooser(shareIntent(path, appName, link), appName));
    }

    private Intent shareIntent(String path, String appName, String link) {
        // The authority is the package name plus ".provider", and it has to match the FileProvider
        // declared in the manifest; getUriForFile throws IllegalArgumentException for paths
        // outside that provider's roots.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
        // The read-URI grant lets whichever app receives the intent open the content URI.
        return new Intent(Intent.ACTION_SEND).setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, appName)
                .putExtra(Intent.EXTRA_TEXT, appName + " " + link)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
