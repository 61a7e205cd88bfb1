/*
 * Exercises DashboardActivity after a PIN login against BackendServer: its counters and menu
 * tiles, refreshing, failed replies and ended sessions, the update prompt, the dealer-sessions
 * dialog, logout, the image slider, the lock-screen message editor and the QR screens. opened
 * turns the next started intent into one string, the short class name plus its extras sorted by
 * key, so each navigation check is a single string comparison. http calls the server directly with
 * its own User-Agent, acting as another device of the same dealer. dashboardStatus reads the
 * status a token gets from the stats endpoint: these tests expect "S" while the session lives and
 * "U" once it has ended. Tests that point the app at a second server set the loanlocker.baseUrl
 * system property to that server's URL.
 */
package com.jalrilia.loanlockerbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrilia.loanlockerbd.AppTest;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.TreeSet;

import backendstub.BackendServer;

/** The dashboard's jobs, from the app's start (logged in, PIN set) against the backend stand-in. */
public class DashboardTest extends AppTest {

    /** The dashboard after login, once the stand-in's counts have arrived. */
    private static DashboardActivity dashboard() {
        DashboardActivity dash = StartAndLockTest.loginWithPin("1234");
        // A pending count of "2" comes from the default seed, so the wait ends once the first
        // counts have loaded.
        waitUntil(() -> "2".equals(text(dash, R.id.lblPendingDevice)));
        return dash;
    }

    private static RecyclerView menus(DashboardActivity dash) {
        return dash.findViewById(R.id.rvMenus);
    }

