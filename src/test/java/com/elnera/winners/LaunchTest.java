package com.elnera.winners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.elnera.winners.activities.ActivityUserProfile;
import com.elnera.winners.activities.SplashActivity;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void freshInstallOpensRegistrationForm() throws Exception {
        launch(SplashActivity.class);
        follow();
        ActivityUserProfile form = (ActivityUserProfile) follow();
        assertEquals("Name", String.valueOf(((TextInputLayout) form.findViewById(R.id.tilUserFirstName)).getHint()));
        assertTrue(form.findViewById(R.id.etUserMobile).isShown());
        assertEquals("SUBMIT", ((TextView) form.findViewById(R.id.btnSubmit)).getText().toString());
    }
}
