/*
 * Shows a fixed QR-code image bundled with the app under a custom toolbar title. onCreate sets the
 * toolbar title from a string resource and then loads the drawable into the image view. The
 * toolbar's up arrow finishes the activity.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrilia.loanlockerbd.R;

public class RunningPhoneQrActivity extends AppCompatActivity {

    ImageView ivQr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_phone_qr);
        setToolbar(getString(R.string.running_phone_qr_code));
        initializeViews();
    }

    /**
     * Hides the action bar's built-in title and writes the given text into the toolbar's own title
     * view instead.
     */
    private void setToolbar(String title) {
        Toolbar toolbarRunningPhoneQR = findViewById(R.id.my_toolbar);
        TextView toolbarTitle = toolbarRunningPhoneQR.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbarRunningPhoneQR);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private void initializeViews() {
        ivQr = findViewById(R.id.ivQr);
        // The image is a bundled drawable, so this screen needs no network.
        ivQr.setImageResource(R.drawable.loan_locker_bd_running_phone_qr);
    }

}
