/*
 * Shows the EMIs already paid on one loan and lets the dealer add another. onCreate reads the loan
 * and customer ids from the intent and wires the add button to CreateInstallmentActivity with the
 * same two extras. It then loads the list once; nothing reloads on resume. checkInternet requests
 * the loan detail and turns its EMI list into an InstallEmiAdapter, and the progress dialog stays
 * up until a callback or the catch closes it.
 */
package com.jalrilia.loanlockerbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.adapter.InstallEmiAdapter;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.GetUserEmiModel;
import com.jalrilia.loanlockerbd.network.model.GetUserModel;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The paid EMIs of one loan ("userloanId" int, customer "id" String). InstallEmiAdapter calls
 * checkInternet() after deleting one.
 */
public class InstalledEmiActivity extends AppCompatActivity {
    RecyclerView rvInstalledEmi;
    Button btnAddEmi;
    /**
     * Loan id from the intent, 0 when absent; sent both to the detail request and to the EMI entry
     * screen.
     */
    int userloanId;
    /**
     * Customer id kept as a String and parsed to int only when the request is built.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installed_emi);
        setToolbar();
        initViews();
        userloanId = getIntent().getIntExtra("userloanId", 0);
        id = getIntent().getStringExtra("id");
        btnAddEmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A static field that outlives this screen, so it is written on every tap rather
                // than once; UserListDetailsActivity writes an empty value on its own add button.
                CreateInstallmentActivity.emiflage = "InstalledEmiActivity";
                Intent intent = new Intent(InstalledEmiActivity.this, CreateInstallmentActivity.class);
                intent.putExtra("userloanId", userloanId);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        // The only load started by this class itself; returning from the EMI entry screen does not
        // trigger it.
        checkInternet();
    }

    private void setToolbar() {
        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initViews() {
        rvInstalledEmi = findViewById(R.id.rvInstalledEmi);
        rvInstalledEmi.setLayoutManager(new LinearLayoutManager(this));
        btnAddEmi = findViewById(R.id.btnAddEmi);
    }

    /**
     * Each call sends a fresh request and, on success, replaces the adapter, so it can run
     * repeatedly.
     */
    public void checkInternet() {
        if (WebClientService.isInternetOn(this)) {
            loanDetailApi();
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

    private void loanDetailApi() {
        WebClientService.showProgressDialog(this, getString(R.string.fetchingYourData));
        ApiInterface apiService = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            // A null or non-numeric id makes parseInt throw NumberFormatException before anything
            // is queued; the catch below closes the spinner.
            apiService.getLoanDetailApi(userloanId, Integer.parseInt(id)).enqueue(new Callback<GetUserModel>() {
                @Override
                public void onResponse(Call<GetUserModel> call, Response<GetUserModel> response) {
                    WebClientService.dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        GetUserModel getUserModel = response.body();
                        if ("S".equals(getUserModel.getStatus())) {
                            // Missing details or a null EMI list both end as an empty list, so an
                            // earlier list on screen is replaced by an empty one.
                            List<GetUserEmiModel> emis = null;
                            if (getUserModel.getGetUserDetailsModel() != null)
                                emis = getUserModel.getGetUserDetailsModel().getEmis();
                            if (emis == null)
                                emis = new ArrayList<>();
                            rvInstalledEmi.setAdapter(new InstallEmiAdapter(InstalledEmiActivity.this, emis));
                        } else if ("F".equals(getUserModel.getStatus())) {
                            // On a failure status the current rows stay as they were; only a
                            // message is shown, the server's own when it has text.
                            if (!WebClientService.isNull(getUserModel.getMessage()))
                                showDialog(getString(R.string.lblFailed), getUserModel.getMessage());
                            else
                                showDialog(getString(R.string.lblFailed), getString(R.string.no_record_found));
                        }
                    } else {
                        // A non-2xx response or an empty body is shown as no record found, unlike
                        // a status that is neither S nor F, which shows nothing.
                        showDialog(getString(R.string.lblFailed), getString(R.string.no_record_found));
                    }
                }

                @Override
                public void onFailure(Call<GetUserModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    showDialog(getString(R.string.lblFailed), getString(R.string.something_went_wrong_please_try_again));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, back to the caller.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
