package com.jalrilia.loanlockerbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalrilia.loanlockerbd.AppTest;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.view.SignatureView;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

/** The customer details hub, from a customer card in the active list (seeded loan 501 of customer 203). */
public class CustomerDetailsTest extends AppTest {

    /** Logs in, opens the active list and taps the card of the named customer. */
    private static UserActivity tapCustomer(String name) {
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        click(dashboard, R.id.linlayActiveDevices);
        UserActivity list = follow(dashboard, UserActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyUser);
        waitUntil(() -> rows.getAdapter() != null && rowWithText(rows, name) != null);
        rowWithText(rows, name).performClick();
        return list;
    }

    private static UserListDetailsActivity details() {
        return follow(tapCustomer("Suresh Patel"), UserListDetailsActivity.class);
    }

    private static UserDetailsFormActivity loanSummary(UserListDetailsActivity details) {
        click(details, R.id.btnLoanDetails);
        UserDetailsFormActivity summary = follow(details, UserDetailsFormActivity.class);
        waitUntil(() -> !text(summary, R.id.lblBalanceAmount).isEmpty());
        return summary;
    }

    @Test
    public void loanSummaryShowsTheLoanWithPaidAndBalanceAndOpensImageAndEdit() throws Exception {
        UserListDetailsActivity details = details();
        UserDetailsFormActivity summary = loanSummary(details);
        assertEquals("Suresh Patel", text(summary, R.id.lblFullName));
        int[] ids = {R.id.lblProductPrice, R.id.lblDownPayment, R.id.lblNumOfEmi, R.id.lblEmiAmount, R.id.lblLoanAmount,
                R.id.lblProcessingFees, R.id.lblDueEmiAmount, R.id.lblPenalAmt, R.id.lblTotalPaidEmiAmount, R.id.lblBalanceAmount};
        String[] expected = {"15000", "3000", "6", "2083", "12500", "500", "0", "0", "4166", "8334"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(summary, ids[i]));
        }
        click(summary, R.id.ivAadharFront);
        follow(summary, ShowFullImageActivity.class);
        click(summary, R.id.btnEdit);
        UsersLoanFormActivity form = follow(summary, UsersLoanFormActivity.class);
        waitUntil(() -> "15000".equals(text(form, R.id.txtProductPrice)));

