/*
 * Builds and shows AlertDialogs through a chain of static overloads, each of which fills in
 * defaults and hands off to the ten-argument showDialogCancelAndClick. That last method does all
 * the work: it shows nothing unless ScreenUtils.canShowDialog accepts the context, puts default OK
 * or Cancel labels on buttons whose names are empty, and runs the caller's View.OnClickListener
 * with a null view before dismissing. Every shorter overload passes cancelAble as false, so back
 * presses and taps outside cannot close these dialogs. isFinish finishes the host Activity from
 * the cancel button, and showDialogMsgFinish wires the same behaviour to OK.
 */
package com.ixlero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.ixlero.core.ScreenUtils;
import com.ixlero.nextchest.R;

public class MyDialogShow {
    /**
     * With no button name and no listener, the dialog has a single OK button that only dismisses
     * it.
     */
    public static void showDialogWithMsg(String messageNetWork, final Context mContext) {
        showDialogCancelAndClick(null, messageNetWork, null, mContext, null, false, false);
    }

    /**
     * An empty title and a null title are both skipped by TextUtils.isEmpty, so no title row is
     * set.
     */
    public static void showDialogRetry(String messageNetWork, final Context mContext,
                                       final View.OnClickListener onClickRetry) {
        showDialogRetryCancel("", messageNetWork, mContext, onClickRetry, false);

    }

    public static void showDialogRetry(String title, String messageNetWork, final Context mContext,
                                       final View.OnClickListener onClickRetry) {
        showDialogRetryCancel(title, messageNetWork, mContext, onClickRetry, false);

    }

    /**
     * The retry label replaces OK, and isFinish stays false, so the cancel button never closes the
     * screen here.
     */
    public static void showDialogRetryCancel(String title, String messageNetWork, final Context mContext,
                                             final View.OnClickListener onClickRetry, boolean isShowCancel) {
        showDialogCancelAndClick(title, messageNetWork, mContext.getString(R.string.ALERT_BTN_RETRY), mContext, onClickRetry, isShowCancel, false);

    }

    /**
     * When isShowCancel is true, cancel also finishes mContext, which must then be an Activity.
     * When it is false, no cancel button exists and isFinish has no effect.
     */
    public static void showDialogRetryCancelFinish(String title, String messageNetWork, final Context mContext,
                                                   final View.OnClickListener onClickRetry, boolean isShowCancel) {
        showDialogCancelAndClick(title, messageNetWork, mContext.getString(R.string.ALERT_BTN_RETRY), mContext, onClickRetry, isShowCancel, true);

    }

    /**
     * This is the only retry variant that forwards onClickCancel, which runs before the dialog is
     * dismissed.
     */
    public static void showDialogRetryCancel(String title, String messageNetWork, final Context mContext,
                                             final View.OnClickListener onClickRetry, final View.OnClickListener onClickCancel, boolean isShowCancel) {
        showDialogCancelAndClick(title, messageNetWork, mContext.getString(R.string.ALERT_BTN_RETRY), mContext, onClickRetry, onClickCancel, isShowCancel, false);

    }

    /**
     * isShowCancel is passed as false, so only OK appears, which makes this call identical to
     * showDialogWithMsg.
     */
    public static void showDialogCancel(String messageNetWork, final Context mContext) {
        showDialogCancelAndClick(null, messageNetWork, null, mContext, null, false, false);
    }

    /**
     * The positive button is labelled Continue, and onClickRetry is what runs when it is pressed.
     */
    public static void showDialogContinueCancel(String messageNetWork, Context mContext, boolean isShowCancel, final View.OnClickListener onClickRetry) {
        showDialogCancelAndClick("", messageNetWork, mContext.getString(R.string.LOGIN_BTN_CONTINUE), mContext, onClickRetry, isShowCancel, false);

    }

    public static void showDialogCancelAndClick(String title, String messageNetWork, String nameBtn, Context mContext, final View.OnClickListener onClickRetry, boolean isShowCancel, final boolean isFinish) {
        showDialogCancelAndClick(title, messageNetWork, nameBtn, mContext, onClickRetry, null, isShowCancel, isFinish);
    }

    public static void showDialogCancelAndClick(String title, String messageNetWork, String nameBtn, Context mContext, final View.OnClickListener onClickRetry, final View.OnClickListener onClickCancel, boolean isShowCancel, final boolean isFinish) {
        showDialogCancelAndClick(title, messageNetWork, nameBtn, null, mContext, onClickRetry, onClickCancel, isShowCancel, isFinish);
    }

    /**
     * This overload supplies cancelAble = false, the last default that every shorter overload
     * inherits.
     */
    public static void showDialogCancelAndClick(String title, String messageNetWork, String nameBtn, String nameBtnCancel, Context mContext, final View.OnClickListener onClickRetry, final View.OnClickListener onClickCancel, boolean isShowCancel, final boolean isFinish) {
        showDialogCancelAndClick(title, messageNetWork, nameBtn, nameBtnCancel, mContext, onClickRetry, onClickCancel, isShowCancel, isFinish, false);
    }

    public static void showDialogMsgFinish(final Context mContext, String messageNetWork, final boolean isFinish) {
        // With no cancel button shown, OK is the button that finishes the screen.
        showDialogCancelAndClick(null, messageNetWork, null, mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFinish is forwarded too, but with isShowCancel false the cancel branch is
                // never built, so only this check decides whether OK finishes the Activity.
                if (isFinish) {
                    ((Activity) mContext).finish();
                }
            }
        }, false, isFinish);
    }

    public static void showDialogCancelAndClick(String title, String messageNetWork, String nameBtn, String nameBtnCancel, final Context mContext, final View.OnClickListener onClickRetry, final View.OnClickListener onClickCancel, boolean isShowCancel, final boolean isFinish, boolean cancelAble) {
        // When the check fails, callers get no dialog, no callback and no error.
        if (ScreenUtils.canShowDialog(mContext)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(cancelAble);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setMessage(messageNetWork);
            // A null or empty nameBtn falls back to the OK string. For example, showDialogWithMsg
            // passes null and gets OK, while the retry variants pass the retry string.
            builder.setPositiveButton(TextUtils.isEmpty(nameBtn) ? mContext.getString(R.string.ALERT_BTN_OK) : nameBtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (onClickRetry != null) {
                        // The listener receives a null View, so it must not use its argument.
                        onClickRetry.onClick(null);
                    }
                    // The dismiss comes after the callback, so a dialog the callback opens appears
                    // while this one is still showing.
                    dialog.dismiss();

                }
            });
            // When isShowCancel is false, nameBtnCancel, onClickCancel and isFinish are all
            // ignored.
            if (isShowCancel) {
                builder.setNegativeButton(TextUtils.isEmpty(nameBtnCancel) ? mContext.getString(R.string.ALERT_BTN_CANCEL) : nameBtnCancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (onClickCancel != null) {
                            onClickCancel.onClick(null);
                        }
                        // The cast means mContext must be an Activity whenever isFinish and
                        // isShowCancel are both true.
                        if (isFinish) {
                            ((Activity) mContext).finish();
                        }
                        dialog.dismiss();
                    }
                });
            }
            // show() creates and displays the dialog, and no reference to it is kept or returned.
            builder.show();
        }

    }
}
