/*
 * Test helpers for the screen tests. startServer starts a MockWebServer and writes its URLs into
 * the system properties the API reads. json and dataChest build canned replies and parsed
 * fixtures. await polls a condition while draining the main looper, and the dialog helpers read
 * whatever dialog Robolectric last recorded.
 */
package com.ixlero.nextchest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlero.common.ApiInterface;
import com.ixlero.common.obj.DataChest;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.shadows.ShadowDialog;

/**
 * Shared by the screen tests: a local server that both base-URL settings point at, the main
 * looper turned while replies come back, and the text of the dialog on top.
 */
class TestHelp {

    static MockWebServer startServer() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start();
        // The base URL ends in /api/ and the stats URL is the server root, so both sets of
        // requests reach the same server.
        System.setProperty(ApiInterface.PROP_URL_BASE, server.url("/api/").toString());
        System.setProperty(ApiInterface.PROP_URL_STATS, server.url("/").toString());
        // A device has its agent string; the refresh sends it.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; Android 15)");
        return server;
    }

    static void disconnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears both Wi-Fi and mobile network info so that connectivity checks find no network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    static MockResponse json(String body) {
        // The JSON content type is set so the reply is handled as a JSON body.
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    static DataChest dataChest(String json) {
        // Parses a JSON fixture straight into a DataChest without going through the server.
        return new Gson().fromJson(json, DataChest.class);
    }

    /**
     * Turns the main looper until done holds, as replies arrive from OkHttp's threads.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pause, so one that already holds returns at once.
        // 500 rounds of 10 ms give about five seconds before the AssertionError.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) throw new AssertionError("timed out");
            Thread.sleep(10);
            // Replies posted from OkHttp threads only run their main-thread callbacks when the
            // looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Dialog dialog() {
        // The last dialog created, even if it has since been dismissed; null when none was made.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The message of the alert on top, or null while another dialog (the loading one) is there.
     */
    static String dialogMessage() {
        Dialog dialog = dialog();
        // Yields null when there is no dialog, when it is hidden, or when it has no
        // android.R.id.message view.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static String dialogTitle() {
        // Requires a latest dialog that has an alertTitle view; otherwise this throws.
        TextView title = dialog().findViewById(R.id.alertTitle);
        return title.getText().toString();
    }
}
