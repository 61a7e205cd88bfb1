/*
 * Tests the customer enrolment path, editing a pending customer, and the loan form that follows
 * enrolment or opens from a loan summary, all against the AppTest backend. The static helpers
 * openAddCustomer, fill, submit and enrol make up the add-customer flow that several tests share.
 * submit clears earlier dialogs before it clicks, so the text it returns always belongs to this
 * submission. Loan results are checked by reading the stored loan back with get, which parses the
 * backend's JSON directly. The last test calls AppUtil's IMEI and email validators with edge
 * inputs.
 */
package com.jalrilia.loanlockerbd.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrilia.loanlockerbd.AppTest;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.utils.AppUtil;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** Enrolment, editing a pending customer, and the loan form, from the dashboard as the app opens them. */
public class EnrolAndLoanTest extends AppTest {
    /**
     * Both IMEIs pass validation. Changing IMEI_A's last digit to 9 is refused, which the tests
     * use as the invalid case.
     */
    static final String IMEI_A = "490154203237518", IMEI_B = "356938035643809";

    /**
     * The dashboard menu loads asynchronously, so the helper waits until the adapter exists and
     * has an Add Customer row before tapping it.
     */
    static AddCustomerActivity openAddCustomer(DashboardActivity dashboard) {
        RecyclerView menus = dashboard.findViewById(R.id.rvMenus);
        waitUntil(() -> menus.getAdapter() != null && rowWithText(menus, dashboard.getString(R.string.add_customer)) != null);
        rowWithText(menus, dashboard.getString(R.string.add_customer)).performClick();
        return follow(dashboard, AddCustomerActivity.class);
    }

    /**
     * Name and mobile are fixed, and the first IMEI is always IMEI_A. Callers change the loan ID,
     * email and second IMEI to hit each rule.
     */
    static void fill(AddCustomerActivity add, String loanId, String email, String imei2) {
        type(add, R.id.etLoanAcc, loanId);
        type(add, R.id.etName, "Rahul Verma");
        type(add, R.id.etMobile, "9899999999");
        type(add, R.id.etEmail, email);
        type(add, R.id.etImeiNumber, IMEI_A);
        type(add, R.id.etImeiNumberSecond, imei2);
    }

    /** Submits the add-customer form and returns the content of the dialog it shows. */
    static String submit(AddCustomerActivity add) {
        // Clearing earlier dialogs makes the wait below match only the dialog this click produces,
        // not an old one with content text.
        ShadowDialog.reset();
        click(add, R.id.btSubmit);
        // Validation answers at once, while a backend reply comes later. Polling for content text
        // covers both cases.
        waitUntil(() -> dialog() != null && dialog().getContentText() != null);
        return dialog().getContentText();
    }

    /** Enrols a new customer from the dashboard and returns the loan form that opens. */
    static UsersLoanFormActivity enrol(DashboardActivity dashboard, String loanId) {
        AddCustomerActivity add = openAddCustomer(dashboard);
        fill(add, loanId, "rahul@mail.example", IMEI_B);
        ((CheckBox) add.findViewById(R.id.cb_termsCondition)).setChecked(true);
        assertEquals(add.getString(R.string.contentUserAdded), submit(add));
        // Confirming the success dialog is what starts the loan form that follow picks up.
        confirm(dialog());
        return follow(add, UsersLoanFormActivity.class);
    }

