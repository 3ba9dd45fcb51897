/*
 * Static helpers for form input: they read trimmed EditText text, clear error markers and check
 * email addresses, digit-only phone numbers and positive whole amounts.
 */
package com.ixlero.core;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

public class DataUtils {

    public static String getTextInEdt(EditText edt) {
        return edt != null ? edt.getText().toString().trim() : "";
    }

    public static void resetErrorOfEdt(EditText... edt) {
        for (EditText temp : edt) {
            // Null fields are skipped, so callers can pass views that may not exist.
            if (temp != null)
                temp.setError(null);
        }

    }

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean validateMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) return false;
        // Accepts 10 to 13 digits, limits included, with no plus sign or spaces: "0912345678"
        // passes and "+84912345678" fails.
        if (TextUtils.isDigitsOnly(mobile) && mobile.length() >= 10 && mobile.length() <= 13)
            return true;
        return false;
    }

    public static boolean validateAmount(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                if (TextUtils.isDigitsOnly(str)) {
                    // "0" and "000" give false; a digit string too long for an int makes parseInt
                    // throw, which is caught, so false is returned.
                    return Integer.parseInt(str) > 0 ? true : false;
                }
            }
        } catch (Exception e) {
        }
        return false;

    }


}
