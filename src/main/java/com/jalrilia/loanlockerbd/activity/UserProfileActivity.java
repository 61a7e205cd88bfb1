/*
 * Shows the signed-in user's stored profile fields and lets the user view, replace and upload a QR
 * image. A tap on the image leads to a view-or-update menu, then a camera-or-gallery menu. The
 * camera writes to a FileProvider file, while the gallery or Android 13 photo picker returns a URI
 * that is turned into a path and checked. Each accepted image path goes to
 * ImageCompressionAsyncTask, which is set up beforehand through its static fields. The save button
 * posts the user id and fileBase64Image[0] to the server. Several fields are public static so that
 * code outside this activity can read or set them.
 */
package com.jalrilia.loanlockerbd.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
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
import com.jalrilia.loanlockerbd.network.model.LoginUserModel;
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

import uk.co.senab.photoview.PhotoViewAttacher;

public class UserProfileActivity extends AppCompatActivity {
    /**
     * Profile fields, filled once by setData from the user held in SharedPrefManager.
     */
    private EditText etUsername,etContact,etEmail,etDealerCodeProfile,etShopName,etDistributor;
    private SharedPrefManager sharedPrefManager;
    /**
     * Static, so code outside this activity can reach the button. It is assigned in
     * initializeViews.
     */
    public static Button btnSaveImage;
    /**
     * Set in onCreate. The static getContentResolver and setImageUri read it, so neither works
     * before onCreate has run.
     */
    private static Context mContext;

    /**
     * Absolute path of the file the camera was told to write to. setImageUri sets it before the
     * camera starts, and the CAMERA_CAPTURE_REQUEST_CODE result reads it back.
     */
    private String imgPath;
    /**
     * The two request codes that onActivityResult tells apart. REQUEST_PERMISSION_SETTING is used
     * for the app-settings screen.
     */
    private static final int CAMERA_CAPTURE_REQUEST_CODE = 1;
    private static final int PICK_FILE_REQUEST = 2;
    private static final int REQUEST_PERMISSION_SETTING = 201;
    private static final int PERMISSION_CALLBACK_CONSTANT = 202;
    private static final int REQUEST_CHECK_SETTINGS = 4;
    /**
     * Private preferences file named "permissionStatus". A true value under the camera permission
     * name selects the go-to-settings dialog in checkAndroidPermission.
     */
    private SharedPreferences permissionStatus;
    /**
     * Order matters: checkAndroidPermission reads indexes 0 to 2 and uses index 0 (camera) as the
     * key for the settings flag.
     */
    private String[] permissionsRequired;
    /**
     * Output URI given to the camera intent. It is replaced on every camera launch.
     */
    private Uri fileUri;

    @SuppressLint("StaticFieldLeak")
    public static ImageView ivQrImage;
    /**
     * Generated name of the form imageOf + imgNo + "_" + tranID + ".jpg". For example,
     * "ivUserImageSelect", 1 and tranID "12345" give "ivUserImageSelect1_12345.jpg".
     */
    public static String imageName;
    /**
     * Current time in milliseconds as text, reset on every tap of the image, so each attempt gets
     * a distinct file name.
     */
    public static String tranID ="";
    private String selectedImagePath;

    /**
     * One-slot arrays allocated in onCreate and indexed by imgNo - 1, so imgNo must be 1.
     * saveImageToApi sends fileBase64Image[0] as the upload payload.
     */
    public static String[] fileBase64Image;
    public static String[] imagePath;
    public static String[] arrImageName;
    String filename;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity starts. It receives the photo picker result from launchPickerSingleMode and
     * handles it exactly like the PICK_FILE_REQUEST branch of onActivityResult.
     */
    private final ActivityResultLauncher<Intent> startForSingleModeResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                int resultCode = result.getResultCode();
                Intent data = result.getData();

                Log.d("ContentValues", String.format(" resultCode: %s data: %s", resultCode, data));

