/*
 * Builds and shows the exit prompt. The message depends on the previewed flag. Both buttons
 * forward to the listener, which must be set before a button is pressed.
 */
package dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Asked when leaving the editor: Exit, or Save. */
public class ExitDialog {

    private final Context context;
    private boolean previewed;
    private ExitDialogListener listener;

    public ExitDialog(Context context) {
        this.context = context;
    }

    /** Whether the video was already saved and previewed. */
    public void setPreviewed(boolean previewed) {
        this.previewed = previewed;
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Each show builds a new dialog, so changes to previewed apply to the next call.
        new AlertDialog.Builder(context)
                .setMessage(previewed ? "Your video is saved in My videos." : "Save your video before you exit?")
                .setPositiveButton("Save", (dialog, which) -> listener.onSave())
                .setNegativeButton("Exit", (dialog, which) -> listener.onExit())
                .show();
    }
}
