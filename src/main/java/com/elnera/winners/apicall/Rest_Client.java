/*
 * Declares the server API as a Retrofit 1 interface and builds its implementation. Each method is
 * a POST to a PHP script under EXTEND_PATH and sends its request object as the JSON body. Each
 * returns nothing and takes a trailing Callback, which makes Retrofit run it asynchronously.
 * getClient joins these paths to a fixed HTTPS endpoint and sets timeouts, a JSON header and basic
 * logging.
 */
package com.elnera.winners.apicall;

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
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.Body;
import retrofit.http.POST;

public class Rest_Client {

    public interface ApiInterface {

        /**
         * Begins with a slash because the endpoint has no trailing one, so "sms.php" resolves to
         * "/api/sms.php" on that host.
         */
        String EXTEND_PATH = "/api/";

        /**
         * Methods here must keep the void-plus-Callback shape, because Retrofit 1 rejects an
         * interface method that has neither a return type nor a final Callback parameter.
         */
        @POST(EXTEND_PATH + "offercategory.php")
        void get_offer( @Body RequestOffer request_offer,
                        Callback<ResponseOffer> callback);

        @POST(EXTEND_PATH + "offertour.php")
        void get_offerTour( @Body RequestOffer request_offer,
                        Callback<ResponseOffer> callback);

        @POST(EXTEND_PATH + "category.php")
        void get_category( @Body Id id,
                        Callback<ResponseCategory> callback);

        @POST(EXTEND_PATH + "mobile_registration.php")
        void get_registration( @Body User user,
                           Callback<Response_Registration> callback);

        @POST(EXTEND_PATH + "offerused.php")
        void get_offerused( @Body Request_offerused request_offerused,
                          Callback<Response_offerused> callback);

        @POST(EXTEND_PATH + "offerusedhotel.php")
        void get_offerusedhotel( @Body Request_offerusedhotel request_offerusedhotel,
                            Callback<Response_offerusedhotel> callback);

        @POST(EXTEND_PATH + "offusedhtl.php")
        void get_offusedhtl( @Body Request_offusedhtl request_offusedhtl,
                                 Callback<Response_offerusedhotel> callback);

        @POST(EXTEND_PATH + "sms.php")
        void get_otp( @Body User user,
                       Callback<ResponseOtp> callback);

        @POST(EXTEND_PATH + "smsoffline.php")
        void get_otpoffline( @Body User user,
                      Callback<ResponseOtp> callback);

        @POST(EXTEND_PATH + "login_check.php")
        void get_login( @Body User user,
                      Callback<ResponseLogin> callback);

        @POST(EXTEND_PATH + "check.php")
        void get_check( @Body User user,
                        Callback<ResponseLogin> callback);

    }

    /**
     * Builds a new OkHttpClient and RestAdapter each time it is called and keeps no reference to
     * them, so every Api_Call request runs through its own configured instance.
     */
    public static ApiInterface getClient() {

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setFollowRedirects(true);
        // Each limit is 60 seconds. A connect that stalls longer, or a response that sends no data
        // for 60 seconds, fails with a RetrofitError in the caller's failure callback.
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);

        RestAdapter.Builder adapterBuilder = new RestAdapter.Builder();
        adapterBuilder.setEndpoint("https://webadmin.travelsite.example");
        adapterBuilder.setClient(new OkClient(okHttpClient));

        // Adds the Content-Type header to every outgoing request, matching the JSON that the
        // default converter writes for @Body arguments.
        adapterBuilder.setRequestInterceptor(new RequestInterceptor() {

            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-Type", "application/json");
            }
        });

        // bodies (login and OTP data) are kept out of the log
        adapterBuilder.setLogLevel(RestAdapter.LogLevel.BASIC);
        RestAdapter adapter = adapterBuilder.build();
        // create returns a dynamic proxy that turns each method call into the request declared for
        // it above.
        return adapter.create(ApiInterface.class);
    }

}