        // The user leaves the summary before a failed answer arrives: no dialog opens on the gone screen.
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer down = httpError(503, gate);
        click(details, R.id.btnLoanDetails);
        ActivityController<UserDetailsFormActivity> left =
                Robolectric.buildActivity(UserDetailsFormActivity.class, shadowOf(details).getNextStartedActivity()).setup();
        left.pause().stop().destroy();
        gate.countDown();
        waitUntil(() -> !WebClientService.checkDialog);
        assertNotEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType());
        down.stop(0);
    }

    @Test
    public void recordEmiRefusesEmptyAmountAndNoModeThenStoresPaymentAndSummaryChanges() throws Exception {
        UserListDetailsActivity details = details();
        // The loan details answer with an HTTP error: the screen says so.
        HttpServer down = httpError(503, new CountDownLatch(0));
        click(details, R.id.btnAddEmi);
        CreateInstallmentActivity failed = follow(details, CreateInstallmentActivity.class);
        assertEquals(failed.getString(R.string.no_record_found), waitForDialog(failed.getString(R.string.lblFailed)).getContentText());
        down.stop(0);
        System.setProperty("loanlocker.baseUrl", backend.baseUrl());

        click(details, R.id.btnAddEmi);
        CreateInstallmentActivity emi = follow(details, CreateInstallmentActivity.class);
        waitUntil(() -> "2083".equals(text(emi, R.id.txtEmiAmount)));
        Spinner mode = emi.findViewById(R.id.spinnPayMode);

        click(emi, R.id.btnCreateEmi);
        assertEquals(emi.getString(R.string.please_select_pay_mode), dialog().getContentText());
        mode.setSelection(1);
        type(emi, R.id.txtEmiAmount, "");
        click(emi, R.id.btnCreateEmi);
        assertEquals(emi.getString(R.string.emi_amount_can_t_be_empty), dialog().getContentText());

        type(emi, R.id.txtEmiAmount, "1000");
        click(emi, R.id.btnCreateEmi);
        confirm(waitForDialog(emi.getString(R.string.titleSuccess)));
        assertTrue(emi.isFinishing());

        UserDetailsFormActivity summary = loanSummary(details);
        assertEquals("5166", text(summary, R.id.lblTotalPaidEmiAmount));
        assertEquals("7334", text(summary, R.id.lblBalanceAmount));
    }

    @Test
    public void paidEmisListsPaymentsDeletesOneAndReportsAFailedDelete() throws Exception {
        UserListDetailsActivity details = details();
        click(details, R.id.btnEmiHistory);
        InstalledEmiActivity paid = follow(details, InstalledEmiActivity.class);
        RecyclerView list = paid.findViewById(R.id.rvInstalledEmi);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View february = row(list, 0);
        for (String shown : new String[]{"2083", "February instalment", "Cash", "05/02/2024"}) {
            assertTrue(shown, showsText(february, shown));
        }

        // Another session deletes March's payment first: deleting it here must say it failed.
        JsonObject body = new JsonObject();
        body.addProperty("id", "602");
        ApiClient.getInstance(paid).getClient().create(ApiInterface.class).deleteEmi(body).execute();
        rowWithText(list, "March instalment").findViewById(R.id.ivDelete).performClick();
        confirm(waitForDialog(paid.getString(R.string.emielete)));
        waitUntil(() -> dialog() != null && dialog().getAlertType() == SweetAlertDialog.ERROR_TYPE);
        assertEquals("Unknown EMI payment: 602", dialog().getContentText());
        confirm(dialog());

        rowWithText(list, "February instalment").findViewById(R.id.ivDelete).performClick();
        confirm(waitForDialog(paid.getString(R.string.emielete)));
        waitUntil(() -> dialog() != null && dialog().getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
        RecyclerView.Adapter<?> before = list.getAdapter();
        confirm(dialog());
        waitUntil(() -> list.getAdapter() != before);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void signatureDrawnAndConfirmedIsStoredByTheBackendAndAFailedUploadIsReported() throws Exception {
        UserListDetailsActivity details = details();
        // The server cannot be reached, then answers with an HTTP error: each time the spinner closes and the failure shows.
        httpError(503, new CountDownLatch(0)).stop(0);
        DigitalSignatureActivity unreached = sign(details);
        confirm(waitForDialog(unreached.getString(R.string.lblFailed)));
        assertFalse(WebClientService.checkDialog);
        assertTrue(unreached.isFinishing());
        HttpServer down = httpError(503, new CountDownLatch(0));
        confirm(waitForDialog(sign(details).getString(R.string.lblFailed)));
        down.stop(0);
        System.setProperty("loanlocker.baseUrl", backend.baseUrl());

        DigitalSignatureActivity sign = sign(details);
        SweetAlertDialog done = waitForDialog(sign.getString(R.string.signature_update_successfully));
        assertEquals("Signature saved", done.getContentText());
        confirm(done);
        assertTrue(sign.isFinishing());
    }

    /** Opens the signature screen, draws a stroke, saves it and confirms the upload. */
    private static DigitalSignatureActivity sign(UserListDetailsActivity details) {
        click(details, R.id.btnSignature);
        DigitalSignatureActivity sign = follow(details, DigitalSignatureActivity.class);
        SignatureView pad = sign.findViewById(R.id.signature_view);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50 + 20 * i, 50 + 8 * i, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 250, 130, 0));
        assertFalse(pad.isEmpty());

        click(sign, R.id.saveSigniture);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return sign;
    }

    @Test
    public void agreementLoadsTheCustomersAgreementPage() throws Exception {
        UserListDetailsActivity details = details();
        click(details, R.id.btnAgreement);
        DownloadUserAgreementActivity agreement = follow(details, DownloadUserAgreementActivity.class);
        WebView web = agreement.findViewById(R.id.agreementView);
        assertEquals(WebClientService.getWebServiceAgreementUrl() + "203", shadowOf(web).getLastLoadedUrl());
        // The stand-in that the setting names serves this customer's agreement page.
        String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("Suresh Patel") && page.contains("LN-0901"));

        shadowOf(web).getDownloadListener().onDownloadStart(shadowOf(web).getLastLoadedUrl(), "agent",
                "attachment; filename=agreement.pdf", "application/pdf", 100);
        DownloadManager downloads = (DownloadManager) agreement.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        agreement.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(agreement.getString(R.string.downloading_complete), ShadowToast.getTextOfLatestToast());

        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        click(agreement, R.id.printView);
        assertTrue(agreement.printBtnPressed);
    }

    @Test
    public void customerWithGsfIdOpensTheEFlagDetailsWithTheSameJobs() {
        UserListDetailsActivityForEFlag details = follow(tapCustomer("Kavita Singh"), UserListDetailsActivityForEFlag.class);
        assertEquals("LN-0902", text(details, R.id.lblLoanId));
        click(details, R.id.btnAgreement);
        DownloadUserAgreementActivity agreement = follow(details, DownloadUserAgreementActivity.class);
        WebView web = agreement.findViewById(R.id.agreementView);
        assertEquals(WebClientService.getWebServiceAgreementUrl() + "204", shadowOf(web).getLastLoadedUrl());
    }
}
