/*
 * Changes the account password through a server call. A click checks connectivity first, then
 * isValid checks the four fields in order. It focuses and reports the first empty field, or a
 * mismatch between new and confirm. Only when all checks pass does btnResetPassWordApi send the
 * username, old password and new password, each trimmed, as a JSON body. The callback dismisses
 * the progress dialog and shows either a success dialog that closes the screen on confirm, or a
 * failure dialog with the server message or a generic text.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.CommonResponseModel;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity {
    /**
     * txtPassword holds the current password and is sent as "password"; txtConfirmPassword is only
     * compared locally and never sent.
     */
    TextInputEditText txtUserName, txtPassword, txtConfirmPassword, txtNewPassword;
    Button btnResetPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setToolbar();
        initViews();
        btnResetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is tested before validation, so with no network the internet dialog
                // appears even when fields are empty.
                if (WebClientService.isInternetOn(ResetPasswordActivity.this)) {
                    if (isValid())
                        btnResetPassWordApi();
                } else {
                    new SweetAlertDialog(ResetPasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.titleInternet))
                            .setContentText(getString(R.string.contentInternet))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        });

    }

    /**
     * Installs the layout toolbar as the action bar with a left-arrow up indicator and no default
     * title; the arrow's tap is handled in onOptionsItemSelected.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * Returns at the first failing rule and moves focus to that field. The order is empty
     * username, empty old password, empty new password, empty confirm password, then new versus
     * confirm mismatch.
     */
    private boolean isValid() {
        if (WebClientService.isNull(txtUserName.getText().toString())) {
            txtUserName.requestFocus();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titleUserName))
                    .setContentText(getString(R.string.errorUserName))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
            return false;
        } else if (WebClientService.isNull(txtPassword.getText().toString())) {
            txtPassword.requestFocus();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.password))
                    .setContentText(getString(R.string.please_enter_old_password))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
            return false;
        } else if (WebClientService.isNull(txtNewPassword.getText().toString())) {
            txtNewPassword.requestFocus();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.password))
                    .setContentText(getString(R.string.please_enter_new_password))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
            return false;
        } else if (WebClientService.isNull(txtConfirmPassword.getText().toString())) {
            txtConfirmPassword.requestFocus();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.password))
                    .setContentText(getString(R.string.please_enter_confirm_password))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
            return false;
        } else if (!txtConfirmPassword.getText().toString().trim().equals(txtNewPassword.getText().toString().trim())) {
            txtConfirmPassword.requestFocus();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.password))
                    .setContentText(getString(R.string.new_password_and_confirm_password_should_be_same))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
            return false;
        } else {
            return true;
        }
    }

    private void initViews() {
        txtNewPassword = findViewById(R.id.txtNewPassword);
        txtUserName = findViewById(R.id.txtUserName);
        btnResetPass = findViewById(R.id.btnResetPass);
        txtPassword = findViewById(R.id.txtPassword);
        txtConfirmPassword = findViewById(R.id.txtConfirmPassword);
    }

    /**
     * The progress dialog shown first is dismissed at the start of both onResponse and onFailure.
     */
    private void btnResetPassWordApi() {
        WebClientService.showProgressDialog(ResetPasswordActivity.this, getString(R.string.downloadMsg));
        // A fresh ApiInterface proxy is created from ApiClient's shared instance on each call.
        ApiInterface apiInterface = ApiClient.getInstance(ResetPasswordActivity.this).getClient().create(ApiInterface.class);
        try {
            JsonObject jsonObject = new JsonObject();
            // Values are trimmed here as in the mismatch check, so leading or trailing spaces
            // typed into a password field are not sent.
            jsonObject.addProperty("username", txtUserName.getText().toString().trim());
            jsonObject.addProperty("password", txtPassword.getText().toString().trim());
            jsonObject.addProperty("newPassword", txtNewPassword.getText().toString().trim());
            // enqueue returns at once; Retrofit delivers onResponse or onFailure later on the
            // Android main thread, which is why the callbacks can show dialogs directly.
            apiInterface.resetPasswordApi(jsonObject).enqueue(new Callback<CommonResponseModel>() {
                @Override
                public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                    WebClientService.dismissProgressDialog();
                    // Only HTTP success codes reach the status checks; other codes and status
                    // values other than "S" or "F" dismiss the progress dialog without showing any
                    // message.
                    if (response.isSuccessful()) {
                        // "S" means success; the dialog shows the server's message, and the screen
                        // closes only when the user confirms it.
                        if ("S".equals(response.body().getStatus())) {
                            new SweetAlertDialog(ResetPasswordActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(getString(R.string.success))
                                    .setContentText(response.body().getMessage())
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            ResetPasswordActivity.this.finish();
                                        }
                                    }).show();
                        } else if ("F".equals(response.body().getStatus())) {
                            // Uses the server's failure message when present, otherwise a generic
                            // string resource.
                            if (!WebClientService.isNull(response.body().getMessage())) {
                                new SweetAlertDialog(ResetPasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(response.body().getMessage())
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        }).show();
                            } else {
                                new SweetAlertDialog(ResetPasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(getString(R.string.something_went_wrong))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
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
                public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                    // Transport or parsing failures show a generic retry message.
                    WebClientService.dismissProgressDialog();
                    new SweetAlertDialog(ResetPasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.lblFailed))
                            .setContentText(getString(R.string.something_went_wrong_please_try_again))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or enqueueing the request are only printed; no
            // dialog is shown for them.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
