/*
 * Wraps one ProgressDialog for the Context given to the constructor, with one call to show it,
 * using a default loading text, and one to hide it. On API 18 and later both calls first cast the
 * Context to Activity and check whether it is destroyed, so the Context must be an Activity.
 */
package com.ixlero.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalritia.R;

public class MyProgressDialog {

    Context c;
    ProgressDialog pgdl;

    public MyProgressDialog(Context c) {
        this.c = c;
        pgdl = new ProgressDialog(c);
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String mess) {
        if (c == null || pgdl == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && ((Activity) c).isDestroyed()) return;
        // A null or empty message falls back to the txt_loading string resource.
        pgdl.setMessage(TextUtils.isEmpty(mess) ? c.getString(R.string.txt_loading) : mess);
        pgdl.show();
        // Not cancelable, so the back key does not close it and only hideLoading does.
        pgdl.setCancelable(false);
    }

    public void hideLoading() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (pgdl != null && pgdl.isShowing() && !((Activity) c).isDestroyed()) {
                    pgdl.dismiss();
                }
            } else {
                if (pgdl != null && pgdl.isShowing()) {
                    pgdl.dismiss();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
