/*
 * Checks the offer list screen and what tapping an offer does. list() signs in, opens the offer
 * screen for one category passed as the "cat" extra, and waits until exactly three rows are laid
 * out. Every test therefore reads rows 0 to 2 only after the backend's answer has arrived. Tapping
 * a row stores the offer as JSON under "offer" and asks whether it is for self or a gift: confirm
 * leads to the self-use form and cancel to the gift booking form.
 */
package com.elnera.winners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnera.winners.activities.GiftBookingActivity;
import com.elnera.winners.activities.OfferActivity;
import com.elnera.winners.activities.SelfGiftActivity;
import com.elnera.winners.model.Offer;
import com.elnera.winners.utilities.SharedPreferencesManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class OfferTest extends AppTestBase {

    private RecyclerView list(String category) throws Exception {
        signIn("Asha");
        OfferActivity screen = launch(OfferActivity.class, new Intent(app, OfferActivity.class).putExtra("cat", category));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // The rows come from an asynchronous request, so the count is polled; a category with
        // other than three offers would never satisfy this condition.
        await(() -> list.getChildCount() == 3);
        return list;
    }

    /**
     * Reads the text of one view in a laid-out row; row is a child index, so it must be below the
     * number of rows currently attached.
     */
    private String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsHotelOffersWithValidityAndImage() throws Exception {
        RecyclerView list = list("Hotel & Resort");
        assertEquals("Sea View Resort", text(list, 0, R.id.title));
        assertEquals("Validity: 2027-02-15", text(list, 0, R.id.validity));
        assertEquals("Lake Palace", text(list, 2, R.id.title));
        ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.thumbnail);
        // The thumbnail arrives separately from the row text, so its presence is polled rather
        // than asserted at once.
        await(() -> image.getDrawable() != null);
    }

    @Test
    public void listsWildLifeOffersOfItsOwn() throws Exception {
        RecyclerView list = list("Wild life century");
        assertEquals("Tiger Reserve Camp", text(list, 0, R.id.title));
        assertEquals("Bird Sanctuary Stay", text(list, 2, R.id.title));
    }

    @Test
    public void tappingAnOfferStoresItAndAsksSelfOrGift() throws Exception {
        RecyclerView list = list("Hotel & Resort");
        list.getChildAt(1).performClick();
        // The tap is checked by what it stored: the JSON under "offer" is turned back into an
        // Offer before the dialog is answered.
        Offer offer = new Gson().fromJson(SharedPreferencesManager.getString(app, "offer", ""), Offer.class);
        assertEquals("Hill Top Hotel", offer.getTitle());
        clickDialog(cn.pedant.SweetAlert.R.id.confirm_button);
        SelfGiftActivity self = (SelfGiftActivity) follow();
        assertNotNull(self.findViewById(R.id.etNoNight));

        list.getChildAt(2).performClick();
        // The first dialog was dismissed by the confirm click, so waiting for a showing dialog
        // waits for the one this second tap opens.
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        clickDialog(cn.pedant.SweetAlert.R.id.cancel_button);
        GiftBookingActivity gift = (GiftBookingActivity) follow();
        assertNotNull(gift.findViewById(R.id.etName));
        // The third row's offer, id "3", has replaced the one stored by the first tap.
        assertEquals("3", new Gson().fromJson(SharedPreferencesManager.getString(app, "offer", ""), Offer.class).getId());
    }
}
