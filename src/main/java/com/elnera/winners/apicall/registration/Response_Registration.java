/*
 * Registration reply; ActivateActivity compares response with "Success" and then copies id into
 * the stored user.
 */
package com.elnera.winners.apicall.registration;

public class Response_Registration {
    private String response;
    private String id;

    public String getResponse() {
        return response;
    }

    public String getId() {
        return id;
    }
}
