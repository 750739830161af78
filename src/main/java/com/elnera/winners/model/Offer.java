/*
 * Data holder for one listed offer, whose identity is its id alone.
 */
package com.elnera.winners.model;

/**
 * An offer as the server lists it. Two offers are equal when their ids are, so a list can drop
 * the ones it already holds.
 */
public class Offer {
    private String id;
    private String title;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String validity;
    private String imageurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValidity() {
        return validity;
    }

    public String getImageurl() {
        return imageurl;
    }

    @Override
    public boolean equals(Object o) {
        // Both ids must be present and equal; title, validity and image are ignored, so two offers
        // with the same id but different titles count as one.
        return o instanceof Offer && id != null && id.equals(((Offer) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals, since an offer without an id matches no
        // other offer.
        return id == null ? 0 : id.hashCode();
    }
}
