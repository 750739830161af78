/*
 * Two static form helpers: one moves focus and shows the keyboard, the other checks an email
 * against Android's built-in pattern.
 */
package com.elnera.winners.utilities;

import android.app.Activity;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;

public class AppUtilities {

    /**
     * Focuses the view and shows the keyboard for it.
     */
    public static void requestFocus(Activity activity, View view) {
        // The keyboard mode is changed only if the view actually took focus.
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public static boolean isValidEmail(CharSequence email) {
        // matches() needs the whole text to be one address, so leading or trailing spaces make it
        // fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
