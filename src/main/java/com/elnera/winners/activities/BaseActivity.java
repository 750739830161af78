/*
 * Common base for screens that show a progress message during network calls: startProgress stores
 * the dialog built by Helper, and endProgress dismisses it and clears the field.
 */
package com.elnera.winners.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elnera.winners.utilities.Helper;

public class BaseActivity
        extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void startProgress(String msg) {
        progressDialog = Helper.buildProgressDialogue(this, msg);

    }

    /**
     * A second call, or one made before any startProgress, does nothing because the field is null
     * or not showing.
     */
    public void endProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
