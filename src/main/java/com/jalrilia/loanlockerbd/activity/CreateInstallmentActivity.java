/*
 * Lets the user record one installment payment against a loan. On start it reads the loan and user
 * ids from the launching intent and checks connectivity. If online, it fetches the loan details to
 * prefill the expected EMI amount and open the payment-mode picker. Pressing the create button
 * runs validation, which also copies the amount and remark into fields, and only then posts those
 * fields with the chosen mode to the create endpoint. A successful create sets RESULT_OK and,
 * after the user confirms, either returns to the installment list or finishes, depending on the
 * static emiflage value.
 */
package com.jalrilia.loanlockerbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.CommonResponseModel;
import com.jalrilia.loanlockerbd.network.model.GetUserModel;
import com.jalrilia.loanlockerbd.network.model.USerLoanModel;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateInstallmentActivity extends AppCompatActivity {

    /**
     * Ids are read in setIds and sent to both endpoints; emiAmountTemp and remarkTemp are filled
     * by validationEmi and read by callCreateEmiApi, so they hold the values from the latest
     * validation.
     */
    int loanId, userId, emiAmountTemp;
    String remarkTemp = "", userIdTemp;
    Spinner spinnPayMode;
    EditText txtRemark, txtEmiAmount;
    /**
     * Index 0 is a placeholder prompt that validationEmi rejects, so only indices 1 to 4 can be
     * submitted, and the label text itself becomes the paymentMode value.
     */
    String[] payment_mode = {"Select payment mode", "Cash", "Internet banking", "Mobile banking", "Qr code"};
    ArrayAdapter arrayAdapter;
    Button btnCreateEmi;
    /**
     * Static, so its value is shared by every instance of this screen and outlives each one; only
     * the exact string InstalledEmiActivity makes a successful create open that screen instead of
     * finishing.
     */
    public static String emiflage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be found before the spinner adapter and click listener are
        // attached, and setIds must run before checkInternet because the details request uses
        // loanId and userId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_installment);
        setToolbar();
        initViews();
        setSpinner();
        initClickListners();
        setIds();
        checkInternet();
    }

    /**
     * Method to fetch data
     */
    private void setIds() {
        // A missing userloanId extra yields 0, which is then sent as the loan id.
        loanId = getIntent().getIntExtra("userloanId", 0);
        userIdTemp = getIntent().getStringExtra("id");
        // userId keeps its default 0 when the id extra is absent or reported empty; otherwise the
        // decimal text is parsed, so "42" becomes 42.
        if (!WebClientService.isNull(userIdTemp)) {
            userId = Integer.parseInt(userIdTemp);
        }
    }

    /**
     * Method to check Internet Connection
     */
    private void checkInternet() {
        // Only the initial details fetch is gated on connectivity; when offline the form stays
        // unfilled, while the create button still runs validation and the create request.
        if (WebClientService.isInternetOn(this)) {
            callUserLoanDetailsApi();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.titleInternet));
            sweetAlertDialog.setContentText(getString(R.string.contentInternet));
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }).show();
        }
    }

    /**
     * Method to initialize on click events of button
     */
    private void initClickListners() {
        btnCreateEmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation also refreshes emiAmountTemp and remarkTemp, which the request body
                // reads, so it must run before the request is built.
                if (validationEmi()) {
                    callCreateEmiApi();
                }
            }
        });
    }

    /**
     * Method to get user loan details
     */
    private void callUserLoanDetailsApi() {
        // The progress dialog is dismissed in both callbacks and in the catch block below.
        WebClientService.showProgressDialog(this, getString(R.string.fetchingYourData));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            Call<GetUserModel> userModelCall = apiInterface.getLoanDetailApi(loanId, userId);
            userModelCall.enqueue(new Callback<GetUserModel>() {
                @Override
                public void onResponse(Call<GetUserModel> call, Response<GetUserModel> response) {
                    WebClientService.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // Only status S is acted on for a successful HTTP reply; any other status
                        // leaves the form unchanged with no message.
                        if (response.body().getStatus().equals("S")) {
                            handleResponse(response.body().getGetUserDetailsModel().getLoan());
                        }
                    } else {
                        // On an HTTP error a dialog shows the server message of a parsed "F"
                        // body, or no_record_found when that message is empty or, as Retrofit
                        // gives for error responses, there is no body.
                        if (response.body() == null || "F".equals(response.body().getStatus())) {
                            if (response.body() != null && !WebClientService.isNull(response.body().getMessage())) {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
                                        CreateInstallmentActivity.this, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText(getString(R.string.lblFailed));
                                sweetAlertDialog.setContentText(response.body().getMessage());
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                            } else {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
                                        CreateInstallmentActivity.this, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText(getString(R.string.lblFailed));
                                sweetAlertDialog.setContentText(getString(R.string.no_record_found));
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetUserModel> call, Throwable throwable) {
                    WebClientService.dismissProgressDialog();
                    // The dialog is shown only while the window's decor view is visible, so a
                    // failure that arrives after the screen has left view produces no dialog.
                    if (getWindow().getDecorView().isShown()) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(CreateInstallmentActivity.this,
                                SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText(getString(R.string.lblFailed));
                        sweetAlertDialog.setContentText(getString(R.string.something_went_wrong_please_try_again));
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building or queuing the call is logged, and the dialog is
            // dismissed here because no callback will run for it.
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }
    }

    /**
     * Method to parse response
     */

    private void handleResponse(USerLoanModel loan) {
        // Prefills the amount field with the loan's actual EMI, so 1500 becomes the text "1500";
        // when that value is reported empty the field keeps whatever it had.
        if (!WebClientService.isNull(loan.getActualEMI())) {
            txtEmiAmount.setText(String.valueOf(loan.getActualEMI()));
        }
        // Opens the payment-mode dropdown right after the details load, prompting for the next
        // required choice.
        spinnPayMode.performClick();
    }

    /**
     * Method to create emi
     */
    private void callCreateEmiApi() {
        WebClientService.showProgressDialog(this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            JsonObject createEmi = new JsonObject();
            // Example body after entering 1500, choosing Cash and leaving the remark blank: loanId
            // from the intent, emiAmount 1500, paymentMode "Cash", remark an empty string.
            createEmi.addProperty("loanId", loanId);
            createEmi.addProperty("emiAmount", emiAmountTemp);
            createEmi.addProperty("paymentMode", spinnPayMode.getSelectedItem().toString().trim());
            createEmi.addProperty("remark", remarkTemp);
            Call<CommonResponseModel> modelCall = apiInterface.CreateEmiApi(createEmi);
            modelCall.enqueue(new Callback<CommonResponseModel>() {
                @Override
                public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                    WebClientService.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        if ("S".equals(response.body().getStatus())) {
                            // RESULT_OK is set before the dialog, so the caller receives it
                            // whichever way this screen is closed afterwards.
                            setResult(Activity.RESULT_OK);
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(CreateInstallmentActivity.this,
                                    SweetAlertDialog.SUCCESS_TYPE);
                            sweetAlertDialog.setTitleText(getString(R.string.titleSuccess));
                            sweetAlertDialog.setContentText(getString(R.string.emi_created_successfully));
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    if (emiflage.equals("InstalledEmiActivity")) {
                                        Intent intent = new Intent(CreateInstallmentActivity.this, InstalledEmiActivity.class);
                                        intent.putExtra("userloanId", loanId);
                                        intent.putExtra("id", String.valueOf(userId));
                                        // With CLEAR_TOP, if an InstalledEmiActivity is already in
                                        // the task, the activities above it, this one included,
                                        // are removed and that instance receives the intent
                                        // carrying the same loan and user ids.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        finish();
                                    }
                                }
                            }).show();
                        } else if ("F".equals(response.body().getStatus())) {
                            // A failure message from the server is shown as sent; without one the
                            // generic no_record_found text is used.
                            if (!WebClientService.isNull(response.body().getMessage())) {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
                                        CreateInstallmentActivity.this, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText(getString(R.string.lblFailed));
                                sweetAlertDialog.setContentText(response.body().getMessage());
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                            } else {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
                                        CreateInstallmentActivity.this, SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.setTitleText(getString(R.string.lblFailed));
                                sweetAlertDialog.setContentText(getString(R.string.no_record_found));
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommonResponseModel> call, Throwable throwable) {
                    WebClientService.dismissProgressDialog();
                    // Unlike the details fetch, this failure dialog is shown without checking that
                    // the window is still visible.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(CreateInstallmentActivity.this,
                            SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.lblFailed));
                    sweetAlertDialog.setContentText(getString(R.string.something_went_wrong_please_try_again));
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * validation for createemi
     */
    private boolean validationEmi() {
        // The amount is parsed before the empty check so that emiAmountTemp is current whenever
        // validation passes. For an empty field it keeps its previous value, which is not sent
        // because validation then returns false.
        if (!WebClientService.isNull(txtEmiAmount.getText().toString().trim())) {
            emiAmountTemp = Integer.valueOf(txtEmiAmount.getText().toString().trim());
        }
        // The remark is optional and is stored trimmed, possibly as an empty string.
        remarkTemp = txtRemark.getText().toString().trim();
        if (WebClientService.isNull(txtEmiAmount.getText().toString().trim())) {
            txtEmiAmount.requestFocus();
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.emi_amount));
            sweetAlertDialog.setContentText(getString(R.string.emi_amount_can_t_be_empty));
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }).show();
            return false;
        } else if (spinnPayMode.getSelectedItemPosition() == 0) {
            spinnPayMode.performClick();
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
                    this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.pay_mode));
            sweetAlertDialog.setContentText(getString(R.string.please_select_pay_mode));
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }).show();
            return false;
        }
        return true;
    }

    /**
     * Method to initiate views
     */
    private void initViews() {
        spinnPayMode = findViewById(R.id.spinnPayMode);
        txtEmiAmount = findViewById(R.id.txtEmiAmount);
        txtRemark = findViewById(R.id.txtRemark);
        btnCreateEmi = findViewById(R.id.btnCreateEmi);
    }

    /**
     * Method to set spinner value
     */
    private void setSpinner() {
        // With no separate dropdown resource set, simple_list_item_1 renders each payment_mode
        // string as a single text row both in the closed spinner and in its dropdown.
        arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
                payment_mode);
        spinnPayMode.setAdapter(arrayAdapter);
    }

    /**
     * Method to set toolbar
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line above, so the up arrow and
        // the hidden title depend on setSupportActionBar running first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen without setting a result, so the caller gets the default
        // canceled result unless a create already set RESULT_OK.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
