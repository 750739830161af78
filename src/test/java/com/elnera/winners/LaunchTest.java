/*
 * Drives the app's start screens under Robolectric against the test backend and checks where each
 * kind of member lands. Each test signs a member in, or not, and launches a splash activity. It
 * then either follows the next started activity or reads the dialog, message text and toast left
 * on the splash. The backend's days decide the case: with no setDays the member is unpaid, 30 days
 * reaches the dashboard with no toast, and 0 days reaches it after a toast.
 */
package com.elnera.winners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.elnera.winners.activities.ActivityUserProfile;
import com.elnera.winners.activities.SplashActivity;

import com.elnera.winners.activities.DashboardActivity;
import com.elnera.winners.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class LaunchTest extends AppTestBase {

    @Test
    public void freshInstallOpensRegistrationForm() throws Exception {
        launch(SplashActivity.class);
        // The first activity started from the splash is passed over unchecked; only the one it
        // starts in turn is treated as the registration form.
        follow();
        ActivityUserProfile form = (ActivityUserProfile) follow();
        assertEquals("Name", String.valueOf(((TextInputLayout) form.findViewById(R.id.tilUserFirstName)).getHint()));
        assertTrue(form.findViewById(R.id.etUserMobile).isShown());
        assertEquals("SUBMIT", ((TextView) form.findViewById(R.id.btnSubmit)).getText().toString());
    }

    @Test
    public void unpaidMemberGetsSubscriptionOverAndOkClosesTheApp() throws Exception {
        signIn("Asha");
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // The dialog appears only after the asynchronous check answers, so the test polls for it
        // rather than reading it at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text);
        assertEquals("Subscription over", title.getText().toString());
        clickDialog(cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(splash.isFinishing());
        // Confirming must finish the splash without starting any other screen; a null next started
        // activity proves nothing was launched.
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedOrOfflineCheckEndsTheWaitAndSaysWhy() throws Exception {
        signIn("Asha");
        // Only the next request to this path fails, so the relaunch below reaches the offline case
        // rather than a second server error.
        backend.failNext("/api/login_check.php");
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // The failure shows once the wait dialog is dismissed, so the message text is read only
        // after that.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Request failed, please try again", ((TextView) splash.findViewById(R.id.tvMessage)).getText().toString());
        offline();
        splash = launch(SplashScreenActivity.class);
        // There is no polling here: with no network the dialog must already be closed right after
        // launch, so the offline case is decided before any request is made.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No network connection", ((TextView) splash.findViewById(R.id.tvMessage)).getText().toString());
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void paidMemberReachesDashboardWithDaysRemaining() throws Exception {
        // With 30 days left no toast may appear, which separates this case from the zero-day one
        // below.
        backend.setDays(signIn("Asha"), 30);
        launch(SplashScreenActivity.class);
        DashboardActivity dashboard = (DashboardActivity) follow();
        assertEquals("30 days remaining", ((TextView) dashboard.findViewById(R.id.tvValidity)).getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void overSubscriptionShowsServerMessageThenDashboard() throws Exception {
        // Zero days still lets the member through: the server's message is toasted and the
        // dashboard shows the count as 0.
        backend.setDays(signIn("Asha"), 0);
        launch(SplashScreenActivity.class);
        DashboardActivity dashboard = (DashboardActivity) follow();
        assertEquals("Your subscription is over, please renew", ShadowToast.getTextOfLatestToast());
        assertEquals("0 days remaining", ((TextView) dashboard.findViewById(R.id.tvValidity)).getText().toString());
    }
}
