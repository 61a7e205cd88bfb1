/*
 * Drives launch, login, lock-PIN creation, unlock and the two reset screens under Robolectric.
 * launch() starts MainActivity and lets two seconds of main-looper time pass. By then it should
 * have started LoginActivity, or FingerPrintScanActivity once a lock PIN is stored. login and
 * loginWithPin chain these steps for other tests. Each test tries wrong input first, checking the
 * dialog text and that nothing new started or finished, then gives the right input and checks the
 * screen it opens.
 */
package com.jalrilia.loanlockerbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalrilia.loanlockerbd.AppTest;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;

import org.junit.Test;

import java.time.Duration;

/** Start, login and the app-lock screens, from MainActivity as the launcher starts it. */
public class StartAndLockTest extends AppTest {

    static MainActivity launch() {
        MainActivity splash = start(MainActivity.class, new Intent());
        // Runs main-looper tasks due within two seconds, so a delayed start from the splash has
        // already been issued when callers follow it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    static LoginActivity login(String username, String password) {
        LoginActivity login = follow(launch(), LoginActivity.class);
        type(login, R.id.etUsername, username);
        type(login, R.id.etPassword, password);
        // Returns without waiting. The login reply arrives later, so callers wait for isFinishing
        // or for a dialog.
        click(login, R.id.btnLogin);
        return login;
    }

    /** Logs in with the seeded dealer and sets the lock PIN; returns the dashboard that opens. */
    public static DashboardActivity loginWithPin(String pin) {
        // These credentials must match the dealer in the backend's state, as BackendServer.login
        // compares both exactly.
        LoginActivity login = login("demo.dealer", "Demo@1234");
        waitUntil(login::isFinishing);
        CreateLockScreenPinActivity create = follow(login, CreateLockScreenPinActivity.class);
        type(create, R.id.numericEditText, pin);
        type(create, R.id.numericConfirmPinEditText, pin);
        click(create, R.id.btnSetLockPin);
        return follow(create, DashboardActivity.class);
    }

