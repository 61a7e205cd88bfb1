/*
 * Checks the dashboard's balance-key list, key-transfer history and EMI-due alert screens under
 * Robolectric, logging in each time with PIN 1234 through StartAndLockTest.loginWithPin. Lists are
 * read only once loadedList sees an adapter, because they fill from network replies. The EMI-due
 * test changes the backend's data partway through, by posting payments over HTTP and through
 * useBackendWith. It then calls pause().resume() on its ActivityController so the screen loads its
 * list again and shows the new data.
 */
package com.jalrilia.loanlockerbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrilia.loanlockerbd.AppTest;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/** Issue 9: balance keys, key-transfer history and EMI-due alerts, from the dashboard. */
public class KeysAndAlertsTest extends AppTest {

    /** Taps the dashboard menu tile with this title. */
    static void openTile(DashboardActivity dashboard, int title) {
        // Waits for both the adapter and the tile's row, because rowWithText gives null until the
        // menu is bound and calling performClick on null would throw a NullPointerException.
        RecyclerView menus = dashboard.findViewById(R.id.rvMenus);
        waitUntil(() -> menus.getAdapter() != null && rowWithText(menus, dashboard.getString(title)) != null);
        rowWithText(menus, dashboard.getString(title)).performClick();
    }

    static RecyclerView loadedList(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void balanceKeysListsUnusedKeysInUpperCaseAsManyAsTheDashboardCount() {
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        TextView balance = dashboard.findViewById(R.id.lblBalanceKeyDash);
        // The dashboard's balancedKeys and the key list count the same keys in BackendServer:
        // keys.size() - used counts keys with no userId, and keyList lists exactly those, up to
        // any limit given. The list must therefore hold the 4 shown here.
        waitUntil(() -> "4".equals(balance.getText().toString()));
        openTile(dashboard, R.string.balance_keys);
        RecyclerView keys = loadedList(follow(dashboard, KeyActivity.class), R.id.rvKeys);
        assertEquals(4, keys.getAdapter().getItemCount());
        assertNotNull(rowWithText(keys, "M4N7B0V5"));
        assertNull(rowWithText(keys, "m4n7b0v5"));
        assertNull(rowWithText(keys, "K7Q2M9X4"));
    }

    @Test
    public void codeHistoryListsNumberedTransfersAndNoDataClosesTheScreen() throws Exception {
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        openTile(dashboard, R.string.code_history);
        CodeHistoryActivity history = follow(dashboard, CodeHistoryActivity.class);
        RecyclerView list = loadedList(history, R.id.rvCodeHistory);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = row(list, 1);
        assertEquals("2", ((TextView) second.findViewById(R.id.lblSrNo)).getText().toString());
        assertEquals("North Zone Distributors", ((TextView) second.findViewById(R.id.lblDisributorName)).getText().toString());
        assertEquals("4", ((TextView) second.findViewById(R.id.lblKeys)).getText().toString());
        assertEquals("2024-05-12 16:40:00", ((TextView) second.findViewById(R.id.lblDate)).getText().toString());

        // a stand-in whose dealer has had no transfers
        useBackendWith(seed -> seed.add("transfers", new JsonArray()));
        // With transfers emptied, BackendServer.codeHistory still answers status S but with data
        // null, and the screen must treat that as no data.
        openTile(dashboard, R.string.code_history);
        CodeHistoryActivity none = follow(dashboard, CodeHistoryActivity.class);
        SweetAlertDialog noData = waitForDialog(none.getString(R.string.lblFailed));
        assertEquals(none.getString(R.string.no_data_found), noData.getContentText());
        confirm(noData);
        assertTrue(none.isFinishing());
    }

    @Test
    public void emiDueAlertListsDueCustomerUntilMissingEmisAreRecordedAndOpensDetails() throws Exception {
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        click(dashboard, R.id.emiDueAlert);
        // The alert screen is not opened through follow. The test takes the started Intent and
        // builds the activity with buildActivity(...).setup(), so it keeps the ActivityController
        // for the pause().resume() reloads below.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EmiDueAlertActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<EmiDueAlertActivity> screen = Robolectric.buildActivity(EmiDueAlertActivity.class, next).setup();
        EmiDueAlertActivity alerts = screen.get();
        RecyclerView list = loadedList(alerts, R.id.rvEmiDueAlert);
        // He is listed while his loan's recorded EMIs are fewer than fallenDue in
        // BackendServer.dueAlert. fallenDue is the smaller of noOfEmi and the whole months since
        // the first EMI date plus one, so a first EMI 3 months and some days back gives 4.
        View suresh = rowWithText(list, "Suresh Patel");
        assertNotNull(suresh);
        assertEquals("9833333333", ((TextView) suresh.findViewById(R.id.lblContactNum)).getText().toString());
        assertEquals("2083", ((TextView) suresh.findViewById(R.id.lblEmiAmount)).getText().toString());
        assertEquals("05/02/2024", ((TextView) suresh.findViewById(R.id.lblDateCreateLoan)).getText().toString());

        suresh.findViewById(R.id.cardViewEmiDuAlert).performClick();
        UserListDetailsActivity details = follow(alerts, UserListDetailsActivity.class);
        // The id extra is the alert row's id, which BackendServer's row sets to the customer id,
        // not the loan id.
        assertEquals("203", details.getIntent().getStringExtra("id"));
        // a second tap on the same card sends the same two stored locations
        suresh.findViewById(R.id.cardViewEmiDuAlert).performClick();
        Intent again = shadowOf(alerts).getNextStartedActivity();
        // The extra's name is the failure message, so a mismatch reports which of the six
        // differed.
        for (String extra : new String[]{"L1", "LT1", "d1", "L2", "LT2", "d2"}) {
            assertEquals(extra, details.getIntent().getStringExtra(extra), again.getStringExtra(extra));
        }

        // the 4 EMIs of loan 501 that have fallen due since February 2024 but are unpaid
        for (int i = 0; i < 4; i++) {
            // Each call adds one record with loanId 501, raising the paid count that dueAlert
            // compares with fallenDue; the row goes only once paid is at least fallenDue.
            postEmi(501, 2083);
        }
        screen.pause().resume();
        waitUntil(() -> list.getAdapter() != null && rowWithText(list, "Suresh Patel") == null
                && dialog() != null);
        assertEquals(alerts.getString(R.string.no_record_found), dialog().getContentText());

        // a stand-in where Kavita's loan, with no EMI amount set, is due too: her row, bound into
        // a view that showed Suresh, shows no amount of his
        useBackendWith(seed -> {
            // Copying the first loan keeps its firstEMIDate and noOfEmi, so loan 502 falls due on
            // the same schedule. As a new id, it has no EMI records matching it.
            JsonObject loan = seed.getAsJsonArray("loans").get(0).getAsJsonObject().deepCopy();
            loan.addProperty("id", 502);
            loan.addProperty("userId", 204);
            // Without actualEMI, loan.get in dueAlert returns null and Gson stores it as JSON
            // null, so Kavita's row arrives with actualEmi null.
            loan.remove("actualEMI");
            seed.getAsJsonArray("loans").add(loan);
        });
        screen.pause().resume();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View kavita = rebind(list, 0, 1);
        assertEquals("Kavita Singh", ((TextView) kavita.findViewById(R.id.lblUserNameEMIDA)).getText().toString());
        assertEquals("", ((TextView) kavita.findViewById(R.id.lblEmiAmount)).getText().toString());
    }


    private void postEmi(int loanId, int amount) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + "users/postUserLoanEMI").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"loanId\":" + loanId + ",\"emiAmount\":" + amount + ",\"paymentMode\":\"Cash\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // BackendServer answers business failures with HTTP 200 and status F: an unknown loan, an
        // amount of 0 or less, or a blank paymentMode. Those fail this check. Only an unknown path
        // gives 404, where getInputStream throws.
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"S\""));
    }
}
