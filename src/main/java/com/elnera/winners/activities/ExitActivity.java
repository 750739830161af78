/*
 * Ends the app: starting it finishes it at once and removes its whole task, as DashboardTest
 * checks after back is pressed on the dashboard.
 */
package com.elnera.winners.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Closes the app: finishes and removes its task.
 */
public class ExitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}
