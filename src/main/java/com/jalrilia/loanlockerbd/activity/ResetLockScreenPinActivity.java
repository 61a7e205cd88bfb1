/*
 * Replaces the stored lock-screen PIN once the user proves they know the current one. initView
 * loads the stored PIN into lockPin. The button handler then runs isValidPin, which checks the
 * fields in order and shows an error dialog for the first problem it finds. Only when every check
 * passes does resetPin save the confirmed PIN, mark the PIN as set, clear the new-PIN fields and
 * close the screen.
 */
package com.jalrilia.loanlockerbd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.android.material.textfield.TextInputEditText;

public class ResetLockScreenPinActivity extends AppCompatActivity {
    private Button btnSetLockPin;
    /**
     * Stored PIN read in initView; every old-PIN comparison uses this value, so it must be loaded
     * before any click, which the call order in onCreate ensures.
     */
    String lockPin;
    private TextInputEditText forgotEditText, numericEditText, numericConfirmPinEditText;
    private SharedPrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_reset_lock_screen_pin );
        initView ();
        onClickListners ();
    }

    private void onClickListners() {
        btnSetLockPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPin = forgotEditText.getText ().toString ();
                // isValidPin runs first so a failure produces a dialog explaining it; with
                // short-circuit evaluation the direct PIN comparison is reached only after
                // validation passed.
                if (isValidPin () && lockPin.equals ( oldPin )) {

                    resetPin ();
                }
            }
        });
    }

    /**
     * Checks run in this order: old PIN empty, old PIN wrong, new PIN empty, confirm empty, new
     * and confirm different. The first failure shows its dialog and returns false, so each click
     * shows at most one dialog. Comparisons are exact with no trimming. Example: with the correct
     * old PIN, new "1234" and confirm "1243", the first four checks pass and the fifth fails.
     */
    private boolean isValidPin() {
        if (WebClientService.isNull ( forgotEditText.getText ().toString () )) {
            new SweetAlertDialog ( ResetLockScreenPinActivity.this, SweetAlertDialog.ERROR_TYPE )
                    .setTitleText ( getString ( R.string.titleOldPin ) )
                    .setContentText ( getString ( R.string.contentOldPin ) )
                    .show ();
            return false;
        } else if (!lockPin.equals ( forgotEditText.getText ().toString () )) {
            new SweetAlertDialog ( ResetLockScreenPinActivity.this, SweetAlertDialog.ERROR_TYPE )
                    .setTitleText ( getString ( R.string.old_pin_not_matched ) )
                    .setContentText ( getString ( R.string.please_enter_correct_pin ) )
                    .show ();
            return false;
        } else if (WebClientService.isNull ( numericEditText.getText ().toString () )) {
            new SweetAlertDialog ( ResetLockScreenPinActivity.this, SweetAlertDialog.ERROR_TYPE )
                    .setTitleText ( getString ( R.string.titleNewPin ) )
                    .setContentText ( getString ( R.string.contentNewPin ) )
                    .show ();
            return false;
        } else if (WebClientService.isNull ( numericConfirmPinEditText.getText ().toString () )) {
            new SweetAlertDialog ( ResetLockScreenPinActivity.this, SweetAlertDialog.ERROR_TYPE )
                    .setTitleText ( getString ( R.string.titleLockScreenConfirmPin ) )
                    .setContentText ( getString ( R.string.contentLockScreenConfirmPin ) )
                    .show ();
            return false;
        } else if (!numericEditText.getText ().toString ().equals ( numericConfirmPinEditText.getText ().toString () )) {
            new SweetAlertDialog ( ResetLockScreenPinActivity.this, SweetAlertDialog.ERROR_TYPE )
                    .setTitleText ( getString ( R.string.titleLockScreenRightConfirmPin ) )
                    .setContentText ( getString ( R.string.contentLockScreenRightConfirmPin ) )
                    .show ();
            return false;
        } else {
            return true;
        }
    }

    private void resetPin() {
        String newPin = numericEditText.getText ().toString ();
        String confirmPin = numericConfirmPinEditText.getText ().toString ();
        // Repeats the equality check; since both fields are equal here, the confirm value is the
        // one stored.
        if (confirmPin.equals ( newPin ))
        {
            prefManager.setLockAppPin ( numericConfirmPinEditText.getText ().toString () );
            prefManager.setLockAppPinStatus ( true );
            // Only the new and confirm fields are cleared before finishing; the old-PIN field
            // keeps its text.
            numericEditText.setText ( "" );
            numericConfirmPinEditText.setText ( "" );
            finish ();
        }
    }

    private void initView() {
        prefManager = SharedPrefManager.getInstance ( getApplicationContext () );
        btnSetLockPin = findViewById ( R.id.btnSetLockPin );
        forgotEditText = findViewById ( R.id.forgotEditText );
        numericEditText = findViewById ( R.id.numericEditText );
        numericConfirmPinEditText = findViewById ( R.id.numericConfirmPinEditText );
        lockPin = prefManager.getLockAppPin ();

    }
}
