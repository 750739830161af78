/*
 * Shows offers for one category as swipeable pages with a circle indicator. The category comes
 * from the "cat" extra, defaulting to ALL, and the user id from the stored user JSON. onResume
 * fetches page 1 of offers each time the screen becomes visible. Each non-empty response is merged
 * into offerList, and a new TourAdapter built from that list is attached to the pager.
 */
package com.elnera.winners.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.elnera.winners.R;
import com.elnera.winners.adapter.TourAdapter;
import com.elnera.winners.apicall.Api_Call;
import com.elnera.winners.apicall.offer.RequestOffer;
import com.elnera.winners.apicall.offer.ResponseOffer;
import com.elnera.winners.model.Offer;
import com.elnera.winners.model.User;
import com.elnera.winners.utilities.Helper;
import com.elnera.winners.utilities.NetworkUtil;
import com.elnera.winners.utilities.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TourActivity extends BaseActivity {
    private static final String TAG = "OfferActivity";
    private ProgressBar spinner;
    /**
     * Accumulates offers across resumes; it is created once in onCreate and merged into by each
     * fetch.
     */
    private List<Offer> offerList;
    User user;
    boolean loading = false;
    String from = null;
    String category = "ALL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        if (intent != null) {
            if (getIntent().getExtras() != null) {
                // If extras exist but hold no cat key, getString returns null and category becomes
                // null rather than ALL.
                category = getIntent().getExtras().getString("cat");
            }
        }
        spinner = findViewById(R.id.progressBar1);
        // Hidden until a fetch starts.
        spinner.setVisibility(View.GONE);
        offerList = new ArrayList<>();
        Gson gson = new Gson();
        user = gson.fromJson(SharedPreferencesManager.getString(this, "user", ""), User.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refetches and rebuilds the pager.
        prepareOffers(category, user.getId());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen; the event is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private ViewPager mPager;

    private void prepareOffers(String category, String userId) {
        // When offline nothing is requested and the spinner stays hidden, with no message shown.
        if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
            RequestOffer offer = new RequestOffer();
            offer.setId(userId);
            offer.setCategory(category);
            // Always requests page 1; no later page is fetched here.
            offer.setPage("1");
            spinner.setVisibility(View.VISIBLE);
            Api_Call.getOffer(this, offer, new Callback<ResponseOffer>() {

                @Override
                public void success(ResponseOffer offerListResponse, Response response) {
                    if (!offerListResponse.getOffers().isEmpty()) {
                        Helper.PrintErrorLog(TAG, offerListResponse.getOffers().get(0).getImageurl());
                        // removeAll drops existing entries equal to the fetched ones and addAll
                        // then appends the new copies, so offers already held are not duplicated;
                        // this relies on Offer's equals.
                        offerList.removeAll(offerListResponse.getOffers());
                        offerList.addAll(offerListResponse.getOffers());
                        // The whole merged list is reversed each time: from empty with fetched A,
                        // B it becomes B, A; on the next resume, removing A and B empties it,
                        // adding gives A, B and reversing gives B, A again.
                        Collections.reverse(offerList);
                        Helper.PrintErrorLog(TAG, offerList.get(0).getImageurl());
                        loading = false;
                        mPager = findViewById(R.id.pager);
                        // A new adapter is built from the list on each non-empty fetch; an empty
                        // response leaves the previous pager content in place.
                        mPager.setAdapter(new TourAdapter(TourActivity.this,offerList));
                        CircleIndicator indicator = findViewById(R.id.indicator);
                        indicator.setViewPager(mPager);
                    }
                    // The spinner is hidden after both empty and non-empty responses.
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failure only hides the spinner; no error is shown to the user.
                    spinner.setVisibility(View.GONE);
                }
            });
        }
    }
}
