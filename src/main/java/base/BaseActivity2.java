/*
 * Shared base for screens that encode with ffmpeg. It wraps the loading dialog and banner in
 * shorter names and shows the save interstitial before work that runs on a background thread. It
 * also passes ffmpeg commands through and routes toolbar callbacks. Toolbar back and action clicks
 * land in onBackRequested and onSaveRequested, which subclasses override.
 */
package base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.BelreFen.PhotoSlideshow.WithMusic.AppConstants;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.beautystudio.adscontrol.AdManager;

import java.util.concurrent.Callable;

import callbacks.ActionCallback;
import y1.BaseActivity;

/** Base of the screens that encode with ffmpeg. */
public class BaseActivity2 extends BaseActivity {

    /** Length of the video being edited. */
    protected int videoDurationMs;

    public void showProgress(String message) {
        showLoading(message);
    }

    public void hideProgress() {
        hideLoading();
    }

    public void loadBannerAd() {
        showBannerAd(1);
    }

    public void refreshAdState() {
        AdManager.getInstance().loadSecondaryInterstitial(this, AppConstants.adUnitInterstitialSave);
    }

    /** After the save interstitial: the action off the main thread, then onComplete on it. */
    public void runAfterAd(ActionCallback callback) {
        // The result of showInterstitial is passed on to the action, so the action can act
        // differently when an ad was shown.
        boolean shown = AdManager.getInstance().showInterstitial(this, AppConstants.adUnitInterstitialSave);
        new Thread(() -> {
            callback.onAction(shown);
            // onComplete is posted to the UI thread only after onAction returns, so UI updates
            // always follow the finished work.
            runOnUiThread(callback::onComplete);
        }).start();
    }

    public static void runOnMainThread(Callable<Object> task) {
        // A Handler on the main looper lets this be called from any thread, even where no activity
        // is at hand.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                task.call();
            } catch (Exception e) {
                // A failing task is only logged, and whatever call returns is dropped.
                Log.e("BaseActivity2", "main thread task failed", e);
            }
        });
    }

    public static void runFfmpeg(ExecuteCallback callback, String command) {
        // executeAsync returns at once. The result reaches callback later as an execution id and a
        // return code, where 0 means success.
        FFmpeg.executeAsync(command, callback);
    }

    /** ToolbarView.BackClickListener for the subclasses that declare it. */
    public void onBackClick() {
        // Sends toolbar back through onBackRequested, so one override changes both toolbar back
        // and other callers.
        onBackRequested();
    }

    /** ToolbarView.ToolbarActionListener for the subclasses that declare it. */
    public void goToMenu() {
        // The toolbar action button saves, through onSaveRequested.
        onSaveRequested();
    }

    public void onBackRequested() {
        onBackPressed();
    }

    /** A screen with a save action overrides this; the others have nothing to save. */
    public void onSaveRequested() {
    }
}
