/*
 * Wraps android.util.Log so that each call does nothing unless the public static mDEBUG flag is
 * true, and logs an empty string in place of a null message.
 */
package com.ixlero.utils;

import android.util.Log;

public class MyLog {
    /**
     * The flag is public and mutable, so any code can switch logging on at runtime. It starts as
     * false.
     */
    public static boolean mDEBUG = false;

    public static void LOGI(String tag, String msg) {
        if (mDEBUG) {
            Log.i(tag, msg == null ? "" : msg);
        }
    }

    public static void LOGE(String tag, String msg) {
        LOGE(tag, msg, null);
    }

    public static void LOGE(String tag, String msg, Throwable tr) {
        if (mDEBUG) {
            Log.e(tag, msg == null ? "" : msg, tr);
        }
    }

    public static void LOGD(String tag, String msg) {
        if (mDEBUG) {
            Log.d(tag, msg == null ? "" : msg);
        }
    }


    public static void LOGW(String tag, String msg) {
        if (mDEBUG) {
            Log.w(tag, msg == null ? "" : msg);
        }
    }
}
