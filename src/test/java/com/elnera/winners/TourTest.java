/*
 * Checks that the tour pager shows one page per offer of its category, in the reverse of the
 * server's order. It checks again after the activity is paused and resumed. colour() tells the
 * pages apart by the colour of each loaded image.
 */
package com.elnera.winners;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnera.winners.activities.TourActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import me.relex.circleindicator.CircleIndicator;

public class TourTest extends AppTestBase {

    /** The colour of the page's image once it has loaded: each offer's placeholder has its own. */
    private int colour(ViewPager pager, int page) throws Exception {
        // Builds the page view outside the pager by asking the adapter for it with a throwaway
        // container, so any page can be checked without scrolling.
        View view = (View) pager.getAdapter().instantiateItem(new FrameLayout(app), page);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        await(() -> image.getDrawable() != null);
        // Masking with 0xFFFFFF drops the alpha byte, so only the RGB value is compared.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) & 0xFFFFFF;
    }

    @Test
    public void pagerShowsCategoryReversedOnceEachWithImages() throws Exception {
        signIn("Asha");
        ActivityController<TourActivity> controller = Robolectric.buildActivity(TourActivity.class,
                new Intent(app, TourActivity.class).putExtra("cat", "Tour guide")).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
        CircleIndicator indicator = (CircleIndicator) controller.get().findViewById(R.id.indicator);
        await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // There is one indicator dot per page.
        assertEquals(3, indicator.getChildCount());
        // server order 7, 8, 9 ("Old Town Walk" with a space in its image path) shows as 9, 8, 7
        assertEquals(0xAD1457, colour(pager, 0));
        assertEquals(0xF9A825, colour(pager, 2));

        // The old adapter is kept by reference, so the wait below ends only when a new one has
        // been set.
        Object before = pager.getAdapter();
        controller.pause().resume();
        await(() -> pager.getAdapter() != before);
        // After the resume the count is still 3, so the offers were not added a second time.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicator.getChildCount());
        assertEquals(0xAD1457, colour(pager, 0));
    }
}
