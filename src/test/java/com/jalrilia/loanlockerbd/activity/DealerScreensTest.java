/*
 * Drives the dealer-side screens reached from the dashboard tiles (profile with its QR image,
 * advertisement, feedback, installation videos and customer care) through Robolectric against the
 * test backend that AppTest provides. Each test logs in with the PIN, opens a tile, follows the
 * started activity and then checks views, dialogs and the intents the screen fires. Picked images
 * reach a screen in two steps: chooseItem works through the list dialogs, and deliverPickedImage
 * returns a JPEG as the picker result. The screens encode the image in the background, so tests
 * poll their static fileBase64Image array before they press save.
 */
package com.jalrilia.loanlockerbd.activity;

import static com.jalrilia.loanlockerbd.activity.KeysAndAlertsTest.openTile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.jalrilia.loanlockerbd.AppTest;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Issue 10: profile and dealer QR, advertisement, feedback, installation videos, customer care. */
public class DealerScreensTest extends AppTest {

    /** Picks "Update image" / "Gallery" style items: the latest list dialog's item at this index. */
    private static void chooseItem(int index) {
        // Only the most recent AlertDialog is clicked, so each call must come right after the tap
        // that opened that list.
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(index);
        // Idling the main looper runs whatever the item click posted, such as opening the next
        // dialog or starting an activity, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a small JPEG into the app's files and returns it as the photo picker hands it back. */
    private static void deliverPickedImage(Activity screen, String name) throws Exception {
        File file = new File(screen.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1565C0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // This consumes the pending picker intent, so the screen must already have started it, for
        // example through chooseItem(1) on the gallery entry.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void profileShowsDealerAndSavesAPickedQrThatTheDashboardThenCarries() throws Exception {
        // Each test starts from a fresh login, so the profile values checked below come from the
        // backend's seed data for that dealer.
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        openTile(dashboard, R.string.user_profile);
        UserProfileActivity profile = follow(dashboard, UserProfileActivity.class);
        assertEquals("Ravi Kumar", ((TextView) profile.findViewById(R.id.etUsername)).getText().toString());
        assertEquals("9876543210", ((TextView) profile.findViewById(R.id.etContact)).getText().toString());
        assertEquals("dealer@shop.example", ((TextView) profile.findViewById(R.id.etEmail)).getText().toString());
        assertEquals("DLR1001", ((TextView) profile.findViewById(R.id.etDealerCodeProfile)).getText().toString());
        assertEquals("City Mobile Point", ((TextView) profile.findViewById(R.id.etShopName)).getText().toString());
        assertEquals("North Zone Distributors", ((TextView) profile.findViewById(R.id.etDistributor)).getText().toString());

        // Tapping the QR image opens a list: item 0 shows the current image in a zoom dialog, and
        // item 1 opens a second list to choose a source.
        click(profile, R.id.ivQrImage);
        chooseItem(0);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivZoomUserImage));

        // The camera starts only with the camera permission; without it the permission is asked for.
        click(profile, R.id.ivQrImage);
        // In the source list, item 0 is the camera. This attempt runs before the permission is
        // granted, so the screen only asks for CAMERA.
        chooseItem(1);
        chooseItem(0);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(profile).getLastRequestedPermission().requestedPermissions);
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(profile, R.id.ivQrImage);
        chooseItem(1);
        chooseItem(0);
        // After the grant, the same path starts an image-capture intent. The test consumes that
        // intent and returns no result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());

