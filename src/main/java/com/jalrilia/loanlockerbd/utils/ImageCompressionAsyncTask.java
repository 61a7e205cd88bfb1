package com.jalrilia.loanlockerbd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import com.jalrilia.loanlockerbd.activity.SendAdvertisementActivity;
import com.jalrilia.loanlockerbd.activity.UserProfileActivity;
import com.jalrilia.loanlockerbd.activity.UsersLoanFormActivity;

import java.io.ByteArrayOutputStream;

/**
 * Downscales and JPEG-compresses the image file at the given path, off the main thread. The
 * result goes back through the calling screen's statics, chosen by callingClass and
 * callingImageNo: the Base64 text (NO_WRAP) into fileBase64Image[n - 1] and the bitmap into that
 * screen's preview ImageView. A file that cannot be read leaves everything as it was.
 */
public class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /** Name of the image being processed, set by the caller. */
    public static String imageName;
    /** When the image was chosen ("yyyy-MM-dd HH:mm:ss"), set by the caller. */
    public static String dateTaken;
    /** Simple class name of the screen that receives the result. */
    public static String callingClass;
    /** Image slot of that screen, "1" upwards. */
    public static String callingImageNo;

    private final String caller;
    private final String imageNo;
    private String base64Image;

    public ImageCompressionAsyncTask(Context context) {
        caller = callingClass;
        imageNo = callingImageNo;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        try {
            String path = paths[0];
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            base64Image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null || base64Image == null) {
            return;
        }
        try {
            int index = Integer.parseInt(imageNo) - 1;
            if ("SendAdvertisementActivity".equals(caller)) {
                SendAdvertisementActivity.fileBase64Image[index] = base64Image;
                if (SendAdvertisementActivity.ivDealerAds != null) {
                    SendAdvertisementActivity.ivDealerAds.setImageBitmap(bitmap);
                }
            } else if ("UsersLoanFormActivity".equals(caller)) {
                UsersLoanFormActivity.fileBase64Image[index] = base64Image;
                ImageView preview = index == 0 ? UsersLoanFormActivity.ivAadharFront
                        : index == 1 ? UsersLoanFormActivity.ivAadharBack
                        : UsersLoanFormActivity.ivUserImage;
                if (preview != null) {
                    preview.setImageBitmap(bitmap);
                }
            } else if ("UserProfileActivity".equals(caller)) {
                UserProfileActivity.fileBase64Image[index] = base64Image;
                if (UserProfileActivity.ivQrImage != null) {
                    UserProfileActivity.ivQrImage.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
