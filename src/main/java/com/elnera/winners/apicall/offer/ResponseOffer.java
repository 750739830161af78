/*
 * Offer list reply; when the list is never filled in, getOffers returns an empty list rather than
 * null.
 */
package com.elnera.winners.apicall.offer;

import com.elnera.winners.model.Offer;

import java.util.ArrayList;
import java.util.List;

public class ResponseOffer {
    private List<Offer> offers = new ArrayList<>();

    public List<Offer> getOffers() {
        return offers;
    }
}
