/*
 * Displays one image from a list of URLs passed in the intent, with pinch-to-zoom. onCreate reads
 * the list under "STRING_ARRAY_LIST" and the index under "Pos". setImage then works one of two
 * ways. When online, it loads the URL at that index with Glide and attaches a PhotoViewAttacher to
 * the image view. When offline, it shows an error dialog instead.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SeeSliderImageInFullScreenActivity extends AppCompatActivity {
    ImageView ivPlaceHolderFullImage;
    PhotoViewAttacher pAttacher;
    ArrayList<String> receivedStringArrayList;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_slider_image_in_full_scren);
        ivPlaceHolderFullImage = findViewById(R.id.ivPlaceHolderFullImage);
        receivedStringArrayList = getIntent().getStringArrayListExtra("STRING_ARRAY_LIST");
        // Without a "Pos" extra the index defaults to 0, the first URL.
        pos = getIntent().getIntExtra("Pos", 0);
        setImage();
    }

    private void setImage() {
        try {
            if (WebClientService.isInternetOn(SeeSliderImageInFullScreenActivity.this)) {
                if (!WebClientService.isNull(receivedStringArrayList.get(pos))) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.color.gray);
                    requestOptions.encodeQuality(40);
                    // The listener calls pAttacher.update after the image loads so zoom bounds fit
                    // the real image; the lambda reads the pAttacher field when it runs, not when
                    // it is created.
                    Glide.with(this).load(receivedStringArrayList.get(pos)).thumbnail(0.5f).apply(requestOptions).listener(WebClientService.afterImageLoaded(ivPlaceHolderFullImage, () -> pAttacher.update())).into(ivPlaceHolderFullImage);
                }
                // The attacher is created even when the URL is empty, so the placeholder view
                // still gets zoom handling.
                pAttacher = new PhotoViewAttacher(ivPlaceHolderFullImage);
                pAttacher.update();
            } else {
                new SweetAlertDialog(SeeSliderImageInFullScreenActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.titleInternet))
                        .setContentText(getString(R.string.contentInternet))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            // A missing list or an index outside it throws inside the try; the exception is
            // printed and the screen stays without an image.
            e.printStackTrace();
        }
    }
}