                // Capture the result
                if (result.getResultCode() == RESULT_OK) {
                    if (data != null) {
                        // A cancelled picker, or one that returns no URI, is ignored without any
                        // message.
                        if (!WebClientService.isNull(data.getData())) {
                            Uri uri = data.getData();
                            try {
                                // Tells FileUtils to resolve the URI as an image before getPath
                                // turns it into a filesystem path.
                                FileUtils.typeImageOrPdf = "image";
                                String filePath = FileUtils.getPath(UserProfileActivity.this, uri);
                                // Keeps the text after the last slash, so "/storage/x/pic.png"
                                // gives "pic.png".
                                filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                                String ext = WebClientService.getExtension(filename);
                                if (isValidFile(ext, filePath)) {
                                    // Replaces the generated name from launchPickerSingleMode with
                                    // the picked file's own name for the compression task.
                                    ImageCompressionAsyncTask.imageName = filename;
                                    selectedImagePath = filePath;
                                    // English locale keeps the digits ASCII whatever the device
                                    // language is.
                                    ImageCompressionAsyncTask.dateTaken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                                    new ImageCompressionAsyncTask(UserProfileActivity.this).execute(filePath);
                                }
                            } catch (Exception e) {
                                // A path that cannot be resolved, or any other failure while
                                // handling the result, ends here and shows the file-not-found
                                // alert.
                                e.printStackTrace();
                                new SweetAlertDialog(UserProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.titleFile))
                                        .setContentText(getString(R.string.contentFileNotFound))
                                        .show();
                            }
                        }
                    }
                }
            }
    );

    /**
     * The parameter is ignored; the resolver always comes from the static mContext.
     */
    public static ContentResolver getContentResolver(ImageCompressionAsyncTask imageCompressionAsyncTask) {
        return mContext.getContentResolver();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // Must be set before anything that reads mContext, including the permission check started
        // a few lines below.
        mContext = this;
        setToolbar();
        // Must run before setData and initClickListeners, which use the views and
        // sharedPrefManager assigned here.
        initializeViews();
        // Sets up the permission list and preferences, then checks permissions once so the user
        // may be prompted at launch.
        permissionsRequired();
        setData();
        initClickListeners();
        // Allocated after the listeners are attached. This is still before any tap can be handled,
        // so captureImage and setImageUri find the arrays ready.
        fileBase64Image = new String[1];
        imagePath = new String[1];
        arrImageName = new String[1];

    }

    private void initClickListeners() {
        ivQrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Android 13 and later skip the old storage check and go straight to the dialog.
                // The "Android13" tag later selects the photo-picker path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    tranID = "" + System.currentTimeMillis();
                    showsViewImageOrUpdateDiaglog("ivUserImageSelect", 1, "Android13");
                } else {
                    // Below Android 13 the dialog opens only when every permission is already
                    // granted. Otherwise the check asks for them and the user must tap again.
                    if (checkAndroidPermission()) {
                        tranID = "" + System.currentTimeMillis();
                        showsViewImageOrUpdateDiaglog("ivUserImageSelect", 1, "");
                    }
                }
            }
        });
        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImageToApi();
            }
        });
    }

    /**
     * The progress dialog opened here is closed in onResponse, in onFailure and in the catch
     * block, so every exit removes it.
     */
    private void saveImageToApi() {
        WebClientService.showProgressDialog(this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);

        try {
            // Reads the user id from the stored login user, sent as the "id" property.
            String userId=String.valueOf(SharedPrefManager.getInstance(UserProfileActivity.this).getUser().getId());
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("id",userId);
            jsonObject.addProperty("dealerQRImage",fileBase64Image[0]);

            apiInterface.saveUserImage(jsonObject).enqueue(new Callback<CommonResponseModel>() {
                @Override
                public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                    WebClientService.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // Status "S" shows success, and confirming returns to DashboardActivity
                        // with CLEAR_TOP, dropping the activities above it. Status "F" shows an
                        // error and confirming finishes this screen. Any other status, or an
                        // unsuccessful HTTP code, only closes the progress dialog.
                        if (response.body().getStatus().equals("S")) {
                            new SweetAlertDialog(UserProfileActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Image Added")
                                    .setContentText(response.body().getMessage())
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Intent intent = new Intent(UserProfileActivity.this, DashboardActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                        } else if (response.body().getStatus().equals("F")) {
                            // Uses the server's message when there is one, otherwise a local
                            // fallback text.
                            if (!WebClientService.isNull(response.body().getMessage())) {
                                new SweetAlertDialog(UserProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(response.body().getMessage())
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                new SweetAlertDialog(UserProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(getString(R.string.contentFeedbackFailed))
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
                    }
                }

                @Override
                public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                    // A network or conversion failure shows a generic error, and confirming closes
                    // the screen.
                    WebClientService.dismissProgressDialog();
                    new SweetAlertDialog(UserProfileActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.lblFailed))
                            .setContentText("Something went wrong, Please try again")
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
        } catch (Exception e) {
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }
    }

    /**
     * Opens a zoomable dialog of the stored QR image. Nothing is loaded when no QR URL is stored,
     * so the dialog stays empty.
     */
    private void showImage() {
        View view = LayoutInflater.from(this).inflate(R.layout.show_user_image_dialog, null);
        ImageView imageView = view.findViewById(R.id.ivZoomUserImage);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.show();

        // PhotoViewAttacher adds pinch-zoom to the image view. It is updated again from the load
        // listener once the bitmap has arrived, so zoom bounds match the real image.
        PhotoViewAttacher pAttacher = new PhotoViewAttacher(imageView);
        pAttacher.update();
        if (!WebClientService.isNull(SharedPrefManager.getInstance(UserProfileActivity.this).getQr())) {
            showImageFromUrl(imageView, SharedPrefManager.getInstance(UserProfileActivity.this).getQr(), pAttacher);
        }
    }
    /**
     * Item 0 shows the stored image. Any other item starts a replacement, using the photo-picker
     * flow when mSDKVersion is "Android13" and the permission-based flow otherwise.
     */
    public void showsViewImageOrUpdateDiaglog(String imageOf, int imgNo, String mSDKVersion) {
        try {
            CharSequence[] items = new CharSequence[]{"View image", "Update image"};
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.titleSelect));
            alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {

                        showImage();
                        dialog.cancel();
                    } else {
                        if (mSDKVersion.equals("Android13")) {
                            captureImageForAndroid13(imageOf, imgNo);
                        } else {
                            captureImage(imageOf, imgNo);
                        }
                        dialog.cancel();
                    }
                }
            });
            android.app.AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the disk cache and the memory cache are bypassed, so every opening fetches the URL
     * again. The 0.5 thumbnail first shows a half-size preview while the full image loads.
     */
    private void showImageFromUrl(ImageView imageView, String completeUrlLink, PhotoViewAttacher pAttacher) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.gray);
        options.encodeQuality(40);
        Glide.with(this)
                .load(completeUrlLink)
                .thumbnail(0.5f)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(WebClientService.afterImageLoaded(imageView, () -> pAttacher.update()))
                .into(imageView);
    }

    /**
     * Returns true at once below API 23, where permissions are granted at install time. Otherwise
     * it returns true only when camera, write and read storage are all granted, after creating the
     * app's default folders. In every other case it starts a prompt and returns false, and the
     * caller is expected to stop.
     */
    public boolean checkAndroidPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, permissionsRequired[2]) != PackageManager.PERMISSION_GRANTED) {
                // The rationale dialog is used when the system says any of the three permissions
                // needs an explanation. Its Grant button then asks for all three together.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2])) {
                    android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(this);
                    alertBuilder.setTitle(R.string.NeedsMultiplePermission);
                    alertBuilder.setMessage(R.string.NeedsCameraAndFoldierPermission);
                    alertBuilder.setPositiveButton(R.string.grant, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(UserProfileActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                        }
                    });

                    alertBuilder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertBuilder.show();
                } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                    // Permission was denied permanently; send the user to the app settings
                    android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(this);
                    alertBuilder.setTitle(getString(R.string.titlePermission));
                    alertBuilder.setMessage(getString(R.string.grant));
                    alertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Opens this app's details page in system settings, where the user can
                            // grant the permissions by hand.
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            Toast.makeText(getBaseContext(), getString(R.string.errorMobile), Toast.LENGTH_LONG).show();
                        }
                    });

                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertBuilder.show();
                } else {
                    // First-time case: ask the system directly without any explanation dialog.
                    ActivityCompat.requestPermissions(UserProfileActivity.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                }
                return false;
            } else {
                WebClientService.createDefaultFolders(this);
                return true;
            }
        } else {
            return true;
        }
    }
    /**
     * Flow used below Android 13. The camera branch does not recheck permissions, because the
     * caller already required them before this menu opened. The gallery branch checks again before
     * setting up the compression task.
     */
    public void captureImage(String imageOf, int imgNo) {
        try {
            CharSequence[] items = new CharSequence[]{getString(R.string.contentCamera), getString(R.string.contentGallery)};
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.titleSelect));
            alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // setImageUri also records the file path and names before launch. The
                        // camera writes the full image to this URI and may return no data, so the
                        // result handler relies on the saved path.
                        fileUri = setImageUri(imageOf, imgNo);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAMERA_CAPTURE_REQUEST_CODE);
                        dialog.cancel();
                    } else {
                        if (checkAndroidPermission()) {
                            ImageCompressionAsyncTask.callingClass = "UserProfileActivity";
                            imageName = imageOf + imgNo + "_" + tranID + ".jpg";
                            // imgNo 1 maps to slot 0 of the one-slot array.
                            arrImageName[imgNo - 1] = imageName;
                            ImageCompressionAsyncTask.callingImageNo = String.valueOf(imgNo);
                            browseGallery(imageOf);
                            dialog.cancel();
                        }
                    }
                }
            });
            android.app.AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flow used on Android 13 and later. Only the camera option needs a runtime permission, and
     * the gallery option uses the system photo picker.
     */
    public void captureImageForAndroid13(String imageOf, int imgNo) {
        try {
            CharSequence[] items = new CharSequence[]{getString(R.string.contentCamera), getString(R.string.contentGallery)};
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.titleSelect));
            alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        // The camera needs the camera permission, which may have been refused at
                        // start; it is asked for again and the user taps again once it is granted.
                        if (ActivityCompat.checkSelfPermission(UserProfileActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(UserProfileActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CALLBACK_CONSTANT);
                            dialog.cancel();
                            return;
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileUri = setImageUri(imageOf, imgNo);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAMERA_CAPTURE_REQUEST_CODE);
                        dialog.cancel();
                    } else {
                        launchPickerSingleMode(imageOf, imgNo);
                        dialog.cancel();
                    }
                }
            });
            android.app.AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Sets the same compression-task fields as the older gallery branch, then launches the Android
     * 13 photo picker. The result arrives in startForSingleModeResult.
     */
    public void launchPickerSingleMode(String imageOf, int imgNo) {
        ImageCompressionAsyncTask.callingClass = "UserProfileActivity";
        imageName = imageOf + imgNo + "_" + tranID + ".jpg";
        arrImageName[imgNo - 1] = imageName;
        ImageCompressionAsyncTask.callingImageNo = String.valueOf(imgNo);
        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        intent.setType("image/*");
        try {
            startForSingleModeResult.launch(intent);
        } catch (ActivityNotFoundException e) {
            // A device with no handler for ACTION_PICK_IMAGES only logs the error, so tapping
            // Gallery silently does nothing.
            System.out.println(e);
        }
    }

    /**
     * The imageOf argument is not used here; naming was done by the caller. The result comes back
     * to onActivityResult as PICK_FILE_REQUEST.
     */
    public void browseGallery(String imageOf) {
        try {
            //restricts the selectable files to images
            final String[] mimeTypes = new String[]{"image/*"};
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            else {
                String mimeTypesStr = "";
                for (int i = 0; i < mimeTypes.length; ++i) {
                    mimeTypesStr += mimeTypes[i] + "|";
                }
                intent.setType(mimeTypesStr);
            }

            // CATEGORY_OPENABLE limits results to URIs that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Select image to upload"), PICK_FILE_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null until setImageUri has run for a camera capture.
     */
    public String getImagePath() {
        return imgPath;
    }


    private void permissionsRequired() {
        // Must run before any checkAndroidPermission call, which reads both fields set here.
        permissionsRequired = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        checkAndroidPermission();
    }
    /**
     * Builds the camera target <app external files dir>/<appBaseFolder>/TempImages/<imageName> and
     * creates the folders when missing. It also records the path and names for the compression
     * task. On any exception it logs the error and returns null.
     */
    private Uri setImageUri(String imageOf, int imgNo) {
        Uri imgUri = null;
        try {
            imageName = imageOf + imgNo + "_" + tranID + ".jpg";
            arrImageName[imgNo - 1] = imageName;
            ImageCompressionAsyncTask.callingImageNo = String.valueOf(imgNo);
            File file = new File(mContext.getExternalFilesDir(null).toString() + "/" + WebClientService.appBaseFolder + "/TempImages");
            if (!file.exists()) {
                file.mkdirs();
            }
            File newFile = new File(file.getAbsolutePath() + "/" + imageName);

            // The authority string must match a FileProvider declared for this app. The camera app
            // can only write to a content URI it has been given.
            imgUri = FileProvider.getUriForFile(this, "com.jalrilia.loanlockerbd.provider", newFile);
            this.imgPath = newFile.getAbsolutePath();
            ImageCompressionAsyncTask.callingClass = "UserProfileActivity";
            ImageCompressionAsyncTask.imageName = imageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("uriuri = " + imgUri);
        return imgUri;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_CAPTURE_REQUEST_CODE -> {
                    // Camera results take the path saved in setImageUri, not the intent, which may
                    // be null when EXTRA_OUTPUT was given.
                    selectedImagePath = getImagePath();
                    ImageCompressionAsyncTask.dateTaken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                    new ImageCompressionAsyncTask(this).execute(selectedImagePath);
                }
                case PICK_FILE_REQUEST -> {
                    if (!WebClientService.isNull(intent.getData())) {
                        Uri uri = intent.getData();
                        try {
                            System.out.println("URI : " + uri);
                            FileUtils.typeImageOrPdf = "image";
                            String filePath = FileUtils.getPath(this, uri);
                            filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                            String ext = WebClientService.getExtension(filename);
                            // Rejected files have already produced an alert inside isValidFile, so
                            // nothing more is shown here.
                            if (isValidFile(ext, filePath)) {
                                ImageCompressionAsyncTask.imageName = filename;
                                selectedImagePath = filePath;
                                ImageCompressionAsyncTask.dateTaken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
                                new ImageCompressionAsyncTask(this).execute(filePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getString(R.string.titleFile))
                                    .setContentText(getString(R.string.contentFileNotFound))
                                    .show();
                        }
                    }
                }
            }
        }
    }
    // Accepts only existing jpeg/jpg/png files of at most 2 MB
    private boolean isValidFile(String ext, String filePath) {
        try {
            if (!"jpeg".equalsIgnoreCase(ext) && !"jpg".equalsIgnoreCase(ext) && !"png".equalsIgnoreCase(ext)) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.titleFile))
                        .setContentText(getString(R.string.contentFileFormat))
                        .show();
                return false;
            }
            System.out.println("isValidFile filePath : " + filePath);
            if (!new File(filePath).exists()) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.titleFile))
                        .setContentText(getString(R.string.contentFileNotFound))
                        .show();
                return false;
            }
            if (new BigDecimal(WebClientService.SIZE_OF_IMAGE_IN_MB).compareTo(WebClientService.getFileSizeInMb(filePath)) < 0) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.titleFile))
                        .setContentText(getString(R.string.contentFileSize, String.valueOf(WebClientService.SIZE_OF_IMAGE_IN_MB)))
                        .show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * The home-as-up arrow shown here is handled in onOptionsItemSelected by finishing the
     * activity.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Also assigns the static ivQrImage and btnSaveImage that initClickListeners needs.
     */
    public void initializeViews() {
        etUsername=findViewById(R.id.etUsername);
        etContact=findViewById(R.id.etContact);
        etEmail=findViewById(R.id.etEmail);
        etDealerCodeProfile=findViewById(R.id.etDealerCodeProfile);
        etShopName=findViewById(R.id.etShopName);
        etDistributor=findViewById(R.id.etDistributor);
        sharedPrefManager=SharedPrefManager.getInstance(UserProfileActivity.this);
        ivQrImage=findViewById(R.id.ivQrImage);
        btnSaveImage=findViewById(R.id.btnSaveImage);
    }

    /**
     * Shows the stored user's name, phone, email, dealer code, shop and distributor in the edit
     * fields.
     */
    private void setData(){
        LoginUserModel user=sharedPrefManager.getUser();
        etUsername.setText(user.getName());
        etContact.setText(user.getPhone());
        etEmail.setText(user.getEmail());
        etDealerCodeProfile.setText(user.getDealerCode());
        etShopName.setText(user.getShop());
        etDistributor.setText(user.getDistributorName());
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
        // The up arrow closes this screen, and the item is still passed to the superclass, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
