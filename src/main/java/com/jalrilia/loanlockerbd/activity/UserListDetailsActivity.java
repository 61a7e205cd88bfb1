/*
 * Fills its labels and toolbar title from intent extras and forwards them to five screens.
 * onCreate must call setToolbar and initViews before setIntentData, which writes into the views
 * they look up, and must call getIntentData before it too. Each button sends a different subset:
 * the loan form gets every value, the EMI history and entry screens get the int loan id and the
 * customer id, and the signature and agreement screens get the customer id alone.
 */
package com.jalrilia.loanlockerbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrilia.loanlockerbd.R;

/**
 * One customer, opened from a list row or an EMI-due row with the extras those adapters put. It
 * shows the customer and opens the loan summary, paid EMIs, EMI entry, signature and agreement.
 */
public class UserListDetailsActivity extends AppCompatActivity {
    /** Set by EmiDueAlertAdapter before it opens this screen. */
    public static String userdetailFlag = "";
    // Extra keys read by UserDetailsFormActivity; equal to the keys the adapters put.
    public static final String USERNAME = "userName";
    public static final String USERPHONE = "userPhone";
    /**
     * This key carries the String loan id shown in lblLoanId; the int loan id used by the EMI
     * screens comes in separately under "userLoanId".
     */
    public static final String USERLOANID = "loanId";
    /**
     * The value read under this key fills status and lblStatus.
     */
    public static final String AUTHENTICATIONSTATUS = "remove";
    public static final String DEVICEIDORIMIENUMBER = "imeiDeviceId";

    TextView toolbarTitle, lblName, lblPhone, lblLoanId, lblImei, lblStatus;
    Button btnLoanDetails, btnEmiHistory, btnAddEmi, btnSignature, btnAgreement;

    /**
     * Each is read once from the intent; a missing extra leaves null, which the labels show as
     * empty text.
     */
    String id, userName, userPhone, loanId, imei, status, deviceInformation;
    int userLoanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list_details);
        setToolbar();
        initViews();
        getIntentData();
        setIntentData();
        clickListners();
    }

    private void setToolbar() {
        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The default title is hidden, so this view inside the toolbar is where setIntentData puts
        // the customer name.
        toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
    }

    private void initViews() {
        lblName = findViewById(R.id.lblName);
        lblPhone = findViewById(R.id.lblPhone);
        lblLoanId = findViewById(R.id.lblLoanId);
        lblImei = findViewById(R.id.lblImei);
        lblStatus = findViewById(R.id.lblStatus);
        btnLoanDetails = findViewById(R.id.btnLoanDetails);
        btnEmiHistory = findViewById(R.id.btnEmiHistory);
        btnAddEmi = findViewById(R.id.btnAddEmi);
        btnSignature = findViewById(R.id.btnSignature);
        btnAgreement = findViewById(R.id.btnAgreement);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Read under "id", but the signature and agreement screens receive it under "Id".
        id = intent.getStringExtra("id");
        userName = intent.getStringExtra(USERNAME);
        userPhone = intent.getStringExtra(USERPHONE);
        loanId = intent.getStringExtra(USERLOANID);
        imei = intent.getStringExtra(DEVICEIDORIMIENUMBER);
        status = intent.getStringExtra(AUTHENTICATIONSTATUS);
        // Not shown on this screen; only forwarded to the loan form.
        deviceInformation = intent.getStringExtra("deviceInformation");
        // Put as an Integer that may be null or absent; getIntExtra gives 0 for both.
        userLoanId = intent.getIntExtra("userLoanId", 0);
    }

    private void setIntentData() {
        toolbarTitle.setText(userName);
        lblName.setText(userName);
        lblPhone.setText(userPhone);
        lblLoanId.setText(loanId);
        lblImei.setText(imei);
        lblStatus.setText(status);
    }

    private void clickListners() {
        btnLoanDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loan form receives every value this screen holds, under the keys it was read
                // with, except the int loan id.
                Intent intent = new Intent(UserListDetailsActivity.this, UserDetailsFormActivity.class);
                intent.putExtra(USERNAME, userName);
                intent.putExtra(USERPHONE, userPhone);
                intent.putExtra(USERLOANID, loanId);
                intent.putExtra(AUTHENTICATIONSTATUS, status);
                intent.putExtra(DEVICEIDORIMIENUMBER, imei);
                intent.putExtra("deviceInformation", deviceInformation);
                // Sent under a different key, "MainUserLoanId", from the one it was read with.
                intent.putExtra("MainUserLoanId", userLoanId);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        btnEmiHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserListDetailsActivity.this, InstalledEmiActivity.class);
                // Lower-case "userloanId" is the key InstalledEmiActivity reads; a loan id of 0
                // goes through unchanged when the extra was absent.
                intent.putExtra("userloanId", userLoanId);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        btnAddEmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A static that persists: cleared so the EMI screen closes back here.
                CreateInstallmentActivity.emiflage = "";
                Intent intent = new Intent(UserListDetailsActivity.this, CreateInstallmentActivity.class);
                // Same two extras as the EMI history button, so entry and history refer to the
                // same loan.
                intent.putExtra("userloanId", userLoanId);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        btnSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capital "Id" here, unlike the "id" this screen read.
                startActivity(new Intent(UserListDetailsActivity.this, DigitalSignatureActivity.class).putExtra("Id", id));
            }
        });
        btnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserListDetailsActivity.this, DownloadUserAgreementActivity.class).putExtra("Id", id));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, returning to the screen whose row opened it.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
