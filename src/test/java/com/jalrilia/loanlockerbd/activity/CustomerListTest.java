/*
 * Drives the customer lists (UserActivity) that the dashboard opens, through Robolectric against a
 * local BackendServer, and checks the rows, the dialogs and the commands the server records. Every
 * test logs in with a PIN to reach DashboardActivity. It then opens a list through a status tile
 * (open) or a menu tile (menu) and waits until the RecyclerView has rows (loaded). Rows are read
 * or tapped by the text they show. settle idles the main looper and then waits for
 * WebClientService's shared progress dialog to close, so a page request started by a scroll has
 * finished before the rows are counted. commands reads BackendServer's private per-customer
 * command lists by reflection, so a test can check what the app sent for a customer id.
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
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrilia.loanlockerbd.AppTest;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backendstub.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Customer lists from the dashboard: browse, search, lock, unlock, remove, bulk lock and unlock. */
public class CustomerListTest extends AppTest {

    /**
     * Tiles are later found by their text through this RecyclerView's adapter, so the menu must
     * have an adapter before a test taps anything; the dashboard counts may not have arrived yet
     * when this returns.
     */
    private static DashboardActivity dashboard() {
        DashboardActivity d = StartAndLockTest.loginWithPin("1234");
        waitUntil(() -> ((RecyclerView) d.findViewById(R.id.rvMenus)).getAdapter() != null);
        return d;
    }

    /** Taps a status tile of the dashboard and returns the list it opens, once it shows rows. */
    private static UserActivity open(DashboardActivity d, int tile) {
        click(d, tile);
        // The list is returned only after it shows at least one row, so only tiles whose list the
        // seed data fills can be opened this way.
        return loaded(follow(d, UserActivity.class));
    }

    /** Taps the dashboard menu tile with this name and returns the list it opens. */
    private static UserActivity menu(DashboardActivity d, String name) {
        rowWithText(d.findViewById(R.id.rvMenus), name).performClick();
        return loaded(follow(d, UserActivity.class));
    }