    /**
     * getInputStream throws for an error status, so a failed lookup fails the test instead of
     * returning partial JSON.
     */
    static JsonObject get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void addCustomerChecksEachFieldThenEnrolsAPendingCustomer() {
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        AddCustomerActivity add = openAddCustomer(dashboard);
        // The pending count is read before enrolling, so the test can later expect exactly one
        // more.
        int pendingBefore = Integer.parseInt(text(dashboard, R.id.lblPendingDevice));
        // The attention image comes from the stand-in that the setting names.
        waitUntil(() -> ((ImageView) add.findViewById(R.id.ivAttentionImage)).getDrawable() instanceof BitmapDrawable);
        // Each submit below fixes one fault, which shows the order of the checks: email first,
        // then first IMEI, then terms, then a duplicate loan ID.
        fill(add, "LN-2001", "rahul@mail", IMEI_B);
        assertEquals(add.getString(R.string.enter_valid_email_id), submit(add));
        type(add, R.id.etEmail, "rahul@mail.example");
        type(add, R.id.etImeiNumber, "490154203237519");
        assertEquals(add.getString(R.string.enter_valid_first_device_imei), submit(add));
        type(add, R.id.etImeiNumber, IMEI_A);
        assertEquals(add.getString(R.string.contentTerms), submit(add));
        ((CheckBox) add.findViewById(R.id.cb_termsCondition)).setChecked(true);
        type(add, R.id.etLoanAcc, "LN-1001");
        // LN-1001 already belongs to a seeded customer, so the backend rejects it and no next
        // screen starts.
        assertTrue(submit(add).contains("already used"));
        assertNull(shadowOf(add).getNextStartedActivity());

        // Had a refused form been sent, LN-2001 would already be taken now.
        type(add, R.id.etLoanAcc, "LN-2001");
        assertEquals(add.getString(R.string.contentUserAdded), submit(add));
        confirm(dialog());
        UsersLoanFormActivity form = follow(add, UsersLoanFormActivity.class);
        // The loan form gets the new enrolment's positive ID in the idEnroll extra. The later loan
        // tests use it to look up the stored loan.
        assertTrue(form.getIntent().getIntExtra("idEnroll", 0) > 0);

        // Skip asks first, then returns to the dashboard.
        click(form, R.id.lblSkip);
        // Skip shows a confirmation. Its positive button finishes the form and starts the
        // dashboard.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // The dashboard does not refresh by itself on return, so onRefresh is called and the test
        // waits for the count to grow by one.
        dashboard.onRefresh();
        waitUntil(() -> String.valueOf(pendingBefore + 1).equals(text(dashboard, R.id.lblPendingDevice)));
        click(dashboard, R.id.linlayPendingUser);
        UserActivity pending = follow(dashboard, UserActivity.class);
        RecyclerView list = pending.findViewById(R.id.recyUser);
        waitUntil(() -> list.getAdapter() != null && rowWithText(list, "Rahul Verma") != null);
    }

    @Test
    public void scannedImeiFillsItsFieldOnlyWhenValidAndNotAlreadyInTheOther() throws Exception {
        AddCustomerActivity add = openAddCustomer(StartAndLockTest.loginWithPin("1234"));
        click(add, R.id.btnScan);
        // An IMEI that fails validation is dropped, and the field stays empty.
        scan(add, "490154203237519");
        assertEquals("", text(add, R.id.etImeiNumber));
        scan(add, IMEI_A);
        assertEquals(IMEI_A, text(add, R.id.etImeiNumber));

        click(add, R.id.btnScanSecond);
        // The second field refuses the IMEI already in the first one. A valid, different IMEI is
        // then accepted, and the first field stays as it was.
        scan(add, IMEI_A);
        assertEquals("", text(add, R.id.etImeiNumberSecond));
        click(add, R.id.btnScanSecond);
        scan(add, IMEI_B);
        assertEquals(IMEI_B, text(add, R.id.etImeiNumberSecond));
        assertEquals(IMEI_A, text(add, R.id.etImeiNumber));
    }

