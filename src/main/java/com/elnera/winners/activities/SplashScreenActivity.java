/*
 * Decides where the app starts: without the "signin" flag it opens the user profile screen,
 * otherwise it validates the stored user with a login call. A response of Success or Successover
 * opens the dashboard and stores the returned days value, and Successover also toasts the server
 * message. Any other response shows a subscription-over alert whose OK closes the screen. A
 * network failure or no connection leaves the screen open with a message in tvMessage.
 */
package com.elnera.winners.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.elnera.winners.R;
import com.elnera.winners.apicall.Api_Call;
import com.elnera.winners.apicall.otp.ResponseLogin;
import com.elnera.winners.model.User;
import com.elnera.winners.utilities.Helper;
import com.elnera.winners.utilities.NetworkUtil;
import com.elnera.winners.utilities.SharedPreferencesManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashScreenActivity extends BaseActivity {

    /**
     * Status line used to show network errors; nothing on this screen retries the call.
     */
    TextView tvMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splah);
        tvMessage = findViewById(R.id.tvMessage);
        jump();
    }

    private void jump() {
        // jump runs from onCreate; returning early when the activity is already finishing keeps a
        // closing screen from launching another one.
        if (isFinishing()) {
            return;
        }
        // signin defaults to false, so a launch with no stored flag goes to the profile screen.
        if (!SharedPreferencesManager.getBoolean(getApplicationContext(), "signin", false)) {
            startActivity(new Intent(this, ActivityUserProfile.class));
            finish();
        } else {
            Gson gson=new Gson();
            String userString=SharedPreferencesManager.getString(this,"user","");
            // Logs the raw stored user JSON under the tag TAG.
            Helper.PrintErrorLog("TAG",userString);
            User user=gson.fromJson(userString,User.class);
            startProgress("Please Wait Validating ...");
            if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
                Api_Call.getLogin(this,user, new Callback<ResponseLogin>() {
                    @Override
                    public void success(ResponseLogin loginResponse, Response response) {
                        endProgress();
                        if(loginResponse.getResponse().equals("Success")){

                            startActivity(new Intent(SplashScreenActivity.this,DashboardActivity.class));
                            // Stores the response's days value under the "days" preference key.
                            SharedPreferencesManager.writeString(SplashScreenActivity.this,"days",loginResponse.getDays());

                            finish();
                        }else if(loginResponse.getResponse().equals("Successover"))
                        {
                            Toast.makeText(SplashScreenActivity.this,loginResponse.getMessage().toString(),Toast.LENGTH_LONG).show();
                            startActivity(new Intent(SplashScreenActivity.this,DashboardActivity.class));
                            SharedPreferencesManager.writeString(SplashScreenActivity.this,"days",loginResponse.getDays());

                            finish();

                        }else{
                            // Any response other than the two success values lands here, including
                            // unrecognised ones.
                            SweetAlertDialog pDialog = new SweetAlertDialog(SplashScreenActivity.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setContentText("Please subscribe ");
                            pDialog.setTitleText("Subscription over");

                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                     // Finishing here closes the splash without opening any other
                                     // screen.
                                     finish();
                                }
                            }).setConfirmText("OK");
                            pDialog.show();

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        endProgress();
                        // The activity stays on this screen with the message shown; validation is
                        // not attempted again here.
                        tvMessage.setText("Request failed, please try again");
                    }
                });
            } else {
                endProgress();
                tvMessage.setText("No network connection");
            }

        }
    }

}
