/*
 * Shows long toasts near the top of the screen with centred text, and a new toast cancels the one
 * still on screen. showToast only posts a message; the Handler builds and shows the toast when
 * that message is processed.
 */
package com.ixlero.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    Toast mToast;
    Context context;

    public ToastUtil(Context context) {
        this.context = context;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs ToastUtil, so
     * handleMessage runs on that thread and it must have a Looper.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // showToast only sends what 1; other message codes are ignored.
                if (msg.what == 1) {
                    String message = (String) msg.obj;
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    // Centred across the screen, 250 pixels below the top edge.
                    mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                            250);
                    // The cast assumes the toast view is a LinearLayout whose first child is the
                    // message TextView; any exception here is printed and the toast is not shown.
                    LinearLayout layout = (LinearLayout) mToast.getView();
                    if (layout.getChildCount() > 0) {
                        TextView tv = (TextView) layout.getChildAt(0);
                        tv.setGravity(Gravity.CENTER);
                    }
                    mToast.show();
                }
            } catch (Exception e) {
                System.err.println(e.getMessage());
            }
        }
    };

    public void showToast(String message) {
        // Empty or null messages never reach the Handler.
        if (!TextUtils.isEmpty(message)) {
            Message msg = handler.obtainMessage(1, message);
            handler.sendMessage(msg);
        }
    }
}
