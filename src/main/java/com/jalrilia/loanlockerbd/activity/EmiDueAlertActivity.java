/*
 * Lists the logged-in dealer's customers with EMIs due. onCreate only builds the toolbar and an
 * empty vertical list, and onResume does the loading: it checks connectivity, then requests the
 * due list with the dealer id kept in SharedPrefManager. A success status builds an
 * EmiDueAlertAdapter from the returned users and lock-access value, while a failure status clears
 * the list and shows the server's message. The progress dialog opened before the request is
 * dismissed in both callbacks and in the catch.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.adapter.EmiDueAlertAdapter;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.ActivatedUserDetailModel;
import com.jalrilia.loanlockerbd.network.model.ActivatedUserModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Customers whose EMIs are due. Reloaded on every resume, so EMIs recorded meanwhile take a
 * customer off the list.
 */
public class EmiDueAlertActivity extends AppCompatActivity {
    /**
     * Set in initView; its adapter is replaced on every success status and set to null on a
     * failure status.
     */
    RecyclerView rvEmiDueAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_due_alert);
        setToolbar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate when the screen is first shown, so the first load comes
        // from here and onCreate makes no request.
        checkInternetAndCallApi();
    }

    private void setToolbar() {
        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        rvEmiDueAlert = findViewById(R.id.rvEmiDueAlert);
        rvEmiDueAlert.setLayoutManager(new LinearLayoutManager(this));
    }

    private void checkInternetAndCallApi() {
        // Offline, no request is made and the list keeps whatever rows an earlier resume loaded.
        if (WebClientService.isInternetOn(this)) {
            emiDueAlertApi();
        } else {
            showDialog(getString(R.string.titleInternet), getString(R.string.contentInternet));
        }
    }

    private void showDialog(String title, String content) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(title).setContentText(content).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        }).show();
    }

    private void emiDueAlertApi() {
        WebClientService.showProgressDialog(this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            // The dealer id is stored as a String; if it is null or not a number, parseInt throws
            // here, before the call is queued, and the catch below handles it.
            int dealerId = Integer.parseInt(SharedPrefManager.getInstance(this).getUserId());
            apiInterface.getEmiDueAlertApi(dealerId).enqueue(new Callback<ActivatedUserModel>() {
                public void onResponse(Call<ActivatedUserModel> call, Response<ActivatedUserModel> response) {
                    WebClientService.dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        if ("S".equals(response.body().getStatus())) {
                            // Starts as an empty list and lock access 0, which are kept when the
                            // page model or either field is null, so the adapter is never given
                            // null.
                            List<ActivatedUserDetailModel> users = new ArrayList<>();
                            int userLockAccess = 0;
                            if (response.body().getPageModel() != null) {
                                if (response.body().getPageModel().getUsers() != null)
                                    users = response.body().getPageModel().getUsers();
                                if (response.body().getPageModel().getUserLockAccess() != null)
                                    userLockAccess = response.body().getPageModel().getUserLockAccess();
                            }
                            // Set even for an empty list, so rows from an earlier resume are
                            // replaced before the no-record dialog appears.
                            rvEmiDueAlert.setAdapter(new EmiDueAlertAdapter(EmiDueAlertActivity.this, users, userLockAccess));
                            if (users.isEmpty())
                                showDialog(getString(R.string.lblFailed), getString(R.string.no_record_found));
                        } else if ("F".equals(response.body().getStatus())) {
                            // Removes rows from an earlier load so customers no longer due are not
                            // left on screen.
                            rvEmiDueAlert.setAdapter(null);
                            if (!WebClientService.isNull(response.body().getMessage()))
                                showDialog(getString(R.string.lblFailed), response.body().getMessage());
                            else
                                showDialog(getString(R.string.lblFailed), getString(R.string.no_record_found));
                        }
                    }
                }

                public void onFailure(Call<ActivatedUserModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    showDialog(getString(R.string.lblFailed), getString(R.string.something_went_wrong_please_try_again));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Only the spinner is closed here; no dialog tells the user.
            WebClientService.dismissProgressDialog();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen, returning to whichever screen opened it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
