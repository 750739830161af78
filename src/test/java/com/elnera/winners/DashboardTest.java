/*
 * Checks DashboardActivity with a member already signed in through signIn. It checks that the
 * greeting shows the stored name and that each category's text and icon start the right screen
 * with the right "cat" extra. It also checks that share opens a chooser around the store link, and
 * that back finishes the dashboard and starts ExitActivity, which closes itself.
 */
package com.elnera.winners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elnera.winners.activities.DashboardActivity;
import com.elnera.winners.activities.ExitActivity;
import com.elnera.winners.activities.OfferActivity;
import com.elnera.winners.activities.TourActivity;

import org.junit.Test;

public class DashboardTest extends AppTestBase {

    @Test
    public void greetsMemberAndOpensEachCategory() throws Exception {
        signIn("Asha");
        DashboardActivity dashboard = launch(DashboardActivity.class);
        assertEquals("Asha", ((TextView) dashboard.findViewById(R.id.tvUser)).getText().toString());
        // Each row is view id, expected activity and expected "cat" value; a category's text and
        // icon must lead to the same place, for example tvGuide and ivGuide both to TourActivity
        // with "Tour guide".
        Object[][] views = {
                {R.id.tvHotel, OfferActivity.class, "Hotel & Resort"}, {R.id.ivHotel, OfferActivity.class, "Hotel & Resort"},
                {R.id.tvTestimonals, OfferActivity.class, "Wild life century"}, {R.id.ivTestimonals, OfferActivity.class, "Wild life century"},
                {R.id.tvGuide, TourActivity.class, "Tour guide"}, {R.id.ivGuide, TourActivity.class, "Tour guide"},
                {R.id.tvCalender, TourActivity.class, "Tour calendar"}, {R.id.ivCalender, TourActivity.class, "Tour calendar"}};
        for (Object[] view : views) {
            dashboard.findViewById((Integer) view[0]).performClick();
            // started() consumes the intent, so each loop turn sees only the activity its own
            // click opened.
            Intent intent = started();
            assertEquals(((Class<?>) view[1]).getName(), intent.getComponent().getClassName());
            assertEquals(view[2], intent.getStringExtra("cat"));
        }
    }

    @Test
    public void shareOpensChooserWithStoreLink() throws Exception {
        signIn("Asha");
        launch(DashboardActivity.class).findViewById(R.id.tvShare).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, and the text is checked on
        // that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.elnera.winners&hl=en", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOpensExitWhichClosesTheApp() throws Exception {
        signIn("Asha");
        DashboardActivity dashboard = launch(DashboardActivity.class);
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
        // follow() launches the started intent, so the test sees ExitActivity finish itself in
        // onCreate.
        ExitActivity exit = (ExitActivity) follow();
        assertTrue(exit.isFinishing());
    }
}
