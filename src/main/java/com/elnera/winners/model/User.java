/*
 * Mutable bean for the member, turned to and from JSON with Gson under the "user" key by
 * ActivateActivity and the tests.
 */
package com.elnera.winners.model;

/**
 * The member as stored under "user" and sent as the JSON body of the sign-in calls. The id comes
 * from the server on activation; otp carries the activation code.
 */
public class User {
    private String name;
    private String mobileNo;
    private String emailId;
    private String city;
    /**
     * Null until registration succeeds; OfferActivity sends it as the member id, and the test
     * helper signIn sets it from the backend.
     */
    private String id;
    /**
     * Set from the typed code just before registration; it stays in the stored JSON afterwards
     * because the whole object is written back.
     */
    private String otp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