    private static UserActivity loaded(UserActivity list) {
        // Requires the adapter to be set already; an empty result keeps this waiting rather than
        // returning an empty list.
        waitUntil(() -> items(list).getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView items(Activity list) {
        return list.findViewById(R.id.recyUser);
    }

    private static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        // Names come in adapter order, which is the order the list shows them, so tests compare
        // ordered lists.
        for (int i = 0; i < items(list).getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(items(list), i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(Activity list, String name, int id) {
        rowWithText(items(list), name).findViewById(id).performClick();
        // Idling the main looper lets the work posted by the click, such as a confirmation dialog,
        // run before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the progress dialog of a request is still showing. */
    private static boolean spinning() {
        // sDialog is one static shared by all requests, so this tells only whether the most recent
        // request's dialog is up; null means no request has shown one.
        return WebClientService.sDialog != null && WebClientService.sDialog.isShowing();
    }

    /** Lets a scroll take effect, waits for any page it asks for, and returns the rows shown then. */
    private static int settle(RecyclerView items) {
        // The idle must come first so the scroll listener runs and starts its request; waiting on
        // the spinner before that could pass before any request began.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> !spinning());
        return items.getAdapter().getItemCount();
    }

    /** Starts the stand-in with n more unlocked customers, "Customer 0" (id 300) and up, listed first. */
    private void useBackendWithCustomers(int n) throws IOException {
        // Each copy is a deep copy of the third seeded customer, which is unlocked, with a new id,
        // name and loanId; for n = 55 the ids run 300 to 354 and loanIds run "LN-30" to "LN-354".
        useBackendWith(seed -> {
            JsonArray customers = seed.getAsJsonArray("customers");
            JsonObject unlocked = customers.get(2).getAsJsonObject();
            for (int i = 0; i < n; i++) {
                JsonObject c = unlocked.deepCopy();
                c.addProperty("id", 300 + i);
                c.addProperty("name", "Customer " + i);
                c.addProperty("loanId", "LN-3" + i);
                customers.add(c);
            }
        });
    }

    /** Confirms the dialog with this title and returns the success dialog that follows. */
    private static SweetAlertDialog confirmAndWait(String title) {
        confirm(waitForDialog(title));
        // Only a SUCCESS_TYPE dialog ends the wait, so an error reply leaves this waiting and the
        // test fails on the wait instead of on an assertion.
        waitUntil(() -> dialog() != null && dialog().getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
        return dialog();
    }

    /** The commands the stand-in recorded for a customer ("command", "message", "enterprise"). */
    @SuppressWarnings("unchecked")
    private List<JsonObject> commands(int id) throws Exception {
        // The field names "customers", "id" and "commands" must match BackendServer's private
        // fields, or getDeclaredField throws NoSuchFieldException.
        Field customers = BackendServer.class.getDeclaredField("customers");
        customers.setAccessible(true);
        for (Object c : (List<Object>) customers.get(backend)) {
            Field cid = c.getClass().getDeclaredField("id");
            Field cmds = c.getClass().getDeclaredField("commands");
            cid.setAccessible(true);
            cmds.setAccessible(true);
            if (cid.getInt(c) == id) {
                return (List<JsonObject>) cmds.get(c);
            }
        }
        // An id that the backend does not hold fails the test here rather than yielding an empty
        // list.
        throw new AssertionError("no customer " + id);
    }

    @Test
    public void eachStatusTileListsItsCustomersWithTheTileCount() throws Exception {
        // Kavita's phone has a single SIM slot, so a single device id
        useBackendWith(seed -> seed.getAsJsonArray("customers").get(3).getAsJsonObject().remove("imeiDeviceId2"));
        DashboardActivity d = dashboard();
        // Each row holds a tile's view id, the count text the list header must show, and the names
        // the list must show, in that order.
        Object[][] tiles = {
                {R.id.linlayPendingUser, "2", List.of("Meena Das", "Anil Sharma")},
                {R.id.linlayActiveDevices, "3", List.of("Imran Khan", "Kavita Singh", "Suresh Patel")},
                {R.id.linlayLockUser, "1", List.of("Imran Khan")},
                {R.id.linlayUnlockUser, "2", List.of("Kavita Singh", "Suresh Patel")},
                {R.id.linlayUserRemoved, "1", List.of("Pooja Nair")}};
        // All five tiles are opened from the same dashboard in turn, so each list must load on its
        // own without state from the one before.
        for (Object[] tile : tiles) {
            UserActivity list = open(d, (int) tile[0]);
            assertEquals(tile[2], names(list));
            assertEquals(tile[1], ((TextView) list.findViewById(R.id.lblShowTotaluser)).getText().toString());
        }
        // The customer list menu shows the same three customers as the active-devices tile.
        UserActivity all = menu(d, d.getString(R.string.customer_list));
        assertEquals(List.of("Imran Khan", "Kavita Singh", "Suresh Patel"), names(all));
        View imran = row(items(all), 0);
        assertEquals("9855555555", text(imran, R.id.tvPhone));
        assertEquals("357114710497460", text(imran, R.id.tvDeviceId));
        assertEquals("355075291703422", text(imran, R.id.tvDeviceId2));
        assertEquals("LN-0903", text(imran, R.id.tvLoanId));
        assertEquals("lock", text(imran, R.id.tvStatus));
        assertEquals("20/03/2024 13:15:00", text(imran, R.id.tvActivationDate));
        // With the seed's second device id removed for this customer, the row shows an empty
        // second id rather than a leftover from the row bound before it.
        View kavita = rebind(items(all), 0, 1);
        assertEquals("Kavita Singh", text(kavita, R.id.tvName));
        assertEquals("", text(kavita, R.id.tvDeviceId2));

        // A server answering every list with HTTP 500: the list shows the failure once instead of
        // asking again and again.
        HttpServer down = httpError(500, new CountDownLatch(0));
        click(d, R.id.linlayLockUser);
        follow(d, UserActivity.class);
        // The generic retry message is shown in place of a server message because the 500 reply
        // has no body the app can read.
        assertEquals(d.getString(R.string.something_went_wrong_please_try_again),
                waitForDialog(d.getString(R.string.lblFailed)).getContentText());
        // A failed request must still close its progress dialog, or spinning would stay true and
        // settle would never return.
        assertFalse(spinning());
        down.stop(0);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // With the two seeded unlocked customers this makes 57, so the first page holds 50 and the
        // next page 57 - 50 = 7.
        useBackendWithCustomers(55);

        UserActivity list = open(dashboard(), R.id.linlayUnlockUser);
        assertEquals(50, items(list).getAdapter().getItemCount());
        items(list).scrollToPosition(49);
        // The count becomes 7, not 57: for this list the next page replaces the rows shown rather
        // than joining them.
        waitUntil(() -> items(list).getAdapter().getItemCount() == 7);
        // Newest ids come first, so the last page holds the five lowest added customers and then
        // the two seeded ones.
        assertEquals(List.of("Customer 4", "Customer 3", "Customer 2", "Customer 1", "Customer 0",
                "Kavita Singh", "Suresh Patel"), names(list));

        // a search brings all its 55 matches in one page, so its end asks for no further page
        type(list, R.id.etSearchUser, "Customer");
        click(list, R.id.searchButton);
        waitUntil(() -> items(list).getAdapter().getItemCount() == 55);
        items(list).scrollToPosition(54);
        // Scrolling to the end of a search result starts no request, so the count stays at 55 and
        // no dialog appears.
        assertEquals(55, settle(items(list)));
        assertNull(dialog());
    }

    @Test
    public void bulkListKeepsEachPageOnceThroughRefreshAndSearch() throws Exception {
        // 5001 added customers plus the seeded ones are more than any page, so both the normal
        // list and a search need a page after the first.
        useBackendWithCustomers(5001);
        DashboardActivity d = dashboard();
        UserActivity bulk = menu(d, d.getString(R.string.bulk_lock));
        RecyclerView items = items(bulk);
        assertEquals(50, items.getAdapter().getItemCount());
        items.scrollToPosition(49);
        // Unlike the plain unlocked list, the bulk list appends its next page: 50 + 50 = 100.
        assertEquals(100, settle(items));
        // back up at the first row: the pages are all there already
        items.scrollBy(0, -1000000);
        // Scrolling back to the top asks for nothing and drops nothing, so the count stays at 100.
        assertEquals(100, settle(items));

        // a swipe refresh starts the bulk list again, and its next page still joins it
        SwipeRefreshLayout swipe = bulk.findViewById(R.id.userSwipeRefreshLayout);
        // mListener is SwipeRefreshLayout's private listener field; calling it directly does what
        // a swipe gesture would trigger.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh starts again from the first page, so the count falls from 100 to 50, and the
        // refreshing indicator is cleared when it loads.
        assertEquals(50, settle(items));
        assertFalse(swipe.isRefreshing());
        items.scrollToPosition(49);
        assertEquals(100, settle(items));

        // a search of 5001 matches: the page after its first 5000 is the search's, too
        ((SearchView) bulk.findViewById(R.id.searchViewBulk)).setQuery("Customer", true);
        assertEquals(5000, settle(items));
        items.scrollToPosition(4999);
        // The page after the first 5000 matches holds 5001 - 5000 = 1 row, the oldest added
        // customer, and it replaces the rows shown.
        settle(items);
        assertEquals(List.of("Customer 0"), names(bulk));
    }

    @Test
    public void searchNarrowsByNamePhoneOrDateAndClearingReloads() {
        // The active list has three customers, which is also the count that clearing the search
        // must bring back.
        UserActivity list = open(dashboard(), R.id.linlayActiveDevices);
        type(list, R.id.etSearchUser, "kavi");
        click(list, R.id.searchButton);
        waitUntil(() -> names(list).equals(List.of("Kavita Singh")));
        type(list, R.id.etSearchUser, "98555");
        click(list, R.id.searchButton);
        waitUntil(() -> names(list).equals(List.of("Imran Khan")));
        type(list, R.id.etSearchUser, "03/01/2024");
        click(list, R.id.searchButton);
        // A date with no match shows the no-user dialog rather than an empty list.
        waitUntil(() -> dialog() != null && list.getString(R.string.no_user_found).equals(dialog().getContentText()));
        type(list, R.id.etSearchUser, "02/01/2024");
        click(list, R.id.searchButton);
        waitUntil(() -> names(list).equals(List.of("Suresh Patel")));
        // An empty search field reloads the full list without a press of the search button.
        type(list, R.id.etSearchUser, "");
        waitUntil(() -> names(list).size() == 3);
    }

    @Test
    public void lockSendsTheSavedMessageAndRaisesTheLockedCount() throws Exception {
        DashboardActivity d = dashboard();
        // The lock message is saved first, because the lock command carries the saved text.
        rowWithText(d.findViewById(R.id.rvMenus), d.getString(R.string.lock_screen_dynamic_message)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor is the newest dialog once the main looper has run the tile's click.
        Dialog editor = ShadowDialog.getLatestDialog();
        ((TextView) editor.findViewById(R.id.edt_lockScreenMessage)).setText("Please pay your EMI");
        editor.findViewById(R.id.btn_save).performClick();
        confirm(waitForDialog(d.getString(R.string.lock_screen_message)));

        UserActivity list = open(d, R.id.linlayActiveDevices);
        tap(list, "Suresh Patel", R.id.btnLock);
        SweetAlertDialog done = confirmAndWait(list.getString(R.string.lblLock));
        assertEquals(list.getString(R.string.contentLockSuccess), done.getContentText());
        // Customer 203's first recorded command is this lock, sent as "LApp" with the saved
        // message.
        JsonObject sent = commands(203).get(0);
        assertEquals("LApp", sent.get("command").getAsString());
        assertEquals("Please pay your EMI", sent.get("message").getAsString());

        list.finish();
        // The list's result code is handed to the dashboard by hand; the dashboard then reloads
        // its counts, and the locked count goes from 1 to 2.
        shadowOf(d).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), null);
        waitUntil(() -> "2".equals(((TextView) d.findViewById(R.id.lblLockedDevice)).getText().toString()));
        assertEquals(List.of("Imran Khan", "Suresh Patel"), names(open(d, R.id.linlayLockUser)));
    }

    @Test
    public void unlockUsesTheEnterpriseEndpointsForAGsfIdCustomer() throws Exception {
        DashboardActivity d = dashboard();
        UserActivity list = open(d, R.id.linlayActiveDevices);
        tap(list, "Imran Khan", R.id.btnUnLock);
        assertEquals(list.getString(R.string.contentUnLockSuccess), confirmAndWait(list.getString(R.string.lblUnLock)).getContentText());
        // Customer 205 is unlocked without the enterprise route, and afterwards appears in the
        // unlocked list with the two already there.
        assertFalse(commands(205).get(0).get("enterprise").getAsBoolean());
        assertEquals(List.of("Imran Khan", "Kavita Singh", "Suresh Patel"), names(open(d, R.id.linlayUnlockUser)));

        tap(list, "Kavita Singh", R.id.btnLock);
        confirmAndWait(list.getString(R.string.lblLock));
        tap(list, "Kavita Singh", R.id.btnUnLock);
        confirmAndWait(list.getString(R.string.lblUnLock));
        List<JsonObject> sent = commands(204);
        assertEquals("LApp", sent.get(0).get("command").getAsString());
        assertEquals("UnLApp", sent.get(1).get("command").getAsString());
        // Customer 204 has a gsfId, so both its lock and its unlock are recorded with enterprise
        // set.
        assertTrue(sent.get(0).get("enterprise").getAsBoolean() && sent.get(1).get("enterprise").getAsBoolean());
    }

    @Test
    public void removeUnlocksThenRemovesTheApp() throws Exception {
        UserActivity list = open(dashboard(), R.id.linlayUserRemoved);
        tap(list, "Pooja Nair", R.id.btnRemove);
        SweetAlertDialog done = confirmAndWait(list.getString(R.string.lblRemoveApp));
        assertEquals(list.getString(R.string.contentRemoveAccess), done.getContentText());
        List<JsonObject> sent = commands(206);
        // Exactly two commands are recorded, in order: an unlock first, then the app removal.
        assertEquals(2, sent.size());
        assertEquals("UnLApp", sent.get(0).get("command").getAsString());
        assertEquals("UniApp", sent.get(1).get("command").getAsString());
    }

    @Test
    public void bulkLockLocksTheSelectedAndListsTheOnesItCouldNot() throws Exception {
        DashboardActivity d = dashboard();
        UserActivity bulk = menu(d, d.getString(R.string.bulk_lock));
        assertEquals(List.of("Kavita Singh", "Suresh Patel"), names(bulk));
        click(bulk, R.id.btnBulkLock);
        // Pressing bulk lock with nothing checked shows a prompt and sends nothing.
        assertEquals(bulk.getString(R.string.please_select_users), dialog().getContentText());

        tap(bulk, "Kavita Singh", R.id.checkboxLock);
        // meanwhile the app is removed from Kavita's phone elsewhere
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "users/enterpriseRemove/204")
                .post(RequestBody.create(null, "")).build()).execute().close();
        click(bulk, R.id.btnBulkLock);
        confirm(waitForDialog(bulk.getString(R.string.bulk_lock)));
        waitUntil(() -> dialog() != null && dialog().getAlertType() == SweetAlertDialog.ERROR_TYPE);
        // When every selected customer fails, the reply is an error dialog, and its progress
        // dialog is closed as well.
        assertEquals("None of the selected customers could be locked", dialog().getContentText());
        assertFalse(spinning());
        confirm(dialog());

        // The first checkbox stays checked, so this attempt sends both customers; only 204 fails,
        // which appears in the reported list as "[204]".
        tap(bulk, "Suresh Patel", R.id.checkboxLock);
        click(bulk, R.id.btnBulkLock);
        SweetAlertDialog done = confirmAndWait(bulk.getString(R.string.bulk_lock));
        assertEquals(bulk.getString(R.string.command_sent_successfully_failed_user_list) + "[204]", done.getContentText());
        confirm(done);
        // Confirming the success dialog finishes the bulk list.
        assertTrue(bulk.isFinishing());
        assertEquals(List.of("Imran Khan", "Suresh Patel"), names(open(d, R.id.linlayLockUser)));
    }

    @Test
    public void bulkUnlockUnlocksTheSelected() {
        DashboardActivity d = dashboard();
        UserActivity bulk = menu(d, d.getString(R.string.bulk_unlock));
        tap(bulk, "Imran Khan", R.id.checkboxLock);
        click(bulk, R.id.btnBulkUnLock);
        SweetAlertDialog done = confirmAndWait(bulk.getString(R.string.bulk_unlock));
        // No customer failed, so the list appended to the message is empty, "[]".
        assertEquals(bulk.getString(R.string.command_sent_successfully_failed_user_list) + "[]", done.getContentText());
        assertEquals(List.of("Imran Khan", "Kavita Singh", "Suresh Patel"), names(open(d, R.id.linlayUnlockUser)));
    }

    @Test
    public void tappingThePhoneNumberOpensTheDialer() {
        UserActivity list = open(dashboard(), R.id.linlayLockUser);
        tap(list, "Imran Khan", R.id.tvPhone);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer intent carries the row's phone number as a tel: URI.
        assertEquals("tel:9855555555", dial.getDataString());
    }

    @Test
    public void tappingACardOpensTheCustomerDetails() {
        UserActivity list = open(dashboard(), R.id.linlayUnlockUser);
        rowWithText(items(list), "Suresh Patel").performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(UserListDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("203", details.getStringExtra("id"));
        assertEquals("Suresh Patel", details.getStringExtra("userName"));
        assertEquals("LN-0901", details.getStringExtra("loanId"));

        rowWithText(items(list), "Kavita Singh").performClick();
        details = shadowOf(list).getNextStartedActivity();
        // A customer with a gsfId opens the other details screen, which is given the gsfId as an
        // extra.
        assertEquals(UserListDetailsActivityForEFlag.class.getName(), details.getComponent().getClassName());
        assertEquals("204", details.getStringExtra("id"));
        assertEquals("3f8a2c9d41b7e605", details.getStringExtra("gsfId"));
    }
}
