/*
 * Fetches the logged-in dealer's keys once, when the screen is created, and lists them vertically.
 * After a connectivity check, keyListApi sends the stored dealer id; a success status passes the
 * data to handleResponse, which filters the rows and builds a new KeyAdapter. A failure status
 * shows the server's message or a no-record text, and a transport failure shows a generic error.
 * The progress dialog opened before the request is closed in each callback.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.adapter.KeyAdapter;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.KeyDetailModel;
import com.jalrilia.loanlockerbd.network.model.KeyModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The dealer's balance (unused) keys.
 */
public class KeyActivity extends AppCompatActivity {
    /**
     * Gets its adapter only in handleResponse.
     */
    RecyclerView rvKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key);
        setToolbar();
        initView();
        // Runs only from onCreate, so coming back to this screen does not refetch.
        checkInternetAndCallApi();
    }

    private void setToolbar() {
        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        rvKeys = findViewById(R.id.rvKeys);
        rvKeys.setLayoutManager(new LinearLayoutManager(this));
    }

    private void checkInternetAndCallApi() {
        if (WebClientService.isInternetOn(this)) {
            keyListApi();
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

    private void keyListApi() {
        WebClientService.showProgressDialog(this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            // A null limit is left out of the query, so the whole list comes back.
            apiInterface.keyList(SharedPrefManager.getInstance(this).getUserId(), null).enqueue(new Callback<KeyModel>() {
                public void onResponse(Call<KeyModel> call, Response<KeyModel> response) {
                    WebClientService.dismissProgressDialog();
                    // A non-2xx response or an empty body ends here with only the spinner closed.
                    if (response.isSuccessful() && response.body() != null) {
                        if ("S".equals(response.body().getStatus())) {
                            // getData may be null; handleResponse turns that into an empty list.
                            handleResponse(response.body().getData());
                        } else if ("F".equals(response.body().getStatus())) {
                            // Since keys load only once, the list still has no adapter here and
                            // stays blank behind the dialog.
                            if (!WebClientService.isNull(response.body().getMessage()))
                                showDialog(getString(R.string.lblFailed), response.body().getMessage());
                            else
                                showDialog(getString(R.string.lblFailed), getString(R.string.no_record_found));
                        }
                    }
                }

                // Network errors and responses Retrofit could not convert both land here under one
                // generic message.
                public void onFailure(Call<KeyModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    showDialog(getString(R.string.lblFailed), getString(R.string.something_went_wrong_please_try_again));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only if something in the try throws before the call is queued; the spinner
            // closes and no message appears.
            WebClientService.dismissProgressDialog();
        }
    }

    /**
     * Rows without a code are left out.
     */
    private void handleResponse(List<KeyDetailModel> data) {
        // Copies matching rows into a new list; for data [A, null, B with a null code] only A is
        // kept, and null data gives an empty adapter rather than none.
        List<KeyDetailModel> keys = new ArrayList<>();
        if (data != null) {
            for (KeyDetailModel key : data) {
                if (key != null && key.getKeyCode() != null)
                    keys.add(key);
            }
        }
        rvKeys.setAdapter(new KeyAdapter(this, keys));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
