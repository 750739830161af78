/*
 * Checks the self-use booking form for an offer. open() signs in and writes the offer JSON
 * straight into the preferences before launching, so the form finds an offer without going through
 * the list. A complete submit sends the member, offer, nights and dates to the backend's booking
 * endpoint, then finishes with result code 2 and MESSAGE "OK". An incomplete submit shows the
 * check text and sends nothing. Cancel finishes with the same code and MESSAGE "CANCEL".
 */
package com.elnera.winners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.elnera.winners.activities.SelfGiftActivity;
import com.elnera.winners.utilities.SharedPreferencesManager;
import com.google.gson.JsonObject;

import org.junit.Test;

public class SelfGiftTest extends AppTestBase {

    private SelfGiftActivity form;
    private String memberId;

    private void open() {
        memberId = signIn("Asha");
        // The offer must be stored before launch, since the id "2" later sent as offerid comes
        // only from here.
        SharedPreferencesManager.writeString(app, "offer", "{\"id\":\"2\",\"title\":\"Hill Top Hotel\"}");
        form = launch(SelfGiftActivity.class);
    }

    @Test
    public void bookingIsRecordedWithMemberNightsAndDates() throws Exception {
        open();
        // The bookings may already hold earlier tests' entries, so the new one is read at the
        // index the list had before.
        int before = backend.bookings().size();
        pickDate(form, R.id.etDate1);
        pickDate(form, R.id.etDate2);
        ((EditText) form.findViewById(R.id.etNoNight)).setText("2");
        form.findViewById(R.id.btnUseAbove).performClick();
        // The form finishes only after the booking is answered, so waiting for that also waits for
        // the request.
        await(form::isFinishing);

        JsonObject booking = backend.bookings().get(before);
        assertEquals(memberId, booking.get("id").getAsString());
        assertEquals("Asha", booking.get("uname").getAsString());
        assertEquals("asha@mail.example", booking.get("emailId").getAsString());
        // The regex keeps only the digits of mobileNo from the stored user JSON:
        // {"mobileNo":"9876543210"} becomes 9876543210. With no match, replaceAll would return the
        // whole string and that would be compared instead.
        assertEquals(SharedPreferencesManager.getString(app, "user", "").replaceAll(".*\"mobileNo\":\"(\\d+)\".*", "$1"),
                booking.get("mobileNo").getAsString());
        assertEquals("2", booking.get("offerid").getAsString());
        assertEquals("2", booking.get("no_days").getAsString());
        // The date is compared with the field's own text, so the test holds for whatever date the
        // picker filled in.
        assertEquals(((EditText) form.findViewById(R.id.etDate2)).getText().toString(), booking.get("day2").getAsString());
        assertEquals(2, shadowOf(form).getResultCode());
        assertEquals("OK", shadowOf(form).getResultIntent().getStringExtra("MESSAGE"));
    }

    @Test
    public void missingDateOrNightsShowsCheckAndSendsNothing() throws Exception {
        open();
        int before = backend.calls("/api/offusedhtl.php");
        ((EditText) form.findViewById(R.id.etNoNight)).setText("2");
        form.findViewById(R.id.btnUseAbove).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvCheck).getVisibility());

        ((EditText) form.findViewById(R.id.etNoNight)).setText("");
        // Second case: a date is in the third field but the nights field is empty; either way the
        // check text must show.
        pickDate(form, R.id.etDate3);
        form.findViewById(R.id.btnUseAbove).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvCheck).getVisibility());
        // A pause lets any stray request arrive before the endpoint's count is compared.
        Thread.sleep(200);
        assertEquals(before, backend.calls("/api/offusedhtl.php"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void offlineSubmitEndsTheWaitAndSaysSo() throws Exception {
        open();
        pickDate(form, R.id.etDate1);
        ((EditText) form.findViewById(R.id.etNoNight)).setText("2");
        offline();
        form.findViewById(R.id.btnUseAbove).performClick();
        assertToldWhy(form, "No network connection");
    }

    @Test
    public void cancelReturnsCancel() {
        open();
        form.findViewById(R.id.btnCancel).performClick();
        assertTrue(form.isFinishing());
        // This is the same result code as a booking; only the MESSAGE extra tells a cancel from a
        // success.
        assertEquals(2, shadowOf(form).getResultCode());
        assertEquals("CANCEL", shadowOf(form).getResultIntent().getStringExtra("MESSAGE"));
    }
}
