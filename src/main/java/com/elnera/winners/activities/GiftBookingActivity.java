/*
 * Books a gift stay against the offer saved in preferences. The form gathers up to three travel
 * dates, the booker's contact details, a spouse and two children, and a number-of-days choice.
 * Each date field opens a date picker, and cDate counts picks so that Submit can require at least
 * one. Submit checks the required fields, builds a Request_offusedhtl from the form plus the saved
 * user's id and name, and sends it with Api_Call.getOffusedhtl under a progress dialog. The caller
 * learns the outcome through result code 2 with a MESSAGE extra of "OK" or "CANCEL".
 */
package com.elnera.winners.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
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

public class GiftBookingActivity extends BaseActivity {
    /**
     * Read once in onCreate from the "offer" preference; its id goes into the request.
     */
    Offer offer;
    /**
     * Counts date selections, not filled fields: picking etDate1 twice gives 2 while the other two
     * dates are still empty. Only zero versus nonzero matters on Submit.
     */
    int cDate=0;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Gson gson = new Gson();
        offer = gson.fromJson(SharedPreferencesManager.getString(GiftBookingActivity.this, "offer", ""), Offer.class);
        final EditText etDate1 = findViewById(R.id.etDate1);
        final EditText etDate2 = findViewById(R.id.etDate2);
        final EditText etDate3 = findViewById(R.id.etDate3);
        final EditText etName = findViewById(R.id.etName);
        final EditText etContact = findViewById(R.id.etContact);
        final EditText etEmail = findViewById(R.id.etEmail);
        final EditText etWifeName = findViewById(R.id.etWifeName);
        final EditText etChild1Name = findViewById(R.id.etChild1Name);
        final EditText etChild1Age = findViewById(R.id.etChild1Age);
        final EditText etChild2Name = findViewById(R.id.etChild2Name);
        final EditText etChild2Age = findViewById(R.id.etChild2Age);
        final RadioGroup rg = findViewById(R.id.option);
        // Pre-checking the first option means getCheckedRadioButtonId names a button at Submit,
        // since tapping cannot uncheck a RadioGroup and nothing here clears it.
        rg.check(R.id.option1);
        final User user = gson.fromJson(SharedPreferencesManager.getString(GiftBookingActivity.this, "user", ""), User.class);



        etDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date each time, not on a date already in the field.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);



                DatePickerDialog datePickerDialog;
                datePickerDialog = new DatePickerDialog(GiftBookingActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at zero, so one is added: dayOfMonth 5 with
                        // monthOfYear 2 gives text beginning "5-3-". Day and month get no leading
                        // zero.
                        etDate1.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                + "-" + year);
                        cDate++;


                    }
                }, year, month, day);
                datePickerDialog.show();


            }
        });
        etDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);



                DatePickerDialog datePickerDialog;
                datePickerDialog = new DatePickerDialog(GiftBookingActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        etDate2.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                + "-" + year);
                        cDate++;


                    }
                }, year, month, day);
                datePickerDialog.show();


            }
        });


        etDate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog;
                datePickerDialog = new DatePickerDialog(GiftBookingActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        etDate3.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                + "-" + year);
                        cDate++;

                    }
                }, year, month, day);
                datePickerDialog.show();


            }
        });



        final TextView tvCheck = findViewById(R.id.tvCheck);

        final TextView btnCancel =findViewById(R.id.btnCancel);

        final TextView btnUse_Above =findViewById(R.id.btnUseAbove);

        // Cancel goes through onBackPressed, so it returns the same CANCEL result as the back key.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });




        btnUse_Above.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, contact and email only need to be non-empty as typed, so spaces alone pass
                // here even though they are trimmed in the request. The wife and child fields and
                // two of the dates may stay blank.
                if (cDate != 0 && !etName.getText().toString().equals("") && !etContact.getText().toString().equals("") && !etEmail.getText().toString().equals("")) {


                    tvCheck.setVisibility(View.INVISIBLE);
                    startProgress("Authenticating Please Wait!!");
                    Request_offusedhtl request_offusedhtl = new Request_offusedhtl();
                    // Id and name come from the saved user, while Uname is the name typed on this
                    // form.
                    request_offusedhtl.setId(user.getId());
                    request_offusedhtl.setEmailId(etEmail.getText().toString().trim());
                    request_offusedhtl.setMobileNo(etContact.getText().toString().trim());
                    request_offusedhtl.setName(user.getName());
                    request_offusedhtl.setUname(etName.getText().toString().trim());
                    request_offusedhtl.setOfferid(offer.getId());
                    // Dates are sent as shown, so an unpicked field goes as empty text.
                    request_offusedhtl.setDay1(etDate1.getText().toString());
                    request_offusedhtl.setDay2(etDate2.getText().toString());
                    request_offusedhtl.setDay3(etDate3.getText().toString());
                    // The chosen button's tag, not its label, supplies the day count.
                    request_offusedhtl.setNo_days(rg.findViewById(rg.getCheckedRadioButtonId()).getTag().toString());
                    request_offusedhtl.setWifename(etWifeName.getText().toString());
                    request_offusedhtl.setChild1name(etChild1Name.getText().toString());
                    request_offusedhtl.setChild1age(etChild1Age.getText().toString());
                    request_offusedhtl.setChild2name(etChild2Name.getText().toString());
                    request_offusedhtl.setChild2age(etChild2Age.getText().toString());

                    // 0 means no network connection
                    if (NetworkUtil.getConnectivityStatus(getApplicationContext()) != 0) {
                        Api_Call.getOffusedhtl(GiftBookingActivity.this, request_offusedhtl, new Callback<Response_offerusedhotel>() {
                            @Override
                            public void success(Response_offerusedhotel response_offerusedhotel, Response response) {
                                endProgress();
                                // Only a "Success" mail status closes the screen with OK; any
                                // other value just ends the progress and leaves the form open with
                                // no message.
                                if (response_offerusedhotel.getMail().equals("Success")) {
                                   showCustomAlert();
                                    cDate=0;
                                    Intent intent = new Intent();
                                    intent.putExtra("MESSAGE","OK");
                                    // Result code 2 is shared with the cancel path, so the caller
                                    // tells the two apart by MESSAGE.
                                    setResult(2,intent);
                                    finish();
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                endProgress();
                                // The form keeps its input and cDate keeps its count, so the user
                                // can tap again.
                                Toast.makeText(GiftBookingActivity.this, "Request failed, please try again", Toast.LENGTH_LONG).show();

                            }
                        });

                    } else {
                        // The progress dialog started above is ended here, since no request will
                        // run.
                        endProgress();
                        Toast.makeText(GiftBookingActivity.this, "No network connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    tvCheck.setVisibility(View.VISIBLE);

                }
            }
        });


    }


    /**
     * Shows the R.layout.toast view centred for the short duration. A toast outlives its activity,
     * so it stays visible after the finish call that follows it.
     */
    public void showCustomAlert(){
        Context context = getApplicationContext();
        LayoutInflater li = getLayoutInflater();
        View layout = li.inflate(R.layout.toast,null);

        Toast gifttoast =  new Toast(context);
        gifttoast.setView(layout);//setting the view of custom toast layout
        gifttoast.setGravity(Gravity.CENTER, 0, 0);
        gifttoast.setDuration(Toast.LENGTH_SHORT);
        gifttoast.show();

    }

    /**
     * Overrides the default so that leaving sets result 2 with CANCEL before finishing;
     * super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE","CANCEL");
        setResult(2,intent);
        finish();
    }
}