    @Test
    public void firstStartRoutesToLogin() {
        follow(launch(), LoginActivity.class);
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenOpensPinCreation() {
        LoginActivity login = login("demo.dealer", "");
        assertEquals(login.getString(R.string.please_enter_password), dialog().getContentText());
        // The missing password is caught without a reply: the dialog is read straight after the
        // click, with no wait, and no activity has started.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btnLogin);
        // Only the word password is required, so the check holds for BackendServer's
        // wrong-credentials message in any letter case.
        waitUntil(() -> dialog() != null && dialog().getContentText() != null
                && dialog().getContentText().toLowerCase().contains("password"));
        assertFalse(login.isFinishing());

        type(login, R.id.etPassword, "Demo@1234");
        click(login, R.id.btnLogin);
        waitUntil(login::isFinishing);
        follow(login, CreateLockScreenPinActivity.class);
        // A successful login must also leave SharedPrefManager's logged-in flag set.
        assertTrue(SharedPrefManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void createPinChecksThenOpensDashboardWithCounts() {
        LoginActivity login = login("demo.dealer", "Demo@1234");
        waitUntil(login::isFinishing);
        CreateLockScreenPinActivity create = follow(login, CreateLockScreenPinActivity.class);
        click(create, R.id.btnSetLockPin);
        assertEquals(create.getString(R.string.contentLockScreenPin), dialog().getContentText());
        type(create, R.id.numericEditText, "1234");
        type(create, R.id.numericConfirmPinEditText, "4321");
        click(create, R.id.btnSetLockPin);
        assertEquals(create.getString(R.string.titleLockScreenRightConfirmPin), dialog().getTitleText());
        type(create, R.id.numericConfirmPinEditText, "1234");
        click(create, R.id.btnSetLockPin);
        DashboardActivity dashboard = follow(create, DashboardActivity.class);
        TextView pending = dashboard.findViewById(R.id.lblPendingDevice);
        // Waits for the pending-device count the dashboard fetches, which BackendServer gives as
        // totalPendingUser.
        waitUntil(() -> "2".equals(pending.getText().toString()));
    }

    @Test
    public void nextStartAsksForPinAndOnlyTheRightOneOpensDashboard() {
        loginWithPin("1234");
        // The PIN set by loginWithPin is kept, so this second launch opens the lock screen instead
        // of login.
        FingerPrintScanActivity lock = follow(launch(), FingerPrintScanActivity.class);
        type(lock, R.id.etPin, "9999");
        click(lock, R.id.btnUnlock);
        assertEquals(lock.getString(R.string.please_enter_correct_pin), dialog().getContentText());
        assertNull(shadowOf(lock).getNextStartedActivity());
        type(lock, R.id.etPin, "1234");
        click(lock, R.id.btnUnlock);
        follow(lock, DashboardActivity.class);
    }

    @Test
    public void changedLockPinUnlocksAndTheOldOneDoesNot() {
        loginWithPin("1234");
        FingerPrintScanActivity lock = follow(launch(), FingerPrintScanActivity.class);
        click(lock, R.id.lblResetPin);
        ResetLockScreenPinActivity reset = follow(lock, ResetLockScreenPinActivity.class);
        type(reset, R.id.forgotEditText, "1111");
        type(reset, R.id.numericEditText, "5678");
        type(reset, R.id.numericConfirmPinEditText, "5678");
        click(reset, R.id.btnSetLockPin);
        assertEquals(reset.getString(R.string.old_pin_not_matched), dialog().getTitleText());
        // A wrong old PIN must leave the stored PIN as it was.
        assertEquals("1234", SharedPrefManager.getInstance(reset).getLockAppPin());

        // Only the old PIN is retyped; the new-PIN fields still hold the values typed above.
        type(reset, R.id.forgotEditText, "1234");
        click(reset, R.id.btnSetLockPin);
        assertTrue(reset.isFinishing());
        assertTrue(SharedPrefManager.getInstance(reset).isLockPinSet());
        assertEquals("5678", SharedPrefManager.getInstance(reset).getLockAppPin());

        // The lock screen opened before the reset is still in use, so it must now check against
        // the changed PIN.
        type(lock, R.id.etPin, "1234");
        click(lock, R.id.btnUnlock);
        assertNull(shadowOf(lock).getNextStartedActivity());
        type(lock, R.id.etPin, "5678");
        click(lock, R.id.btnUnlock);
        follow(lock, DashboardActivity.class);
    }

    @Test
    public void changedDealerPasswordLogsIn() {
        LoginActivity login = follow(launch(), LoginActivity.class);
        click(login, R.id.lblResetPassword);
        ResetPasswordActivity reset = follow(login, ResetPasswordActivity.class);
        type(reset, R.id.txtUserName, "demo.dealer");
        // A wrong old password is refused by BackendServer.resetPassword, and the reset screen
        // must stay open.
        type(reset, R.id.txtPassword, "not-it");
        type(reset, R.id.txtNewPassword, "New@5678");
        type(reset, R.id.txtConfirmPassword, "New@5678");
        click(reset, R.id.btnResetPass);
        waitUntil(() -> dialog() != null && dialog().getContentText() != null
                && dialog().getContentText().toLowerCase().contains("password"));
        assertFalse(reset.isFinishing());

        type(reset, R.id.txtPassword, "Demo@1234");
        click(reset, R.id.btnResetPass);
        waitUntil(() -> dialog() != null && dialog().getAlertType() == 2);
        confirm(dialog());
        assertTrue(reset.isFinishing());

        // BackendServer.resetPassword overwrote the stored password in memory, so the old one now
        // fails and only the new one logs in.
        type(login, R.id.etUsername, "demo.dealer");
        type(login, R.id.etPassword, "Demo@1234");
        click(login, R.id.btnLogin);
        waitUntil(() -> dialog() != null && dialog().getAlertType() == 1);
        assertFalse(login.isFinishing());
        type(login, R.id.etPassword, "New@5678");
        click(login, R.id.btnLogin);
        waitUntil(login::isFinishing);
    }
}
