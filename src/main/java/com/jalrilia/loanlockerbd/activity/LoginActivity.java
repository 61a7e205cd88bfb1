/*
 * Signs a dealer in and routes to the next screen. A login tap checks connectivity, then isValid
 * requires both fields, then loginApi posts the trimmed username and password as a JSON body. A
 * success status with data goes to saveSession, which writes the session to SharedPrefManager and
 * chooses between PIN creation and the dashboard; a failure status shows the server's message. The
 * reset label only opens ResetPasswordActivity, leaving this screen underneath.
 */
package com.jalrilia.loanlockerbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.LoginModel;
import com.jalrilia.loanlockerbd.network.model.LoginUserModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dealer login. On success it stores the session the other screens read, then opens PIN creation
 * (no lock PIN yet) or the dashboard.
 */
public class LoginActivity extends AppCompatActivity {
    TextInputEditText etUsername, etPassword;
    Button btnLogin;
    TextView lblResetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        clickListners();
    }

    private void initViews() {
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        lblResetPassword = findViewById(R.id.lblResetPassword);
    }

    private void clickListners() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation, so an offline tap shows the internet
                // dialog even when the fields are empty.
                if (WebClientService.isInternetOn(LoginActivity.this)) {
                    if (isValid())
                        loginApi();
                } else {
                    showDialog(getString(R.string.titleInternet), getString(R.string.contentInternet));
                }
            }
        });
        lblResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
            }
        });
    }

    /**
     * Stops at the first empty field, username before password, focusing it and naming it in the
     * dialog.
     */
    private boolean isValid() {
        if (WebClientService.isNull(etUsername.getText().toString())) {
            etUsername.requestFocus();
            showDialog(getString(R.string.titleUserName), getString(R.string.errorUserName));
            return false;
        } else if (WebClientService.isNull(etPassword.getText().toString())) {
            etPassword.requestFocus();
            showDialog(getString(R.string.password), getString(R.string.please_enter_password));
            return false;
        }
        return true;
    }

    private void showDialog(String title, String content) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }

    private void loginApi() {
        // Shown before the client is built, so every exit, including the catch, has a spinner to
        // close.
        WebClientService.showProgressDialog(this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            // The body is a Gson JsonObject with the keys username and password, trimmed so stray
            // spaces around either value are not sent.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("username", etUsername.getText().toString().trim());
            jsonObject.addProperty("password", etPassword.getText().toString().trim());
            apiInterface.loginUser(jsonObject).enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    WebClientService.dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        // Needs both a success status and non-null data, since saveSession reads
                        // the id from the data; a success status without data matches neither
                        // branch.
                        if ("S".equals(response.body().getStatus()) && response.body().getData() != null) {
                            saveSession(response.body().getData());
                        } else if ("F".equals(response.body().getStatus())) {
                            if (!WebClientService.isNull(response.body().getMessage()))
                                showDialog(getString(R.string.lblFailed), response.body().getMessage());
                            else
                                showDialog(getString(R.string.lblFailed), getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    // Covers network errors and responses that could not be parsed.
                    showDialog(getString(R.string.lblFailed), getString(R.string.something_went_wrong_please_try_again));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Only the spinner closes here; the user gets no message.
            WebClientService.dismissProgressDialog();
        }
    }

    /**
     * Stores the dealer, its id, the logged-in state and a non-zero logout flag (the dashboard
     * logs out at 0), then moves on to PIN creation or the dashboard.
     */
    private void saveSession(LoginUserModel user) {
        SharedPrefManager prefManager = SharedPrefManager.getInstance(this);
        // The full model is stored, and the id is stored again as a String; other screens parse it
        // back to an int for their requests.
        prefManager.userLogin(user);
        prefManager.setUserId(String.valueOf(user.getId()));
        // All session writes happen before the activity change below, so the next screen reads a
        // complete session.
        prefManager.setLoggedIn(true);
        prefManager.setLogoutFlag(1);
        // A lock PIN already set, for example in an earlier session, sends the dealer straight to
        // the dashboard.
        if (!prefManager.isLockPinSet()) {
            startActivity(new Intent(this, CreateLockScreenPinActivity.class));
        } else {
            startActivity(new Intent(this, DashboardActivity.class));
        }
        // Finishing removes the login form from the back stack, so back from the next screen does
        // not return to it.
        finish();
    }
}
