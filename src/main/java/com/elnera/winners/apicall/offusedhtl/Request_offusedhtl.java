/*
 * Gift booking request body. It carries the member's id and name, the guest's name as uname with
 * mobile and email, and the offer id. It also holds up to three day fields, the night count in
 * no_days, and names and ages for a wife and two children. Every value is a String set through a
 * setter, and there are no getters. The field names match the keys GiftBookingTest reads from
 * bookings sent to offusedhtl.php, for example no_days "3" and an empty day2 when the second date
 * is left unpicked, so renaming one would break that match.
 */
package com.elnera.winners.apicall.offusedhtl;

public class Request_offusedhtl {
    private String id;
    private String emailId;
    private String mobileNo;
    private String name;
    private String uname;
    private String offerid;
    private String day1;
    private String day2;
    private String day3;
    private String no_days;
    private String wifename;
    private String child1name;
    private String child1age;
    private String child2name;
    private String child2age;

    public void setId(String id) {
        this.id = id;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setOfferid(String offerid) {
        this.offerid = offerid;
    }

    public void setDay1(String day1) {
        this.day1 = day1;
    }

    public void setDay2(String day2) {
        this.day2 = day2;
    }

    public void setDay3(String day3) {
        this.day3 = day3;
    }

    public void setNo_days(String no_days) {
        this.no_days = no_days;
    }

    public void setWifename(String wifename) {
        this.wifename = wifename;
    }

    public void setChild1name(String child1name) {
        this.child1name = child1name;
    }

    public void setChild1age(String child1age) {
        this.child1age = child1age;
    }

    public void setChild2name(String child2name) {
        this.child2name = child2name;
    }

    public void setChild2age(String child2age) {
        this.child2age = child2age;
    }
}
