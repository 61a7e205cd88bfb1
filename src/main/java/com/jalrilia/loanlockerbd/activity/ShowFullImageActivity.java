/*
 * Displays one image, given by the "image_url" intent extra, full screen with pinch zoom. onCreate
 * binds the ImageView and calls setImage. setImage shows an error dialog when offline; otherwise
 * it starts a Glide load and attaches a PhotoViewAttacher. When the static flag equals
 * "iVUserProfile" and no URL was passed, a default profile drawable is shown instead.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowFullImageActivity extends AppCompatActivity {
    /**
     * Static, so its value is shared by every instance and stays set between openings until it is
     * assigned again.
     */
    public static String flag="";
    ImageView ivPlaceHolderFullImage;
    PhotoViewAttacher pAttacher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_full_image);
        ivPlaceHolderFullImage = findViewById(R.id.ivPlaceHolderFullImage);
        setImage();
    }

    private void setImage() {
        try {
            if (!WebClientService.isInternetOn(this)) {
                new SweetAlertDialog(ShowFullImageActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.titleInternet))
                        .setContentText(getString(R.string.contentInternet))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Only the dialog closes; the activity stays open with no image.
                                sDialog.dismissWithAnimation();

                            }
                        }).show();
            } else {
                if (!WebClientService.isNull(getIntent().getStringExtra("image_url"))) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.color.gray);
                        requestOptions.encodeQuality(40);
                        // Loads a half-size thumbnail first and shows gray while loading. It
                        // bypasses both the disk and memory caches, so each opening fetches the
                        // image again. The listener lambda reads pAttacher when it runs, not when
                        // it is created, so it refers to the attacher assigned below.
                        Glide.with(ShowFullImageActivity.this)
                                .load(getIntent().getStringExtra("image_url"))
                                .thumbnail(0.5f)
                                .apply(requestOptions)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .listener(WebClientService.afterImageLoaded(ivPlaceHolderFullImage, () -> pAttacher.update()))
                                .into(ivPlaceHolderFullImage);
                }
                // The default drawable applies only to the profile case with no URL; other callers
                // without a URL get an empty view.
                if ("iVUserProfile".equals(flag)) {
                    if (WebClientService.isNull(getIntent().getStringExtra("image_url"))) {
                        ivPlaceHolderFullImage.setImageResource(R.drawable.profile);
                    }

                }
                // Adds zoom and pan to the ImageView. update() recomputes the view's matrix for
                // the current drawable, and the Glide listener calls it again once the remote
                // image arrives.
                pAttacher = new PhotoViewAttacher(ivPlaceHolderFullImage);
                pAttacher.update();

            }

        }catch (Exception e) {
            // Any exception is only printed, so the screen stays open without an image.
            e.printStackTrace();
        }


    }
}
