/*
 * Lets the user choose an app lock PIN by typing it twice. Pressing the set button checks that
 * both fields are filled and match. It then stores the PIN and an enabled flag through
 * SharedPrefManager, clears the fields and moves on to the dashboard, closing this screen.
 * initView must run before the listener is attached, since the listener reads the preference
 * manager and fields it sets up.
 */
package com.jalrilia.loanlockerbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.android.material.textfield.TextInputEditText;

public class CreateLockScreenPinActivity extends AppCompatActivity
{
    private String userLockPin;
    private String correctNumericCode;

    private Button btnSetLockPin,btnOk;
    private TextInputEditText numericEditText, numericConfirmPinEditText;

    private SharedPrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lock_screen_pin);
        initView();
        onClickListners();
    }

    /**
     * Method to valid pin validation
     * @return boolean
     */
    private boolean isValidPin()
    {
        // Checks run in order and stop at the first failure: empty PIN, empty confirmation, then
        // mismatch, each with its own error dialog. The comparison is exact on untrimmed text, so
        // "1234" and "1234 " differ.
        if(WebClientService.isNull(numericEditText.getText().toString()))
        {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText("Pin");
            sweetAlertDialog.setContentText(getString(R.string.contentLockScreenPin));
            sweetAlertDialog.show();
            return false;
        }
        else if (WebClientService.isNull(numericConfirmPinEditText.getText().toString()))
        {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.titleLockScreenConfirmPin));
            sweetAlertDialog.setContentText(getString(R.string.contentLockScreenConfirmPin));
            sweetAlertDialog.show();
            return false;
        }
        else if (!numericEditText.getText().toString().equals(numericConfirmPinEditText.getText().toString()))
        {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.titleLockScreenRightConfirmPin));
            sweetAlertDialog.setContentText(getString(R.string.contentLockScreenRightConfirmPin));
            sweetAlertDialog.show();
            return false;
        }
        return true;
    }

    private void onClickListners()
    {
        btnSetLockPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isValidPin())
                {
                    // Either field could be saved, as validation has just shown them equal; the
                    // status flag is set right after so the stored PIN and its enabled state
                    // change together.
                    prefManager.setLockAppPin(numericConfirmPinEditText.getText().toString());
                    prefManager.setLockAppPinStatus(true);
                    numericEditText.setText("");
                    numericConfirmPinEditText.setText("");
                    // Finishing this screen as the dashboard starts keeps it off the back stack,
                    // so pressing back on the dashboard does not return here.
                    finish();
                    startActivity(new Intent(CreateLockScreenPinActivity.this,DashboardActivity.class));
                }
            }
        });
    }

    private void initView()
    {
        prefManager = SharedPrefManager.getInstance(getApplicationContext());
        numericEditText = findViewById(R.id.numericEditText);
        numericConfirmPinEditText = findViewById(R.id.numericConfirmPinEditText);
        btnSetLockPin = findViewById(R.id.btnSetLockPin);
        btnOk = findViewById(R.id.btnOk);
    }
}
