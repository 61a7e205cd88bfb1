/*
 * Collects a product loan entry (product name, price, down payment, EMI count, processing fee,
 * first EMI date and three images) and either creates it or, when updateFlage is
 * "UserDetailsFormActivity", loads an existing loan and sends an update. Text watchers on the
 * money fields re-parse them into shared float fields and recompute the EMI and loan amount shown.
 * checkValidtion copies the trimmed texts into String fields, which the two submit methods put
 * into a Gson JsonObject sent through Retrofit. Images come from the camera, the gallery or the
 * system photo picker; each path names the image, sets ImageCompressionAsyncTask's static fields
 * and runs that task, and setBase64 later copies fileBase64Image slots 0 to 2 into the request.
 * onCreate's call order matters: views and arrays must exist before listeners attach, and the
 * permission list must be built before any permission check reads it.
 */
package com.jalrilia.loanlockerbd.activity;

import static android.content.ContentValues.TAG;
import static com.jalrilia.loanlockerbd.utils.FileUtils.typeImageOrPdf;
import static com.jalrilia.loanlockerbd.utils.ImageCompressionAsyncTask.dateTaken;
import static com.jalrilia.loanlockerbd.webutils.WebClientService.appBaseFolder;
import static com.jalrilia.loanlockerbd.webutils.WebClientService.dismissProgressDialog;
import static com.jalrilia.loanlockerbd.webutils.WebClientService.formatDateSqlite;
import static com.jalrilia.loanlockerbd.webutils.WebClientService.formatSqliteDate;
import static com.jalrilia.loanlockerbd.webutils.WebClientService.isInternetOn;
import static com.jalrilia.loanlockerbd.webutils.WebClientService.isNull;
import static com.jalrilia.loanlockerbd.webutils.WebClientService.showProgressDialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.CommonResponseModel;
import com.jalrilia.loanlockerbd.network.model.GetUserModel;
import com.jalrilia.loanlockerbd.network.model.USerLoanModel;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.utils.FileUtils;
import com.jalrilia.loanlockerbd.utils.ImageCompressionAsyncTask;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsersLoanFormActivity extends AppCompatActivity {
    /**
     * Request codes passed to startActivityForResult and requestPermissions; onActivityResult
     * switches on the first two, so a new source needs its own distinct value here and its own
     * case there.
     */
    private static final int CAMERA_CAPTURE_REQUEST_CODE = 1;
    private static final int PICK_FILE_REQUEST = 2;
    private static final int PERMISSION_CALLBACK_CONSTANT = 202;
    private static final int REQUEST_PERMISSION_SETTING = 201;
    private static final int REQUEST_CHECK_SETTINGS = 4;

    /**
     * Public and static, so code outside the activity can reach these views without an instance;
     * they are reassigned by initViews on every onCreate.
     */
    public static ImageView ivAadharFront, ivAadharBack, ivUserImage, ivProductImageSelect;
    /**
     * Three slots read by setBase64: index 0 goes out as aadharFrontImage, 1 as aadharbackImage
     * and 2 as userImage. Nothing in this class writes to it except the allocation in initViews.
     */
    public static String[] fileBase64Image;
    /**
     * tranID is reset to the current time in milliseconds before each image capture and ends up
     * inside the generated file name. updateFlage selects the mode: "AddCustomer" shows the step
     * indicator and takes the user id from "idEnroll", and "UserDetailsFormActivity" loads and
     * updates an existing loan.
     */
    public static String tranID = "", updateFlage = "";
    /**
     * Three-slot arrays indexed by image number minus one; arrImageName receives the generated
     * name for image 1, 2 or 3 before the camera or picker opens.
     */
    public static String[] arrImageName, fileBase64, imagePath;
    /**
     * Set to the running instance in onCreate so other classes can reach the activity statically.
     */
    public static UsersLoanFormActivity usersLoanFormActivity;
    /**
     * Last generated image name, in the form imageOf + imgNo + "_" + tranID + ".jpg", e.g.
     * "ivUserImage3_" followed by the millisecond timestamp and ".jpg".
     */
    public static String imageName;
    TextView lblSkip;
    /**
     * Server-side loan id and owner id filled by handleResponse; the update request sends these,
     * so they stay 0 if the loan details were never loaded.
     */
    int getUserLoanId, getUserLoanUserId;
    String addCustomer_flag;
    DatePickerDialog dialog;
    /**
     * year, months and day hold today's date for the picker; userId and userLoanId come from the
     * launching intent in setId and are sent to the details and create calls.
     */
    int year, months, day, userId, userLoanId;
    /**
     * Whole-number copies of price and down payment that setRemainAmount parses on its own,
     * separate from the float fields used for the EMI.
     */
    int pro_price_for_loanAmount = 0, down_pay_for_loanAmount = 0;
    Button btnSave;
    EditText txtProductName, txtProductPrice, txtDownPayment, txtLoanAmount, txtNoE, txtActualEmi, txtProcessingFee, txtEmiDueAmountEdit, txtPenaltyAmountEdit;
    TextView txtFirstEmiDate, stepIndicator1, stepIndicator2;
    LinearLayout linlayProgress;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. It handles the result of the photo picker opened by
     * launchPickerSingleMode and follows the same path as the PICK_FILE_REQUEST case in
     * onActivityResult.
     */
    private final ActivityResultLauncher<Intent> startForSingleModeResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                Log.d(TAG, " resultCode: " + resultCode + " data: " + data);

                // A cancelled picker returns a non-OK code and nothing changes, so the slot keeps
                // any image chosen earlier.
                if (result.getResultCode() == RESULT_OK) {
                    String path;
                    if (data == null)
                        return;
                    if (!WebClientService.isNull(data.getData())) {
                        Uri uri = data.getData();
                        try {
                            typeImageOrPdf = "image";
                            // Resolves the content URI to a file path; the name is the text after
                            // the last '/', so "/a/b/photo.png" gives "photo.png" and the
                            // extension check below sees "png".
                            path = FileUtils.getPath(UsersLoanFormActivity.this, uri);
                            filename = path.substring(path.lastIndexOf("/") + 1);
                            String fileExtension = WebClientService.getExtension(this.filename);
                            if (isValidFile(fileExtension, path)) {
                                // Replaces the generated name set by launchPickerSingleMode with
                                // the picked file's own name before the compression task starts.
                                ImageCompressionAsyncTask.imageName = this.filename;
                                selectedImagePath = path;
                                // English locale keeps the timestamp digits in ASCII whatever the
                                // device language; the value is stored in the static dateTaken
                                // field before the task is run.
                                dateTaken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                                new ImageCompressionAsyncTask(UsersLoanFormActivity.this).execute(this.selectedImagePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in resolving or checking the picked file, including a
                            // null path from FileUtils, ends here with a file-not-found alert.
                            new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleFile)).setContentText(getString(R.string.contentFileNotFound)).show();
                        }
                    }
                }
            });
    /**
     * Preferences file "permissionStatus"; checkAndroidPermission reads a boolean keyed by the
     * camera permission name from it to decide whether to send the user to the app settings.
     */
    private SharedPreferences permissionStatus;
    /**
     * Built by permissionsRequired() in onCreate; checkAndroidPermission indexes 0 to 2, so it
     * must not run before that call.
     */
    private String[] permissionsRequired;
    /**
     * selectedImagePath is the file handed to the compression task; filename is the last path
     * segment of a picked file.
     */
    private String selectedImagePath, filename;
    /**
     * Start empty so a create or update request carries "" for any image slot that setBase64 finds
     * null.
     */
    private String adha_fronntimageBase64 = "", adharBackimageBase64 = "", userimageBase64 = "";
    /**
     * Content URI of the file the camera app is told to write into; reassigned on every camera
     * capture.
     */
    private Uri fileUri;
    /**
     * Static copy of the activity context saved in onCreate, used by the static getContentResolver
     * and by setImageUri.
     */
    private static Context mContext;
    /**
     * Absolute path of the file behind fileUri; the camera branch of onActivityResult reads it
     * through getImagePath because the captured image is written to this file and not returned in
     * the result intent.
     */
    private String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initViews finds the views and allocates the arrays that the
        // click listeners and image paths use, permissionsRequired builds the permission list
        // before the first check, and checkInternet uses btnSave, so it runs last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_loan_form);
        mContext = UsersLoanFormActivity.this;
        usersLoanFormActivity = this;
        setToolbar();
        initViews();
        setId();
        permissionsRequired();
        initClickListeners();
        checkInternet();
    }

    /**
     * Ignores its argument and returns the resolver of the context saved in onCreate, so it only
     * works after an instance of this activity has been created.
     */
    public static ContentResolver getContentResolver(ImageCompressionAsyncTask imageCompressionAsyncTaskClass) {
        return mContext.getContentResolver();
    }

    private void setId() {
        // The "id" extra arrives as a string; Integer.parseInt throws if it is present but not a
        // whole number.
        String userID = getIntent().getStringExtra("id");

        if (!isNull(userID)) {
            userId = Integer.parseInt(userID);
        }

        // Defaults to 0 when the caller passes no "userloanId".
        userLoanId = getIntent().getIntExtra("userloanId", 0);
        // In the add-customer flow the user id comes from the int extra "idEnroll" and replaces
        // any value parsed from "id"; it becomes 0 if that extra is absent.
        if (updateFlage.equals("AddCustomer")) {
            userId = getIntent().getIntExtra("idEnroll", 0);
        }
        addCustomer_flag = getIntent().getStringExtra("flag_Add_customer");
    }

    /**
     * Online in update mode, it relabels the save button, shows the penalty row and loads the
     * loan; online in any other mode it does nothing; offline in any mode it only shows the alert.
     */
    private void checkInternet() {
        if (isInternetOn(UsersLoanFormActivity.this)) {
            if (updateFlage.equals("UserDetailsFormActivity")) {
                btnSave.setText(getString(R.string.lblUpdate));
                findViewById(R.id.linayPenalyAmt).setVisibility(View.VISIBLE);
                callUserLoanDetailsApi();
            }
        } else {
            new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleInternet)).setContentText(getString(R.string.contentInternet)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            }).show();
        }
    }

    /**
     * Fetches one loan by userLoanId and userId. A status of "S" fills the form; "F" shows the
     * server message or a no-record alert; any other status only dismisses the progress dialog.
     */
    private void callUserLoanDetailsApi() {
        showProgressDialog(this, getString(R.string.fetchingYourData));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            // enqueue runs the call on Retrofit's background thread and delivers both callbacks on
            // the main thread, so the UI updates below need no extra thread switch.
            Call<GetUserModel> call = apiInterface.getLoanDetailApi(userLoanId, userId);
            call.enqueue(new Callback<GetUserModel>() {
                @Override
                public void onResponse(@NonNull Call<GetUserModel> call, @NonNull Response<GetUserModel> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        GetUserModel getUserModel = response.body();
                        if ("S".equals(getUserModel.getStatus())) {
                            Log.d("RESPONCE", "success from loan API");
                            // Only the loan part of the returned user details is used; the
                            // callback dereferences it without a null check.
                            handleResponse(getUserModel.getGetUserDetailsModel().getLoan());
                        } else if ("F".equals(getUserModel.getStatus())) {
                            String message = getUserModel.getMessage();
                            if (!isNull(message)) {
                                new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(message)
                                        .setConfirmClickListener(sDialog -> sDialog.dismissWithAnimation()).show();
                            } else {
                                new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(getString(R.string.no_record_found))
                                        .setConfirmClickListener(sDialog -> sDialog.dismissWithAnimation()).show();
                            }
                        }
                    } else {
                        new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.lblFailed))
                                .setContentText(getString(R.string.no_record_found))
                                .setConfirmClickListener(sDialog -> sDialog.dismissWithAnimation()).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetUserModel> call, @NonNull Throwable t) {
                    dismissProgressDialog();
                    Log.d("RESPONCE", "failure from loan API");
                    // Shows the failure alert only while the activity's window is still on screen,
                    // so a late failure after the user has left opens no dialog.
                    if (getWindow().getDecorView().isShown()) {
                        new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.lblFailed))
                                .setContentText(getString(R.string.something_went_wrong_please_try_again))
                                .setConfirmClickListener(sDialog -> sDialog.dismissWithAnimation()).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Copies each non-null server field into the form. Setting text fires the watchers registered
     * in initClickListeners, so the EMI and loan amount are recalculated as fields fill in.
     */
    private void handleResponse(USerLoanModel userLoanModel) {
        dismissProgressDialog();
        // Kept for the update request, which sends these ids instead of the ones from the
        // launching intent.
        getUserLoanUserId = userLoanModel.getUserId();
        getUserLoanId = userLoanModel.getId();

        if (!isNull(userLoanModel.getProductName())) {
            txtProductName.setText(userLoanModel.getProductName());
        }
        if (!isNull(userLoanModel.getProductPrice())) {
            txtProductPrice.setText(userLoanModel.getProductPrice());
        }
        if (!isNull(userLoanModel.getDownPayment())) {
            // Its watcher runs setRemainAmount, which overwrites the loan amount field using the
            // price set just above.
            txtDownPayment.setText(String.valueOf(userLoanModel.getDownPayment()));
        }
        if (!isNull(userLoanModel.getLoanAmount())) {
            // The server value is shown only until the processing fee is set below: that watcher
            // recomputes the loan amount as price minus down payment plus the rounded fee, e.g.
            // 10000 - 2000 + 200 = 8200, whenever price and down payment are not both zero.
            txtLoanAmount.setText(String.valueOf(userLoanModel.getLoanAmount()));
        }
        if (!isNull(userLoanModel.getProessingFees())) {
            txtProcessingFee.setText(String.valueOf(userLoanModel.getProessingFees()));
        }
        if (!isNull(userLoanModel.getNoOfEmi())) {
            // Its watcher recomputes the EMI, but the server's EMI set just after replaces it, so
            // the shown EMI stays the stored value.
            txtNoE.setText(String.valueOf(userLoanModel.getNoOfEmi()));
        }
        if (!isNull(userLoanModel.getActualEMI())) {
            txtActualEmi.setText(String.valueOf(userLoanModel.getActualEMI()));
        }
        if (!isNull(userLoanModel.getFirstEMIDate())) {
            // The stored date is converted by formatSqliteDate for display; formatDateSqlite
            // converts it back when the form is sent.
            txtFirstEmiDate.setText(String.valueOf(formatSqliteDate(userLoanModel.getFirstEMIDate())));
        }

        if (!isNull(userLoanModel.getPenaltyAmount())) {
            txtPenaltyAmountEdit.setText(userLoanModel.getPenaltyAmount());
        }
        if (!isNull(userLoanModel.getDueAmount())) {
            txtEmiDueAmountEdit.setText(userLoanModel.getDueAmount());
        }

        if (!isNull(userLoanModel.getAadharFrontImage())) {
            // A new options object is built for each image: a gray placeholder while loading and
            // encode quality 40.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.color.gray);
            options.encodeQuality(40);
            // Caching is off on disk and in memory, so each open of the form fetches the image
            // again; thumbnail(0.5f) shows a half-size version first.
            Glide.with(this)
                    .load(userLoanModel.getAadharFrontImage()).thumbnail(0.5f).apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivAadharFront);
        }

        if (!isNull(userLoanModel.getAadharbackImage())) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.color.gray);
            options.encodeQuality(40);
            Glide.with(this)
                    .load(userLoanModel.getAadharbackImage()).thumbnail(0.5f).apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivAadharBack);
        }
        if (!isNull(userLoanModel.getUserImage())) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.color.gray);
            options.encodeQuality(40);
            Glide.with(this)
                    .load(userLoanModel.getUserImage()).thumbnail(0.5f).apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivUserImage);
        }

    }

    /**
     * Creates a new loan. The inputs come from the String fields that checkValidtion filled just
     * before and from the float fields last written by setDataForEmiCalculation, so it must only
     * run right after a passing validation.
     */
    private void submitLoanForm() {

        showProgressDialog(UsersLoanFormActivity.this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(UsersLoanFormActivity.this).getClient().create(ApiInterface.class);
        try {
            // Runs before the JSON is built so the request carries the images currently held in
            // fileBase64Image.
            setBase64();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("productName", productName);
            // userId is sent as a number; price, down payment, loan amount and EMI count are sent
            // as the trimmed text strings.
            jsonObject.addProperty("userId", userId);
            jsonObject.addProperty("productPrice", productPrice);
            jsonObject.addProperty("downPayment", downPayment);
            jsonObject.addProperty("loanAmount", loanAmount);
            jsonObject.addProperty("noOfEmi", noe);
            jsonObject.addProperty("intrestInPrct", interest);
            // This is the float from the last watcher run, not a value re-read at submit time; a
            // blank fee field gives 0.
            jsonObject.addProperty("proessingFees", processingFees);
            // The EMI text is rounded again and sent as a string, e.g. "850"; the update call
            // sends the same value as a number. A blank EMI field makes Float.valueOf throw, the
            // catch below takes it, closes the progress dialog and reports the failure, and no
            // request is sent.
            jsonObject.addProperty("actualEMI", String.valueOf(Math.round(Float.valueOf(actualEmiTemp))));
            // Turns the picker's day/month/year text into the server date format before sending.
            jsonObject.addProperty("firstEMIDate", formatDateSqlite(firstEmiDateTemp));
            jsonObject.addProperty("userImage", userimageBase64);
            jsonObject.addProperty("aadharFrontImage", adha_fronntimageBase64);
            jsonObject.addProperty("aadharbackImage", adharBackimageBase64);
            Call<CommonResponseModel> call = apiInterface.submitLoanFormApi(jsonObject);
            call.enqueue(new Callback<CommonResponseModel>() {
                @Override
                public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                    dismissProgressDialog();
                    // A successful HTTP response is assumed to have a body; an unsuccessful one
                    // only closes the progress dialog with no message.
                    if (response.isSuccessful()) {
                        CommonResponseModel commonResponseModel = response.body();
                        if ("S".equals(commonResponseModel.getStatus())) {
                            new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(getString(R.string.titleSuccess))
                                    .setContentText(getString(R.string.loan_form_submitted_successfully))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            // finish() only marks this activity to close, so the
                                            // startActivity calls below still run and open the
                                            // user list.
                                            finish();
                                            // Cases other than "add_customer", including a null
                                            // flag, open the list with "active"; the add-customer
                                            // flow opens it with "pending". CLEAR_TOP removes any
                                            // activities above an existing UserActivity in the
                                            // task.
                                            if ("add_customer".equals(addCustomer_flag)) {
                                                Intent intent = new Intent(UsersLoanFormActivity.this, UserActivity.class);
                                                intent.putExtra("flage_key", "pending");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(UsersLoanFormActivity.this, UserActivity.class);
                                                intent.putExtra("flage_key", "active");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }
                                        }
                                    })
                                    .show();
                        } else if ("F".equals(commonResponseModel.getStatus())) {
                            if (!isNull(commonResponseModel.getMessage())) {
                                new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(commonResponseModel.getMessage())
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            } else {
                                new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE)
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
                public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                    dismissProgressDialog();
                    new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE)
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
            dismissProgressDialog();
            new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(getString(R.string.something_went_wrong_please_try_again)).show();
        }
    }

    /**
     * Copies each non-null slot into its request field; a null slot keeps the previous value,
     * which is "" until an image has been chosen for that slot.
     */
    private void setBase64() {
        if (!isNull(fileBase64Image[0])) {
            adha_fronntimageBase64 = fileBase64Image[0];
        }
        if (!isNull(fileBase64Image[1])) {
            adharBackimageBase64 = fileBase64Image[1];
        }
        if (!isNull(fileBase64Image[2])) {
            userimageBase64 = fileBase64Image[2];
        }
    }

    private void initClickListeners() {

        ivAadharFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 13 (TIRAMISU) on, the storage permission check is skipped and only
                // the camera permission is asked for if the camera is chosen; older versions open
                // the chooser only when all three permissions in permissionsRequired are granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // A fresh millisecond timestamp for every tap gives each capture its own file
                    // name; the number passed next is the image slot, 1 to 3.
                    tranID = "" + System.currentTimeMillis();
                    captureImageForAndroid13("ivAadharFront", 1);
                } else if (checkAndroidPermission()) {
                    tranID = "" + System.currentTimeMillis();
                    captureImage("ivAadharFront", 1);
                }
            }
        });
        ivAadharBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    tranID = "" + System.currentTimeMillis();
                    captureImageForAndroid13("ivAadharBack", 2);

                } else if (checkAndroidPermission()) {
                    tranID = "" + System.currentTimeMillis();
                    captureImage("ivAadharBack", 2);
                }
            }
        });
        ivUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    tranID = "" + System.currentTimeMillis();
                    captureImageForAndroid13("ivUserImage", 3);
                } else if (checkAndroidPermission()) {
                    tranID = "" + System.currentTimeMillis();
                    captureImage("ivUserImage", 3);
                }
            }
        });
        txtFirstEmiDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes its chosen date straight into this text view.
                datePickerDiologDob(txtFirstEmiDate);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both modes validate first; update mode sends through the update API with the ids
                // loaded from the server, and any other mode creates a new loan.
                if (updateFlage.equals("UserDetailsFormActivity")) {
                    if (checkValidtion()) {
                        callUserLoanFormSubmiteUpdateApi();
                        Log.d("USER_LOAN_ID", String.valueOf(getUserLoanId));
                    }
                } else {
                    if (checkValidtion())
                        submitLoanForm();
                }
            }
        });

        txtProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setDataForEmiCalculation();
                setEmiAmount();
                setRemainAmount();
            }
        });

        txtDownPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setDataForEmiCalculation();
                setEmiAmount();
                setRemainAmount();
            }
        });

        txtNoE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The EMI count does not affect the loan amount, so only the EMI is recalculated
                // here.
                setDataForEmiCalculation();
                setEmiAmount();
            }
        });

        txtProcessingFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setDataForEmiCalculation();
                // The processing fee feeds both results: it is added into the EMI total and,
                // rounded, into the loan amount.
                setEmiAmount();
                setRemainAmount();
            }
        });

        // The skip link asks for confirmation before leaving the form for the dashboard.
        lblSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsersLoanFormActivity.this.exit();
            }
        });

    }

    public void exit() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm_exit);
        builder.setMessage(R.string.are_you_sure_you_want_to_exit);
        // Not cancelable, so the user must choose Yes or No; back press and outside taps do not
        // dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                takeMeToTheDashboard();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void takeMeToTheDashboard() {
        Intent mIntent = new Intent(this, DashboardActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing dashboard and closes the activities above
        // it, and finish() closes this form in case it is not among them.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mIntent);
        finish();
    }

    /**
     * EMI = (price - down payment + interest% of price + processing fee) / count. With interest at
     * its starting 0, a price of 10000, a down payment of 2000, a fee of 200 and a count of 10
     * give 8200 / 10 = 820, shown as "820".
     */
    private void setEmiAmount() {
        // Float arithmetic, so a zero count yields Infinity or NaN rather than throwing; that
        // value is still stored in actualEmi.
        float emi = (price - downPaymentTemp + (interest * price / 100) + processingFees) / noeTemp;
        actualEmi = emi;

        // setDataForEmiCalculation parses blank fields as 0. With no EMI count, as on a cleared
        // form or while the price is typed first, there is nothing to divide by, so this branch
        // leaves the EMI field empty instead of showing a number.
        if (noeTemp == 0) {
            txtActualEmi.setText("");
        } else {
            // Math.round(float) rounds half up to an int, so 820.5 displays as "821" and 820.4 as
            // "820".
            txtActualEmi.setText(String.valueOf(Math.round(emi)));
        }

    }

    /**
     * Computes the loan amount as price minus down payment plus the rounded processing fee, e.g.
     * 10000 - 2000 + Math.round(200.4f) = 8200. It relies on processingFees having been refreshed
     * by setDataForEmiCalculation just before.
     */
    private void setRemainAmount() {
        try {
            if (isNull(txtProductPrice.getText().toString().trim())) {
                pro_price_for_loanAmount = 0;
            } else {
                // Integer.valueOf accepts whole numbers only; text such as "100.5" throws, the
                // catch below logs it, and the loan amount field keeps its previous text.
                pro_price_for_loanAmount = Integer.valueOf(txtProductPrice.getText().toString().trim());
            }

            if (isNull(txtDownPayment.getText().toString().trim())) {
                down_pay_for_loanAmount = 0;
            } else {
                down_pay_for_loanAmount = Integer.valueOf(txtDownPayment.getText().toString().trim());
            }
            // Both blank or zero clears the field; if only one is zero, the result can be
            // negative, e.g. a price of 0 with a down payment of 500 shows -500 plus the fee.
            if (pro_price_for_loanAmount == 0 && down_pay_for_loanAmount == 0) {
                txtLoanAmount.setText("");
            } else {
                txtLoanAmount.setText(String.valueOf((pro_price_for_loanAmount - down_pay_for_loanAmount) + Math.round(processingFees)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the loan loaded by handleResponse. Like the create call it relies on checkValidtion
     * having just filled the String fields, and it also sends the due and penalty amounts as
     * typed.
     */
    private void callUserLoanFormSubmiteUpdateApi() {
        showProgressDialog(UsersLoanFormActivity.this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(UsersLoanFormActivity.this).getClient().create(ApiInterface.class);
        try {
            setBase64();
            System.out.println("firstEmiDateTemp = " + firstEmiDateTemp);
            JsonObject jsonObject = new JsonObject();
            // getUserLoanId and getUserLoanUserId come from the details response, not from the
            // intent extras.
            jsonObject.addProperty("id", getUserLoanId);
            jsonObject.addProperty("productName", productName);
            jsonObject.addProperty("userId", getUserLoanUserId);
            jsonObject.addProperty("productPrice", productPrice);
            // Down payment, loan amount and EMI count are sent as integers on update only. Any
            // text that is not a whole number throws here, the catch below reports it, and the
            // request is not sent.
            jsonObject.addProperty("downPayment", Integer.parseInt(downPayment));
            jsonObject.addProperty("loanAmount", Integer.parseInt(loanAmount));
            jsonObject.addProperty("noOfEmi", Integer.parseInt(noe));
            jsonObject.addProperty("intrestInPrct", interest);
            jsonObject.addProperty("proessingFees", processingFees);
            jsonObject.addProperty("actualEMI", Math.round(Float.valueOf(actualEmiTemp)));
            jsonObject.addProperty("firstEMIDate", formatDateSqlite(firstEmiDateTemp));
            jsonObject.addProperty("userImage", userimageBase64);
            jsonObject.addProperty("aadharFrontImage", adha_fronntimageBase64);
            jsonObject.addProperty("aadharbackImage", adharBackimageBase64);
            // These two go out as raw text from their fields, so blank fields send empty strings.
            jsonObject.addProperty("dueAmount", txtEmiDueAmountEdit.getText().toString());
            jsonObject.addProperty("penaltyAmount", txtPenaltyAmountEdit.getText().toString());
            Call<CommonResponseModel> call = apiInterface.updateSubmiteLoanApi(jsonObject);
            call.enqueue(new Callback<CommonResponseModel>() {
                @Override
                public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                    dismissProgressDialog();
                    // As in the create call, an unsuccessful HTTP response only closes the
                    // progress dialog.
                    if (response.isSuccessful()) {
                        CommonResponseModel commonResponseModel = response.body();
                        if ("S".equals(commonResponseModel.getStatus())) {
                            new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(getString(R.string.titleSuccess))
                                    .setContentText(getString(R.string.loan_form_updated_successfully))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            // On success the form closes and returns to whatever
                                            // screen opened it; no other screen is started, unlike
                                            // after a create.
                                            finish();
                                        }
                                    })
                                    .show();
                        } else if ("F".equals(commonResponseModel.getStatus())) {
                            if (!isNull(commonResponseModel.getMessage())) {
                                new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(commonResponseModel.getMessage())
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            } else {
                                new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE)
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
                public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                    dismissProgressDialog();
                    new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE)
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
            dismissProgressDialog();
            new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(getString(R.string.something_went_wrong_please_try_again)).show();
        }
    }

    /**
     * Parses the four inputs into the shared fields, using 0 for blank ones. A field that fails to
     * parse, e.g. "." as the price, throws and leaves it and every field parsed after it holding
     * their previous values.
     */
    private void setDataForEmiCalculation() {
        try {
            if (!isNull(txtProductPrice.getText().toString().trim())) {
                price = Float.valueOf(txtProductPrice.getText().toString().trim());
            } else {
                price = 0;
            }
            if (!isNull(txtDownPayment.getText().toString().trim())) {
                downPaymentTemp = Float.valueOf(txtDownPayment.getText().toString().trim());
            } else {
                downPaymentTemp = 0;
            }
            if (!isNull(txtNoE.getText().toString().trim())) {
                // The EMI count is parsed as an integer, so "12.5" fails here and leaves noeTemp
                // and processingFees unchanged.
                noeTemp = Integer.parseInt(txtNoE.getText().toString().trim());
            } else {
                noeTemp = 0;
            }
            if (!isNull(txtProcessingFee.getText().toString().trim())) {
                processingFees = Float.valueOf(txtProcessingFee.getText().toString().trim());
            } else {
                processingFees = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields shared by the watchers and the submit methods: the floats and noeTemp hold the last
     * parsed inputs, and the Strings hold the texts captured by checkValidtion.
     */
    float price = 0, downPaymentTemp = 0, interest = 0, processingFees = 0, actualEmi = 0;
    int noeTemp = 0;
    String productName = "", productPrice = "", downPayment = "", noe = "", loanAmount = "", processingFeesTemp = "";
    String actualEmiTemp = "", firstEmiDateTemp = "";

    /**
     * Copies the trimmed field texts into the String fields and then checks them in screen order,
     * stopping at the first blank one with focus and an alert. The EMI and processing fee are
     * captured or checked here only as the submit methods need them.
     */
    private boolean checkValidtion() {
        productName = txtProductName.getText().toString().trim();

        productPrice = txtProductPrice.getText().toString().trim();

        downPayment = txtDownPayment.getText().toString().trim();

        loanAmount = txtLoanAmount.getText().toString().trim();

        noe = txtNoE.getText().toString().trim();

        actualEmiTemp = txtActualEmi.getText().toString().trim();

        firstEmiDateTemp = txtFirstEmiDate.getText().toString().trim();

        // Only blankness is checked here; whether the numbers parse is left to the submit methods,
        // which report a parse failure with their generic error.
        if (isNull(productName)) {
            txtProductName.requestFocus();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.product_name)).setContentText(getString(R.string.please_enter_product_name)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            }).show();
            return false;
        } else if (isNull(productPrice)) {
            txtProductPrice.requestFocus();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.product_Price)).setContentText(getString(R.string.please_enter_product_price)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            }).show();
            return false;
        } else if (isNull(downPayment)) {
            txtDownPayment.requestFocus();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.down_payment)).setContentText(getString(R.string.please_enter_down_payment)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            }).show();
            return false;
        } else if (isNull(loanAmount)) {
            txtLoanAmount.requestFocus();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.loan_amount)).setContentText(getString(R.string.please_enter_loan_amount)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            }).show();
            return false;
        } else if (isNull(noe)) {
            txtNoE.requestFocus();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.number_of_emi)).setContentText(getString(R.string.please_enter_number_of_emi)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            }).show();
            return false;
        } else if (isNull(firstEmiDateTemp)) {
            txtFirstEmiDate.requestFocus();
            // performClick opens the date picker straight away, alongside the error alert, so the
            // missing date can be chosen at once.
            txtFirstEmiDate.performClick();
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.first_emi_date)).setContentText(getString(R.string.please_select_first_emi_date)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            }).show();
            return false;
        }
        // Reaching here means every checked field is non-blank and the String fields hold the
        // values to send.
        return true;
    }

    private void initViews() {
        stepIndicator1 = findViewById(R.id.stepIndicator1);
        stepIndicator2 = findViewById(R.id.stepIndicator2);
        lblSkip = findViewById(R.id.lblSkip);
        linlayProgress = findViewById(R.id.linlayProgress);
        txtPenaltyAmountEdit = findViewById(R.id.txtPenaltyAmountEdit);
        txtEmiDueAmountEdit = findViewById(R.id.txtEmiDueAmountEdit);
        txtProductName = findViewById(R.id.txtProductName);
        txtProductPrice = findViewById(R.id.txtProductPrice);
        txtDownPayment = findViewById(R.id.txtDownPayment);
        txtLoanAmount = findViewById(R.id.txtLoanAmount);
        txtProcessingFee = findViewById(R.id.txtProcessingFee);
        txtActualEmi = findViewById(R.id.txtActualEmi);
        txtFirstEmiDate = findViewById(R.id.txtFirstEmiDate);
        txtNoE = findViewById(R.id.txtNoE);
        btnSave = findViewById(R.id.btnSave);
        ivAadharFront = findViewById(R.id.ivAadharFront);
        ivAadharBack = findViewById(R.id.ivAadharBack);
        ivUserImage = findViewById(R.id.ivUserImage);
        // Fresh three-slot arrays on every onCreate, so images chosen in an earlier instance are
        // not carried over; because they are static, a new instance also replaces the arrays an
        // older one was using.
        fileBase64Image = new String[3];
        fileBase64 = new String[3];
        imagePath = new String[3];
        arrImageName = new String[3];
        // The add-customer flow shows the step progress bar with the first step marked; every
        // other mode hides it.
        if (updateFlage.equals("AddCustomer")) {
            linlayProgress.setVisibility(View.VISIBLE);
            stepIndicator1.setBackgroundResource(R.drawable.cus_ind_activit);
        } else {
            linlayProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when no request is needed: always below Android 6.0 (M), and otherwise
     * only when all three permissions are granted, after making sure the default folders exist.
     * Any missing permission returns false after a dialog or request, so the caller must be
     * triggered again once access is granted.
     */
    public boolean checkAndroidPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(this, permissionsRequired[2]) != PackageManager.PERMISSION_GRANTED)) {
                /*
                 * Show the rationale dialog when Android asks for it; otherwise, if the stored
                 * flag is set, send the user to the app settings, else request the permissions.
                 */
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1]) || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2])) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.NeedsMultiplePermission);
                    builder.setMessage(R.string.NeedsCameraAndFoldierPermission);
                    builder.setPositiveButton(R.string.grant, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            //   call again permission method to allow the permission
                            ActivityCompat.requestPermissions(UsersLoanFormActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }
                    });
                    builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.titlePermission));
                    builder.setMessage(getString(R.string.grant));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // it will open application detail tab to allow  permission manually
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Opens this app's details page in system settings; the result code
                            // REQUEST_PERMISSION_SETTING has no case in onActivityResult, so
                            // coming back changes nothing until the user taps again.
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            Toast.makeText(getBaseContext(), getString(R.string.errorMobile), Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    //just request the permission
                    ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                }
                return false;
            } else {
                // Permission already granted
                WebClientService.createDefaultFolders(this);
                return true;
            }
        }
        return true;
    }

    /**
     * Pre-Android 13 chooser: item 0 is the camera, item 1 the gallery. Both prepare the image
     * name and slot before launching, so the result handlers know which image is being replaced.
     */
    public void captureImage(String imageOf, int imgNo) {
        try {
            final CharSequence[] items = {getString(R.string.contentCamera), getString(R.string.contentGallery)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.titleSelect));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // setImageUri creates the target file, records imgPath and sets the task's
                        // static fields; the camera app writes the full image into this URI.
                        fileUri = setImageUri(imageOf, imgNo);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAMERA_CAPTURE_REQUEST_CODE);
                        dialog.cancel();
                    } else {
                        // The gallery branch checks the permissions again; if any is missing the
                        // dialog stays open and nothing is launched.
                        if (checkAndroidPermission()) {
                            ImageCompressionAsyncTask.callingClass = "UsersLoanFormActivity";
                            imageName = imageOf + imgNo + "_" + tranID + ".jpg";
                            // imgNo 1 to 3 maps to array index 0 to 2; any other value would be
                            // outside the three-slot array.
                            arrImageName[imgNo - 1] = imageName;
                            ImageCompressionAsyncTask.callingImageNo = String.valueOf(imgNo);
                            browseGallery(imageOf);
                            dialog.cancel();
                        }
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android 13+ chooser: the camera needs only the CAMERA permission, and the gallery uses the
     * system photo picker, which needs no storage permission.
     */
    public void captureImageForAndroid13(String imageOf, int imgNo) {
        try {
            final CharSequence[] items = {getString(R.string.contentCamera), getString(R.string.contentGallery)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.titleSelect));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0 && ActivityCompat.checkSelfPermission(UsersLoanFormActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // As on older versions, the camera opens only once its permission is
                        // granted; the user chooses Camera again after granting it.
                        ActivityCompat.requestPermissions(UsersLoanFormActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CALLBACK_CONSTANT);
                    } else if (which == 0) {
                        // Same camera path as in captureImage: the picture is written to the file
                        // prepared by setImageUri.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileUri = setImageUri(imageOf, imgNo);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAMERA_CAPTURE_REQUEST_CODE);
                        dialog.cancel();
                    } else {
                        // launchPickerSingleMode sets the name and slot itself before opening the
                        // picker.
                        launchPickerSingleMode(imageOf, imgNo);
                        dialog.cancel();
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens any app that can return an openable image and sends its result to onActivityResult
     * under PICK_FILE_REQUEST; the imageOf argument is not used here.
     */
    public void browseGallery(String imageOf) {
        try {
            String[] mimeTypes = new String[]{"image/*"};
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            } else {
                String mimeTypesStr = "";
                for (String mimeType : mimeTypes) {
                    mimeTypesStr += mimeType + "|";
                }
                intent.setType(mimeTypesStr);
            }
            // CATEGORY_OPENABLE limits the results to URIs that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Select image to upload"), PICK_FILE_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the camera's output file under the app's external files directory in
     * appBaseFolder/TempImages and returns its FileProvider URI. Any failure, such as no external
     * files directory, is logged and the method returns null.
     */
    private Uri setImageUri(String imageOf, int imgNo) {
        Uri uriSavedImage = null;
        try {
            // Records the generated name in the slot and in ImageCompressionAsyncTask's static
            // fields, the same way the gallery paths do.
            imageName = imageOf + imgNo + "_" + tranID + ".jpg";
            arrImageName[imgNo - 1] = imageName;
            ImageCompressionAsyncTask.callingImageNo = String.valueOf(imgNo);
            File directory = new File(mContext.getExternalFilesDir(null).toString() + "/" + appBaseFolder + "/TempImages");
            if (!directory.exists()) {
                // mkdirs creates the folder and any missing parent folders on the first capture.
                directory.mkdirs();
            }
            File newFile = new File(directory.getAbsolutePath() + "/" + imageName);
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the method returns null.
            uriSavedImage = FileProvider.getUriForFile(this, "com.jalrilia.loanlockerbd.provider", newFile);
            // Remembered so onActivityResult can find the file once the camera returns, because
            // the result intent carries no image when EXTRA_OUTPUT is set.
            imgPath = newFile.getAbsolutePath();
            ImageCompressionAsyncTask.callingClass = "UsersLoanFormActivity";
            ImageCompressionAsyncTask.imageName = imageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("uriuri = " + uriSavedImage);
        return uriSavedImage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PICK_FILE_REQUEST:
                    // The picked image arrives as data.getData(); a result without a URI is
                    // skipped.
                    if (!isNull(data.getData())) {
                        Uri uri = data.getData();
                        try {
                            System.out.println("URI : " + uri);
                            typeImageOrPdf = "image";
                            path = FileUtils.getPath(UsersLoanFormActivity.this, uri);
                            filename = path.substring(path.lastIndexOf("/") + 1);
                            String fileExtension = WebClientService.getExtension(filename);
                            if (isValidFile(fileExtension, path)) {
                                ImageCompressionAsyncTask.imageName = filename;
                                selectedImagePath = path;
                                dateTaken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                                // Only a file that passed the type and size checks is handed to
                                // the compression task.
                                new ImageCompressionAsyncTask(this).execute(selectedImagePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            new SweetAlertDialog(UsersLoanFormActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleFile)).setContentText(getString(R.string.contentFileNotFound)).show();
                        }
                    }
                    break;
                case CAMERA_CAPTURE_REQUEST_CODE:
                    // The path comes from the last setImageUri call, so the task works on the file
                    // the camera just wrote.
                    selectedImagePath = getImagePath();
                    dateTaken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                    new ImageCompressionAsyncTask(this).execute(selectedImagePath);
                    break;

            }
        }
    }

    /**
     * Accepts only .jpeg, .jpg or .png (any case), an existing file, and a size not above
     * WebClientService.SIZE_OF_IMAGE_IN_MB. Each rejection shows its own alert and returns false.
     */
    private boolean isValidFile(String fileExtension, String filePath) {
        try {
            if ("jpeg".equalsIgnoreCase(fileExtension) || ("jpg".equalsIgnoreCase(fileExtension)) || "png".equalsIgnoreCase(fileExtension)) {
                System.out.println("isValidFile filePath : " + filePath);
                File file = new File(filePath);
                if (file.exists()) {
                    BigDecimal maxFileSize = new BigDecimal(WebClientService.SIZE_OF_IMAGE_IN_MB);
                    BigDecimal selectedFileSize = WebClientService.getFileSizeInMb(filePath);
                    // compareTo is negative only when the file is larger than the limit: with a
                    // limit of 2 MB, a file of 2.5 MB is rejected and one of exactly 2 MB passes.
                    if (maxFileSize.compareTo(selectedFileSize) < 0) {
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleFile)).setContentText(getString(R.string.contentFileSize, String.valueOf(WebClientService.SIZE_OF_IMAGE_IN_MB))).show();
                        return false;
                    }
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleFile)).setContentText(getString(R.string.contentFileNotFound)).show();
                    return false;
                }
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleFile)).setContentText(getString(R.string.contentFileFormat)).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when every check passes, and also when one of the checks throws, since the catch
        // only logs.
        return true;
    }

    public String getImagePath() {
        return imgPath;
    }

    private void permissionsRequired() {
        // The order is fixed: checkAndroidPermission reads index 0 as camera, 1 as write and 2 as
        // read, and keys the stored flag on index 0.
        permissionsRequired = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        // Runs one check at start-up, so a dialog or permission request can appear as soon as the
        // form opens.
        checkAndroidPermission();
    }

    /**
     * Opens on today and sets today as the minimum date, so the first EMI date cannot be in the
     * past.
     */
    public void datePickerDiologDob(TextView view) {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        months = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        Calendar cal = Calendar.getInstance();
        cal.set(year, months, day);
        long minDate = cal.getTimeInMillis();
        dialog = new DatePickerDialog(UsersLoanFormActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months start at 0, hence the +1; the text is day/month/year with no
                // zero padding, so the first day of the first month shows as "1/1/" followed by
                // the year.
                view.setText(day + "/" + (month + 1) + "/" + year);
            }
        }, year, months, day);
        dialog.getDatePicker().setMinDate(minDate);
        dialog.show();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null only because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The toolbar's back arrow closes the form without asking, unlike the skip link, which
        // asks first.
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the Android 13+ system photo picker for one image, after recording the generated name
     * and slot as the other paths do; its result goes to startForSingleModeResult.
     */
    public void launchPickerSingleMode(String imageOf, int imgNo) {
        ImageCompressionAsyncTask.callingClass = "UsersLoanFormActivity";
        imageName = imageOf + imgNo + "_" + tranID + ".jpg";
        arrImageName[imgNo - 1] = imageName;
        ImageCompressionAsyncTask.callingImageNo = String.valueOf(imgNo);
        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        intent.setType("image/*");
        try {
            startForSingleModeResult.launch(intent);
        } catch (ActivityNotFoundException exception) {
            System.out.println(exception);
        }
    }

}
