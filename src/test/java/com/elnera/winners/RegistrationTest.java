/*
 * Checks the registration form's input checks and where a valid submission leads. fill() launches
 * a fresh form on each call, types a name, mobile, email and a fixed city, and submits. It keeps
 * the latest form in the field that error() and the assertions read. A mobile unknown to the
 * backend goes straight to activation, with the "offline" flag and the user JSON stored. A known
 * mobile first raises a dialog: cancel stays on the form, and confirm goes to activation without
 * that flag.
 */
package com.elnera.winners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.elnera.winners.activities.ActivateActivity;
import com.elnera.winners.activities.ActivityUserProfile;
import com.elnera.winners.utilities.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class RegistrationTest extends AppTestBase {

    /**
     * Every fill() call reassigns this field, so it always points at the latest form launched.
     */
    private ActivityUserProfile form;

    private void fill(String name, String mobile, String email) {
        form = launch(ActivityUserProfile.class);
        ((EditText) form.findViewById(R.id.etUserFirstName)).setText(name);
        ((EditText) form.findViewById(R.id.etUserMobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.etUserEmailID)).setText(email);
        ((EditText) form.findViewById(R.id.etUserCity)).setText("Kochi");
        form.findViewById(R.id.btnSubmit).performClick();
    }

    private String error(int field) {
        // String.valueOf turns a missing error into the text "null", which is how a field with no
        // error is asserted.
        return String.valueOf(((TextInputLayout) form.findViewById(field)).getError());
    }

    @Test
    public void newMobileIsStoredOfflineAndOpensActivation() throws Exception {
        String mobile = newMobile();
        fill("Ravi", mobile, "ravi@mail.example");
        // The next activity the form started must be the activation screen.
        assertEquals(ActivateActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("offline", SharedPreferencesManager.getString(app, "offline", ""));
        assertTrue(SharedPreferencesManager.getString(app, "user", "").contains(mobile));
        assertTrue(form.isFinishing());
    }

    @Test
    public void eachCheckShowsItsOwnErrorAndSendsNothing() throws Exception {
        int checks = backend.calls("/api/check.php");
        // Each step fixes the earlier field and breaks the next one: a blank name, then a blank
        // mobile, then a 5-digit mobile, then a bad email. Every message therefore comes from a
        // separate check.
        fill(" ", "", "");
        assertEquals("Enter your name.", error(R.id.tilUserFirstName));
        fill("Ravi", " ", "");
        assertEquals("Enter your Mobile Number", error(R.id.tilUserMobile));
        fill("Ravi", "98765", "");
        assertEquals("Enter valid Mobile Number", error(R.id.tilUserMobile));
        fill("Ravi", "9876543210", "ravi@");
        assertEquals("Invalid EmailId!!!", error(R.id.tilUserEmailID));
        // On this form the 10-digit mobile passes, so only the email field carries an error; the
        // mobile field shows the "null" text.
        assertEquals("null", error(R.id.tilUserMobile));
        // A short pause lets any request the submits might have sent reach the backend before the
        // count is compared.
        Thread.sleep(200);
        assertEquals(checks, backend.calls("/api/check.php"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Nothing is stored for a form that failed its checks; the empty default shows the key was
        // never written.
        assertEquals("", SharedPreferencesManager.getString(app, "user", ""));
    }

    @Test
    public void existingMemberIsAskedThenYesOpensActivationWithoutOffline() throws Exception {
        String mobile = newMobile();
        // Registering the mobile beforehand makes the backend's check answer that the member
        // exists, and that is what raises the dialog.
        backend.addMember("Ravi", mobile, "ravi@mail.example");
        fill("Ravi", mobile, "ravi@mail.example");
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Dialog asked = ShadowDialog.getLatestDialog();
        clickDialog(cn.pedant.SweetAlert.R.id.cancel_button);
        // Cancel leaves the form open and starts nothing.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        fill("Ravi", mobile, "ravi@mail.example");
        // The first dialog stays the latest until the second one appears, so it is excluded by
        // identity.
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog() != asked);
        clickDialog(cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals(ActivateActivity.class.getName(), started().getComponent().getClassName());
        // Unlike the new-mobile path, an existing member goes on without the "offline" value being
        // written.
        assertEquals("", SharedPreferencesManager.getString(app, "offline", ""));
        assertTrue(SharedPreferencesManager.getString(app, "user", "").contains(mobile));
    }

    @Test
    public void cancelClosesTheForm() {
        form = launch(ActivityUserProfile.class);
        form.findViewById(R.id.btnCancel).performClick();
        assertTrue(form.isFinishing());
    }
}
