/*
 * Splash screen that decides where the user goes after a fixed two-second delay. On creation it
 * reads the lock-PIN flag once and forces light mode. On the first launch it also seeds
 * preferences: logged out, first-time cleared and count flag "1". The delayed task opens the
 * fingerprint screen for a logged-in user with a PIN, the PIN-creation screen for a logged-in user
 * without one, and the login screen otherwise. It then finishes itself, so Back does not return to
 * the splash.
 */
package com.jalrilia.loanlockerbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;

public class MainActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; the delayed routing uses this snapshot rather than reading
     * preferences again.
     */
    private boolean isLockPinSet;
    private SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView ( R.layout.activity_main );
        sharedPrefManager = SharedPrefManager.getInstance ( this );
        isLockPinSet = sharedPrefManager.isLockPinSet ();

        AppCompatDelegate.setDefaultNightMode ( AppCompatDelegate.MODE_NIGHT_NO );

        // The logged-in flag is cleared here before the delayed check runs, so on a first launch
        // the routing below takes the login branch.
        if (SharedPrefManager.getInstance ( MainActivity.this ).getFirstTime ()) {
            SharedPrefManager.getInstance ( MainActivity.this ).setLoggedIn ( false );
            SharedPrefManager.getInstance ( MainActivity.this ).setFirstTime ( false );
            SharedPrefManager.getInstance ( MainActivity.this ).setCountFlag ( "1" );
        }
        new Handler ().postDelayed ( new Runnable () {
            @Override
            public void run() {
                if (SharedPrefManager.getInstance ( MainActivity.this ).isLoggedIn ()) {
                    if (isLockPinSet) {
                        startActivity ( new Intent ( MainActivity.this, FingerPrintScanActivity.class ) );
                    } else {
                        startActivity ( new Intent ( MainActivity.this, CreateLockScreenPinActivity.class ) );
                    }
                } else {
                    startActivity ( new Intent ( MainActivity.this, LoginActivity.class ) );
                }
                finish ();
            }
        }, 2000 );
    }
}
