/*
 * Collects a name, mobile number, email and city, checks them, saves the profile and asks the
 * server about it. On Submit, validateFields runs the name, phone and email checks in that order
 * and then requires a network connection. Only then is a User built from the trimmed inputs,
 * stored as JSON under the "user" preference and sent with Api_Call.getCheck while the
 * BaseActivity progress dialog is up. A "No" answer sets the "offline" preference and opens
 * ActivateActivity; any other answer opens the showDilog prompt. City is saved and sent but never
 * checked.
 */
package com.elnera.winners.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.elnera.winners.R;
import com.elnera.winners.apicall.Api_Call;
import com.elnera.winners.apicall.otp.ResponseLogin;
import com.elnera.winners.model.User;
import com.elnera.winners.utilities.AppUtilities;
import com.elnera.winners.utilities.NetworkUtil;
import com.elnera.winners.utilities.SharedPreferencesManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityUserProfile extends BaseActivity
        implements View.OnClickListener {


    TextView btnSubmit, btnCancel;
    private static final String TAG = "ActivityUserProfile";

    TextInputLayout tilUserName, tilUserMobile, tilUserEmailID, tilUserCity;

    EditText etUserName, etUserMobile, etUserEmailID, etUserCity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_user);
        etUserName = findViewById(R.id.etUserFirstName);
        etUserCity = findViewById(R.id.etUserCity);
        etUserMobile = findViewById(R.id.etUserMobile);
        etUserEmailID = findViewById(R.id.etUserEmailID);

        tilUserName = findViewById(R.id.tilUserFirstName);
        tilUserMobile = findViewById(R.id.tilUserMobile);
        tilUserEmailID = findViewById(R.id.tilUserEmailID);
        tilUserCity = findViewById(R.id.tilUserCity);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


    }
    /**
     * Stops at the first check that fails, so each tap shows at most one new error and moves focus
     * to that field. Fields after it are not rechecked, so an error they showed earlier stays
     * until they are reached again. With all three fields valid, the result rests on connectivity
     * alone, and a false result there sets no field error.
     */
    private boolean validateFields() {
        if (!validateName()) {
            return false;
        }

        if (!validatePhone()) {
            return false;
        }
        if (!validateEmail()) {
            return false;
        }
        // 0 means no network connection
        return (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0);

    }
    /**
     * A name made only of spaces counts as empty because the text is trimmed first; a valid name
     * turns the error display off rather than just clearing its text.
     */
    private boolean validateName() {
        if (etUserName.getText().toString().trim().isEmpty()) {
            tilUserName.setError("Enter your name.");
            AppUtilities.requestFocus(this, etUserName);
            return false;
        } else {
            tilUserName.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Empty input is rejected before AppUtilities.isValidEmail is consulted, and both cases share
     * one error message.
     */
    private boolean validateEmail() {
        String emailId = etUserEmailID.getText().toString().trim();

        if (emailId.isEmpty() || !AppUtilities.isValidEmail(emailId)) {
            tilUserEmailID.setError("Invalid EmailId!!!");
            AppUtilities.requestFocus(this, etUserEmailID);
            return false;
        } else {
            tilUserEmailID.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Both checks count the trimmed text, as it is stored and sent.
     */
    private boolean validatePhone() {
        if (etUserMobile.getText().toString().trim().isEmpty()) {
            tilUserMobile.setError("Enter your Mobile Number");
            AppUtilities.requestFocus(this, etUserMobile);
            return false;
        } else {
            tilUserMobile.setErrorEnabled(false);
        }

        // Only a lower bound is enforced: "98765" (5 characters) fails here, while "9876543210"
        // (10) and anything longer pass, whatever the characters are.
        if (etUserMobile.getText().toString().trim().length() < 10) {
            tilUserMobile.setError("Enter valid Mobile Number");
            AppUtilities.requestFocus(this, etUserMobile);
            return false;
        } else {
            tilUserMobile.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSubmit:

                // The User is built and saved before the request, so "user" in preferences holds
                // the new profile even if the request later fails.
                if(validateFields()) {
                    User user = new User();
                    user.setName(etUserName.getText().toString().trim());
                    user.setMobileNo(etUserMobile.getText().toString().trim());
                    user.setEmailId(etUserEmailID.getText().toString().trim());
                    user.setCity(etUserCity.getText().toString().trim());
                    SharedPreferencesManager.writeString(ActivityUserProfile.this, "user", new Gson().toJson(user));

                    startProgress("Please Wait");

                    // validateFields already required a connection; this repeats the check at
                    // request time, and when it fails no request is sent.
                    if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
                        Api_Call.getCheck(ActivityUserProfile.this, user, new Callback<ResponseLogin>() {
                            @Override
                            public void success(ResponseLogin loginResponse, Response response) {
                                endProgress();
                                // Only the exact string "No" takes this branch; the "offline" flag
                                // is written just here, not on the dialog path.
                                if (loginResponse.getResponse().equals("No")) {
                                    Intent intent = new Intent(ActivityUserProfile.this, ActivateActivity.class);
                                    SharedPreferencesManager.writeString(ActivityUserProfile.this, "offline", "offline");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showDilog();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                endProgress();
                                // The saved profile stays in place; a retry rebuilds and
                                // overwrites it.
                                Toast.makeText(ActivityUserProfile.this, "Request failed, please try again", Toast.LENGTH_LONG).show();

                            }
                        });


                    }
                }
                break;

        }
    }
    /**
     * The toolbar's home arrow closes the screen like Cancel; the item still goes to the
     * superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();

        if(id==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Offered when the server answer is not "No": YES opens ActivateActivity and finishes this
     * screen, while NO only closes the dialog and leaves the form as filled.
     */
    public void showDilog(){
        new SweetAlertDialog(ActivityUserProfile.this, SweetAlertDialog.WARNING_TYPE)
                .setContentText("Do you want enter registration code ?")
                .setTitleText("User Exists")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        Intent intent = new Intent(ActivityUserProfile.this, ActivateActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .setConfirmText("YES")
                .setCancelText("NO")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

    }
}
