/*
 * Fetches the logged-in user's code history from the server and shows it as a vertical list.
 * onCreate sets the toolbar, starts the request and only then binds the RecyclerView. This order
 * works because Retrofit delivers the callback on the main thread after onCreate returns, by which
 * time rvCodeHistory is set. The request posts the stored user's id and name. A status of S fills
 * the list through handleResponse, while F, a network failure or an empty result shows an error
 * dialog that closes the screen.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.adapter.CodeHistoryAdapter;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.CodeHistoryDataList;
import com.jalrilia.loanlockerbd.network.model.CodeHistoryResponseModel;
import com.jalrilia.loanlockerbd.network.model.LoginUserModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CodeHistoryActivity extends AppCompatActivity {
    CodeHistoryAdapter codeHistoryAdapter;
    RecyclerView rvCodeHistory;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_history);
        setToolbar();
        checkInternetAndCallApi();
        initView();
    }

    /**
     * When offline, the dialog only dismisses itself; unlike the failure paths below, the activity
     * stays open with an empty list.
     */
    private void checkInternetAndCallApi() {
        if (WebClientService.isInternetOn(this)) {
            codeHistoryApi();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleInternet)).setContentText(getString(R.string.contentInternet)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }).show();
        }
    }

    /**
     * The toolbar's back arrow arrives as android.R.id.home; it finishes the activity before the
     * default handling runs.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A progress dialog opens before the request, and each outcome below dismisses it: a response,
     * a transport failure, or an exception while building the call.
     */
    private void codeHistoryApi() {
        WebClientService.showProgressDialog(this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            // The stored user is read here and read again for the id; both values go into the JSON
            // body as strings.
            LoginUserModel loginUserModel = SharedPrefManager.getInstance(this).getUser();
            String loginId = String.valueOf(SharedPrefManager.getInstance(this).getUser().getId());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", loginId);
            jsonObject.addProperty("name", String.valueOf(loginUserModel.getName()));
            apiInterface.codeHistoryApi(jsonObject).enqueue(new Callback<CodeHistoryResponseModel>() {
                public void onResponse(Call<CodeHistoryResponseModel> call, Response<CodeHistoryResponseModel> response) {
                    WebClientService.dismissProgressDialog();
                    // Only HTTP success with status S or F is acted on; any other status, or an
                    // unsuccessful HTTP response, just closes the progress dialog and leaves the
                    // list empty with no message.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equals("S")) {
                            CodeHistoryActivity.this.handleResponse(response.body().getData());
                        } else if (response.body().getStatus().equals("F")) {
                            // The server's message is shown when present, otherwise a fixed
                            // fallback string; either way, confirming closes the screen.
                            if (!WebClientService.isNull(response.body().getMessage())) {
                                new SweetAlertDialog(CodeHistoryActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(response.body().getMessage()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        CodeHistoryActivity.this.finish();
                                    }
                                }).show();
                            } else {
                                new SweetAlertDialog(CodeHistoryActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(getString(R.string.contentFeedbackFailed)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        CodeHistoryActivity.this.finish();
                                    }
                                }).show();
                            }
                        }
                    }
                }

                // Called when the request cannot reach the server or its response cannot be
                // processed; the user sees a generic retry message and the screen closes on
                // confirm.
                public void onFailure(Call<CodeHistoryResponseModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    new SweetAlertDialog(CodeHistoryActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(getString(R.string.something_went_wrong_please_try_again)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            CodeHistoryActivity.this.finish();
                        }
                    }).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }
    }

    /**
     * A list that WebClientService.isNull accepts gets a fresh adapter, replacing any earlier one;
     * otherwise a no-data dialog closes the activity.
     */
    private void handleResponse(ArrayList<CodeHistoryDataList> list) {
        if (!WebClientService.isNull(list)) {
            codeHistoryAdapter = new CodeHistoryAdapter(this, list);
            rvCodeHistory.setAdapter(codeHistoryAdapter);
            return;
        }
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(getString(R.string.no_data_found)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                CodeHistoryActivity.this.finish();
            }
        }).show();
    }

    /**
     * Runs after the request is queued but before its callback can run, so handleResponse finds
     * the view already bound.
     */
    private void initView() {
        rvCodeHistory = findViewById(R.id.rvCodeHistory);
        rvCodeHistory.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * No title text is set from code here; the built-in title is hidden and only the back arrow is
     * configured.
     */
    private void setToolbar() {
        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
