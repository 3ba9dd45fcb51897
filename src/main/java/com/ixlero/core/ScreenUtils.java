/*
 * Small window and view helpers: they hide the soft keyboard through the Activity window's input
 * mode, switch views between visible and gone, read a tablet flag from resources, and check
 * whether a context can still show a dialog.
 */
package com.ixlero.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.dalritia.R;

public class ScreenUtils {

    /**
     * Sets the window's mode to keep the keyboard hidden; a context that is not an Activity fails
     * the cast and only prints a message.
     */
    public static void dismisKeybroad(Context c) {
        try {
            ((Activity) c)
                    .getWindow()
                    .setSoftInputMode(
                            (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN));

        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    public static void showHideView(View view, boolean isShow) {
        if (view != null)
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public static boolean isTablet(Context c) {
        // A null context counts as not a tablet.
        return c != null && c.getResources().getBoolean(R.bool.lca_isTablet);
    }

    public static boolean canShowDialog(Context context) {
        if (context != null) {
            // isDestroyed exists only from API 17, so on older devices any non-null context is
            // treated as usable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!((Activity) context).isDestroyed()) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }
}
