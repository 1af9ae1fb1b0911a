/*
 * Callbacks for an app rating dialog: its creation, a declining answer and the store button.
 */
package de.seltato.kochbar.ui;

public interface AppRatingDialogEventListener {
    void onDialogCreated();
    void onNoClicked();
    void onStoreButtonClicked();
}
