/*
 * Wraps every server call in a static method of the same shape: get a client through
 * createService, fire the matching Rest_Client.ApiInterface request asynchronously, and hand the
 * parsed response or the RetrofitError to the caller's Callback. Each wrapper checks the callback
 * for null, so a caller may pass null to send a request and ignore its outcome. No state is shared
 * between calls, and Retrofit 1 on Android delivers these callbacks on the main thread.
 */
package com.elnera.winners.apicall;

import android.content.Context;

import com.elnera.winners.apicall.category.Id;
import com.elnera.winners.apicall.category.ResponseCategory;
import com.elnera.winners.apicall.offer.RequestOffer;
import com.elnera.winners.apicall.offer.ResponseOffer;
import com.elnera.winners.apicall.offerused.Request_offerused;
import com.elnera.winners.apicall.offerused.Response_offerused;
import com.elnera.winners.apicall.offerusedhotel.Request_offerusedhotel;
import com.elnera.winners.apicall.offerusedhotel.Response_offerusedhotel;
import com.elnera.winners.apicall.offusedhtl.Request_offusedhtl;
import com.elnera.winners.apicall.otp.ResponseLogin;
import com.elnera.winners.apicall.otp.ResponseOtp;
import com.elnera.winners.apicall.registration.Response_Registration;
import com.elnera.winners.model.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Api_Call {

    private static final String TAG = "Api_Call";
    private static String forter_Site_Id;

    /**
     * Returns a freshly built interface from Rest_Client.getClient on each call. Nothing is cached
     * here, so every wrapper pays the cost of building a RestAdapter.
     */
    public static Rest_Client.ApiInterface createService() {
        return Rest_Client.getClient();
    }

    /**
     * Posts the RequestOffer to offercategory.php, and success receives a ResponseOffer.
     */
    public static void getOffer(Context context, RequestOffer offer, Callback<ResponseOffer> callback) {

        // Inside success, the parameter named offer shadows the method's offer argument and refers
        // to the ResponseOffer.
        createService().get_offer(offer, new Callback<ResponseOffer>() {
            @Override
            public void success(ResponseOffer offer, Response response) {
                // The null check sits inside the wrapper rather than before the call, so the
                // request is still sent when callback is null and only the result is dropped.
                if (callback != null) {
                    callback.success(offer, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network failures, timeouts from Rest_Client's 60 second limits and HTTP error
                // statuses all arrive here as a RetrofitError, and nothing is retried.
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Uses the same request and response types as getOffer but posts to offertour.php, so one
     * RequestOffer can drive either list.
     */
    public static void getTour(Context context, RequestOffer offer, Callback<ResponseOffer> callback) {

        createService().get_offerTour(offer, new Callback<ResponseOffer>() {
            @Override
            public void success(ResponseOffer offer, Response response) {
                if (callback != null) {
                    callback.success(offer, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Posts an Id body to category.php and returns a ResponseCategory.
     */
    public static void getCategory(Context context, Id id, Callback<ResponseCategory> callback) {

        createService().get_category(id, new Callback<ResponseCategory>() {
            @Override
            public void success(ResponseCategory category, Response response) {
                if (callback != null) {
                    callback.success(category, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Sends the whole User object as the JSON body to mobile_registration.php.
     */
    public static void getRegistration(Context context, User user, Callback<Response_Registration> callback) {

        createService().get_registration(user, new Callback<Response_Registration>() {
            @Override
            public void success(Response_Registration registration, Response response) {
                if (callback != null) {
                    callback.success(registration, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Posts to offerused.php, and the response arrives as Response_offerused.
     */
    public static void getOfferused(Context context, Request_offerused offer, Callback<Response_offerused> callback) {

        createService().get_offerused(offer, new Callback<Response_offerused>() {
            @Override
            public void success(Response_offerused offerused, Response response) {
                if (callback != null) {
                    callback.success(offerused, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Posts a Request_offerusedhotel body to offerusedhotel.php.
     */
    public static void getOfferusedhotel(Context context, Request_offerusedhotel offer, Callback<Response_offerusedhotel> callback) {

        createService().get_offerusedhotel(offer, new Callback<Response_offerusedhotel>() {
            @Override
            public void success(Response_offerusedhotel offerusedhotel, Response response) {
                if (callback != null) {
                    callback.success(offerusedhotel, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Takes a Request_offusedhtl body and posts it to offusedhtl.php. It answers with the same
     * Response_offerusedhotel type as getOfferusedhotel, so both can share one response handler.
     */
    public static void getOffusedhtl(Context context, Request_offusedhtl offer, Callback<Response_offerusedhotel> callback) {

        createService().get_offusedhtl(offer, new Callback<Response_offerusedhotel>() {
            @Override
            public void success(Response_offerusedhotel offerusedhotel, Response response) {
                if (callback != null) {
                    callback.success(offerusedhotel, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Posts the User to sms.php; getOtpOffline differs only in the endpoint.
     */
    public static void getOtp(Context context, User new_user, Callback<ResponseOtp> callback) {
        // The request is queued and this method returns at once, so the caller must act inside the
        // callback, not after the call returns.
        createService().get_otp(new_user,  new Callback<ResponseOtp>() {

            @Override
            public void success(ResponseOtp otp, Response response) {
                if (callback != null) {
                    callback.success(otp, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Takes the same User body and gives the same ResponseOtp result as getOtp, but posts to
     * smsoffline.php instead.
     */
    public static void getOtpOffline(Context context, User new_user, Callback<ResponseOtp> callback) {
        createService().get_otpoffline(new_user,  new Callback<ResponseOtp>() {

            @Override
            public void success(ResponseOtp otp, Response response) {
                if (callback != null) {
                    callback.success(otp, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Posts the User to login_check.php, and the answer is a ResponseLogin.
     */
    public static void getLogin(Context context, User user, Callback<ResponseLogin> callback) {

        createService().get_login(user, new Callback<ResponseLogin>() {
            @Override
            public void success(ResponseLogin login, Response response) {
                if (callback != null) {
                    callback.success(login, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }

    /**
     * Shares the User body and ResponseLogin type with getLogin but posts to check.php.
     */
    public static void getCheck(Context context, User user, Callback<ResponseLogin> callback) {

        createService().get_check(user, new Callback<ResponseLogin>() {
            @Override
            public void success(ResponseLogin login, Response response) {
                if (callback != null) {
                    callback.success(login, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        });
    }
}
