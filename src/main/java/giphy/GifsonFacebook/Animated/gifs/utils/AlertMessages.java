/*
 * Shows modal alerts through the stored Context: a fixed no-connection message or any given text,
 * each with one OK button that only closes the dialog.
 */
package giphy.GifsonFacebook.Animated.gifs.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Alerts shown to the user.
 */
public class AlertMessages {
    Context context;

    public AlertMessages(Context context) {
        this.context = context;
    }

    public void showErrornInConnection() {
        showCustomMessage("No internet connection. Please check your connection and try again.");
    }

    public void showCustomMessage(String message) {
        // The context has to be an Activity, since show() needs a window to attach the dialog to.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
