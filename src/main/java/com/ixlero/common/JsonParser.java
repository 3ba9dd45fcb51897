/*
 * Reads one JSON field as text and turns an empty key, a null root, a missing key, a JSON null and
 * a read failure into an empty string.
 */
package com.ixlero.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static String getDataJson(JSONObject jRoot, String key) {
        String data = "";
        if (!TextUtils.isEmpty(key) && jRoot != null && jRoot.has(key)) {
            try {
                // getString also turns numbers into text, so a level stored as 12 comes back as
                // "12".
                data = ("null".equals(jRoot.getString(key))) ? "" : jRoot
                        .getString(key);
            } catch (JSONException e) {
            }
        }
        return data;
    }
}
