/*
 * Drives ActivateActivity against the test Backend through both endpoints. Each test stores a
 * fresh user under a new mobile number and launches the screen. It then waits until the backend
 * has issued a code for that number and checks that exactly one call reached the expected SMS
 * endpoint. The first test submits the real code and checks the hand-off and the stored state. The
 * second submits an empty code, then a wrong one, and checks that nobody was signed in.
 */
package com.elnera.winners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.elnera.winners.activities.ActivateActivity;
import com.elnera.winners.activities.SplashScreenActivity;
import com.elnera.winners.model.User;
import com.elnera.winners.utilities.SharedPreferencesManager;
import com.google.gson.Gson;

import org.junit.Test;

public class ActivationTest extends AppTestBase {

    private String mobile;

    /**
     * The user has no id yet. "offline" must be written before launch because the screen chooses
     * its endpoint in onCreate.
     */
    private ActivateActivity open(boolean offline) {
        mobile = newMobile();
        User user = new User();
        user.setName("Meera");
        user.setMobileNo(mobile);
        SharedPreferencesManager.writeString(app, "user", new Gson().toJson(user));
        if (offline) {
            SharedPreferencesManager.writeString(app, "offline", "offline");
        }
        return launch(ActivateActivity.class);
    }

    private void submit(ActivateActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.etCode)).setText(code);
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    private String error(ActivateActivity screen) {
        return String.valueOf(((TextInputLayout) screen.findViewById(R.id.tilCode)).getError());
    }

    @Test
    public void printedCodeSignsInAndRunsTheSubscriptionCheck() throws Exception {
        // Comparing with the count taken before launch checks that this screen made exactly one
        // request, whatever the count was before.
        int offline = backend.calls("/api/smsoffline.php");
        ActivateActivity screen = open(true);
        await(() -> backend.smsCode(mobile) != null);
        assertEquals(offline + 1, backend.calls("/api/smsoffline.php"));

        submit(screen, backend.smsCode(mobile));
        // started() waits for the intent, because the registration reply arrives asynchronously.
        assertEquals(SplashScreenActivity.class.getName(), started().getComponent().getClassName());
        User user = new Gson().fromJson(SharedPreferencesManager.getString(app, "user", ""), User.class);
        assertNotNull(user.getId());
        assertEquals(mobile, user.getMobileNo());
        assertTrue(SharedPreferencesManager.getBoolean(app, "signin", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyOrWrongCodeShowsAnErrorAndSignsNobodyIn() throws Exception {
        int online = backend.calls("/api/sms.php");
        ActivateActivity screen = open(false);
        await(() -> backend.smsCode(mobile) != null);
        assertEquals(online + 1, backend.calls("/api/sms.php"));

        submit(screen, "");
        assertEquals("Enter the registration code", error(screen));
        // Picks a code that differs from the issued one: 111111 unless that is the real code, else
        // 222222.
        String wrong = backend.smsCode(mobile).equals("111111") ? "222222" : "111111";
        submit(screen, wrong);
        // The wrong-code message comes with the server reply, so the test polls for it; the
        // empty-code message above is set synchronously.
        await(() -> error(screen).equals("Invalid registration code"));
        assertFalse(SharedPreferencesManager.getBoolean(app, "signin", false));
        // No activity was started, so the screen did not move on to the splash screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
