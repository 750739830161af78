/*
 * Offer list request body of member id, category and page, all strings. OfferActivity sets all
 * three before calling Api_Call.getOffer, and there are no getters.
 */
package com.elnera.winners.apicall.offer;

public class RequestOffer {
    private String id;
    private String category;
    private String page;

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
