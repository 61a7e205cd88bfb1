/*
 * Static helpers shared across the app: backend addresses that a system property can retarget, a
 * Glide load callback, blank-value and network checks, app folders on external storage, one shared
 * progress dialog, date string conversions between slash and dash layouts, file size, random digit
 * strings and the phone-state permission request. Most helpers catch exceptions, print the stack
 * trace and return null, an empty string, zero or false rather than throwing. Static fields carry
 * state between calls: sDialog and checkDialog pair showProgressDialog with dismissProgressDialog,
 * and mContext, stored by createDefaultFolders(Context) or showProgressMsg, is the context that
 * checkPermission and onRequestPermissionsResult read later, so one of those must run first.
 * onRequestPermissionsResult is the one Activity override and handles the request code
 * checkPermission sends.
 */
package com.jalrilia.loanlockerbd.webutils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WebClientService extends Activity

{
    /**
     * True from showProgressDialog until dismissProgressDialog resets it; dismissProgressDialog
     * only touches sDialog while it is true, so a second dismiss call does nothing.
     */
    public static boolean checkDialog = false;
    public static SweetAlertDialog sDialog;
    /**
     * Sizes in megabytes, the unit getFileSizeInMb returns.
     */
    public static final int SIZE_OF_PDF_IN_MB = 2;
    public static final int SIZE_OF_IMAGE_IN_MB = 2;
    /**
     * Path segment, spaces included, under which both createDefaultFolders overloads build their
     * folder tree.
     */
    public static String appBaseFolder = "Loan Locker BD App";

    /**
     * Written by createDefaultFolders(Context) and showProgressMsg; checkPermission and
     * onRequestPermissionsResult cast it to Activity, so the last context stored must be an
     * Activity when they run.
     */
    private static Context mContext;
    /**
     * Request code sent with the READ_PHONE_STATE request and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_PHONE =101;

    // Web service base URL
    public static String getWebServiceUrl() {
        // If the property holds a malformed URL, URI.create throws inside getBackendUrl; the catch
        // prints it and null is returned.
        String urlName = null;
        try {
            urlName = getBackendUrl("http://backend.example/ws-v1.0/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlName;
    }
    /**
     * Only the exact string "3" picks the app_qr_3_0 image; any other value, null included, picks
     * app_qr_2_0, and "3".equals(method) cannot throw on null.
     */
    public static String getQRUrl(String method) {
        String urlName = null;
        try {
               urlName = getBackendUrl("3".equals(method) ? "http://backend.example/QR/app_qr_3_0.png" : "http://backend.example/QR/app_qr_2_0.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlName;
    }
    //....... End of WebService URL .........

    // The system property "loanlocker.baseUrl", when set, points the app at another backend: each
    // address takes that URL's scheme, host and port and keeps its own path.
    public static String getBackendUrl(String url) {
        String baseUrl = System.getProperty("loanlocker.baseUrl");
        // The regex strips only the scheme and host (with port) of the built-in address, leaving
        // an absolute path such as /QR/app_service.png; resolving that against the property URL
        // keeps the property's scheme, host and port but replaces its own path. With the property
        // set to an https URL on host H, port 8443, path /x, the service image becomes https on
        // H:8443 with path /QR/app_service.png, and /x is dropped. A query such as ?id= survives
        // resolution.
        return baseUrl == null ? url : URI.create(baseUrl).resolve(url.replaceFirst("^[a-z]+://[^/]+", "")).toString();
    }

    /**
     * The address ends in "?id=", so callers append the id value directly.
     */
    public static String getWebServiceAgreementUrl() {
        String urlName = null;
        try {
            urlName = getBackendUrl("http://backend.example/portal/signDownload.jsp?id=");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlName;
    }

    /**
     * Same retargeting and null-on-failure behaviour as getWebServiceUrl.
     */
    public static String getServiceImageUrl() {
        String urlName = null;
        try {
           urlName = getBackendUrl("http://backend.example/QR/app_service.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlName;
    }

    /**
     * A Glide listener that runs the action once the view has taken the loaded image (posted,
     * as the view takes it just after onResourceReady returns), e.g. to fit a zoom to it.
     */
    public static RequestListener<Drawable> afterImageLoaded(View view, Runnable action) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide, and action is not run when
                // loading fails.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // post queues the action on the view's message queue, so it runs after
                // onResourceReady has returned and the target has set the drawable.
                view.post(action);
                // False lets Glide go on to hand the resource to the target; true would skip that.
                return false;
            }
        };
    }

    /**
     * True for null, an empty or whitespace-only value, and a value whose trimmed text is exactly
     * "null" (so " null " counts as blank). The match is case-sensitive: "NULL" is not blank.
     */
    public static boolean isNull(Object s) {
        if (s == null || s.toString().equals("") || s.toString().equals(" ") || s.toString().trim().length() == 0 || s.toString().trim().equals("null"))
            return true;
        else
            return false;
    }

    //check internet coonection.....
    public static boolean isInternetOn(Context ctx) {
        NetworkInfo networkInfo;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active; only Wi-Fi and mobile
            // types count as online, so any other type falls through to false, as does any
            // exception.
            networkInfo = cm.getActiveNetworkInfo();

            if (networkInfo == null) {
                return false;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;


    }

    //create new folder with sub folder
    public static void createDefaultFolders(Context ctx) {
        try {
            // Storing ctx here is what later lets checkPermission run.
            mContext = ctx;
            String FolderNames[] = {"Images", "TempImages", "Image360","KycDoc"};
            // getExternalFilesDir(null) is the app-specific external folder; if storage is
            // unavailable it can be null, the call below then throws, and the outer catch means no
            // folder is created.
            File folder = new File(mContext.getExternalFilesDir(null).
                    toString() + "/" +appBaseFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // An empty .nomedia file makes the media scanner skip the folder, so stored images
            // stay out of gallery apps.
            File image = new File(folder.getAbsolutePath()
                    + "/.nomedia");

            if (!image.exists()) {
                try {
                    image.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // The bound 4 must match the length of FolderNames; adding a name without raising it
            // leaves the new folder uncreated.
            for (int index = 0; index < 4; index++) {
                File folderFinal = new File(mContext.getExternalFilesDir(null).
                        toString() + "/" +appBaseFolder + "/" + FolderNames[index]);

                if (!folderFinal.exists()) {
                    folderFinal.mkdirs();
                }

                File folderImage = new File(folderFinal.getAbsolutePath()
                        + "/.nomedia");

                if (!folderImage.exists()) {
                    try {
                        folderImage.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        catch (Exception e) {e.printStackTrace();}
    }

    //create new folder with sub folder
    public static void createDefaultFolders() {
        try {
            String FolderNames[] = {"Images", "TempImages", "Image360"};
            // Unlike the Context overload, this one uses the shared external storage root, creates
            // no KycDoc folder and leaves mContext unchanged.
            File folder = new File(Environment.getExternalStorageDirectory(),appBaseFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File image = new File(folder.getAbsolutePath()
                    + "/.nomedia");

            if (!image.exists()) {
                try {
                    image.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // The bound 3 must match the three names in this overload's FolderNames.
            for (int index = 0; index < 3; index++) {
                File folderFinal = new File(Environment.getExternalStorageDirectory(),
                        appBaseFolder + "/" + FolderNames[index]);

                if (!folderFinal.exists()) {
                    folderFinal.mkdirs();
                }

                File folderImage = new File(folderFinal.getAbsolutePath()
                        + "/.nomedia");

                if (!folderImage.exists()) {
                    try {
                        folderImage.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        catch (Exception e) {e.printStackTrace();}
    }

    public static void showProgressDialog(Context context, String txt) {
        try {
            // A dialog still shown from an earlier call is closed first, as its reference is
            // replaced here.
            dismissProgressDialog();
            // The dialog is cancelable, so the user can close it with back; checkDialog then stays
            // true until the next dismissProgressDialog call.
            sDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            sDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            sDialog.setTitleText(txt);
            sDialog.setCancelable(true);
            checkDialog =true;
            sDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Dismiss progress dialog......
    public static void dismissProgressDialog(){
            try {
                // The flag is cleared before dismiss, so a dismiss that throws is not attempted
                // again on the next call.
                if(checkDialog){checkDialog = false;  sDialog.dismiss();}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    /**
     * Also stores context into mContext, which checkPermission reads.
     */
    public static void showProgressMsg(Context context){
        mContext = context;
        SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
        pDialog.setTitleText(mContext.getString(R.string.lblCominSoon))
                .setContentText(mContext.getString(R.string.lblUnderDev))
                .show();

    }

    /**
     * Turns a slash date with time, year first (year/month/day hour:minute:second), into
     * yyyy-MM-dd HH:mm:ss in the default time zone. Any missing part or non-number ends in the
     * catch and null is returned.
     */
    public static String formatSqliteDateTime(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String convertedDate = null;

        try {
            String dt[] = date.split(" "); //to split the date and time

            String[] newDt = dt[0].split("/");
            String[] newTime = dt[1].split(":");

            //create a new Date object
            Date convDate= new Date(Integer.parseInt(newDt[0]) - 1900,
                    Integer.parseInt(newDt[1]) - 1, Integer.parseInt(newDt[2]),
                    Integer.parseInt(newTime[0]), Integer.parseInt(newTime[1]),
                    Integer.parseInt(newTime[2]));

            convertedDate = dateFormat.format(convDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertedDate;
    }


    /**
     * Reads dd/MM/yyyy HH:mm:ss as UTC and writes it in the Asia/Kolkata zone, a fixed +05:30
     * offset: 23:00:00 becomes 04:30:00 on the next day. A ParseException yields the empty string.
     */
    public static String convertUTCtoISTDate(String timeStamp) {
        String finalDateStr = "";
        try {
            String inputFormat = "dd/MM/yyyy HH:mm:ss";
            DateFormat format = new SimpleDateFormat(inputFormat);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format.parse(timeStamp);
            String zFormat = "dd/MM/yyyy HH:mm:ss";
            DateFormat zFormatter = new SimpleDateFormat(zFormat);
            zFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            finalDateStr = zFormatter.format(date);


        } catch (ParseException e) {
            e.printStackTrace();

        }
        return finalDateStr;
    }

    /**
     * Reads yyyy-MM-ddTHH:mm:ss with optional fractional seconds and writes dd/MM/yyyy HH:mm:ss in
     * local time. The fraction is discarded, not rounded; with no fraction, any text after the
     * seconds fails parseInt and null is returned.
     */
    public static String parseSqliteDateTimeMs(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        String convertedDate = null;

        try {
            String dt[] = date.split("T"); //to split the date and time

            String[] newDt = dt[0].split("-");
            String[] newTime = dt[1].split(":");
            // split takes a regex, so the dot is escaped; an unescaped "." matches every
            // character, leaves an empty array, and newSec[0] would throw.
            String[] newSec = newTime[2].split("\\.");
            newTime[2] = newSec[0];
            //create a new Date object
            Date convDate= new Date(Integer.parseInt(newDt[0]) - 1900,
                    Integer.parseInt(newDt[1]) - 1, Integer.parseInt(newDt[2]),
                    Integer.parseInt(newTime[0]), Integer.parseInt(newTime[1]),
                    Integer.parseInt(newTime[2]));

            convertedDate = dateFormat.format(convDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertedDate;
    }


    /**
     * Dash date with time, yyyy-MM-dd HH:mm:ss, to dd/MM/yyyy HH:mm:ss; a date with no time part
     * fails on dt[1] and returns null.
     */
    public static String parseSqliteDateTime(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        String convertedDate = null;

        try {
            String dt[] = date.split(" "); //to split the date and time

            String[] newDt = dt[0].split("-");
            String[] newTime = dt[1].split(":");

            //create a new Date object
            Date convDate= new Date(Integer.parseInt(newDt[0]) - 1900,
                    Integer.parseInt(newDt[1]) - 1, Integer.parseInt(newDt[2]),
                    Integer.parseInt(newTime[0]), Integer.parseInt(newTime[1]),
                    Integer.parseInt(newTime[2]));

            convertedDate = dateFormat.format(convDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertedDate;
    }

    /**
     * Anything after the first space is dropped, so a dash date with or without a time gives
     * dd/MM/yyyy.
     */
    public static String formatSqliteDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String convertedDate = null;

        try {
            String dt[] = date.split(" "); //to split the date and time

            String[] newDt = dt[0].split("-");

            //create a new Date object
            Date convDate= new Date(Integer.parseInt(newDt[0]) - 1900,
                    Integer.parseInt(newDt[1]) - 1, Integer.parseInt(newDt[2]));
            convertedDate = dateFormat.format(convDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertedDate;
    }

    /**
     * Expects a bare yyyy-MM-dd; a trailing time leaves the day piece unparseable and null is
     * returned, unlike formatSqliteDate.
     */
    public static String parseSqliteDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String convertedDate = null;

        try {
            String[] newDt = date.split("-");

            //create a new Date object
            Date convDate= new Date(Integer.parseInt(newDt[0]) - 1900,
                    Integer.parseInt(newDt[1]) - 1, Integer.parseInt(newDt[2]));
            convertedDate = dateFormat.format(convDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertedDate;
    }

    /**
     * Reverse of parseSqliteDate: the year sits at index 2 of a dd/MM/yyyy input, and the output
     * is yyyy-MM-dd.
     */
    public static String formatDateSqlite(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        String convertedDate = null;

        try {

            String[] newDt = date.split("/");

            //create a new Date object
            Date convDate= new Date(Integer.parseInt(newDt[2]) - 1900,
                    Integer.parseInt(newDt[1]) - 1, Integer.parseInt(newDt[0]));
            convertedDate = dateFormat.format(convDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertedDate;
    }

    /**
     * Positive when endDateTime is later; a parse failure returns 0, which looks the same as two
     * equal times.
     */
    public static long dateDifferenceInMs(String curDateTime, String  endDateTime){
        long differenceInMs = 0;
        try{
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date startDate = format.parse(curDateTime);
            Date endDate = format.parse(endDateTime);
            differenceInMs=  endDate.getTime() - startDate.getTime();

        }catch(Exception e){
            e.printStackTrace();
        }
        return differenceInMs;
    }
    public static long getDateDifference(String startDate, String endDate) {
        long differenceInDays = 0;
        try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
                Date date1 = sdf.parse(startDate);
                Date date2 = sdf.parse(endDate);

             //in milliseconds
                long diff = Math.abs(date1.getTime() - date2.getTime());
                // 86,400,000 ms per day, and integer division drops part days: a gap of one and a
                // half days gives 1.
                differenceInDays = diff / (24 * 60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return differenceInDays;
    }


    //=======================get file size in mb======================
    public static BigDecimal getFileSizeInMb(String filepath) {

        // File.length returns 0 for a missing file, so that case yields 0.0 rather than an
        // exception.
        BigDecimal size = BigDecimal.ZERO;

        try {
            File file = new File(filepath);
            long length = file.length();

            size = new BigDecimal(length);
            // BigDecimal.divide without a scale throws on a non-terminating quotient, but dividing
            // by 1024 always terminates, so both steps are exact: 1,572,864 bytes gives 1536 KB,
            // then 1.5 MB.
            size = size.divide(new BigDecimal(1024));     //In KB
            size = size.divide(new BigDecimal(1024));    //In MB
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rounded half up to one decimal: 1,100,000 bytes is 1.049 MB, shown as 1.0.
        return size.setScale(1, RoundingMode.HALF_UP);
    }

    public static void hideKeypad(Activity context, View view) {
        if (view != null) {
            // The token ties the request to the window holding the view; a null view is skipped,
            // as it has no token.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pInfo = null;
        try {
            // GET_ACTIVITIES also fills in the activity list. Only NameNotFoundException is
            // caught, and null is returned then.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo;
    }

    /**
     * Random digit string of the given length whose first digit is never zero.
     * @param size number of digits
     * @return the generated digits
     */
    public static String generateRandom(final int size) {
        // A size of 0 makes digits[0] throw inside the try, giving an empty string; a negative
        // size throws NegativeArraySizeException before the try.
        SecureRandom rng = new SecureRandom();
        char[] digits = new char[size];
        try {
            // nextInt(9) gives 0 to 8 and adding '1' maps it to '1' to '9', so a size of 4 always
            // gives a number from 1000 to 9999.
            digits[0] = (char) (rng.nextInt(9) + '1');
            for (int i = 1; i < size; i++) {
                digits[i] = (char) (rng.nextInt(10) + '0');
            }
        }
        catch (Exception e) {     e.printStackTrace();
        }
        return new String(digits);
    }

    public static String getExtension(String filepath) {
        if (filepath == null) {
            return null;
        }
        // The last dot anywhere counts: "a.tar.gz" gives "gz", a trailing dot gives "", and a dot
        // in a folder name with none in the file name returns the text after that folder's dot.
        final int ext = filepath.lastIndexOf(".");
        return ext >= 0 ? filepath.substring(ext + 1) : "";
    }

    /**
     * Returns true when READ_PHONE_STATE is held or the device runs below API 23. Otherwise it
     * starts the request and returns false; the answer arrives later in
     * onRequestPermissionsResult.
     */
    public static boolean checkPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // When the system asks for a rationale, an explanation dialog comes first and the
                // request is sent only if the user taps yes; closing the dialog sends no request.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                        Manifest.permission.READ_PHONE_STATE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle(mContext.getString(R.string.titlePermission));
                    alertBuilder.setMessage(mContext.getString(R.string.contentPermission));
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    PERMISSION_REQUEST_PHONE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) mContext,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            PERMISSION_REQUEST_PHONE);
                }
                return false;
            }else{
                return true;
            }

        }else{
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_PHONE: {
                // A grant needs no action here. A denial, or an empty result from an interrupted
                // request, shows an error dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText(mContext.getString(R.string.titlePermissionDenied))
                            .setContentText(mContext.getString(R.string.contentPermissionDenied))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }

                            })
                            .show();
                }
                // Other request codes are ignored.
                return;
            }
        }
    }


}
