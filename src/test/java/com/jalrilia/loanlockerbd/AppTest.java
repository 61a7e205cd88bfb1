package com.jalrilia.loanlockerbd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/** Starts the backend stand-in for each test and points the app at it; helpers to follow the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final Path SEED = Paths.get("stubs/backend/seed.json");
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0, SEED);
        System.setProperty("loanlocker.baseUrl", backend.baseUrl());
    }

    /** Another stand-in, started from a copy of the seed changed by the given code. */
    protected static BackendServer backendWith(Consumer<JsonObject> change) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(SEED)).getAsJsonObject();
        change.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        return BackendServer.start(0, file);
    }

    /** Replaces this test's stand-in with one from a changed seed and points the app at it. */
    protected void useBackendWith(Consumer<JsonObject> change) throws IOException {
        backend.stop();
        backend = backendWith(change);
        System.setProperty("loanlocker.baseUrl", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (network callbacks arrive on it). */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the given activity opened last, with the intent it used. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return start(type, next);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static SweetAlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof SweetAlertDialog && d.isShowing() ? (SweetAlertDialog) d : null;
    }

    /** Waits for a shown SweetAlertDialog with this title and returns it. */
    protected static SweetAlertDialog waitForDialog(String title) {
        waitUntil(() -> dialog() != null && title.equals(dialog().getTitleText()));
        return dialog();
    }

    protected static void confirm(SweetAlertDialog dialog) {
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row of a list at a position (the list is laid out tall enough to hold it). */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 200000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Binds the laid-out view of one row again, as a recycled view, to the item at another position. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View rebind(RecyclerView list, int from, int to) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, from));
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, to);
        return holder.itemView;
    }

    /** Points the app at a server that holds each request until the gate opens, then answers with this HTTP error code. */
    protected static HttpServer httpError(int code, CountDownLatch gate) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ex.sendResponseHeaders(code, -1);
            ex.close();
        });
        server.start();
        System.setProperty("loanlocker.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/ws-v1.0/");
        return server;
    }

    /** The first row of a list that shows a text containing the given one, or null. */
    protected static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null && showsText(row, text)) {
                return row;
            }
        }
        return null;
    }

    protected static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
