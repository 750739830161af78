/*
 * Sign-in reply with three strings, response, days and message, each readable only through its
 * getter.
 */
package com.elnera.winners.apicall.otp;

public class ResponseLogin {
    private String response;
    private String days;
    private String message;

    public String getResponse() {
        return response;
    }

    public String getDays() {
        return days;
    }

    public String getMessage() {
        return message;
    }
}
