/*
 * Collects a free-text feedback message from the signed-in dealer and posts it to the server.
 * onCreate sets up the layout, toolbar and views, then wires the submit button only if the device
 * reports an internet connection; when offline, an error dialog closes the screen instead. On
 * submit, a message that passes the isNull check goes to handleFeedback, which reads the stored
 * user id, shows a progress dialog and enqueues sendFeedbackApi with a JSON body holding the
 * message. The asynchronous callback maps the reply either to a success dialog that closes the
 * screen or to showErrorDialog, which also dismisses the progress dialog.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.CommonResponseModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealerFeadbackActivity extends AppCompatActivity {

    /**
     * Both view fields are filled by initViews, which onCreate runs before checkInternet, so the
     * submit listener can use them.
     */
    EditText lblFeadback;
    ImageView btn_submit_feadback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_feadback);
        // Pads the root view by the system bar insets so content is not drawn under the status and
        // navigation bars; the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        setToolbar(getString(R.string.feedback));
        initViews();
        // Order matters: the views must exist before checkInternet attaches the submit listener to
        // btn_submit_feadback.
        checkInternet();
    }

    private void checkInternet() {
        // The connection is checked once, at creation; if it is down, the submit button never gets
        // a listener, and confirming the dialog finishes the screen.
        if (WebClientService.isInternetOn(this)) {
            clickListenerMethods();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titleInternet))
                    .setContentText(getString(R.string.contentInternet))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            DealerFeadbackActivity.this.finish();

                        }
                    })
                    .show();
        }
    }

    private void clickListenerMethods() {
        btn_submit_feadback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at click time, so each tap sends whatever the field holds then;
                // the field is not cleared after sending.
                String feedbackMessage = lblFeadback.getText().toString();
                if (!WebClientService.isNull(feedbackMessage)) {
                    handleFeedback(feedbackMessage);
                } else {
                    new SweetAlertDialog(DealerFeadbackActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.failed))
                            .setContentText(getString(R.string.enterFeadbackMessage))
                            .setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation())
                            .show();
                    WebClientService.dismissProgressDialog();
                }

            }
        });
    }

    private void handleFeedback(String feedbackMessage) {
        // The stored user id serves as the dealer id. When it is null, neither the request nor the
        // progress dialog starts, and the dealer sees no dialog.
        String dealerId = SharedPrefManager.getInstance(this).getUserId();
        if (dealerId != null) {
            WebClientService.showProgressDialog(this, getString(R.string.fetchingYourData));
            // A Retrofit service is created for each submission from the client held by the shared
            // ApiClient instance.
            ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("message", feedbackMessage);
                // Integer.parseInt runs inside the try, so a stored id that is not a decimal
                // integer throws NumberFormatException, which the catch below turns into the
                // generic error dialog. For id "15" the call targets dealer 15 with the body
                // {"message": text}.
                apiInterface.sendFeedbackApi(Integer.parseInt(dealerId), jsonObject).enqueue(new Callback<CommonResponseModel>() {
                    @Override
                    public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {

                        // Only a successful HTTP response with a parsed body is examined; any
                        // other response shows the no-record text. Status "S" with a non-empty
                        // message succeeds, "F" shows the server's message when present, and any
                        // other value shows the unexpected-status text.
                        if (response.isSuccessful() && response.body() != null) {
                            CommonResponseModel feedbackResponse = response.body();
                            String status = feedbackResponse.getStatus();
                            System.out.println("status11 = " + status);
                            if ("S".equals(status)) {
                                // A success status that carries no message is still reported to
                                // the dealer as a failure, with the no-record text.
                                if (feedbackResponse.getMessage() != null && !feedbackResponse.getMessage().isEmpty()) {
                                    handleRes(feedbackResponse.getMessage());
                                } else {
                                    showErrorDialog(getString(R.string.no_record_found));
                                }
                            } else if ("F".equals(status)) {
                                String message = feedbackResponse.getMessage();
                                if (message != null) {
                                    // Show error message to the user
                                    showErrorDialog(message);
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

                    // The success dialog is shown unless the screen is finishing, so a dealer who
                    // switched away sees it on return. Confirming the dialog closes the screen.
                    private void handleRes(String message) {
                        if (!isFinishing()) {
                            new SweetAlertDialog(DealerFeadbackActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(getString(R.string.success))
                                    .setContentText(getString(R.string.feedback_updated))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            DealerFeadbackActivity.this.finish();
                                        }
                                    }).show();
                            Log.d("FeadBackApiResponce", message);
                            // Only the success path dismisses the progress dialog here; every
                            // error path dismisses it inside showErrorDialog.
                            WebClientService.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                        // Network and conversion failures reach onFailure; the throwable itself is
                        // not shown, only the generic error text.
                        showErrorDialog(getString(R.string.an_error_occurred));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                WebClientService.dismissProgressDialog();
                showErrorDialog(getString(R.string.an_error_occurred));
            }

        } else {
            // No dealer ID: the feedback is only logged
            Log.d("Feedback", "No dealer ID found. Feedback: " + feedbackMessage);
        }
    }

    /**
     * Used by every failure path of handleFeedback; besides showing the message, it closes the
     * progress dialog, so callers need not. Confirming only dismisses the dialog and keeps the
     * screen open, so the dealer can edit the text and send again.
     */
    private void showErrorDialog(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(R.string.failed))
                .setContentText(message)
                .setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation())
                .show();
        WebClientService.dismissProgressDialog();
    }

    private void initViews() {
        lblFeadback = findViewById(R.id.lblfeadback);
        btn_submit_feadback = findViewById(R.id.btnSubmit);
    }

    private void setToolbar(String title) {
        // setSupportActionBar must come before getSupportActionBar, which returns the
        // toolbar-backed action bar only once it is set. The built-in title is hidden, and the
        // toolbar_title TextView shows the given text instead.
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));
        toolbarTitle.setText(title);
        // Window.setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getColor(R.color.colorPrimary));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setToolbar arrives as android.R.id.home and closes the screen;
        // the item is still passed on to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
