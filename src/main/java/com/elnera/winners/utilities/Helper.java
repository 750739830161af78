/*
 * Static helpers for a blocking progress dialog and for error logging.
 */
package com.elnera.winners.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class Helper {

    /**
     * Shows a progress dialog with the message and returns it, so the caller can dismiss it.
     */
    public static ProgressDialog buildProgressDialogue(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Not cancelable, so back does not close it; only the caller's dismiss on the returned
        // dialog removes it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void PrintErrorLog(String tag, String msg) {
        // Logs at error level under the given tag.
        Log.e(tag, msg);
    }
}
