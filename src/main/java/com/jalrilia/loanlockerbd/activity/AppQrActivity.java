/*
 * Shows a QR image fetched from the network on a screen whose title and image choice come from the
 * launching intent's TEXT and FLAG extras. onCreate inflates the layout, marks the window secure
 * and binds the image view. It then loads the image through Glide, or, when WebClientService
 * reports no connection, shows an error dialog whose confirm button closes the activity.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

public class AppQrActivity extends AppCompatActivity {
    ImageView ivQr;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_qr);
        // FLAG_SECURE blocks screenshots of the QR and
        // blanks this screen in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Binds ivQr before getQr runs below, since the Glide request needs it as its target.
        initializeViews();
        // FLAG selects which QR address WebClientService.getQRUrl returns and TEXT becomes the
        // toolbar title; either is null if the launcher left it out.
        String flag = getIntent().getStringExtra("FLAG");
        setToolbar(getIntent().getStringExtra("TEXT"));
        if (WebClientService.isInternetOn(this)) {
            getQr(flag);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.titleInternet)).setContentText(getString(R.string.contentInternet)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    AppQrActivity.this.finish();
                }
            }).show();
        }
    }

    /**
     * The title goes into a TextView inside the toolbar while the action bar's own title is
     * hidden, so only this text shows beside the back arrow.
     */
    private void setToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        TextView toolTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolTitle.setText(title);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializeViews() {
        this.ivQr = findViewById(R.id.ivQr);
    }

    /**
     * Both disk and memory caches are skipped, so every visit downloads the image again; the gray
     * placeholder shows until a half-resolution thumbnail or the full image arrives.
     */
    private void getQr(String flag) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.gray);
        options.encodeQuality(40);
        Glide.with(this).load(WebClientService.getQRUrl(flag)).thumbnail(0.5f).apply(options).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(this.ivQr);
    }

    protected void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
