/*
 * OTP reply type with no fields; ActivateActivity's callbacks receive it and ignore it.
 */
package com.elnera.winners.apicall.otp;

public class ResponseOtp {
}
