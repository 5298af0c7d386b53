/*
 * Receives the two choices of ExitDialog.
 */
package dialogs;

public interface ExitDialogListener {
    void onExit();

    void onSave();
}
