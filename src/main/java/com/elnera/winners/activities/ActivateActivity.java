/*
 * Reads the stored user and asks the server for an activation code as soon as the screen opens,
 * then registers the user with the code typed in. The code request goes to the offline or the
 * online endpoint depending on the "offline" preference, and its answer is ignored. On submit the
 * code is put into the same User object and sent for registration. A "Success" reply stores the
 * user with the server's id, sets "signin" and hands over to the splash screen. Both network calls
 * are skipped when NetworkUtil reports no connection.
 */
package com.elnera.winners.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elnera.winners.R;
import com.elnera.winners.apicall.Api_Call;
import com.elnera.winners.apicall.otp.ResponseOtp;
import com.elnera.winners.apicall.registration.Response_Registration;
import com.elnera.winners.model.User;
import com.elnera.winners.utilities.NetworkUtil;
import com.elnera.winners.utilities.SharedPreferencesManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activation. On open the server sends a code to the stored user's mobile; the code entered here
 * registers the user, who is then signed in and sent back through the subscription check.
 */
public class ActivateActivity extends BaseActivity {

    TextInputLayout tilCode;
    EditText etCode;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        tilCode = findViewById(R.id.tilCode);
        etCode = findViewById(R.id.etCode);
        TextView btnSubmit = findViewById(R.id.btnSubmit);
        // Parsed once here and reused by submit(), so the typed code and later the server id are
        // set on this one instance before it is written back.
        user = new Gson().fromJson(SharedPreferencesManager.getString(this, "user", ""), User.class);

        if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
            // Both callbacks are empty, so neither a sent code nor a failed request changes the
            // screen; the user just waits for the message.
            Callback<ResponseOtp> sent = new Callback<ResponseOtp>() {
                @Override
                public void success(ResponseOtp responseOtp, Response response) {
                }

                @Override
                public void failure(RetrofitError error) {
                }
            };
            // A new user ("offline" stored by registration) gets the code through smsoffline.php.
            if (SharedPreferencesManager.getString(this, "offline", "").equals("offline")) {
                Api_Call.getOtpOffline(this, user, sent);
            } else {
                Api_Call.getOtp(this, user, sent);
            }
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Only emptiness after trimming is checked here; whether the code is right is left to the
        // server.
        String code = etCode.getText().toString().trim();
        if (code.isEmpty()) {
            tilCode.setError("Enter the registration code");
            return;
        }
        // Clears an earlier error before the request, so a stale message does not stay up while
        // the reply is awaited.
        tilCode.setErrorEnabled(false);
        user.setOtp(code);
        // Without a connection the tap ends here, with no progress dialog and no message.
        if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
            startProgress("Please Wait");
            Api_Call.getRegistration(this, user, new Callback<Response_Registration>() {
                @Override
                public void success(Response_Registration registration, Response response) {
                    endProgress();
                    // Any response text other than exactly "Success" is treated as a wrong code.
                    if (registration.getResponse().equals("Success")) {
                        user.setId(registration.getId());
                        // Rewrites the stored user with its new id; OfferActivity later reads
                        // "user" to get this id for its requests.
                        SharedPreferencesManager.writeString(ActivateActivity.this, "user", new Gson().toJson(user));
                        SharedPreferencesManager.writeBoolean(ActivateActivity.this, "signin", true);
                        // The splash screen runs the subscription check before the dashboard.
                        startActivity(new Intent(ActivateActivity.this, SplashScreenActivity.class));
                        // Finishing removes the activation screen from the back stack, so back
                        // from the next screen does not return here.
                        finish();
                    } else {
                        tilCode.setError("Invalid registration code");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    endProgress();
                    tilCode.setError("Request failed, please try again");
                }
            });
        }
    }
}
