/*
 * Collects a loan customer's account number, name, phone, email and two device IMEIs, typed or
 * read from a camera barcode, and sends them to the backend to enroll a new customer or update an
 * existing one. onCreate binds the views, fills the form from an intent extra when the static flag
 * is set, loads a help image and wires the buttons. Submit runs isValid and then addCustomer,
 * whose reply picks the next screen. Each scan opens a dialog whose camera source feeds a barcode
 * detector, and the detector's processor writes a valid IMEI into the field that belongs to the
 * pressed button. The camera source, detector and tone generator are shared fields that each scan
 * replaces and that onDestroy releases.
 */
package com.jalrilia.loanlockerbd.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.ActivatedUserDetailModel;
import com.jalrilia.loanlockerbd.network.model.AddCusResPonsModelUserId;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.utils.AppUtil;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCustomerActivity extends AppCompatActivity {
    private TextInputEditText etLoanAcc, etName, etMobile, etEmail,
            etImeiNumber, etImeiNumberSecond;
    private CheckBox cb_termsCondition;
    private TextView tv_termsCondition;
    private Button btSubmit, btnScan, btnScanSecond;
    private ImageView btnI, btnII;
    /**
     * Shared across every instance of this activity and never reset here, so a value set by other
     * code stays in force for later openings. Whenever WebClientService.isNull(flag) is false,
     * setData, addCustomer and the success handler all treat the screen as an update of an
     * existing customer.
     */
    public static String flag = "";

    /**
     * Every address passes through WebClientService.getBackendUrl before use. This one is the
     * attention image that onCreate loads into ivAttentionImage.
     */
    private final String attentionImageUrl = WebClientService.getBackendUrl("http://images.example/QR/app_phone_restriction.png");
    /**
     * This holds the same path as imeiNumberImageUrl2, so showImage(1) and showImage(2) load the
     * same picture.
     */
    private final String imeiNumberImageUrl=WebClientService.getBackendUrl("http://images.example/QR/app_imei.png");
    private final String imeiNumberImageUrl2=WebClientService.getBackendUrl("http://images.example/QR/app_imei.png");

    /**
     * Set only in update mode, from the "listModel" serializable extra in setData.
     */
    ActivatedUserDetailModel listmodel;
    private ImageView ivAttentionImage;
    /**
     * Holds listmodel's id as a string. addCustomer sends it as the "id" property, but only in
     * update mode.
     */
    String id;

    //bar code
    SurfaceView surfaceView;
    /**
     * Belongs to the scan dialog open at the moment; it shows the accepted code, and its post
     * method carries detector results to the main thread.
     */
    TextView barcodeText;
    /**
     * Holds the last barcode value read, whether or not it passed IMEI validation.
     */
    String barcodeData;
    /**
     * Plays a short pip for each posted detection; it is released and rebuilt on every scan.
     */
    ToneGenerator toneGen1;
    CameraSource cameraSource;
    BarcodeDetector barcodeDetector;
    /**
     * This request code goes with the camera permission prompt raised from surfaceCreated, whose
     * grant onRequestPermissionsResult answers by starting the camera.
     */
    int REQUEST_CAMERA_PERMISSION = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initializeViews must run before setData and initListners, because both of them use the
        // view fields it assigns.
        setContentView(R.layout.activity_add_customer);
        setToolbar();

        initializeViews();
        setData();
        // When the device is offline, this shows a dialog whose confirm button finishes the
        // activity right at startup.
        checkInternetAndSetImage(ivAttentionImage,attentionImageUrl);
        initListners();

    }

    /**
     * The span starts at spanTxt.length() minus the string's length. Because only an empty string
     * is appended, that start is 0, and the link covers the whole text: a 30-character string gets
     * a span from 0 to 30.
     */
    private void customTextView(TextView tv_termsCondition) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                getString(R.string.i_agree_to_the_privacy_policy));
        spanTxt.append("");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onTermsClick();
            }
        }, spanTxt.length() - getString(R.string.i_agree_to_the_privacy_policy).length(), spanTxt.length(), 0);

        // Without LinkMovementMethod, a TextView does not pass taps to ClickableSpan, and
        // onTermsClick would never run.
        tv_termsCondition.setMovementMethod(LinkMovementMethod.getInstance());
        tv_termsCondition.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * Opens a centred popup that renders a bundled HTML asset in a WebView with JavaScript
     * enabled. Any exception is printed and swallowed, so a failure leaves no popup and no
     * message.
     */
    private void onTermsClick() {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(AddCustomerActivity.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popup_termscondition, null);
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView lblConsentTitle = popupView.findViewById(R.id.lblConsentTitle);
            WebView webviewCondition = popupView.findViewById(R.id.webviewCondition);
            Button btnOk = popupView.findViewById(R.id.btnOk);

            lblConsentTitle.setText(R.string.privay_policy);

            WebSettings webSettings = webviewCondition.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // A fully transparent background lets the popup layout's own background show behind
            // the page.
            webviewCondition.setBackgroundColor(0x00000000);
            webviewCondition.loadUrl("file:///android_asset/kisti_add_customer_privacy_policy.html");

            // set focusable to true
            popupWindow.setFocusable(true);
            // set animation style of popup
            popupWindow.setAnimationStyle(R.style.WindowPopupAnimation);
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs only in update mode. It copies each non-empty field of the passed model into its input,
     * so empty model fields leave their inputs blank. The submit label becomes the update text,
     * and the terms box is pre-ticked, so the final check in isValid passes unless the user
     * unticks it.
     */
    private void setData() {

        if (!WebClientService.isNull(flag)) {

            listmodel = (ActivatedUserDetailModel) getIntent().getSerializableExtra("listModel");
            id=String.valueOf(listmodel.getId());
            if (!WebClientService.isNull(listmodel.getLoanId())) {
                etLoanAcc.setText(listmodel.getLoanId());
            }

            if (!WebClientService.isNull(listmodel.getName())) {
                etName.setText(listmodel.getName());
            }
            if (!WebClientService.isNull(listmodel.getPhone())) {
                etMobile.setText(listmodel.getPhone());
            }

            if (!WebClientService.isNull(listmodel.getEmail())) {
                etEmail.setText(listmodel.getEmail());
            }
            if (!WebClientService.isNull(listmodel.getImeiOrDeviceId())) {
                etImeiNumber.setText(listmodel.getImeiOrDeviceId());
            }

            if (!WebClientService.isNull(listmodel.getImeiOrDeviceId2())) {
                etImeiNumberSecond.setText(listmodel.getImeiOrDeviceId2());
            }

            btSubmit.setText(getString(R.string.lblUpdate));
            cb_termsCondition.setChecked(true);
        }
    }

    /**
     * Used both at startup and from the help-image dialogs. When offline, the confirm button calls
     * finish(), so an offline tap on a help button closes the whole form and not just the dialog.
     */
    private void checkInternetAndSetImage(ImageView iv,String url) {
        if (WebClientService.isInternetOn(this)) {
            showImageFromUrl(iv,url);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titleInternet))
                    .setContentText(getString(R.string.contentInternet))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Shows a gray placeholder and then a half-size thumbnail before the full image. Disk and
     * memory caching are both turned off, so every call downloads the image again.
     */
    private void showImageFromUrl(ImageView iv,String url) {
        RequestOptions myOptions = new RequestOptions();
        myOptions.placeholder(R.color.gray);
        myOptions.encodeQuality(40);
        Glide
                .with(this)
                .load(url)
                .thumbnail(0.5f)
                .apply(myOptions)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(iv);
    }

    /**
     * Both scan buttons share scanBarcode and pass the tapped view along. Its id later decides
     * which IMEI field the detector fills.
     */
    private void initListners() {

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanBarcode(view);
            }
        });

        btnScanSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanBarcode(view);
            }
        });

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An offline submit only shows a dismissable dialog and keeps the form, unlike the
                // startup check, which finishes the activity.
                if (WebClientService.isInternetOn(AddCustomerActivity.this)) {
                    if (isValid()) {
                        addCustomer();
                    }
                } else {
                    new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.titleInternet))
                            .setContentText(getString(R.string.contentInternet))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            }
        });

        btnI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(1);
            }
        });

        btnII.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(2);
            }
        });
    }

    private void setToolbar() {
        Toolbar toolbars = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbars);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here. The up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Each scan builds a new dialog, tone generator, detector and camera source, and releases the
     * previous scan's ones; the last ones are released in onDestroy. surfaceView and barcodeText
     * must point at this dialog's views before initialiseDetectorsAndSources reads them.
     */
    private void scanBarcode(View v) {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_barcode, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(dialog)
                .setCancelable(true)
                .create();
        if (toneGen1 != null) {
            toneGen1.release();
        }
        // Volume 100 is the top of ToneGenerator's 0 to 100 range, on the music stream.
        toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);

        //Initialize
        surfaceView = dialog.findViewById(R.id.surface_view);
        barcodeText = dialog.findViewById(R.id.barcode_text);

        // The surface callback is registered before the dialog is shown, so surfaceCreated fires
        // once the dialog's SurfaceView gets its surface and can start the camera.
        initialiseDetectorsAndSources(alertDialog, v);
        // Keeps the soft keyboard hidden while the camera dialog is open.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        alertDialog.show();
    }

    /**
     * Builds a detector that accepts every barcode format and a camera source that feeds it
     * frames. The camera starts only when the dialog's surface exists and stops when that surface
     * is destroyed, for example when the dialog closes. Results reach the form through the
     * processor, which moves the work to the main thread.
     */
    private void initialiseDetectorsAndSources(AlertDialog alertDialog, View v) {

        // Releasing a camera source also releases its detector.
        if (cameraSource != null) {
            cameraSource.release();
        }
        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

                try {
                    // When the permission is missing, the camera does not start here;
                    // onRequestPermissionsResult starts it after the user grants access.
                    if (ActivityCompat.checkSelfPermission(AddCustomerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(AddCustomerActivity.this, new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Stops the preview when the surface goes away. The source itself is released
                // later, by the next scan or by onDestroy.
                cameraSource.stop();
            }
        });


        // Mobile Vision calls receiveDetections off the main thread for each processed frame, so
        // every view change below is posted to barcodeText's thread.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Only the first detected barcode, valueAt(0), is used, even when a frame holds
                // several.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Frames with no barcode are ignored, and the camera keeps scanning.
                if (barcodes.size() != 0) {
                    barcodeText.post(new Runnable() {    // Use the post method of the TextView
                        @Override
                        public void run() {
                            // Email-type barcodes give their address instead of displayValue;
                            // every other type uses displayValue.
                            if (barcodes.valueAt(0).email != null) {

                                barcodeText.removeCallbacks(null);
                                barcodeData = barcodes.valueAt(0).email.address;

                                // Only a value that passes AppUtil.validateImei fills a field and
                                // closes the dialog. Any other code leaves the dialog open, and
                                // scanning continues.
                                if (AppUtil.validateImei(barcodeData)) {
                                    barcodeText.setText(barcodeData);
                                    // A scan from btnScan fills the first field, and any other
                                    // button fills the second. If the value already sits in the
                                    // other field (compared after trimming), it is not copied, but
                                    // the dialog still closes. For example, with the second field
                                    // holding X, scanning X from btnScan leaves the first field
                                    // unchanged.
                                    if (v.getId() == R.id.btnScan) {
                                        if (!etImeiNumberSecond.getText().toString().trim().equals(barcodeData)) {
                                            etImeiNumber.setText(barcodeData);
                                        }

                                    } else {
                                        if (!etImeiNumber.getText().toString().trim().equals(barcodeData)) {
                                            etImeiNumberSecond.setText(barcodeData);
                                        }
                                    }
                                    alertDialog.dismiss();
                                }
                                // The pip sounds for every posted detection, valid or not, so it
                                // repeats while an unaccepted code stays in view.
                                toneGen1.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                            } else {

                                // The same placement rules as the email branch apply here, but to
                                // displayValue.
                                barcodeData = barcodes.valueAt(0).displayValue;

                                if (AppUtil.validateImei(barcodeData)) {
                                    barcodeText.setText(barcodeData);
                                    if (v.getId() == R.id.btnScan) {
                                        if (!etImeiNumberSecond.getText().toString().trim().equals(barcodeData)) {
                                            etImeiNumber.setText(barcodeData);
                                        }
                                    } else {
                                        if (!etImeiNumber.getText().toString().trim().equals(barcodeData)) {
                                            etImeiNumberSecond.setText(barcodeData);
                                        }
                                    }
                                    alertDialog.dismiss();
                                }
                                toneGen1.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                            }
                        }
                    });
                }
            }
        });
    }

    public void initializeViews() {
        etLoanAcc = findViewById(R.id.etLoanAcc);
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        etImeiNumber = findViewById(R.id.etImeiNumber);
        etImeiNumberSecond = findViewById(R.id.etImeiNumberSecond);

        cb_termsCondition = findViewById(R.id.cb_termsCondition);
        tv_termsCondition = findViewById(R.id.tv_termsCondition);
        btSubmit = findViewById(R.id.btSubmit);
        btnScan = findViewById(R.id.btnScan);
        btnScanSecond = findViewById(R.id.btnScanSecond);
        btnI = findViewById(R.id.btnI);
        btnII = findViewById(R.id.btnII);
        ivAttentionImage = findViewById(R.id.ivAttentionImage);
        // Called last, after tv_termsCondition is bound, so the terms text becomes a tappable
        // link.
        customTextView(tv_termsCondition);

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with one dialog for it:
     * loan account, name, mobile present, mobile length, email present, email format, first IMEI
     * present and valid, second IMEI present and valid, then terms. Both IMEIs are required. It
     * returns true only when every check passes.
     */
    private boolean isValid() {

        if (WebClientService.isNull(etLoanAcc.getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.loan_account))
                    .setContentText(getString(R.string.enter_loan_account_number))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return false;
        }

        else if (WebClientService.isNull(etName.getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.name))
                    .setContentText(getString(R.string.enter_name))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return false;
        } else if (WebClientService.isNull(etMobile.getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.mobile_number))
                    .setContentText(getString(R.string.enter_mobile_number))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return false;
        } else if (etMobile.getText().toString().length() < 10) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titleMobile))
                    .setContentText(getString(R.string.titleInvaliedMobileNumber))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return false;
        } else if (WebClientService.isNull(etEmail.getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.email))
                    .setContentText(getString(R.string.enter_email_id))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return false;
        } else if (!AppUtil.isValidEmailId(etEmail.getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.email))
                    .setContentText(getString(R.string.enter_valid_email_id))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return false;
        } else if (WebClientService.isNull(etImeiNumber.getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.imei))
                    .setContentText(getString(R.string.enter_first_device_imei))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return false;
        } else if (!AppUtil.validateImei(etImeiNumber.getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.imei))
                    .setContentText(getString(R.string.enter_valid_first_device_imei))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return false;
        } else if (WebClientService.isNull(etImeiNumberSecond.getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.imei))
                    .setContentText(getString(R.string.enter_second_device_imei))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return false;
        } else if (!AppUtil.validateImei(etImeiNumberSecond.getText().toString())) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.imei))
                    .setContentText(getString(R.string.enter_valid_second_device_imei))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return false;
        } else if (!cb_termsCondition.isChecked()) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.terms_and_condition))
                    .setContentText(getString(R.string.contentTerms))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            // Puts an error marker on the checkbox as well as showing the dialog. The marker is
            // cleared only when every check passes.
            cb_termsCondition.setError(getString(R.string.contentTerms));
            return false;
        } else {
            cb_termsCondition.setError(null);
        }
        return true;

    }

    /**
     * Shows a progress dialog, then builds a JSON body from the inputs exactly as typed, with no
     * trimming, plus the dealer code and user id from SharedPrefManager. It enqueues the request
     * asynchronously. The progress dialog is dismissed in each callback and in the catch block, so
     * it is never left open by a thrown exception or a reply.
     */
    private void addCustomer() {
        WebClientService.showProgressDialog(this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            String userId = SharedPrefManager.getInstance(AddCustomerActivity.this).getUserId();
            String dealerCode = SharedPrefManager.getInstance(AddCustomerActivity.this).getUser().getDealerCode();
            JsonObject request = new JsonObject();
            request.addProperty("loanId", etLoanAcc.getText().toString());
            request.addProperty("name", etName.getText().toString());
            request.addProperty("phone", etMobile.getText().toString());
            request.addProperty("email", etEmail.getText().toString());
            request.addProperty("dealerCode", dealerCode);
            request.addProperty("imeiDeviceId", etImeiNumber.getText().toString());
            request.addProperty("imeiDeviceId2", etImeiNumberSecond.getText().toString());
            request.addProperty("dealerId", userId);
            // The same constant is sent for both new and updated customers.
            request.addProperty("registrationFlag", "E1");

            // Only in update mode does the body carry the id taken from listmodel.
            if(!WebClientService.isNull(flag)) {//update case
                request.addProperty("id", id);
            }

            Call<AddCusResPonsModelUserId> call = apiInterface.enrollUser(request);
            call.enqueue(new Callback<AddCusResPonsModelUserId>() {
                @Override
                public void onResponse(Call<AddCusResPonsModelUserId> call, Response<AddCusResPonsModelUserId> response) {
                    WebClientService.dismissProgressDialog();
                    // Dialogs appear only for a successful HTTP reply whose status is "S" or "F".
                    // Any other HTTP code or status just closes the progress dialog and leaves the
                    // form as it is.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equals("S")) {

                            if (!WebClientService.isNull(flag)) {
                                new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText(getString(R.string.lblUpdate))
                                        .setContentText(getString(R.string.user_updated_successfully))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                Intent intent = new Intent(AddCustomerActivity.this, UserActivity.class);
                                                intent.putExtra("flage_key", "pending");
                                                // FLAG_ACTIVITY_CLEAR_TOP removes the activities
                                                // above an existing UserActivity in the task, which
                                                // includes this one when it sits above it.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }
                                        })
                                        .show();
                            } else {

                                new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText(getString(R.string.titleUserAddedd))
                                        .setContentText(getString(R.string.contentUserAdded))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();

                                                // Sets the static UsersLoanFormActivity.updateFlage
                                                // before starting that activity, so the value is in
                                                // place when the activity reads it.
                                                UsersLoanFormActivity.updateFlage = "AddCustomer";
                                                Intent intent = new Intent(AddCustomerActivity.this, UsersLoanFormActivity.class);
                                                // Passes 0 when the reply's data is empty by
                                                // WebClientService.isNull, and otherwise the new
                                                // user id as an int. For example, a reply whose data
                                                // has user id 57 sends 57.
                                                intent.putExtra("idEnroll", WebClientService.isNull(response.body().getData()) ? 0 : response.body().getData().getUserId().intValue());
                                                intent.putExtra("flag_Add_customer", "add_customer");
                                                startActivity(intent);
                                                // The form finishes after handing off, so back
                                                // navigation from the loan form skips it.
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        } else if (response.body().getStatus().equals("F")) {

                            // Prefers the server's own message and falls back to a generic failure
                            // text when it is empty.
                            if (!WebClientService.isNull(response.body().getMessage())) {
                                new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.ERROR_TYPE)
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
                                new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(getString(R.string.contentFeedbackFailed))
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
                public void onFailure(Call<AddCusResPonsModelUserId> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    new SweetAlertDialog(AddCustomerActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.lblFailed))
                            .setContentText(getString(R.string.something_went_wrong_please_try_again))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    finish();
                                }
                            })
                            .show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            WebClientService.dismissProgressDialog();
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the camera is granted from an open scan dialog, the camera starts on that dialog's
        // surface, as surfaceCreated does when the permission is already there.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                // cameraSource and surfaceView are the fields from the most recently opened scan
                // dialog.
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where no scan was ever opened. Only the last scan's
        // objects are still held at this point; earlier ones were released as each new scan began.
        if (toneGen1 != null) {
            toneGen1.release();
        }
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the form. The call then still falls through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * imageNo == 1 shows the first help image, and any other value shows the second. The dialog is
     * shown before loading starts, so the placeholder appears first.
     */
    private void showImage(int imageNo) {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_image, null);
        // The dialog_image layout names its ImageView surface_view.
        ImageView image_view = dialog.findViewById(R.id.surface_view);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(dialog)
                .setCancelable(true)
                .create();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        alertDialog.show();
        // An offline device gets the error dialog on top of this one, and confirming it finishes
        // the whole activity.
        if (imageNo == 1) {
            checkInternetAndSetImage(image_view,imeiNumberImageUrl);
        } else {
            checkInternetAndSetImage(image_view,imeiNumberImageUrl2);
        }
    }
}
