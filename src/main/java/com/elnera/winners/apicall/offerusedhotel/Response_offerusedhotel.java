/*
 * Reply type holding one string, mail, readable only through its getter.
 */
package com.elnera.winners.apicall.offerusedhotel;

public class Response_offerusedhotel {
    private String mail;

    public String getMail() {
        return mail;
    }
}
