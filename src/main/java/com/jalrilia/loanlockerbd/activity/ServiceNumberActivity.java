/*
 * Shows the service contact list for the current dealer. onCreate binds the views, then checks
 * connectivity: it either fetches the contacts or shows a dialog that closes the screen. The fetch
 * posts a JSON body with limit, page and the dealer id from SharedPrefManager. Its Retrofit
 * callback routes the status field either to an error dialog or to handleRes. handleRes sorts the
 * entries by serial number, hands them to ServiceNumberAdapter for the RecyclerView, and fills the
 * email, service time and website rows from the first entry. initView must run before any response
 * arrives, since handleRes uses the list and views it sets up.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.adapter.ServiceNumberAdapter;
import com.jalrilia.loanlockerbd.model.ContactServiceList;
import com.jalrilia.loanlockerbd.model.GetContactServiceModel;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceNumberActivity extends AppCompatActivity {

    ServiceNumberAdapter serviceNumberAdapter;
    /**
     * Starts as the empty list made in initView. handleRes replaces it with the server's list, so
     * the adapter always holds whichever list was assigned last.
     */
    List<ContactServiceList> contactServiceList;
    RecyclerView serviceRecyclerView;
    TextView call1, call2, call3, call4;
    TextView web, time, email;
    LinearLayout llCall1, llCall2, llCall3, llCall4;
    LinearLayout llweb;
    ImageView whatsapp1, whatsapp2, whatsapp3, whatsapp4;
    ImageView imgNum1, imgNum2, imgNum3, imgNum4;
    ConstraintLayout linlayServiceWebsite;
    ConstraintLayout linlayServiceMail;
    ConstraintLayout linlayServiceTime;
    ImageView ivServiceImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_number);

        initView();
        // Either starts the request or ends the screen; nothing is loaded while offline.
        checkInternet();
    }


    private void getContactNum() {
        // The progress dialog is dismissed on each exit: in onResponse, in onFailure and in the
        // catch below.
        WebClientService.showProgressDialog(ServiceNumberActivity.this, getString(R.string.fetchingYourData));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            JsonObject jsonObject = new JsonObject();
            // Values are sent as strings, so the server receives "50" and "1". Only the first page
            // of up to 50 entries is requested, and no later page is fetched.
            jsonObject.addProperty("limit", "50");
            jsonObject.addProperty("page", "1");
            jsonObject.addProperty("dealerId", SharedPrefManager.getInstance(this).getUserId());
            apiInterface.getServiceDetails(jsonObject).enqueue(new Callback<GetContactServiceModel>() {
                @Override
                public void onResponse(Call<GetContactServiceModel> call, Response<GetContactServiceModel> response) {
                    WebClientService.dismissProgressDialog();
                    // An HTTP error code or a missing body is reported as no records found, the
                    // same message as status S with an empty list.
                    if (response.isSuccessful() && response.body() != null) {
                        GetContactServiceModel serviceModel = response.body();
                        String status = serviceModel.getStatus();
                        System.out.println("status11 = " + status);
                        // S with data goes to handleRes, and F shows the server's message when
                        // present. Any other status, including null, shows the unexpected-status
                        // message.
                        if ("S".equals(status)) {
                            if (serviceModel.getData() == null || serviceModel.getData().isEmpty()) {
                                showErrorDialog(getString(R.string.no_record_found));
                            } else {
                                handleRes(serviceModel.getData());
                            }
                        } else if ("F".equals(status)) {
                            String msg = serviceModel.getMessage();
                            if (msg != null) {
                                showErrorDialog(msg);
                            } else {
                                showErrorDialog(getString(R.string.no_record_found));
                            }
                        } else {
                            showErrorDialog(getString(R.string.unexpected_status_value));
                        }

                    } else {
                        showErrorDialog(getString(R.string.no_record_found));
                    }

                }

                private void handleRes(ArrayList<ContactServiceList> data) {
                    // clear() empties the list held before, not data. The field is then pointed at
                    // the server's list, which sortServiceList reorders in place.
                    contactServiceList.clear();
                    contactServiceList = data;
                    contactServiceList = sortServiceList(contactServiceList);
                    try {
                        // Only logs the first entry's service time; the catch keeps a logging
                        // failure from stopping the rest of the method.
                        Log.e("Hula", "service number = " + data.get(0).getServiceTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (contactServiceList.size() > 0) {
                        serviceNumberAdapter = new ServiceNumberAdapter(ServiceNumberActivity.this, contactServiceList);
                        serviceRecyclerView.setAdapter(serviceNumberAdapter);
                    }

                    // data.get(0) cannot fail here because onResponse only calls handleRes with a
                    // non-empty list. Each row is only ever made visible, never hidden, so a row
                    // whose value is empty keeps the visibility set in the layout.
                    if (!WebClientService.isNull(data.get(0).getEmailId())) {
                        linlayServiceMail.setVisibility(View.VISIBLE);
                        email.setText(data.get(0).getEmailId());
                    }
                    if (!WebClientService.isNull(data.get(0).getServiceTime())) {
                        linlayServiceTime.setVisibility(View.VISIBLE);
                        time.setText(data.get(0).getServiceTime());
                    }
                    if (!WebClientService.isNull(data.get(0).getServiceWebsite())) {
                        linlayServiceWebsite.setVisibility(View.VISIBLE);
                        web.setText(data.get(0).getServiceWebsite());
                    }

                }

                @Override
                public void onFailure(Call<GetContactServiceModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    // Network or parsing failures end here with a generic retry message instead of
                    // the list.
                    showErrorDialog(getString(R.string.something_went_wrong_please_try_again));
                }
            });
        } catch (
                Exception e) {
            // Catches exceptions thrown while building the client or the request before enqueue
            // returns. Errors inside the callbacks happen later and are not caught here.
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
            showErrorDialog(getString(R.string.an_error_occurred));
        }
    }

    // Sorts the list in place by ascending numeric serial number
    private List<ContactServiceList> sortServiceList(List<ContactServiceList> contactServiceList) {
        // Exchange sort: each position i ends up with the smallest serialNo among positions i to
        // the end. Example with serials 3,1,2: at i=0, 3 and 1 swap, giving 1,3,2; at i=1, 3 and 2
        // swap, giving 1,2,3. Integer.parseInt throws NumberFormatException for a null or
        // non-numeric serialNo.
        for (int i = 0; i < contactServiceList.size(); i++) {
            for (int j = i + 1; j < contactServiceList.size(); j++) {
                if (Integer.parseInt(contactServiceList.get(i).serialNo)
                        > Integer.parseInt(contactServiceList.get(j).serialNo)) {
                    ContactServiceList larger =
                            contactServiceList.get(i);
                    contactServiceList.set(i, contactServiceList.get(j));
                    contactServiceList.set(j, larger);
                }
            }
        }
        return contactServiceList;
    }


    private void showErrorDialog(String msg) {
        // Skips the dialog when the window is not on screen, for example when a late response
        // arrives after the activity has left the foreground.
        if (getWindow().getDecorView().isShown()) {
            new SweetAlertDialog(ServiceNumberActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.lblFailed))
                    .setContentText(msg)
                    .setConfirmClickListener(sDialog -> sDialog.dismissWithAnimation()
                    )
                    .show();
        }
    }


    private void checkInternet() {
        if (WebClientService.isInternetOn(ServiceNumberActivity.this)) {
            getContactNum();
        } else {
            new SweetAlertDialog(ServiceNumberActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titleInternet))
                    .setContentText(getString(R.string.contentInternet))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // Closing the screen here means the activity never shows an empty list
                            // when offline.
                            finish();
                        }
                    }).show();
        }
    }

    private void initView() {
        serviceRecyclerView = findViewById(R.id.serviceRecyclerView);
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactServiceList = new ArrayList<>();
        linlayServiceWebsite = findViewById(R.id.linlayServiceWebsite);
        linlayServiceMail = findViewById(R.id.linlayServiceMail);
        linlayServiceTime = findViewById(R.id.linlayServiceTime);
        web = findViewById(R.id.web);
        time = findViewById(R.id.time);
        email = findViewById(R.id.email);
    }
}
