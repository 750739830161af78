/*
 * Shows the stored member's offers for the category passed in the "cat" extra, or "ALL" when the
 * intent has no extras. onCreate builds an empty list that the adapter shares, and onResume
 * refills that same list from the server each time the screen comes to the front. A tap in
 * OfferAdapter calls onOfferClick, which saves the offer as JSON under "offer" for the next screen
 * to read and then opens SelfGiftActivity or GiftBookingActivity.
 */
package com.elnera.winners.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.elnera.winners.R;
import com.elnera.winners.adapter.OfferAdapter;
import com.elnera.winners.apicall.Api_Call;
import com.elnera.winners.apicall.offer.RequestOffer;
import com.elnera.winners.apicall.offer.ResponseOffer;
import com.elnera.winners.model.Offer;
import com.elnera.winners.model.User;
import com.elnera.winners.utilities.NetworkUtil;
import com.elnera.winners.utilities.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the offers of one category. Tapping one stores it under "offer" and asks whether to use
 * it oneself or to gift it.
 */
public class OfferActivity extends BaseActivity {
    private ProgressBar spinner;
    /**
     * The adapter holds this same instance, so it must be changed in place and never replaced, or
     * the adapter would keep showing the old list.
     */
    private List<Offer> offerList;
    private OfferAdapter adapter;
    User user;
    /**
     * Stays "ALL" only when the intent carries no extras at all.
     */
    String category = "ALL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getIntent().getExtras() != null) {
            category = getIntent().getExtras().getString("cat");
        }
        spinner = findViewById(R.id.progressBar1);
        // Hidden until a request is in flight.
        spinner.setVisibility(View.GONE);
        offerList = new ArrayList<>();
        adapter = new OfferAdapter(this, offerList);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        user = new Gson().fromJson(SharedPreferencesManager.getString(this, "user", ""), User.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list every time the user returns to
        // this screen.
        prepareOffers();
    }

    private void prepareOffers() {
        // With no connection nothing is requested and the list keeps whatever it already held.
        if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
            RequestOffer offer = new RequestOffer();
            // The member id is the one ActivateActivity stored after a successful registration.
            offer.setId(user.getId());
            offer.setCategory(category);
            // Only the first page is ever requested.
            offer.setPage("1");
            spinner.setVisibility(View.VISIBLE);
            Api_Call.getOffer(this, offer, new Callback<ResponseOffer>() {
                @Override
                public void success(ResponseOffer offerListResponse, Response response) {
                    // Clearing before adding replaces the previous load instead of appending to
                    // it, so repeated onResume calls do not duplicate cards.
                    offerList.clear();
                    offerList.addAll(offerListResponse.getOffers());
                    adapter.notifyDataSetChanged();
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed load only hides the spinner; the offers from the last load stay on
                    // screen.
                    spinner.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Called by OfferAdapter when a card is tapped.
     */
    public void onOfferClick(Offer offer) {
        // Written before the dialog opens, so whichever button is pressed, the next screen finds
        // this offer under "offer".
        SharedPreferencesManager.writeString(this, "offer", new Gson().toJson(offer));
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(offer.getTitle())
                .setContentText("Use this offer yourself or gift it?")
                .setConfirmText("SELF")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        startActivity(new Intent(OfferActivity.this, SelfGiftActivity.class));
                    }
                })
                .setCancelText("GIFT")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    // The dialog's cancel button is used as the GIFT choice; its listener
                    // dismisses the dialog and opens GiftBookingActivity.
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        startActivity(new Intent(OfferActivity.this, GiftBookingActivity.class));
                    }
                })
                .show();
    }
}
