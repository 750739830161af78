/*
 * Tests GiftBookingActivity against the Backend. open() signs a member in, stores a minimal offer
 * JSON under "offer" as OfferActivity does on a tap, and launches the form. The tests cover a full
 * booking and the fields it sends, and missing date or guest fields that block the request. They
 * also cover a refused booking, an offline submit, and leaving through cancel or back, which both
 * return "CANCEL".
 */
package com.elnera.winners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.elnera.winners.activities.GiftBookingActivity;
import com.elnera.winners.utilities.SharedPreferencesManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GiftBookingTest extends AppTestBase {

    private GiftBookingActivity form;
    private String memberId;

    private void open(String offerId) {
        memberId = signIn("Asha");
        // Only id and title are given; the id reaches the booking as offerid, as the first test
        // checks with "1".
        SharedPreferencesManager.writeString(app, "offer", "{\"id\":\"" + offerId + "\",\"title\":\"Sea View Resort\"}");
        form = launch(GiftBookingActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void fillGuest() {
        type(R.id.etName, "Nila");
        type(R.id.etContact, "9123456780");
        type(R.id.etEmail, "nila@mail.example");
    }

    @Test
    public void bookingIsRecordedWithFormMemberOfferAndNights() throws Exception {
        open("1");
        // The count before submitting doubles as the index of the new booking, so bookings from
        // earlier tests do not matter.
        int before = backend.bookings().size();
        pickDate(form, R.id.etDate1);
        fillGuest();
        type(R.id.etChild1Name, "Anu");
        ((RadioGroup) form.findViewById(R.id.option)).check(R.id.option3);
        form.findViewById(R.id.btnUseAbove).performClick();
        // The form finishes only after the reply is handled, so the test polls the looper until it
        // closes.
        await(form::isFinishing);

        List<JsonObject> bookings = backend.bookings();
        assertEquals(before + 1, bookings.size());
        JsonObject booking = bookings.get(before);
        // id and name are the signed-in member's, while uname, mobileNo and emailId are the
        // guest's as typed.
        assertEquals(memberId, booking.get("id").getAsString());
        assertEquals("Asha", booking.get("name").getAsString());
        assertEquals("Nila", booking.get("uname").getAsString());
        assertEquals("9123456780", booking.get("mobileNo").getAsString());
        assertEquals("nila@mail.example", booking.get("emailId").getAsString());
        assertEquals("1", booking.get("offerid").getAsString());
        // Checking option3 before submit gives a night count of "3".
        assertEquals("3", booking.get("no_days").getAsString());
        assertEquals("Anu", booking.get("child1name").getAsString());
        // day1 is whatever the picker wrote into the field, and the unpicked second date is sent
        // as an empty string.
        assertEquals(((EditText) form.findViewById(R.id.etDate1)).getText().toString(), booking.get("day1").getAsString());
        assertEquals("", booking.get("day2").getAsString());
        // Success returns code 2 with MESSAGE "OK"; cancel and back use the same code with
        // "CANCEL".
        assertEquals(2, shadowOf(form).getResultCode());
        assertEquals("OK", shadowOf(form).getResultIntent().getStringExtra("MESSAGE"));
        // Exactly one toast is expected for a successful booking.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void missingDateOrGuestFieldShowsCheckAndSendsNothing() throws Exception {
        open("1");
        // Counting requests to the booking endpoint shows whether an invalid submit sent anything.
        int before = backend.calls("/api/offusedhtl.php");
        fillGuest();
        form.findViewById(R.id.btnUseAbove).performClick();
        // No date has been picked, so the check text becomes visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvCheck).getVisibility());

        // Now a date is set but the email is emptied, so a different missing field must still
        // block the submit.
        pickDate(form, R.id.etDate2);
        type(R.id.etEmail, "");
        form.findViewById(R.id.btnUseAbove).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvCheck).getVisibility());
        // The pause gives a request, had one been sent, time to reach the backend before the count
        // is compared.
        Thread.sleep(200);
        assertEquals(before, backend.calls("/api/offusedhtl.php"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void refusedBookingLeavesTheFormOpen() throws Exception {
        // The test expects the backend to refuse a booking for offer "999".
        open("999");
        int before = backend.calls("/api/offusedhtl.php");
        pickDate(form, R.id.etDate1);
        fillGuest();
        form.findViewById(R.id.btnUseAbove).performClick();
        // Waits until the request reached the backend, then idles the looper so the reply is
        // handled before the checks.
        await(() -> backend.calls("/api/offusedhtl.php") > before);
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        // The fields were valid, so a refusal leaves the check text hidden and the form open.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.tvCheck).getVisibility());
    }

    @Test
    public void offlineSubmitEndsTheWaitAndSaysSo() throws Exception {
        open("1");
        pickDate(form, R.id.etDate1);
        fillGuest();
        // The network is cut after filling, so the form passes its field checks and stops on the
        // connection.
        offline();
        form.findViewById(R.id.btnUseAbove).performClick();
        // The wait dialog must close, the toast must give the reason, and the form must stay open.
        assertToldWhy(form, "No network connection");
    }

    @Test
    public void cancelAndBackReturnCancel() {
        open("1");
        form.findViewById(R.id.btnCancel).performClick();
        assertTrue(form.isFinishing());
        assertEquals("CANCEL", shadowOf(form).getResultIntent().getStringExtra("MESSAGE"));
        // A second open launches a fresh form, so back is tested on an activity that was not
        // already cancelled.
        open("1");
        form.onBackPressed();
        assertEquals(2, shadowOf(form).getResultCode());
        assertEquals("CANCEL", shadowOf(form).getResultIntent().getStringExtra("MESSAGE"));
    }
}
