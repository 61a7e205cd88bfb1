/*
 * Shows one user's loan record. Identity and device fields come from the launching Intent and are
 * shown at once. Then, if the device reports a connection, a loan-detail request keyed by the
 * numeric loan id and user id fills in the amounts, the EMI totals and up to three images.
 * onCreate fixes the order: toolbar, view lookup, reading extras, showing them, wiring clicks, and
 * only then the network check, so the views the callbacks write into already exist. The image URLs
 * saved by the response handler are what the image click handlers pass on. The edit button sends
 * the same two ids to the loan form screen.
 */
package com.jalrilia.loanlockerbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.GetUserEmiModel;
import com.jalrilia.loanlockerbd.network.model.GetUserModel;
import com.jalrilia.loanlockerbd.network.model.USerLoanModel;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDetailsFormActivity extends AppCompatActivity {
   /**
    * Assigned the current instance in onCreate and cleared in onDestroy while it still points at
    * that instance, so it never keeps a destroyed screen.
    */
   public static UserDetailsFormActivity userDetailsFormActivity;
   /**
    * Label views looked up in initViews; setIntentData writes the Intent values into some of them
    * and handleResponse and setPaidEmiAmount write the server amounts into others.
    */
   TextView lblEMEINO, lblPhoneLockStatus, lblDEviceInfo, lblLoanDetailsHint,lblNumOfEmi,lblEmiAmount,lblContactNumLoanViewForm, lblFullName, lblTotalPaidEmiAmount, lblLoanId, lblBalanceAmount, lblDueEmiAmount,lblPenalAmt;
   TextView lblProductPrice,lblDownPayment,lblProcessingFees,lblLoanAmount;
    ImageView iVUserProfile,ivAadharFront,ivAadharBack;
    private ImageView ivLoanDetailEdite,iVUserProfileEdite;
    /**
     * Display values read by getIntentData; getStringExtra returns null for an absent extra, which
     * replaces these empty-string defaults.
     */
    private String userName="";
    private String userNo="";
    private String phonLockStatus="";
    private String loanIdUser="";
    private String imeiNumOrDeviceId="";
    Button btnEdit;

    /**
     * URLs saved by handleResponse when the server sends them and handed to the full-image screen
     * on click; they stay empty until then, so a tap before the response arrives passes an empty
     * URL.
     */
    String imageUrlForAadharFront = "";
    String imageUrlForAadharBack = "";
    String imageUrlForUser = "";
    String deviceInformation="";
    /**
     * Numeric loan id sent with the detail request and passed to the edit screen; 0 when the
     * "MainUserLoanId" extra is absent.
     */
    int userloanId;
    /**
     * Raw string form of the user id from the "id" extra, parsed into userId only when present.
     */
    String userIdTemp;
    int userId;
    /**
     * Extra key under which each image click handler passes a URL to ShowFullImageActivity.
     */
    public static final String IMAGE_URL = "image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details_form);
        userDetailsFormActivity = this;
        setToolbar();
        initViews();
        // Must run before setIntentData and checkInternet, since both read the fields it fills.
        getIntentData();
        setIntentData();
        clickListners();
        checkInternet();
    }

    /**
     * Copies the Intent values into their labels; a null extra leaves its label blank, because
     * TextView shows null text as empty.
     */
    private void setIntentData() {
        lblFullName.setText(userName);
        lblLoanId.setText(loanIdUser);
        lblPhoneLockStatus.setText(phonLockStatus);
        lblContactNumLoanViewForm.setText(userNo);
        lblDEviceInfo.setText(deviceInformation);
        lblEMEINO.setText(imeiNumOrDeviceId);
    }

    private void getIntentData() {
        userName = getIntent().getStringExtra(UserListDetailsActivity.USERNAME);
        userNo = getIntent().getStringExtra(UserListDetailsActivity.USERPHONE);
        // The loan id kept here is the string form that is only displayed; the request uses the
        // int extra read below.
        loanIdUser=getIntent().getStringExtra(UserListDetailsActivity.USERLOANID);
        phonLockStatus = getIntent().getStringExtra(UserListDetailsActivity.AUTHENTICATIONSTATUS);
        imeiNumOrDeviceId = getIntent().getStringExtra(UserListDetailsActivity.DEVICEIDORIMIENUMBER);
        deviceInformation = getIntent().getStringExtra("deviceInformation");


        // Read from a separate int extra with default 0, so a missing key sends loan id 0 in the
        // request.
        userloanId = getIntent().getIntExtra("MainUserLoanId",0);
        System.out.println("UserLoanIdAtUserDetailsFormActivity = "+userloanId );

        userIdTemp =  getIntent().getStringExtra("id");
         // The user id is parsed only when WebClientService.isNull reports it present; otherwise
         // userId stays 0. Text that is not a number makes Integer.valueOf throw here, inside
         // onCreate.
         if (!WebClientService.isNull(userIdTemp)){
             userId = Integer.valueOf(userIdTemp);
         }
        System.out.println("userIdAtLoanForm = "+userId );
    }

    /**
     * A single attempt: with no connection the dialog only closes on confirm, and the screen keeps
     * just the Intent values with no retry.
     */
    private void checkInternet() {
        if (WebClientService.isInternetOn(this)) {
            callUserLoanDetailsApi();
        }else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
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

    /**
     * Shows a progress dialog before enqueuing; onResponse, onFailure and the catch block each
     * dismiss it as their first step.
     */
    private void callUserLoanDetailsApi() {

        WebClientService.showProgressDialog(this, getString(R.string.fetchingYourData));
        ApiInterface apiService = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            // If building or enqueuing the call throws, the catch below only hides the progress
            // dialog and shows no message.
            apiService.getLoanDetailApi(userloanId, userId).enqueue(new Callback<GetUserModel>() {
                @Override
                public void onResponse(final Call<GetUserModel> call, Response<GetUserModel> response) {
                    WebClientService.dismissProgressDialog();

                    // A non-2xx response and an empty body both end in the "no record found"
                    // dialog. As in onFailure, the failure dialogs open only while this window is
                    // still shown, so a response after the screen is gone opens none.
                    if (response.isSuccessful() && response.body() != null) {

                        GetUserModel getUserModel = response.body();
                        // Status "S" hands the loan object and EMI list to handleResponse. This
                        // branch does not check whether the window is shown, unlike the failure
                        // branches.
                        if (getUserModel.getStatus().equals("S")) {

                            handleResponse(getUserModel.getGetUserDetailsModel().getLoan(),getUserModel.getGetUserDetailsModel().getEmis());

                        } else if ("F".equals(getUserModel.getStatus()) && UserDetailsFormActivity.this.getWindow().getDecorView().isShown()) {
                            String message = getUserModel.getMessage();
                            if (!WebClientService.isNull(message)) {
                                new SweetAlertDialog(UserDetailsFormActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(message)
                                        .setConfirmClickListener(sweetAlertDialog -> {
                                            sweetAlertDialog.dismissWithAnimation();

                                        })
                                        .show();
                            } else {
                                new SweetAlertDialog(UserDetailsFormActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(getString(R.string.no_record_found))
                                        .setConfirmClickListener(sweetAlertDialog -> {
                                            sweetAlertDialog.dismissWithAnimation();

                                        })
                                        .show();
                            }
                        }
                    } else if (UserDetailsFormActivity.this.getWindow().getDecorView().isShown()) {
                        new SweetAlertDialog(UserDetailsFormActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.lblFailed))
                                .setContentText(getString(R.string.no_record_found))
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    sweetAlertDialog.dismissWithAnimation();

                                })
                                .show();
                    }
                }

                @Override
                public void onFailure(Call<GetUserModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    if (UserDetailsFormActivity.this.getWindow().getDecorView().isShown())
                        new SweetAlertDialog(UserDetailsFormActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.lblFailed))
                                .setContentText(getString(R.string.something_went_wrong_please_try_again))
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    sweetAlertDialog.dismissWithAnimation();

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
     * Fills each amount label from the loan object, writing "N/A" when WebClientService.isNull
     * reports a value missing, then totals the EMI list and loads the images. The whole body is
     * one try, so an exception partway, such as from a null loan object or EMI list, leaves every
     * later label and image unset and is only printed.
     */
    private void handleResponse(USerLoanModel usersLoanModel,List<GetUserEmiModel> getUserEmiModelList) {
        try {
            if (!WebClientService.isNull(usersLoanModel.getProductPrice())) {
                lblProductPrice.setText(usersLoanModel.getProductPrice());
            } else {
                lblProductPrice.setText("N/A");
            }

            if (!WebClientService.isNull(usersLoanModel.getDownPayment())) {
                lblDownPayment.setText(String.valueOf(usersLoanModel.getDownPayment()));
            } else {
                lblDownPayment.setText("N/A");
            }

            if (!WebClientService.isNull(usersLoanModel.getNoOfEmi())) {
                lblNumOfEmi.setText(String.valueOf(usersLoanModel.getNoOfEmi()));
            } else {
                lblNumOfEmi.setText("N/A");
            }

            if (!WebClientService.isNull(usersLoanModel.getActualEMI())) {
                lblEmiAmount.setText(String.valueOf(usersLoanModel.getActualEMI()));
            } else {
                lblEmiAmount.setText("N/A");
            }

            if (!WebClientService.isNull(usersLoanModel.getLoanAmount())) {
                lblLoanAmount.setText(String.valueOf(usersLoanModel.getLoanAmount()));
            } else {
                lblLoanAmount.setText("N/A");
            }

            if (!WebClientService.isNull(usersLoanModel.getProessingFees())) {
                lblProcessingFees.setText(String.valueOf(usersLoanModel.getProessingFees()));
            } else {
                lblProcessingFees.setText("N/A");
            }

            // Due and penalty amounts have no "N/A" branch; when missing, their labels keep
            // whatever text the layout gave them.
            if (!WebClientService.isNull(usersLoanModel.getDueAmount())) {
                lblDueEmiAmount.setText(String.valueOf(usersLoanModel.getDueAmount()));
            }
            if (!WebClientService.isNull(usersLoanModel.getPenaltyAmount())){
                lblPenalAmt.setText(String.valueOf(usersLoanModel.getPenaltyAmount()));
            }

            // Total paid and balance are computed here from the EMI list, not read from the
            // server. This runs before the image loads, so a throw inside it skips all three
            // images.
            setPaidEmiAmount(getUserEmiModelList,usersLoanModel.getLoanAmount());

            // The profile image has no else branch, so when its URL is missing the view keeps its
            // layout image instead of place_holder_image, which only the two Aadhar images fall
            // back to.
            if (!WebClientService.isNull(usersLoanModel.getUserImage())) {
                imageUrlForUser = usersLoanModel.getUserImage();

                // Gray placeholder while loading and a half-size thumbnail first; both disk and
                // memory caching are turned off, so each visit to this screen fetches the image
                // again.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.color.gray);
                requestOptions.encodeQuality(40);
                Glide.with(UserDetailsFormActivity.this)
                        .load(usersLoanModel.getUserImage())
                        .thumbnail(0.5f)
                        .apply(requestOptions)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(iVUserProfile);
            }
            if (!WebClientService.isNull(usersLoanModel.getAadharFrontImage())){
                imageUrlForAadharFront = usersLoanModel.getAadharFrontImage();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.color.gray);
                requestOptions.encodeQuality(40);
                Glide.with(UserDetailsFormActivity.this)
                        .load(usersLoanModel.getAadharFrontImage())
                        .thumbnail(0.5f)
                        .apply(requestOptions)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(ivAadharFront);
            }else {
                ivAadharFront.setImageResource(R.drawable.place_holder_image);
            }

            if (!WebClientService.isNull(usersLoanModel.getAadharbackImage())){
                imageUrlForAadharBack = usersLoanModel.getAadharbackImage();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.color.gray);
                requestOptions.encodeQuality(40);
                Glide.with(UserDetailsFormActivity.this)
                        .load(usersLoanModel.getAadharbackImage())
                        .thumbnail(0.5f)
                        .apply(requestOptions)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(ivAadharBack);
            }else {
                ivAadharBack.setImageResource(R.drawable.place_holder_image);
            }


        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Adds getEmiAmount over every entry, then shows the sum and the loan amount minus it.
     * Example: a loan of 10000 kept by the isNull check below and EMIs of 2500 and 3000 give 5500
     * paid and 4500 balance. A sum above the loan amount shows a negative balance, and a null
     * entry throws into handleResponse's catch.
     */
    private void setPaidEmiAmount(List<GetUserEmiModel> userEmiModelList, int loanAmount) {
        // Accumulated as an int, so the total is limited to the int range.
        int totalAmount = 0;

        for (int i = 0; i < userEmiModelList.size(); i++) {
         totalAmount = totalAmount + userEmiModelList.get(i).getEmiAmount();
        }

        if (WebClientService.isNull(loanAmount)){
            loanAmount = 0;
        }

        if (!WebClientService.isNull(totalAmount)){
            lblTotalPaidEmiAmount .setText(String.valueOf(totalAmount));
        }else {
            lblTotalPaidEmiAmount .setText("N/A");
        }
        lblBalanceAmount .setText(String.valueOf(loanAmount-totalAmount));
    }

    private String addRupeeSign(int amount) {
        Locale locale = new Locale("en", "in");
        NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
        return fmt.format(amount);
    }

    /**
     * Each image click sets the static ShowFullImageActivity.flag before starting that screen: the
     * profile image sets "iVUserProfile" and both Aadhar images clear it. Setting it on every
     * click keeps a value left by an earlier click from carrying over.
     */
    private void clickListners() {

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static updateFlage tells UsersLoanFormActivity which screen opened it; it is
                // set before startActivity so the form sees it when it starts.
                UsersLoanFormActivity.updateFlage = "UserDetailsFormActivity";

                Intent intent = new Intent(UserDetailsFormActivity.this, UsersLoanFormActivity.class);
                // The user id goes out as a string under "id", the same key and type this screen
                // reads it from, so a missing incoming id is passed on as "0".
                intent.putExtra("id" , String.valueOf(userId));
                intent.putExtra("userloanId" , userloanId);
                System.out.println("LoanIdWhilePassingToEdit" + userloanId);
                startActivity(intent);
            }
        });

        ivAadharFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFullImageActivity.flag ="";
                Intent intent = new Intent(UserDetailsFormActivity.this,ShowFullImageActivity.class);
                intent.putExtra(IMAGE_URL,imageUrlForAadharFront);
                startActivity(intent);
            }
        });

        ivAadharBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFullImageActivity.flag ="";
                Intent intent = new Intent(UserDetailsFormActivity.this,ShowFullImageActivity.class);
                intent.putExtra(IMAGE_URL,imageUrlForAadharBack);
                startActivity(intent);
            }
        });


        iVUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFullImageActivity.flag ="iVUserProfile";
                Intent intent = new Intent(UserDetailsFormActivity.this,ShowFullImageActivity.class);
                intent.putExtra(IMAGE_URL,imageUrlForUser);
                startActivity(intent);
            }
        });

    }

    /**
     * Every listener and callback in this class writes to views bound here, so onCreate calls this
     * before getIntentData, clickListners and checkInternet.
     */
    private void initViews() {
        lblDueEmiAmount = findViewById(R.id.lblDueEmiAmount);
        lblPenalAmt = findViewById(R.id.lblPenalAmt);
        iVUserProfile = findViewById(R.id.iVUserProfile);
        lblFullName = findViewById(R.id.lblFullName);
        lblContactNumLoanViewForm = findViewById(R.id.lblContactNumLoanViewForm);
        lblLoanId = findViewById(R.id.lblLoanId);
        lblPhoneLockStatus =findViewById(R.id.lblPhoneLockStatus);
        lblDEviceInfo =findViewById(R.id.lblDEviceInfo);
        lblLoanAmount = findViewById(R.id.lblLoanAmount);
        lblTotalPaidEmiAmount = findViewById(R.id.lblTotalPaidEmiAmount);
        lblProcessingFees = findViewById(R.id.lblProcessingFees);
        lblBalanceAmount = findViewById(R.id.lblBalanceAmount);
        lblEMEINO = findViewById(R.id.lblEMEINO);
        btnEdit = findViewById(R.id.btnEdit);

        lblProductPrice = findViewById(R.id.lblProductPrice);
        lblDownPayment = findViewById(R.id.lblDownPayment);
        lblNumOfEmi = findViewById(R.id.lblNumOfEmi);
        lblEmiAmount =findViewById(R.id.lblEmiAmount);

        ivAadharBack = findViewById(R.id.ivAadharBack);
        ivAadharFront = findViewById(R.id.ivAadharFront);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the previous line, so these calls
        // have an action bar to configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userDetailsFormActivity == this) {
            userDetailsFormActivity = null;
        }
    }
}
