/*
 * Shared setup for Robolectric tests of the app. Before each test it starts the Backend and takes
 * the Robolectric application, whose preferences the app reads. Helpers launch activities, seed
 * the signed-in state ActivateActivity would leave, and cut the network. await polls the main
 * looper until asynchronous answers have been delivered. started and follow read the next started
 * intent, and the dialog helpers click a button and then idle the looper so the click's effects
 * run before checks.
 */
package com.elnera.winners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.elnera.winners.model.User;
import com.elnera.winners.utilities.SharedPreferencesManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.Backend;

/** Runs the app against the backend stand-in; the stand-in's state is set through its own calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    protected Application app;
    /**
     * Static, so numbers keep rising across tests in one run instead of restarting with each new
     * test instance.
     */
    private static int mobiles;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** A mobile number no earlier test has used. */
    protected static String newMobile() {
        // Pre-increment: the first call returns "9000000001", the next "9000000002".
        return String.valueOf(9000000000L + ++mobiles);
    }

    /** Runs the main looper, where the app's network answers arrive, until the condition holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // A ten-second limit; the assertion fails the test with "timed out" instead of looping
        // forever.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks posted to the main thread, such as network callbacks, and the
            // short sleep lets background request threads progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() takes the activity through its lifecycle to resumed and visible, so work started
        // in onCreate or onResume has already begun when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app, screen));
    }

    /** The activity the app started last, waiting for it if need be. */
    protected Intent started() throws InterruptedException {
        // An array lets the lambda keep the intent it found; getNextStartedActivity removes what
        // it returns, so each call sees the following intent.
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen the app started, as the system would. */
    protected Activity follow() throws Exception {
        Intent intent = started();
        // Reusing the started intent gives the new activity the same extras the app sent.
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Signs a registered member in, as ActivateActivity leaves it; returns the member's id. */
    protected String signIn(String name) {
        String mobile = newMobile();
        User user = new User();
        user.setName(name);
        user.setMobileNo(mobile);
        user.setEmailId(name.toLowerCase() + "@mail.example");
        // The id comes from the backend, so requests that send it refer to a member the backend
        // knows.
        user.setId(backend.addMember(name, mobile, user.getEmailId()));
        SharedPreferencesManager.writeString(app, "user", new Gson().toJson(user));
        SharedPreferencesManager.writeBoolean(app, "signin", true);
        return user.getId();
    }

    /** Takes the device off the network. */
    protected void offline() {
        // With no active network, NetworkUtil reports 0.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Checks that the form's wait has ended with the reason told in a toast. */
    protected static void assertToldWhy(Activity form, String reason) throws InterruptedException {
        // Waits for the latest dialog, the wait dialog, to close before reading the toast.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(reason, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** Clicks a button of the dialog on top. */
    protected static void clickDialog(int buttonId) {
        View button = ShadowDialog.getLatestDialog().findViewById(buttonId);
        assertNotNull(button);
        button.performClick();
        // Idling runs whatever the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a date field and confirms its picker on today's date. */
    protected static void pickDate(Activity screen, int field) {
        screen.findViewById(field).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker opens on today's date, so confirming fills the field with today; tests read
        // the field back rather than assume a format.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