    /** Hands one barcode to the scan dialog's detector processor, as the camera would. */
    @SuppressWarnings("unchecked")
    static void scan(AddCustomerActivity add, String value) throws Exception {
        // Setting both display and raw value means the screen sees the IMEI whichever field it
        // reads.
        Barcode barcode = new Barcode();
        barcode.displayValue = value;
        barcode.rawValue = value;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, barcode);
        Field field = null;
        // Detector keeps its processor in a private field, so the test finds it by type. If more
        // than one field matches, the last one wins.
        for (Field f : Detector.class.getDeclaredFields()) {
            if (f.getType() == Detector.Processor.class) {
                field = f;
            }
        }
        field.setAccessible(true);
        ((Detector.Processor<Barcode>) field.get(add.barcodeDetector))
                .receiveDetections(new Detector.Detections<>(items, null, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editIconOfAPendingRowOpensTheFilledFormAndSavesTheChange() {
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        click(dashboard, R.id.linlayPendingUser);
        UserActivity pending = follow(dashboard, UserActivity.class);
        RecyclerView list = pending.findViewById(R.id.recyUser);
        waitUntil(() -> list.getAdapter() != null && rowWithText(list, "Anil Sharma") != null);
        // The row count is saved so the test can check that the edit replaced the customer and did
        // not add another.
        int pendingBefore = list.getAdapter().getItemCount();
        rowWithText(list, "Anil Sharma").findViewById(R.id.ivEdite).performClick();
        AddCustomerActivity edit = follow(pending, AddCustomerActivity.class);
        // The edit form opens already filled with the seeded customer's loan ID and both IMEIs.
        assertEquals("LN-1001", text(edit, R.id.etLoanAcc));
        assertEquals("355260181590838", text(edit, R.id.etImeiNumber));
        assertEquals("350166131860913", text(edit, R.id.etImeiNumberSecond));

        type(edit, R.id.etName, "Anil K Sharma");
        // A successful edit shows a different message than a new enrolment, and confirming it goes
        // back to the pending list.
        assertEquals(edit.getString(R.string.user_updated_successfully), submit(edit));
        confirm(dialog());
        UserActivity again = follow(edit, UserActivity.class);
        RecyclerView list2 = again.findViewById(R.id.recyUser);
        waitUntil(() -> list2.getAdapter() != null && rowWithText(list2, "Anil K Sharma") != null);
        assertEquals(pendingBefore, list2.getAdapter().getItemCount());
    }

    @Test
    public void loanFormComputesAmountsChecksFieldsAndSendsThePickedImages() throws Exception {
        UsersLoanFormActivity form = enrol(StartAndLockTest.loginWithPin("1234"), "LN-2002");
        type(form, R.id.txtProductName, "Redmi 13C");
        type(form, R.id.txtProductPrice, "15999");
        type(form, R.id.txtDownPayment, "3000");
        type(form, R.id.txtProcessingFee, "499");
        assertEquals("", text(form, R.id.txtActualEmi));
        // The EMI field stays empty until the number of instalments is entered. Loan amount is
        // price minus down payment plus fee: 15999 - 3000 + 499 = 13498. EMI is 13498 / 7 ≈
        // 1928.3, shown as 1928.
        type(form, R.id.txtNoE, "7");
        assertEquals("13498", text(form, R.id.txtLoanAmount));
        assertEquals("1928", text(form, R.id.txtActualEmi));

        click(form, R.id.btnSave);
        // Saving without a first EMI date is refused with a dialog before any upload.
        assertEquals(form.getString(R.string.please_select_first_emi_date), dialog().getContentText());
        confirm(dialog());

        click(form, R.id.txtFirstEmiDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // The DatePicker month is zero-based, so 2 means March. The field shows it unpadded as
        // day/month/year, "5/3/<year>", and the backend stores it as <year>-03-05. A year ahead
        // keeps the date in the future.
        picker.updateDate(year, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/3/" + year, text(form, R.id.txtFirstEmiDate));

        // Camera without its permission asks for it and opens no camera; once granted, the camera opens.
        click(form, R.id.ivAadharBack);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Without the permission, the camera entry must not start image capture. peek leaves the
        // intent queued, so the check does not consume anything.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(form).peekNextStartedActivityForResult().intent.getAction());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(form).getLastRequestedPermission().requestedPermissions);
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(form, R.id.ivAadharBack);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // This capture is never answered, so the Aadhaar back slot stays empty. The saved loan
        // therefore has no aadharbackImage.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(form).getNextStartedActivityForResult().intent.getAction());

        pickImage(form, R.id.ivAadharFront, Color.RED);
        pickImage(form, R.id.ivUserImage, Color.BLUE);
        // Slots 0 and 2 of the array are the ones these two picks fill. Their background encoding
        // must finish before saving.
        waitUntil(() -> UsersLoanFormActivity.fileBase64Image[0] != null && UsersLoanFormActivity.fileBase64Image[2] != null);

        click(form, R.id.btnSave);
        waitForDialog(form.getString(R.string.titleSuccess));
        confirm(dialog());
        assertTrue(form.isFinishing());

        int userId = form.getIntent().getIntExtra("idEnroll", 0);
        JsonObject loan = get(backend.baseUrl() + "users/getUserLoan?userId=" + userId).getAsJsonObject("data").getAsJsonObject("loan");
        assertEquals(13498, loan.get("loanAmount").getAsInt());
        assertEquals(1928, loan.get("actualEMI").getAsInt());
        assertEquals(year + "-03-05", loan.get("firstEMIDate").getAsString());
        assertFalse(loan.has("aadharbackImage"));
        // Each stored image URL is fetched from the backend and must return a non-empty body with
        // status 200.
        for (String image : new String[]{"aadharFrontImage", "userImage"}) {
            HttpURLConnection c = (HttpURLConnection) new URL(loan.get(image).getAsString()).openConnection();
            assertEquals(200, c.getResponseCode());
            assertTrue(c.getInputStream().readAllBytes().length > 0);
        }
    }

    /** Taps an image slot, chooses the gallery, and returns a content URI of a JPEG in the app's files as the photo picker would. */
    static void pickImage(UsersLoanFormActivity form, int slot, int color) throws Exception {
        // Naming the file by slot ID keeps two picks in one test from overwriting each other.
        File jpeg = new File(form.getFilesDir(), "photo-" + slot + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Unlike deliverPickedImage, this hands back a content URI through the app's FileProvider
        // authority, as a real photo picker would.
        Uri uri = FileProvider.getUriForFile(form, "com.jalrilia.loanlockerbd.provider", jpeg);
        click(form, slot);
        // Item 1 of the slot's list is the gallery. Its picker intent is then answered with the
        // URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loanEditFromTheLoanSummaryLoadsTheLoanAndSavesDueAndPenalty() throws Exception {
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        click(dashboard, R.id.linlayActiveDevices);
        UserActivity active = follow(dashboard, UserActivity.class);
        RecyclerView list = active.findViewById(R.id.recyUser);
        waitUntil(() -> list.getAdapter() != null && rowWithText(list, "Suresh Patel") != null);
        // The path goes from the active list to user details, then to the loan summary, and Edit
        // opens the same loan form in edit mode.
        rowWithText(list, "Suresh Patel").findViewById(R.id.cardViewUserList).performClick();
        UserListDetailsActivity details = follow(active, UserListDetailsActivity.class);
        click(details, R.id.btnLoanDetails);
        UserDetailsFormActivity summary = follow(details, UserDetailsFormActivity.class);
        click(summary, R.id.btnEdit);
        UsersLoanFormActivity form = follow(summary, UsersLoanFormActivity.class);
        // The stored loan loads asynchronously. Once the product name shows, the other fields are
        // filled too. The seeded 12500 and 2083 match six instalments (12500 / 6 ≈ 2083.3).
        waitUntil(() -> "Galaxy A14".equals(text(form, R.id.txtProductName)));
        assertEquals("12500", text(form, R.id.txtLoanAmount));
        assertEquals("2083", text(form, R.id.txtActualEmi));
        assertEquals("05/02/2024", text(form, R.id.txtFirstEmiDate));
        // The penalty section shows only when an existing loan is edited.
        assertEquals(View.VISIBLE, form.findViewById(R.id.linayPenalyAmt).getVisibility());

        // A down payment with decimals cannot go into the update: the spinner closes and the failure shows.
        type(form, R.id.txtDownPayment, "4000.5");
        click(form, R.id.btnSave);
        assertEquals(form.getString(R.string.something_went_wrong_please_try_again),
                waitForDialog(form.getString(R.string.lblFailed)).getContentText());
        assertFalse(WebClientService.checkDialog);
        confirm(dialog());

        type(form, R.id.txtDownPayment, "4000");
        type(form, R.id.txtEmiDueAmountEdit, "1500");
        type(form, R.id.txtPenaltyAmountEdit, "200");
        click(form, R.id.btnSave);
        waitForDialog(form.getString(R.string.titleSuccess));
        assertEquals(form.getString(R.string.loan_form_updated_successfully), dialog().getContentText());

        JsonObject loan = get(backend.baseUrl() + "users/getUserLoan?loanId=501&userId=203").getAsJsonObject("data").getAsJsonObject("loan");
        assertEquals(4000, loan.get("downPayment").getAsInt());
        // 11500 is 1000 below the loaded 12500. Over the same instalments, 11500 / 6 ≈ 1916.7,
        // which gives 1917. Due and penalty are stored as strings, and the first EMI date stays as
        // it was.
        assertEquals(11500, loan.get("loanAmount").getAsInt());
        assertEquals(1917, loan.get("actualEMI").getAsInt());
        assertEquals("1500", loan.get("dueAmount").getAsString());
        assertEquals("200", loan.get("penaltyAmount").getAsString());
        assertEquals("2024-02-05", loan.get("firstEMIDate").getAsString());
    }

    @Test
    public void imeiCheckDigitAndEmailRules() {
        assertTrue(AppUtil.validateImei(IMEI_A));
        assertFalse(AppUtil.validateImei(null));
        // Fourteen digits, sixteen digits, a letter, and two swapped leading digits (940… for
        // 490…) are each refused. Only the full fifteen-digit IMEI_A passes.
        assertFalse(AppUtil.validateImei("49015420323751"));
        assertFalse(AppUtil.validateImei("4901542032375180"));
        assertFalse(AppUtil.validateImei("49015420323751a"));
        assertFalse(AppUtil.validateImei("940154203237518"));
        assertTrue(AppUtil.isValidEmailId("a.b+c@shop.example.in"));
        assertFalse(AppUtil.isValidEmailId(null));
        // A space or a doubled @ makes the email invalid, while dots, a plus sign and a multi-part
        // domain are allowed.
        assertFalse(AppUtil.isValidEmailId("a b@mail.example"));
        assertFalse(AppUtil.isValidEmailId("ab@@mail.example"));
    }
}
