/*
 * Reports whether Wi-Fi or mobile data is connected, and can also warn the user with a long toast
 * when neither is.
 */
package com.ixlero.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

public class NetworkUtil {

    public static boolean CheckInternet(Context c) {
        // check internet
        ConnectivityManager connec = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only these two network types are checked, so a device connected any other way reports
        // false.
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connec
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (wifi != null && wifi.isConnected()
                || mobile != null && mobile.isConnected()) ? true : false;
    }

    /**
     * The toast is posted to the UI thread, so this may be called from a background thread. If c
     * is not an Activity, the cast fails inside the try, no toast is shown, and the result is
     * still returned.
     */
    public static boolean CheckInternet(final Context c, final String msgError) {
        boolean result = CheckInternet(c);
        if (!result) {
            // A null or empty message skips the toast.
            if (!TextUtils.isEmpty(msgError)) {
                try {
                    ((Activity) c).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(c, msgError, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        return result;

    }

}
