/*
 * Two-step callback for BaseActivity2.runAfterAd: background work first, then a UI step.
 */
package callbacks;

public interface ActionCallback {
    /** Runs off the main thread; shown tells whether an ad was shown before it. */
    void onAction(boolean shown);

    /** Runs on the main thread after onAction. */
    void onComplete();
}