    /** The class and the extras of the screen that the activity opened last. */
    private static String opened(Activity from) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call reports a
        // later start; with no start queued, i is null and the next line throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        // The regex drops everything up to the last dot, so ".activity.UserActivity" becomes
        // "UserActivity".
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        if (i.getExtras() != null) {
            // Sorting the keys with a TreeSet gives a stable order, as in "UserActivity TOTCUS=2
            // flage_key=pending".
            for (String k : new TreeSet<>(i.getExtras().keySet())) {
                s.append(' ').append(k).append('=').append(i.getExtras().get(k));
            }
        }
        return s.toString();
    }

    private static String tile(DashboardActivity dash, String name) {
        rowWithText(menus(dash), name).performClick();
        // Tile clicks go through the menu adapter, so the looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return opened(dash);
    }

    private static String counter(DashboardActivity dash, int id) {
        click(dash, id);
        return opened(dash);
    }

    /** Calls the stand-in over HTTP, as another device of the dealer would. */
    private JsonObject http(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("User-Agent", "Other phone");
        // A null body sends no content and no Content-Type header, as for the GET of the stats
        // endpoint.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws an IOException here on an HTTP error status, so only successful
        // replies are parsed as JSON.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private String otherLogin() throws IOException {
        // Each call opens a new session for the same dealer and returns its token from the "data"
        // object.
        return http("POST", "dealers/login", "{\"username\":\"demo.dealer\",\"password\":\"Demo@1234\"}")
                .getAsJsonObject("data").get("token").getAsString();
    }

    private String dashboardStatus(String token) throws IOException {
        return http("GET", "dealers/dashboard_stats_token/101?token=" + token, null).get("status").getAsString();
    }

    /** Waits for the loaded image and checks that the zoom draws it fitted and centred in its view. */
    static void assertZoomFitsLoadedImage(ImageView image) {
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Matrix fit = new Matrix();
        // Example: a 200x100 image in a 1000x400 view scales by min(5, 4) = 4 to 800x400 and
        // shifts right by (1000 - 800) / 2 = 100.
        fit.setRectToRect(new RectF(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, image.getWidth(), image.getHeight()), Matrix.ScaleToFit.CENTER);
        // Matrix.equals compares all nine values, so any other scale or offset fails.
        assertEquals(fit, image.getImageMatrix());
    }

    private static AlertDialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null for a closed dialog and for any dialog that is not an AlertDialog, so a
        // test can wait for the alert to open or close.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    @Test
    public void showsCountsAndTilesAndRefreshReloadsThem() throws Exception {
        // Suresh Patel's phone was activated today; a customer enrolled today is pending and does not count.
        useBackendWith(seed -> seed.getAsJsonArray("customers").get(2).getAsJsonObject()
                .addProperty("activationDate", LocalDate.now(ZoneOffset.UTC) + "T08:00:00.000Z"));
        DashboardActivity dash = dashboard();
        assertEquals("4", text(dash, R.id.lblBalanceKeyDash));
        assertEquals("1", text(dash, R.id.lblTodayActivation));
        assertEquals("3", text(dash, R.id.lblActiveDevice));
        assertEquals("1", text(dash, R.id.lblLockedDevice));
        assertEquals("2", text(dash, R.id.lblUnlockCodeDevices));
        assertEquals("1", text(dash, R.id.lblRemovedDevice));
        // The dashboard shows 14 menu tiles.
        assertEquals(14, menus(dash).getAdapter().getItemCount());
        assertTrue(showsText(rowWithText(menus(dash), "Customer List"), "6"));
        assertTrue(showsText(rowWithText(menus(dash), "Balance Keys"), "4"));

        // Another device of the dealer enrols a customer today; a pull to refresh shows it.
        assertEquals("S", http("POST", "users/enrollUser", "{\"dealerId\":\"101\",\"loanId\":\"LN-2001\",\"name\":\"Ravi\","
                + "\"phone\":\"9877777777\",\"imeiDeviceId\":\"355260181590999\"}").get("status").getAsString());
        // onRefresh is called directly, as a pull to refresh would.
        dash.onRefresh();
        waitUntil(() -> "3".equals(text(dash, R.id.lblPendingDevice)));
        assertEquals("1", text(dash, R.id.lblTodayActivation));
        // The new enrolment uses one balance key and adds one customer: pending rises from 2 to 3,
        // keys fall from 4 to 3 and the customer list goes from 6 to 7, while today's activations
        // stay at 1.
        assertEquals("3", text(dash, R.id.lblBalanceKeyDash));
        assertTrue(showsText(rowWithText(menus(dash), "Customer List"), "7"));
    }

    @Test
    public void failedReplyShowsItsMessageAndClosedSessionLogsOut() throws Exception {
        DashboardActivity dash = dashboard();
        // The second server knows only dealer 909, so the app's dealer 101 gets a failure reply
        // whose message the dialog shows as sent.
        BackendServer other = backendWith(seed -> seed.getAsJsonObject("dealer").addProperty("id", 909));
        System.setProperty("loanlocker.baseUrl", other.baseUrl());
        dash.onRefresh();
        assertEquals("Unknown dealer: 101", waitForDialog(dash.getString(R.string.lblFailed)).getContentText());
        confirm(dialog());
        other.stop();
        System.setProperty("loanlocker.baseUrl", backend.baseUrl());
        // A failed reply leaves the dealer logged in on the dashboard.
        assertFalse(dash.isFinishing());

        String token = SharedPrefManager.getInstance(dash).getUser().getToken();
        // Ending this session from outside makes the next refresh log the dealer out.
        assertEquals("S", http("POST", "dealers/terminateDealerSessionByToken/101?token=" + token, null).get("status").getAsString());
        dash.onRefresh();
        waitUntil(dash::isFinishing);
        follow(dash, LoginActivity.class);
        assertFalse(SharedPrefManager.getInstance(dash).isLoggedIn());
        // Logout clears the saved login and explains why in a toast.
        assertEquals("Your session has ended, please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDialogOnlyForAServerVersionAbove128() throws Exception {
        DashboardActivity dash = dashboard();
        assertNull(alert());

        // The dealer logs in again at a server that offers 1.29.
        BackendServer newer = backendWith(seed -> seed.getAsJsonObject("settings").addProperty("appVersion", "1.29"));
        try {
            System.setProperty("loanlocker.baseUrl", newer.baseUrl());
            dash.onRefresh();
            waitUntil(dash::isFinishing);
            LoginActivity login = follow(dash, LoginActivity.class);
            type(login, R.id.etUsername, "demo.dealer");
            type(login, R.id.etPassword, "Demo@1234");
            click(login, R.id.btnLogin);
            waitUntil(login::isFinishing);
            DashboardActivity updated = follow(login, DashboardActivity.class);
            waitUntil(() -> alert() != null);
            // The update alert cannot be cancelled, and its download link opens the URL the server
            // sends in a browser view intent.
            assertFalse(shadowOf(alert()).isCancelable());
            alert().findViewById(R.id.lblAppDownLoadLink).performClick();
            Intent browser = shadowOf(updated).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://downloads.example/dealer-app/latest.apk", browser.getDataString());
        } finally {
            // Stopping the server in finally ends it even when an assertion fails.
            newer.stop();
        }
    }

    @Test
    public void sessionsDialogEndsOneSessionThenAllOthers() throws Exception {
        DashboardActivity dash = dashboard();
        String other = otherLogin();
        dash.onRefresh();
        // The refresh has finished once no dialog shows, so the sessions dialog sees the new
        // session.
        waitUntil(() -> dialog() == null);
        click(dash, R.id.ivdealerSessions);
        RecyclerView list = alert().findViewById(R.id.recyclerviewDealerSessions);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is this device's session, marked as current; row 1 shows the other device's
        // User-Agent.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tvcurrent).getVisibility());
        assertTrue(showsText(row(list, 1), "Other phone"));
        // The remove-all button shows only while more than one session is listed.
        assertEquals(View.VISIBLE, alert().findViewById(R.id.btn_remove_allSessions).getVisibility());

        // End the other device's session.
        row(list, 1).findViewById(R.id.btn_deleteDealerSession).performClick();
        confirm(waitForDialog(dash.getString(R.string.terminate_session)));
        // Ending a session takes two confirmations: the question, then the success notice.
        confirm(waitForDialog(dash.getString(R.string.titleSuccess)));
        waitUntil(() -> alert() == null && dialog() == null);
        // The ended token now gets "U" from the stats endpoint.
        assertEquals("U", dashboardStatus(other));
        click(dash, R.id.ivdealerSessions);
        assertEquals(1, ((RecyclerView) alert().findViewById(R.id.recyclerviewDealerSessions)).getAdapter().getItemCount());
        assertEquals(View.GONE, alert().findViewById(R.id.btn_remove_allSessions).getVisibility());
        alert().dismiss();

        // Two more devices log in; "remove all" ends them and keeps this one.
        List<String> others = List.of(otherLogin(), otherLogin());
        dash.onRefresh();
        waitUntil(() -> dialog() == null);
        click(dash, R.id.ivdealerSessions);
        alert().findViewById(R.id.btn_remove_allSessions).performClick();
        confirm(waitForDialog(dash.getString(R.string.terminate_session)));
        confirm(waitForDialog(dash.getString(R.string.titleSuccess)));
        waitUntil(() -> alert() == null && dialog() == null);
        for (String t : others) {
            assertEquals("U", dashboardStatus(t));
        }
        // Remove-all ends every other session but keeps this device's token live, and the
        // dashboard stays open.
        assertEquals("S", dashboardStatus(SharedPrefManager.getInstance(dash).getUser().getToken()));
        assertFalse(dash.isFinishing());
        click(dash, R.id.ivdealerSessions);
        assertEquals(1, ((RecyclerView) alert().findViewById(R.id.recyclerviewDealerSessions)).getAdapter().getItemCount());
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndOpensLogin() throws Exception {
        DashboardActivity dash = dashboard();
        String token = SharedPrefManager.getInstance(dash).getUser().getToken();
        click(dash, R.id.lblLogout);
        confirm(waitForDialog(dash.getString(R.string.logout)));
        waitUntil(dash::isFinishing);
        follow(dash, LoginActivity.class);
        assertFalse(SharedPrefManager.getInstance(dash).isLoggedIn());
        // Logout ends the session on the server as well, so its token gets "U".
        assertEquals("U", dashboardStatus(token));
    }

    @Test
    public void sliderShowsTheSlidesCyclesAndOpensTheTappedOneFullScreen() {
        DashboardActivity dash = dashboard();
        ViewPager pager = (ViewPager) ((ViewGroup) dash.findViewById(R.id.imageSlider)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The slider does not move at 3 seconds but does by 4, so its step falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());

        // Laying the pager out at 1000x400 places each page one page width apart, so the page
        // whose left edge is at 1000 is item 1, the page shown now.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 400);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 1000) {
                pager.getChildAt(i).performClick();
            }
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView slide = pager.getChildAt(i).findViewById(R.id.iv_auto_image_slider);
            // Every slide that is laid out must finish loading its image.
            waitUntil(() -> slide.getDrawable() != null);
        }
        Intent full = shadowOf(dash).getNextStartedActivity();
        // The full-screen intent carries the tapped position and the URLs of all three slides in
        // order.
        assertEquals(1, full.getIntExtra("Pos", -1));
        assertEquals(List.of(backend.baseUrl() + "files/slide-blue.png", backend.baseUrl() + "files/slide-green.png",
                backend.baseUrl() + "files/slide-orange.png"), full.getStringArrayListExtra("STRING_ARRAY_LIST"));
        SeeSliderImageInFullScreenActivity screen = start(SeeSliderImageInFullScreenActivity.class, full);
        // The full-screen screen reads its start position from the "Pos" extra.
        assertEquals(1, screen.pos);
        assertZoomFitsLoadedImage(screen.findViewById(R.id.ivPlaceHolderFullImage));
    }

    @Test
    public void lockScreenMessageIsSavedShownAgainAndRemoved() {
        DashboardActivity dash = dashboard();
        rowWithText(menus(dash), "Lock Screen Message").performClick();
        AlertDialog box = alert();
        box.findViewById(R.id.btn_save).performClick();
        EditText field = box.findViewById(R.id.edt_lockScreenMessage);
        // Saving an empty message marks the field with an error and stores nothing, so the saved
        // message stays null.
        assertEquals(dash.getString(R.string.please_enter_a_message), field.getError().toString());
        assertNull(SharedPrefManager.getInstance(dash).getLockScreenDynamicMessage());

        field.setText("Pay your EMI at City Mobile Point");
        box.findViewById(R.id.btn_save).performClick();
        confirm(dialog());
        // A valid save shows a dialog; confirming it closes the editor.
        assertFalse(box.isShowing());

        rowWithText(menus(dash), "Lock Screen Message").performClick();
        box = alert();
        field = box.findViewById(R.id.edt_lockScreenMessage);
        // Reopening the editor fills the field with the saved text, and the remove icon shows
        // because a message exists.
        assertEquals("Pay your EMI at City Mobile Point", field.getText().toString());
        ImageView remove = box.findViewById(R.id.iv_removeMessage);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        assertEquals("", field.getText().toString());
        // Removing stores an empty string, not null, and clears the field.
        assertEquals("", SharedPrefManager.getInstance(dash).getLockScreenDynamicMessage());
    }

    @Test
    public void qrTilesOpenTheQrScreens() {
        DashboardActivity dash = dashboard();
        rowWithText(menus(dash), "QR Code 3.0").performClick();
        AppQrActivity qr = follow(dash, AppQrActivity.class);
        // The QR tile passes FLAG "3", and the screen's title repeats the tile's name.
        assertEquals("3", qr.getIntent().getStringExtra("FLAG"));
        assertEquals("QR Code 3.0", text(qr, R.id.toolbar_title));
        // The QR image comes from the stand-in that the setting names.
        waitUntil(() -> ((ImageView) qr.findViewById(R.id.ivQr)).getDrawable() instanceof BitmapDrawable);

        rowWithText(menus(dash), "Running App QR").performClick();
        RunningPhoneQrActivity running = follow(dash, RunningPhoneQrActivity.class);
        assertEquals(running.getString(R.string.running_phone_qr_code), text(running, R.id.toolbar_title));
        // The running-phone QR comes from a bundled drawable, not from the server.
        assertEquals(R.drawable.loan_locker_bd_running_phone_qr,
                shadowOf(((ImageView) running.findViewById(R.id.ivQr)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachOtherTileAndCounterOpensItsScreen() {
        DashboardActivity dash = dashboard();
        // Only the pending and locked counters pass a TOTCUS count; the other counters pass only
        // their flag.
        assertEquals("UserActivity TOTCUS=2 flage_key=pending", counter(dash, R.id.linlayPendingUser));
        assertEquals("UserActivity flage_key=active", counter(dash, R.id.linlayActiveDevices));
        assertEquals("UserActivity TOTCUS=1 flage_key=lock", counter(dash, R.id.linlayLockUser));
        assertEquals("UserActivity flage_key=unLock", counter(dash, R.id.linlayUnlockUser));
        assertEquals("UserActivity flage_key=remove", counter(dash, R.id.linlayUserRemoved));
        assertEquals("KeyActivity", counter(dash, R.id.linlayBalanceKeyDash));
        assertEquals("EmiDueAlertActivity", counter(dash, R.id.emiDueAlert));

        assertEquals("AddCustomerActivity", tile(dash, "Add Customer"));
        // The customer list opens the active list and passes the active count.
        assertEquals("UserActivity flage_key=active total_active_user=3", tile(dash, "Customer List"));
        assertEquals("KeyActivity", tile(dash, "Balance Keys"));
        assertEquals("UserProfileActivity", tile(dash, "User Profile"));
        assertEquals("VideoBrandActivity", tile(dash, "Installation Video"));
        assertEquals("CodeHistoryActivity", tile(dash, "Code History"));
        assertEquals("ServiceNumberActivity", tile(dash, "Customer Care"));
        // Bulk lock opens the unlocked list and bulk unlock opens the locked list, each with its
        // own bulk flag and that list's count.
        assertEquals("UserActivity BULKLOCK=bulk_lock TOTCUS=2 flage_key=unLock", tile(dash, "Bulk Lock"));
        assertEquals("UserActivity BULKUNLOCK=bulk_unlock TOTCUS=1 flage_key=lock", tile(dash, "Bulk Unlock"));
        assertEquals("DealerFeadbackActivity", tile(dash, "Dealer Feedback"));
        assertEquals("SendAdvertisementActivity", tile(dash, "Send Advertisement"));
    }
}
