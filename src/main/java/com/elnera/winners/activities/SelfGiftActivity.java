/*
 * Collects up to three chosen dates, a night count and family member details for the offer stored
 * under the "offer" preference, and submits them with the stored user's identity as a hotel-use
 * request. onCreate reads the offer and user from JSON preferences and wires a date picker to each
 * of the three date fields. It also hooks the submit button to validate the form, build the
 * request and call the API. The field cDate is shared between the pickers and the submit check. A
 * successful submit and the back navigation both finish with result code 2, and the caller tells
 * them apart by the MESSAGE extra, OK or CANCEL.
 */
package com.elnera.winners.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elnera.winners.R;
import com.elnera.winners.apicall.Api_Call;
import com.elnera.winners.apicall.offerusedhotel.Response_offerusedhotel;
import com.elnera.winners.apicall.offusedhtl.Request_offusedhtl;
import com.elnera.winners.model.Offer;
import com.elnera.winners.model.User;
import com.elnera.winners.utilities.NetworkUtil;
import com.elnera.winners.utilities.SharedPreferencesManager;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelfGiftActivity extends BaseActivity {

    /**
     * Offer deserialized from the "offer" preference in onCreate; only its id is sent with the
     * request.
     */
    Offer offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Gson gson = new Gson();
       // Offer and user are each read once in onCreate and captured by the click handlers below,
       // so later changes to these preferences are not seen by this screen.
       offer=gson.fromJson(SharedPreferencesManager.getString(this,"offer",""),Offer.class);

        final EditText etDate1=findViewById(R.id.etDate1);
        final EditText etDate2=findViewById(R.id.etDate2);
        final EditText etDate3=findViewById(R.id.etDate3);
        final EditText etNoNight=findViewById(R.id.etNoNight);
        final EditText etWifeName=findViewById(R.id.etWifeName);
        final EditText etChild1Name=findViewById(R.id.etChild1Name);
        final EditText etChild1Age=findViewById(R.id.etChild1Age);
        final EditText etChild2Name=findViewById(R.id.etChild2Name);
        final EditText etChild2Age=findViewById(R.id.etChild2Age);
        final User user=gson.fromJson(SharedPreferencesManager.getString(this,"user",""),User.class);
        etDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a fresh Calendar, so the picker opens on the current date
                // rather than on the date already in the field.
                Calendar c = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(SelfGiftActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1: day 5 with monthOfYear 0
                        // is written as "5-1-" followed by the year, and this day-month-year text
                        // is sent as is in the request.
                        etDate1.setText((dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year);
                        // Counts picks rather than distinct fields, so choosing a date for the
                        // same field twice makes cDate 2 while the other two fields stay empty.
                        cDate++;
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });
        etDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(SelfGiftActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        etDate2.setText((dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year);
                        cDate++;
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });
        etDate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(SelfGiftActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        etDate3.setText((dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year);
                        cDate++;
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });
        final TextView tvCheck=findViewById(R.id.tvCheck);
        TextView btnCancel=findViewById(R.id.btnCancel);
        TextView btnUseAbove=findViewById(R.id.btnUseAbove);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel goes through onBackPressed so it returns the same CANCEL result as the
                // back key.
                onBackPressed();
            }
        });
        btnUseAbove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission needs at least one picked date and a non-empty night count; the
                // remaining fields may be blank and are then sent as empty strings.
                if(cDate==0||etNoNight.getText().toString().equals("")){
                    tvCheck.setVisibility(View.VISIBLE);

                }else{
                    tvCheck.setVisibility(View.INVISIBLE);
                    // Progress starts before the connectivity check, so both branches below have
                    // to end it.
                    startProgress("Authenticating Please Wait!!");
                    Request_offusedhtl request=new Request_offusedhtl();
                    request.setId(user.getId());
                    request.setEmailId(user.getEmailId());
                    // Only the mobile number is trimmed before sending; the other user fields go
                    // as stored.
                    request.setMobileNo(user.getMobileNo().trim());
                    request.setName(user.getName());
                    // Uname is filled with the user's name, the same value given to Name.
                    request.setUname(user.getName());
                    request.setOfferid(offer.getId());
                    request.setDay1(etDate1.getText().toString());
                    request.setDay2(etDate2.getText().toString());
                    request.setDay3(etDate3.getText().toString());
                    request.setNo_days(etNoNight.getText().toString());
                    request.setWifename(etWifeName.getText().toString());
                    request.setChild1name(etChild1Name.getText().toString());
                    request.setChild1age(etChild1Age.getText().toString());
                    request.setChild2name(etChild2Name.getText().toString());
                    request.setChild2age(etChild2Age.getText().toString());
                    // A connectivity status of 0 is treated as no connection.
                    if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {

                        Api_Call.getOffusedhtl(SelfGiftActivity.this, request, new Callback<Response_offerusedhotel>() {
                            @Override
                            public void success(Response_offerusedhotel response_offerusedhotel, Response response) {
                                endProgress();
                                // Only a mail value of "Success" closes the screen; any other
                                // value just ends the progress and leaves the form open with no
                                // message.
                                if(response_offerusedhotel.getMail().equals("Success")){
                                    showCustomAlert();
                                    // Resets the pick count before finishing with the OK result.
                                    cDate=0;
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("MESSAGE","OK");
                                    // Code 2 is used for both outcomes of this screen; the MESSAGE
                                    // extra carries which one happened.
                                    setResult(2, returnIntent);
                                    finish();

                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                endProgress();
                                Toast.makeText(SelfGiftActivity.this, "Request failed, please try again", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        endProgress();
                        Toast.makeText(SelfGiftActivity.this, "No network connection", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
    }
    /**
     * Shows the toast layout as a short toast centered on screen, built on the application
     * context; the layout is inflated with a null parent, so no parent layout parameters are
     * applied to its root.
     */
    public void showCustomAlert(){
        // inflate the view from XML
        Context context = getApplicationContext();
        View layout = getLayoutInflater().inflate(R.layout.toast, null);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour entirely: with no super call, it finishes with
        // result code 2 and MESSAGE set to CANCEL.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE","CANCEL");
        setResult(2, returnIntent);
        finish();
    }
    /**
     * Number of date selections made since the screen opened or since the last successful submit;
     * the submit check only tests it against zero.
     */
    int cDate=0;
}
