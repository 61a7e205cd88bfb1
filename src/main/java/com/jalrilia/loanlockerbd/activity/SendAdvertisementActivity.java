/*
 * Lets a dealer view their current advertisement and replace it with a new image and title sent to
 * the server. onCreate fetches the stored advertisement through Retrofit; the title goes into the
 * edit text and the image is loaded with Glide. Choosing a file opens a camera-or-gallery dialog.
 * From Android 13 the gallery choice uses the system photo picker through a launcher registered at
 * construction; older versions go through a runtime permission check and ACTION_GET_CONTENT. Every
 * path that yields an image sets static fields on ImageCompressionAsyncTask and runs it on the
 * file path. Sending copies fileBase64Image[0] into the request and closes the screen once the
 * server reports success.
 */
package com.jalrilia.loanlockerbd.activity;

import static android.content.ContentValues.TAG;
import static com.jalrilia.loanlockerbd.webutils.WebClientService.isNull;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.CommonResponseModel;
import com.jalrilia.loanlockerbd.network.model.DealerAdsModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.utils.FileUtils;
import com.jalrilia.loanlockerbd.utils.ImageCompressionAsyncTask;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendAdvertisementActivity extends AppCompatActivity {

    EditText etAdvertisementTitle;
    /**
     * Public static, so these views can be reached without an instance; initViews reassigns them
     * on every onCreate, so they point at the most recently created screen.
     */
    public static ImageView btnChooseFile, btnSendAds, ivProductImageSelect, ivDealerAds;
    ImageView btnSaveAdsTitle;
    int userId;
    String dealerId;
    private Bitmap bitmapResultImage;
    private String imgPath;
    private String selectedImagePath;
    /**
     * Set in onCreate and read by the static getContentResolver and by setImageUri; both need
     * onCreate to have run first.
     */
    private static Context mContext;
    /**
     * tranID is reset to the current time in milliseconds on each choose-file tap. imageName is
     * built as imageOf + imgNo + "_" + tranID + ".jpg", so with imgNo 1 and tranID "123" it
     * becomes "ivDealerAds1_123.jpg".
     */
    public static String tranID = "", imageName;
    /**
     * initViews allocates each array with length 1. Callers index arrImageName with imgNo - 1, so
     * imgNo must be 1 here.
     */
    public static String[] arrImageName, fileBase64Image, fileBase64, imagePath;
    TextView stepIndicator1, stepIndicator2, lblSkip;
    /**
     * The camera (1) and file-pick (2) codes are the cases matched in onActivityResult. The
     * permission codes go to requestPermissions and to the app settings screen.
     */
    private static final int CAMERA_CAPTURE_REQUEST_CODE = 1;
    private static final int PICK_FILE_REQUEST = 2;
    private Uri fileUri;
    private static final int REQUEST_CHECK_SETTINGS = 4;
    private String[] permissionsRequired;
    private static final int PERMISSION_CALLBACK_CONSTANT = 202;
    private static final int REQUEST_PERMISSION_SETTING = 201;
    /**
     * Backed by the private preferences file "permissionStatus". checkAndroidPermission reads a
     * boolean from it, keyed by the camera permission name and defaulting to false.
     */
    private SharedPreferences permissionStatus;
    String filename;
    String advertisementTitle;
    /**
     * Extra key under which the advertisement image URL is passed to ShowFullImageActivity.
     */
    public static final String IMAGE_URL = "image_url";
    public static final String DEALER_IDS_IMG_URL = "dealer_ids_img_url";

    /**
     * Gives the image compression task access to a content resolver.
     */
    public static ContentResolver getContentResolver(ImageCompressionAsyncTask task) {
        // The task argument is not used. The resolver always comes from the last activity stored
        // in mContext.
        return mContext.getContentResolver();
    }

    /**
     * Check is valid file boolean.
     *
     * @param extension the file extension
     * @param filePath  the file path
     * @return the boolean
     */
    private boolean isValidFile(String extension, String filePath) {
        // The checks run in order: extension, then existence, then size. The first one that fails
        // shows its own error dialog and returns false. An exception in any step is printed and
        // the method still returns true. Because the extension test uses equalsIgnoreCase, "JPG"
        // or "Png" pass, while "gif" or "webp" fail at once.
        try {
            //check whether uploaded file is valid or not
            if (!"jpeg".equalsIgnoreCase(extension) && !"jpg".equalsIgnoreCase(extension) && !"png".equalsIgnoreCase(extension)) {
                new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleFile)).setContentText(getString(R.string.contentFileFormat)).show();
                return false;
            }
            System.out.println("isValidFile filePath : " + filePath);
            File file = new File(filePath);
            if (!file.exists()) {
                new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleFile)).setContentText(getString(R.string.contentFileNotFound)).show();
                return false;
            }
            // The limit in megabytes, also passed into the size error message.
            BigDecimal MAX_IMAGE_SIZE_IN_MB = new BigDecimal(WebClientService.SIZE_OF_IMAGE_IN_MB);
            // compareTo is below zero only when the limit is smaller than the file size, so a file
            // exactly at the limit is accepted. For example, a limit of 2 and a file of 2.5 MB
            // give -1 and the file is rejected.
            if (MAX_IMAGE_SIZE_IN_MB.compareTo(WebClientService.getFileSizeInMb(filePath)) < 0) {
                new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleFile)).setContentText(getString(R.string.contentFileSize, String.valueOf(WebClientService.SIZE_OF_IMAGE_IN_MB))).show();
                Log.d("ImageSizeInMBIn\t", "" + MAX_IMAGE_SIZE_IN_MB);
                return false;
            } else {
                Log.d("ImageSizeInMBOut\t", "" + MAX_IMAGE_SIZE_IN_MB);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Registered as a field initializer so that registration happens while the activity is being
     * constructed, before it starts, which the Activity Result API requires. It receives the photo
     * picker result on Android 13 and later.
     */
    @SuppressLint("Recycle")
    private final ActivityResultLauncher<Intent> startForSingleModeResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent data = result.getData();
                int resultCode = result.getResultCode();
                Log.d(TAG, " resultCode: " + resultCode + " data: " + data);
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // A cancelled or empty pick ends here without a message.
                    if (data == null) {
                        return;
                    }
                    if (!isNull(data.getData())) {
                        Uri uri = data.getData();
                        try {
                            FileUtils.typeImageOrPdf = "image";
                            // typeImageOrPdf is set before getPath is called. If getPath returns
                            // null, the substring call throws, and the catch below shows the
                            // file-not-found dialog.
                            String imagePath = FileUtils.getPath(SendAdvertisementActivity.this, uri);
                            // lastIndexOf returns -1 when there is no slash, so the whole string
                            // becomes the name. For "/x/y/pic.png" the result is "pic.png".
                            filename = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                            String extention = WebClientService.getExtension(filename);
                            if (isValidFile(extention, imagePath)) {
                                // The task gets only the activity and the path directly, so the
                                // file name and timestamp are handed over through its static
                                // fields, set just before execute.
                                ImageCompressionAsyncTask.imageName = filename;
                                selectedImagePath = imagePath;
                                // Locale.ENGLISH keeps the digits of this 24-hour "yyyy-MM-dd
                                // HH:mm:ss" stamp in ASCII whatever the device locale is.
                                ImageCompressionAsyncTask.dateTaken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                                ImageCompressionAsyncTask asyncTask = new ImageCompressionAsyncTask(SendAdvertisementActivity.this);
                                asyncTask.execute(selectedImagePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleFile)).setContentText(getString(R.string.contentFileNotFound)).show();

                        }
                    }
                }
            }
    );

    /**
     * Read once when the activity object is constructed, which is before onCreate.
     */
    String dealerAdsImageString = SharedPrefManager.getInstance(this).getDealerAdImage();
    /**
     * Stays empty until setBase64 copies a value in; CallSendAdsApi refuses to send while it is
     * empty.
     */
    private String dealerAdsimageBase64 = "";
    /**
     * Filled from the fetched advertisement and passed to the full-image screen; it stays empty if
     * the fetch supplies no data.
     */
    private String imageUrlForDealerAds = "";

    @SuppressLint({"MissingInflatedId", "WrongViewCast"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_advertisement);
        // Pads the root view by the system bar insets so the content is not drawn under the status
        // and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The order matters. setToolbar and initViews must run before initClickListeners, which
        // attaches listeners to the views found there. The fetch must also come after them,
        // because handleResponse writes into those views.
        mContext = SendAdvertisementActivity.this;
        setToolbar();
        initViews();
        permissionsRequired();
        initClickListeners();
        // When online, this attaches the click listeners a second time, which simply replaces
        // them. When offline it only shows a dialog, and the listeners attached on the line above
        // stay active.
        checkInternet();

        callGetDealerAdsDataApi();

    }

    private void permissionsRequired() {
        // checkAndroidPermission reads this array by index 0, 1 and 2, and index 0 (camera) is
        // also the key of the stored status flag. Calling the check here asks for the permissions
        // as soon as the screen opens.
        permissionsRequired = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        checkAndroidPermission();
    }


    private void callGetDealerAdsDataApi() {
        // The progress dialog shown here is dismissed on every path: response, failure and the
        // catch below.
        WebClientService.showProgressDialog(SendAdvertisementActivity.this, getString(R.string.fetchingYourData));
        ApiInterface mApiService = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            String dealerId = SharedPrefManager.getInstance(SendAdvertisementActivity.this).getUserId();
            JsonObject jsonObject = new JsonObject();
            // The dealer id is sent as a number here but as a string in the send request. An id
            // that is not numeric throws NumberFormatException, which the catch prints before
            // dismissing the dialog, with no message shown.
            jsonObject.addProperty("dealerId", Integer.parseInt(dealerId));
            mApiService.getDealerAdsDataApi(jsonObject).enqueue(new Callback<DealerAdsModel>() {
                @Override
                public void onResponse(Call<DealerAdsModel> call, Response<DealerAdsModel> response) {
                    WebClientService.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        DealerAdsModel dealerAdsModel = response.body();
                        // A 2xx response whose body or data is null shows the no-data dialog.
                        // Otherwise the data and its message, used as the advertisement title, go
                        // to handleResponse.
                        if (dealerAdsModel != null && dealerAdsModel.getData() != null) {
                            handleResponse(response.body().getData(), dealerAdsModel.getData().getMessage());
                        } else {
                            new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(getString(R.string.no_data_found)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                        }
                    } else {
                        // Retrofit leaves body() null for non-2xx responses, so this usually keeps
                        // the default string.
                        String errMsg = getString(R.string.no_record_found);
                        if (response.body() != null && !WebClientService.isNull(response.body().getMessage())) {
                            errMsg = response.body().getMessage();
                        }
                        new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(errMsg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
                    }
                }

                @Override
                public void onFailure(Call<DealerAdsModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    // Shows the failure dialog only while the window is still on screen, so
                    // nothing is shown for an activity the user has already left.
                    if (getWindow().getDecorView().isShown()) {
                        new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(getString(R.string.something_went_wrong_please_try_again)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }
    }

    private void handleResponse(DealerAdsModel.Data data, String message) {
        // A server title fills the edit text; without one, only the hint is set and the field
        // stays empty.
        if (!WebClientService.isNull(message)) {
            etAdvertisementTitle.setText(message);
        } else {
            etAdvertisementTitle.setHint(getString(R.string.advertisementTitle));
        }

        if (!isNull(data)) {
            Log.d("DealerAdsImage", data.getImage() + "");
            // Keeps the URL for the full-image screen opened by tapping ivDealerAds.
            imageUrlForDealerAds = data.getImage();

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.color.gray);
            requestOptions.encodeQuality(40);

            // thumbnail(0.5f) shows a half-size version first. Skipping both the disk and memory
            // caches makes each visit fetch the image again, so a newly sent advertisement is not
            // replaced by a stale cached copy.
            Glide.with(this)
                    .load(data.getImage())
                    .thumbnail(0.5f)
                    .apply(requestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivDealerAds);
        } else {
            // With no data, a local placeholder drawable is shown and imageUrlForDealerAds stays
            // empty.
            ivDealerAds.setImageResource(R.drawable.place_holder_image);
        }

    }

    private void setDealerData() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
        String dealerAdsImage = sharedPreferences.getString("dealerAdsImage", null);
        String advertisementTitle = sharedPreferences.getString("dealerAdsTitle", null);

        if (!WebClientService.isNull(dealerAdsImage)) {
        }
    }

    private Bitmap decodeBase64ToBitmap(String base64Image) {
        // Base64.decode throws IllegalArgumentException on malformed input. BitmapFactory returns
        // null when the bytes are not a decodable image.
        byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    private void checkInternet() {
        // Only the connection check at screen start decides whether the no-internet dialog
        // appears; nothing here retries later.
        boolean isConnectedToNetwork = WebClientService.isInternetOn(this);
        if (isConnectedToNetwork) {
            initClickListeners();
        } else {
            new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleInternet)).setContentText(getString(R.string.contentInternet)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }).show();
        }
    }

    private void initClickListeners() {
        btnChooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 13 no storage permission is checked, because the photo picker needs
                // none. tranID is set before the dialog so that the file name built later carries
                // it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    tranID = String.valueOf(System.currentTimeMillis());
                    captureImageForAndroid13("ivDealerAds", 1);
                } else {
                    // On older versions the dialog opens only when all three permissions are
                    // already granted. Otherwise checkAndroidPermission starts a request, and the
                    // user must tap again after granting.
                    if (checkAndroidPermission()) {
                        tranID = String.valueOf(System.currentTimeMillis());
                        captureImage("ivDealerAds", 1);
                    }
                }
            }
        });

        btnSendAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending does not run isValid, so an empty title is accepted; only a missing
                // image blocks the request.
                CallSendAdsApi();
            }
        });

        ivDealerAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is cleared before launching, and the viewer receives the URL under
                // IMAGE_URL.
                ShowFullImageActivity.flag = "";
                Intent intent = new Intent(SendAdvertisementActivity.this, ShowFullImageActivity.class);
                intent.putExtra(IMAGE_URL, imageUrlForDealerAds);
                Log.e("IMAGEURL", imageUrlForDealerAds + "");
                startActivity(intent);
            }
        });

        btnSaveAdsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the keyboard; the title is read from the edit text when the
                // advertisement is sent.
                hideKeyboard();
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view has focus, in which case there is no window token
        // to hide the keyboard from.
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean isValid() {
        // When isNull is true for the title text, an error dialog is shown and false is returned.
        if (isNull(etAdvertisementTitle.getText().toString())) {
            new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.advertisement)).setContentText(getString(R.string.title_advertisement)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }).show();
            return false;
        }
        return true;
    }


    private void CallSendAdsApi() {
        try {
            // Copies the processed image into dealerAdsimageBase64 before the empty check below.
            setBase64();

            if (!isNull(dealerAdsimageBase64)) {
                userIsUploadedNewImageCallApi();
            } else {
                new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(getString(R.string.upload_advertisement_image)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
                // Dismisses any progress dialog that may still be open; none was shown on this
                // path.
                WebClientService.dismissProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void userIsUploadedNewImageCallApi() {

        // The title is read at send time, so edits made after pressing the save button are still
        // included.
        advertisementTitle = etAdvertisementTitle.getText().toString();
        WebClientService.showProgressDialog(SendAdvertisementActivity.this, getString(R.string.downloadMsg));
        ApiInterface mApiService = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        String dealerId = SharedPrefManager.getInstance(SendAdvertisementActivity.this).getUserId();
        JsonObject jsonObject = new JsonObject();
        // The request body carries three properties: dealerId, image as Base64 text, and message
        // as the title.
        jsonObject.addProperty("dealerId", dealerId);
        jsonObject.addProperty("image", dealerAdsimageBase64);
        jsonObject.addProperty("message", advertisementTitle);
        Log.d("dealerAdsTitle", advertisementTitle);
        mApiService.sendDealerAdvertisement(jsonObject).enqueue(new Callback<CommonResponseModel>() {
            @Override
            public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                WebClientService.dismissProgressDialog();
                if (response.isSuccessful()) {
                    // Only the statuses "S" and "F" produce a dialog. Any other status, or a
                    // non-2xx response, only dismisses the progress dialog.
                    if ("S".equals(response.body().getStatus())) {
                        new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getString(R.string.titleSuccess))
                                .setContentText(response.body().getMessage())
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();

                                        // The screen closes only when the user confirms the
                                        // success dialog.
                                        finish();
                                    }
                                })
                                .show();
                    } else if ("F".equals(response.body().getStatus())) {
                        // Uses the server's failure message when it has one, and the no-record
                        // string otherwise.
                        if (!WebClientService.isNull(response.body().getMessage())) {
                            new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(response.body().getMessage()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                        } else {
                            new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(getString(R.string.no_record_found)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                WebClientService.dismissProgressDialog();
                new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.lblFailed)).setContentText(getString(R.string.something_went_wrong_please_try_again)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
            }
        });
    }


    private void setBase64() {
        // Index 0 matches imgNo 1. A null entry leaves the previous value in place, so an image
        // processed earlier in this screen's lifetime is still the one sent.
        if (!WebClientService.isNull(fileBase64Image[0])) {
            dealerAdsimageBase64 = fileBase64Image[0];
        }
    }

    private void captureImage(String imageOf, int imgNo) {
        try {
            // The chosen item is matched by comparing its label text, so the two labels must stay
            // different.
            CharSequence[] options = {getString(R.string.contentCamera), getString(R.string.contentGallery)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.titleSelect));

            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals(getString(R.string.contentCamera))) {
                        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // setImageUri creates the target file name and a content URI. EXTRA_OUTPUT
                        // makes the camera write the full image to that file, which
                        // onActivityResult later reads through imgPath.
                        fileUri = setImageUri(imageOf, imgNo);
                        intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intentCapture, CAMERA_CAPTURE_REQUEST_CODE);
                        dialog.cancel();
                    } else if (options[item].equals(getString(R.string.contentGallery))) {
                        // The gallery branch checks permissions again. If they are missing, the
                        // request is started and the dialog stays open.
                        if (checkAndroidPermission()) {
                            // The same static naming fields are set as in launchPickerSingleMode,
                            // so the task and arrImageName[0] see the same name whichever route
                            // was taken.
                            ImageCompressionAsyncTask.callingClass = "SendAdvertisementActivity";
                            imageName = imageOf + imgNo + "_" + tranID + ".jpg";
                            arrImageName[imgNo - 1] = imageName;
                            ImageCompressionAsyncTask.callingImageNo = String.valueOf(imgNo);
                            browseGallery(imageOf);
                            dialog.cancel();
                        }
                    }
                }
            });

            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void browseGallery(String imageOf) {
        try {
            String[] mimeTypes = new String[]{"image/*"};

            // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the choice to content that can be
            // opened as a stream. The result comes back to onActivityResult under
            // PICK_FILE_REQUEST.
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
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Select image to upload"), PICK_FILE_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check android permission boolean.
     *
     * @return the boolean
     */
    private boolean checkAndroidPermission() {

        // Below Android 6 the permissions are granted at install, so the method returns true.
        // Otherwise it returns false whenever any of the three is missing, after showing a
        // rationale dialog, a dialog pointing to the app settings, or the system request. The
        // caller therefore has to be triggered again once the user has granted them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, permissionsRequired[2]) != PackageManager.PERMISSION_GRANTED
            ) {
                // The system reports that a rationale should be shown when the user has declined
                // before without choosing not to be asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2])) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.NeedsMultiplePermission));
                    builder.setMessage(getString(R.string.NeedsCameraAndFoldierPermission));
                    builder.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(SendAdvertisementActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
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
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // onActivityResult has no case for REQUEST_PERMISSION_SETTING, so
                            // returning from settings triggers nothing.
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
                    // The outcome arrives asynchronously; this call still returns false below.
                    ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                }
                return false;
            } else {
                // Default folders are created only once all permissions are confirmed.
                WebClientService.createDefaultFolders(SendAdvertisementActivity.this);
            }
            return true;
        } else {
            return true;
        }
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private void captureImageForAndroid13(String imageOf, int imgNo) {
        try {
            CharSequence[] options = {getString(R.string.contentCamera), getString(R.string.contentGallery)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.titleSelect));

            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // The camera path is the same as in captureImage. Any other choice opens the
                    // photo picker directly, with no permission check.
                    if (options[item].equals(getString(R.string.contentCamera))) {
                        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileUri = setImageUri(imageOf, imgNo);
                        intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intentCapture, CAMERA_CAPTURE_REQUEST_CODE);
                        dialog.cancel();
                    } else {
                        launchPickerSingleMode(imageOf, imgNo);
                        dialog.cancel();
                    }
                }
            });

            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchPickerSingleMode(String imageOf, int imgNo) {
        // These fields must be set before launch, because the launcher callback reads only the
        // picked URI and passes the name onward through the task's statics.
        ImageCompressionAsyncTask.callingClass = "SendAdvertisementActivity";
        imageName = imageOf + imgNo + "_" + tranID + ".jpg";
        arrImageName[imgNo - 1] = imageName;
        ImageCompressionAsyncTask.callingImageNo = String.valueOf(imgNo);
        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        intent.setType("image/*");
        try {
            // If no app handles ACTION_PICK_IMAGES, the exception is printed and nothing else
            // happens.
            startForSingleModeResult.launch(intent);
        } catch (ActivityNotFoundException e) {
            System.out.println(e);
        }
    }

    /**
     * Set image uri uri.
     *
     * @param imageOf the image of
     * @param imgNo   the img no
     * @return the uri
     */
    private Uri setImageUri(String imageOf, int imgNo) {
        // Returns null if any step throws, for example when getExternalFilesDir gives null or the
        // file lies outside the paths FileProvider is configured for. In that case imgPath keeps
        // its previous value.
        Uri contentUri = null;
        try {
            imageName = imageOf + imgNo + "_" + tranID + ".jpg";
            arrImageName[imgNo - 1] = imageName;
            ImageCompressionAsyncTask.callingImageNo = String.valueOf(imgNo);
            // Photos go under the app's external files directory in <appBaseFolder>/TempImages,
            // created on first use.
            File storeDir = new File(mContext.getExternalFilesDir(null).toString() + "/" + WebClientService.appBaseFolder + "/TempImages");
            if (!storeDir.exists()) {
                storeDir.mkdirs();
            }
            File file = new File(storeDir.getAbsolutePath() + "/" + imageName);
            // The authority string must equal the one declared for the FileProvider in the
            // manifest, or getUriForFile throws.
            contentUri = FileProvider.getUriForFile(SendAdvertisementActivity.this,
                    "com.jalrilia.loanlockerbd.provider", file);
            // The camera result handler reads this path back through getImagePath.
            imgPath = file.getAbsolutePath();
            ImageCompressionAsyncTask.callingClass = "SendAdvertisementActivity";
            ImageCompressionAsyncTask.imageName = imageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("uriuri = " + contentUri);
        return contentUri;

    }


    /**
     * Gets image path.
     *
     * @return the image path
     */
    //getting file path
    private String getImagePath() {
        // Returns the path set by the last setImageUri call, or null if that call has never
        // succeeded.
        return imgPath;
    }


    /**
     * Init views.
     */
    private void initViews() {
        etAdvertisementTitle = findViewById(R.id.lblAdvertisementTitle);
        btnSaveAdsTitle = findViewById(R.id.btnSaveAdsTitle);
        ivDealerAds = findViewById(R.id.ivDealerAds);
        btnChooseFile = findViewById(R.id.btnChooseFile);
        btnSendAds = findViewById(R.id.btnSendAds);
        // Each onCreate replaces the shared static arrays with fresh length-1 arrays, which clears
        // any earlier image name and Base64 value.
        fileBase64Image = new String[1];
        fileBase64 = new String[1];
        imagePath = new String[1];
        arrImageName = new String[1];
    }


    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title.setText(getString(R.string.lblAdvertisement));
        // The status bar color is set directly on API 21 and above, where Window supports it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getColor(R.color.colorPrimary));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After finishing, the call still falls through to the superclass handler.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_CAPTURE_REQUEST_CODE:
                    // The camera writes to the file chosen in setImageUri, so that stored path is
                    // the image to process. imageName was already set there.
                    selectedImagePath = getImagePath();
                    ImageCompressionAsyncTask.dateTaken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                    ImageCompressionAsyncTask asyncTask = new ImageCompressionAsyncTask(SendAdvertisementActivity.this);
                    asyncTask.execute(selectedImagePath);
                    break;
                case PICK_FILE_REQUEST:
                    // Follows the same steps as the photo picker callback: resolve the path,
                    // validate it, then run the compression task.
                    if (!isNull(data.getData())) {
                        Uri uri = data.getData();
                        try {
                            System.out.println("URI : " + uri);
                            FileUtils.typeImageOrPdf = "image";
                            String imagePath = FileUtils.getPath(SendAdvertisementActivity.this, uri);
                            filename = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                            String extention = WebClientService.getExtension(filename);
                            if (isValidFile(extention, imagePath)) {
                                // The task's imageName becomes the picked file's own name. The
                                // static imageName and arrImageName[0] keep the name built before
                                // browsing.
                                ImageCompressionAsyncTask.imageName = filename;
                                selectedImagePath = imagePath;
                                ImageCompressionAsyncTask.dateTaken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                                ImageCompressionAsyncTask asyncTask1 = new ImageCompressionAsyncTask(SendAdvertisementActivity.this);
                                asyncTask1.execute(selectedImagePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            new SweetAlertDialog(SendAdvertisementActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleFile)).setContentText(getString(R.string.contentFileNotFound)).show();
                        }
                    }
                    break;
            }
        }
    }

}
