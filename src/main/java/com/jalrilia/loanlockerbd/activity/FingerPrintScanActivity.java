/*
 * Keeps the app locked until the user proves identity by PIN or by biometrics. onCreate wires the
 * unlock and reset taps, then raises the system prompt only if weak biometrics are available;
 * otherwise the PIN field is the only way in. A matching PIN and a successful biometric result
 * both end in openDashboard.
 */
package com.jalrilia.loanlockerbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.android.material.textfield.TextInputEditText;

/**
 * App lock screen: unlocks with the stored lock PIN, or with the device's fingerprint when the
 * device can, then opens the dashboard.
 */
public class FingerPrintScanActivity extends AppCompatActivity {
    private TextInputEditText etPin;
    private Button btnUnlock;
    private TextView lblResetPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print_scan);
        initView();
        onClickListners();
        // Called after the listeners are set, so the PIN path is ready if the user cancels the
        // prompt.
        showBiometricPrompt();
    }

    private void initView() {
        etPin = findViewById(R.id.etPin);
        btnUnlock = findViewById(R.id.btnUnlock);
        lblResetPin = findViewById(R.id.lblResetPin);
    }

    private void onClickListners() {
        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = etPin.getText().toString();
                // Read now, not in onCreate: the reset screen may have changed it meanwhile.
                String lockPin = SharedPrefManager.getInstance(getApplicationContext()).getLockAppPin();
                // Checked before comparing, so an empty field gets the enter-PIN message instead
                // of the wrong-PIN one.
                if (WebClientService.isNull(pin)) {
                    new SweetAlertDialog(FingerPrintScanActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Pin")
                            .setContentText(getString(R.string.contentLockScreenPin))
                            .show();
                } else if (pin.equals(lockPin)) {
                    openDashboard();
                } else {
                    new SweetAlertDialog(FingerPrintScanActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Pin")
                            .setContentText(getString(R.string.please_enter_correct_pin))
                            .show();
                }
            }
        });
        lblResetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so back from the reset screen returns here.
                startActivity(new Intent(FingerPrintScanActivity.this, ResetLockScreenPinActivity.class));
            }
        });
    }

    private void showBiometricPrompt() {
        // Any status other than success, such as no hardware or nothing enrolled, skips the prompt
        // without a message.
        if (BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                != BiometricManager.BIOMETRIC_SUCCESS) {
            return;
        }
        // Callbacks run on the main executor, so openDashboard starts the activity on the UI
        // thread. Only success is overridden, so errors and failed attempts leave the user on this
        // screen.
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        openDashboard();
                    }
                });
        // The negative button, required when device credentials are not allowed, closes the prompt
        // and leaves the PIN field in use.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.app_name))
                .setSubtitle(getString(R.string.applock_fingerprint_subtitle))
                .setNegativeButtonText(getString(R.string.applock_use_pin))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                .build();
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Shared by both unlock paths; finishing removes the lock screen from the back stack, so back
     * from the dashboard does not return to it.
     */
    private void openDashboard() {
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
}
