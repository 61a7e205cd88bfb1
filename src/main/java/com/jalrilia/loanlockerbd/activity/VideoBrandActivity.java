/*
 * Lists brand videos in a vertical RecyclerView. After the toolbar and list are set up, a
 * connected device fetches the video list, and a non-empty "S" result replaces the list and
 * installs a new BrandVideoAdapter. An "F" result installs an adapter over an emptied list and
 * shows the server's message or a no-record notice. A network failure shows a try-again message.
 * With no connection at start, confirming the error dialog closes the screen.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.adapter.BrandVideoAdapter;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.BrandVideoDetailModel;
import com.jalrilia.loanlockerbd.network.model.BrandVideoModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoBrandActivity extends AppCompatActivity {
    /**
     * Rebuilt on every successful or "F" response rather than refreshed in place.
     */
    private BrandVideoAdapter brandVideoAdapter;
    private RecyclerView recyBrand;
    /**
     * Starts as an empty list from initializeViews and is replaced by the server's list in
     * handleResponse, so an adapter built earlier keeps the list object it was given.
     */
    private List<BrandVideoDetailModel> brandVideoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_brand);
        setToolbar();
        initializeViews();
        // Confirming the no-connection dialog finishes this activity, so the screen is never left
        // without a fetch attempt.
        if (WebClientService.isInternetOn(VideoBrandActivity.this)) {
            getBrandList();
        } else {
            new SweetAlertDialog(VideoBrandActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titleInternet))
                    .setContentText(getString(R.string.contentInternet))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            VideoBrandActivity.this.finish();
                        }
                    })
                    .show();
        }
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Must run before getBrandList, because the "F" branch clears brandVideoList and sets an
     * adapter on recyBrand.
     */
    public void initializeViews() {
        recyBrand = findViewById(R.id.recyBrand);
        brandVideoList = new ArrayList<>();
        recyBrand.setLayoutManager(new LinearLayoutManager(this));
    }

    private void getBrandList() {
        WebClientService.showProgressDialog(VideoBrandActivity.this, getString(R.string.downloadMsg));
        ApiInterface apiService = ApiClient.getInstance(VideoBrandActivity.this).getClient().create(ApiInterface.class);
        try {
            SharedPrefManager.getInstance(VideoBrandActivity.this).getUserId();
            // Each callback and the catch block dismiss the progress dialog opened above before
            // doing anything else.
            apiService.videosList().enqueue(new Callback<BrandVideoModel>() {
                @Override
                public void onResponse(final Call<BrandVideoModel> call, Response<BrandVideoModel> response) {
                    WebClientService.dismissProgressDialog();
                    // Only a 2xx response is examined; any other response just closes the progress
                    // dialog and shows nothing.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equals("S")) {
                            // An "S" status with a null or empty video list leaves whatever
                            // adapter is already installed.
                            if (!WebClientService.isNull(response.body().getVideos()) && response.body().getVideos().size() > 0) {
                                handleResponse(response.body().getVideos());
                            }
                        } else if (response.body().getStatus().equals("F")) {
                            // On "F" an adapter over the cleared list is installed, so rows from
                            // an earlier load disappear.
                            brandVideoList.clear();
                            brandVideoAdapter = new BrandVideoAdapter(VideoBrandActivity.this, brandVideoList);
                            recyBrand.setAdapter(brandVideoAdapter);
                            if (!WebClientService.isNull(response.body().getMessage())) {
                                new SweetAlertDialog(VideoBrandActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(response.body().getMessage())
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            } else {
                                new SweetAlertDialog(VideoBrandActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(getString(R.string.no_record_found))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BrandVideoModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    // Reached on a network error or a response that cannot be converted; the list
                    // is left as it was.
                    new SweetAlertDialog(VideoBrandActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.lblFailed))
                            .setContentText(getString(R.string.something_went_wrong_please_try_again))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }
    }

    /**
     * Clears the old list object, which empties whatever an earlier adapter was showing, then
     * swaps in the server's list. The caller already requires a non-empty list, and the size check
     * repeats that guard before a new adapter is built.
     */
    private void handleResponse(List<BrandVideoDetailModel> list) {
        brandVideoList.clear();
        brandVideoList = list;
        if (brandVideoList.size() > 0) {
            brandVideoAdapter = new BrandVideoAdapter(VideoBrandActivity.this, brandVideoList);
            recyBrand.setAdapter(brandVideoAdapter);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen; other items fall through to the default
        // handling.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