        click(profile, R.id.ivQrImage);
        chooseItem(1);
        // Source item 1 is the gallery, whose picker intent deliverPickedImage answers.
        chooseItem(1);
        deliverPickedImage(profile, "qr.jpg");
        // Encoding runs off the main thread, so pressing save before this array slot is set would
        // send no image.
        waitUntil(() -> UserProfileActivity.fileBase64Image[0] != null);
        click(profile, R.id.btnSaveImage);
        SweetAlertDialog saved = waitForDialog("Image Added");
        assertEquals("QR image updated", saved.getContentText());
        confirm(saved);
        // Saving does not write the QR URL into shared preferences. It is stored only after the
        // dashboard reloads, which the next lines wait for.
        assertNull(SharedPrefManager.getInstance(profile).getQr());
        DashboardActivity back = follow(profile, DashboardActivity.class);
        waitUntil(() -> SharedPrefManager.getInstance(profile).getQr() != null);
        // The backend stores the upload and serves it under files/ with a dealer-qr- prefix, so
        // the saved URL points at the test server.
        assertTrue(SharedPrefManager.getInstance(profile).getQr().startsWith(backend.baseUrl() + "files/dealer-qr-"));
        openTile(back, R.string.user_profile);
        UserProfileActivity again = follow(back, UserProfileActivity.class);
        click(again, R.id.ivQrImage);
        chooseItem(0);
        // On a new visit to the profile, the zoom dialog must show the uploaded image loaded from
        // that URL.
        DashboardTest.assertZoomFitsLoadedImage(ShadowDialog.getLatestDialog().findViewById(R.id.ivZoomUserImage));
    }

    @Test
    public void advertisementNeedsAnImageThenIsStoredAndShownOnTheNextVisit() throws Exception {
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        openTile(dashboard, R.string.send_advertisement);
        SendAdvertisementActivity ads = follow(dashboard, SendAdvertisementActivity.class);
        // The first load of the screen ends in the failed dialog. Waiting for it here keeps that
        // dialog from being mistaken for the validation message checked next.
        waitForDialog(ads.getString(R.string.lblFailed));
        type(ads, R.id.lblAdvertisementTitle, "Festive offer: 0% EMI");
        click(ads, R.id.btnSendAds);
        // A title alone is refused: the screen asks for an image and stays open.
        assertEquals(ads.getString(R.string.upload_advertisement_image), dialog().getContentText());
        assertFalse(ads.isFinishing());

        click(ads, R.id.btnChooseFile);
        // The file button goes straight to the source list, where item 1 is the gallery as on the
        // profile screen.
        chooseItem(1);
        deliverPickedImage(ads, "ad.jpg");
        waitUntil(() -> SendAdvertisementActivity.fileBase64Image[0] != null);
        click(ads, R.id.btnSendAds);
        SweetAlertDialog sent = waitForDialog(ads.getString(R.string.titleSuccess));
        assertEquals("Advertisement sent", sent.getContentText());
        confirm(sent);
        // Confirming the success dialog closes the screen, which shows that the send completed.
        assertTrue(ads.isFinishing());

        openTile(dashboard, R.string.send_advertisement);
        SendAdvertisementActivity again = follow(dashboard, SendAdvertisementActivity.class);
        TextView title = again.findViewById(R.id.lblAdvertisementTitle);
        // The stored title arrives from the backend asynchronously on the next visit, so the test
        // polls the field.
        waitUntil(() -> "Festive offer: 0% EMI".equals(title.getText().toString()));
        click(again, R.id.ivDealerAds);
        // Tapping the ad image starts the full-image screen and passes the uploaded file's URL in
        // the IMAGE_URL extra.
        Intent full = shadowOf(again).getNextStartedActivity();
        assertTrue(full.getStringExtra(SendAdvertisementActivity.IMAGE_URL).startsWith(backend.baseUrl() + "files/ad-"));
        // The captured intent is launched by hand so the test can check that the full-image view
        // fits the loaded bitmap.
        ShowFullImageActivity image = start(ShowFullImageActivity.class, full);
        DashboardTest.assertZoomFitsLoadedImage(image.findViewById(R.id.ivPlaceHolderFullImage));
    }

    @Test
    public void feedbackRefusesAnEmptyMessageAndSendsATypedOne() {
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        openTile(dashboard, R.string.dealer_feedback);
        // A controller is built here instead of using follow, so the test can drive pause, stop
        // and restart while the request is in flight.
        ActivityController<DealerFeadbackActivity> screen = Robolectric.buildActivity(DealerFeadbackActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        DealerFeadbackActivity feedback = screen.get();
        click(feedback, R.id.btnSubmit);
        // An empty message is refused with a dialog before anything is sent.
        assertEquals(feedback.getString(R.string.enterFeadbackMessage), dialog().getContentText());

        // The dealer switches away while it is sent (on stop Android hides the window), then comes back.
        type(feedback, R.id.lblfeadback, "Please add more keys");
        // The click is made directly on the view so the request starts right away, before the
        // screen is stopped.
        feedback.findViewById(R.id.btnSubmit).performClick();
        // Robolectric does not hide the window on stop, so the test sets the decor view invisible
        // to match the device.
        feedback.getWindow().getDecorView().setVisibility(View.INVISIBLE);
        screen.pause().stop();
        // The success reply arrives while the screen is stopped, and its dialog still has to
        // appear.
        SweetAlertDialog done = waitForDialog(feedback.getString(R.string.success));
        screen.restart().resume().visible();
        // After the dealer returns, the shared progress dialog must be gone, not left spinning
        // over the result.
        assertFalse(WebClientService.sDialog.isShowing());
        assertEquals(feedback.getString(R.string.feedback_updated), done.getContentText());
        confirm(done);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void installationVideosListBrandsAndOpenTheTappedOne() {
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        openTile(dashboard, R.string.installation_video);
        VideoBrandActivity videos = follow(dashboard, VideoBrandActivity.class);
        // The seed data holds three brands. Each row opens its video link with ACTION_VIEW.
        RecyclerView list = KeysAndAlertsTest.loadedList(videos, R.id.recyBrand);
        assertEquals(3, list.getAdapter().getItemCount());
        rowWithText(list, "Xiaomi").performClick();
        Intent open = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://videos.example/install/xiaomi", open.getDataString());
    }

    @Test
    public void customerCareListsContactsBySerialAndOpensDialerAndWhatsApp() throws Exception {
        DashboardActivity dashboard = StartAndLockTest.loginWithPin("1234");
        openTile(dashboard, R.string.customer_care);
        ServiceNumberActivity care = follow(dashboard, ServiceNumberActivity.class);
        // Rows are ordered by serial, not by their order in the seed array. The third row has its
        // number hidden, and the second row hides its WhatsApp icon.
        RecyclerView list = KeysAndAlertsTest.loadedList(care, R.id.serviceRecyclerView);
        TextView first = row(list, 0).findViewById(R.id.contactNum);
        assertEquals("9000000001", first.getText().toString());
        assertEquals("9000000002", ((TextView) row(list, 1).findViewById(R.id.contactNum)).getText().toString());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.contactNum).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.imgWhatsapp).getVisibility());
        // Email, hours and website come from the same care response as the contacts.
        assertEquals("care@support.example", ((TextView) care.findViewById(R.id.email)).getText().toString());
        assertEquals("Mon - Fri 09:00 - 18:00", ((TextView) care.findViewById(R.id.time)).getText().toString());
        assertEquals("https://support.example/", ((TextView) care.findViewById(R.id.web)).getText().toString());

        ((Spanned) first.getText()).getSpans(0, first.length(), ClickableSpan.class)[0].onClick(first);
        Intent dial = shadowOf(care).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());
        row(list, 0).findViewById(R.id.imgWhatsapp).performClick();
        // %2B is the encoded '+'. For this ten-digit number, 91 comes before the digits:
        // 9000000001 becomes +919000000001.
        assertEquals("https://api.whatsapp.com/send?phone=%2B919000000001",
                shadowOf(care).getNextStartedActivity().getDataString());

        // contacts with a Bangladeshi number, with no call flag, and with no number yet
        useBackendWith(seed -> {
            JsonArray contacts = seed.getAsJsonArray("serviceContacts");
            contacts.get(1).getAsJsonObject().addProperty("phone", "01712345678");
            contacts.get(2).getAsJsonObject().remove("isCallActive");
            contacts.get(0).getAsJsonObject().addProperty("phone", "");
            contacts.get(0).getAsJsonObject().addProperty("isWhatsappActive", "1");
        });
        openTile(dashboard, R.string.customer_care);
        ServiceNumberActivity again = follow(dashboard, ServiceNumberActivity.class);
        RecyclerView contacts = KeysAndAlertsTest.loadedList(again, R.id.serviceRecyclerView);
        // The visible order follows serial, so the edited seed entries show in different rows than
        // their array positions.
        assertEquals("9000000002", ((TextView) row(contacts, 1).findViewById(R.id.contactNum)).getText().toString());
        row(contacts, 0).findViewById(R.id.imgWhatsapp).performClick();
        // A number starting with 0 gets 880 put in front, so 01712345678 becomes +8801712345678
        // instead of the 91 form.
        assertEquals("https://api.whatsapp.com/send?phone=%2B8801712345678",
                shadowOf(again).getNextStartedActivity().getDataString());
        // The contact whose number was emptied sits at position 2 and is bound into row 0's view
        // for the checks below.
        View none = rebind(contacts, 0, 2);
        assertEquals("", ((TextView) none.findViewById(R.id.contactNum)).getText().toString());
        none.findViewById(R.id.imgWhatsapp).performClick();
        // With no number, tapping WhatsApp starts no activity at all.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
