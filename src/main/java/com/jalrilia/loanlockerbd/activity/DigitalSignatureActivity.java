/*
 * Lets the user draw a signature and uploads it for the customer whose id arrives in the "Id"
 * intent extra. The save button turns the SignatureView bitmap into a JPEG Base64 string and
 * builds a JSON body of id and image. When online, it asks for confirmation in an AlertDialog
 * before postSignature sends the body; when offline, it shows an error dialog that leaves the
 * screen open. The reset button clears the drawing, and postSignature maps the asynchronous reply
 * to success or failure dialogs.
 */
package com.jalrilia.loanlockerbd.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.CommonResponseModel;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.view.SignatureView;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DigitalSignatureActivity extends AppCompatActivity implements SignatureView.OnSignedListener {

    /**
     * The view, both buttons and customerId are assigned in initViews, which onCreate runs before
     * attaching the click listeners that read them.
     */
    private SignatureView mSignatureView;
    private Button saveSigniture;
    private Button resetView;
    /**
     * Taken from the "Id" extra as a string and sent unchanged as the request's id property.
     */
    private String customerId;

    /**
     * Compresses the bitmap as JPEG at quality 100 into memory and Base64-encodes the bytes. JPEG
     * stores no alpha channel, and Base64.DEFAULT wraps its output with a newline every 76
     * characters, so callers that need one line must strip them.
     */
    public static String getBase64Image(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_signature);
        setToolbar();
        initViews();
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing only resets the drawing; nothing has been sent yet at this point.
                mSignatureView.clear();
            }
        });
        saveSigniture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is captured at the moment of the tap, before connectivity is checked
                // or the user confirms.
                String resultBitmapImage = DigitalSignatureActivity.getBase64Image(mSignatureView.getSignatureBitmap());
                // Removes the line breaks that Base64.DEFAULT inserts; for example, a
                // 200-character encoding split into lines of 76, 76 and 48 becomes one
                // 200-character string.
                String refinedResultBitmap = resultBitmapImage.replaceAll("\n", "");
                JsonObject requestJsonObject = new JsonObject();
                requestJsonObject.addProperty("id", customerId);
                requestJsonObject.addProperty("userSignatureImage", refinedResultBitmap);
                // Connectivity is checked on each tap. The JSON body is built first so that the
                // Yes handler can post it later without reading the view again.
                if (WebClientService.isInternetOn(DigitalSignatureActivity.this)) {
                    // Alert Dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(DigitalSignatureActivity.this);
                    builder.setMessage(R.string.lblcontentsignature);
                    builder.setTitle(R.string.lblUpdateSignature);
                    // Not cancelable, so the dialog can be left only through Yes, which posts the
                    // prepared body, or No, which cancels it.
                    builder.setCancelable(false);
                    builder.setPositiveButton
                            ("Yes", (dialog, which) -> {
                                postSignature(requestJsonObject);
                            });

                    builder.setNegativeButton
                            ("No", (dialog, which) -> {
                                // If user click no
                                // then dialog box is canceled.
                                dialog.cancel();
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // When offline, confirming only dismisses this dialog, and the screen stays
                    // open so the user can tap save again.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DigitalSignatureActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog
                            .setTitleText(getString(R.string.titleInternet))
                            .setContentText(getString(R.string.contentInternet))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();

                                }
                            }).show();

                }

            }
        });
    }

    /**
     * Posts the id-and-signature body through postUserSignature. The progress dialog opens before
     * the request and closes at the start of onResponse and of onFailure. The success dialog, both
     * failure dialogs and the network-failure dialog all close the screen when confirmed.
     */
    private void postSignature(JsonObject requestJsonObject) {
        WebClientService.showProgressDialog(this, getString(R.string.downloadMsg));
        // A new Retrofit service is created for each post from the client held by the shared
        // ApiClient instance.
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            Call<CommonResponseModel> callEnqueue = apiInterface.postUserSignature(requestJsonObject);
            callEnqueue.enqueue(new Callback<CommonResponseModel>() {
                @Override
                public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                    WebClientService.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // Only status "S" counts as success, and the success dialog shows the
                        // server's own message as its content.
                        if ("S".equals(response.body().getStatus())) {
                            new SweetAlertDialog(DigitalSignatureActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(getString(R.string.signature_update_successfully))
                                    .setContentText(response.body().getMessage())
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            DigitalSignatureActivity.this.finish();
                                        }

                                    }).show();

                        } else {
                            // Any other status is a failure; a blank message falls back to the
                            // generic contentFeedbackFailed text.
                            if (!WebClientService.isNull(response.body().getMessage())) {
                                new SweetAlertDialog(DigitalSignatureActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(response.body().getMessage())
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                DigitalSignatureActivity.this.finish();
                                            }
                                        }).show();
                            } else {
                                new SweetAlertDialog(DigitalSignatureActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(getString(R.string.contentFeedbackFailed))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                DigitalSignatureActivity.this.finish();
                                            }
                                        }).show();
                            }
                        }
                    } else {
                        // An HTTP error status is reported as a failed request is.
                        onFailure(call, new Exception("HTTP " + response.code()));
                    }

                }

                @Override
                public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    new SweetAlertDialog(DigitalSignatureActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.lblFailed))
                            .setContentText(getString(R.string.contentFeedbackFailed))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    DigitalSignatureActivity.this.finish();
                                }
                            }).show();
                }

            });

        } catch (Exception exception) {
            // Exceptions thrown while building or enqueuing the call close the progress dialog; no
            // dialog is shown and the screen stays open.
            exception.printStackTrace();
            WebClientService.dismissProgressDialog();
        }
    }

    private void initViews() {
        mSignatureView = findViewById(R.id.signature_view);
        saveSigniture = findViewById(R.id.saveSigniture);
        resetView = findViewById(R.id.resetView);
        // Registering this activity as the listener routes the SignatureView's start, signed and
        // clear events to the three callbacks below.
        mSignatureView.setOnSignedListener(this);
        customerId = getIntent().getStringExtra("Id");
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the default up indicator with the app drawable; the title goes into
        // toolbar_title because the built-in title is hidden on the next line.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(getString(R.string.lblUpdateSignature));

    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes the activity without posting anything.
        super.onBackPressed();
    }

    /**
     * The three SignatureView callbacks have empty bodies, so signing events do not change the
     * buttons or any other state of the screen.
     */
    @Override
    public void onStartSigning() {

    }

    @Override
    public void onSigned() {

    }

    @Override
    public void onClear() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and closes the screen; the item is still
        // passed on to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
