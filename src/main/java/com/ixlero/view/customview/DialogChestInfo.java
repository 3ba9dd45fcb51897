/*
 * Shows the dialog_info_chest layout in a frameless, translucent DialogFragment whose window fills
 * the screen and uses the updownDialog window animation.
 */
package com.ixlero.view.customview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixlero.nextchest.R;

public class DialogChestInfo extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, because onCreateDialog reads it when the fragment
        // later builds its Dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature only works before the dialog's content is set, and the fragment
        // attaches its view after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.updownDialog;
        // MATCH_PARENT in both directions makes the window fill the screen instead of wrapping its
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, inflate attaches the layout to it and returns the container.
        // With a null container, it returns the layout's own root view.
        return inflater.inflate(R.layout.dialog_info_chest, container);
    }
}
