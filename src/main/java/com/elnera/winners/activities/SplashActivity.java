/*
 * Forwards straight to SplashScreenActivity and finishes itself, so it shows no layout and leaves
 * no entry on the back stack.
 */
package com.elnera.winners.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, SplashScreenActivity.class));
        finish();
    }
}
