/*
 * Handles the cached player list, a JSON object whose Constants.KEY_DATA array holds entries with
 * user, tag and level fields. getDataPlayer turns that string into Player objects.
 * deletePlayerByTag builds a new string without the matching entries, ready to be cached again.
 * The other methods stand alone: they turn a chest code into a display name, replace the letter o
 * with zero in a tag, send a feedback mail through Gmail and load a banner ad.
 */
package com.ixlero.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixlero.common.obj.Player;
import com.ixlero.nextchest.R;
import com.ixlero.utils.Constants;
import com.ixlero.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NextChestController {

    /**
     * Empty input becomes an empty object whose missing data array throws JSONException, so empty,
     * malformed or array-less input all give an empty list; a failure part-way returns the players
     * parsed so far.
     */
    public ArrayList<Player> getDataPlayer(String dataPlayerCache) {
        ArrayList<Player> arrTemp = new ArrayList<Player>();
        try {
            MyLog.LOGD("NextChestController", "getDataPlayer: data=" + dataPlayerCache);
            JSONObject jRoot;
            if (TextUtils.isEmpty(dataPlayerCache)) {
                jRoot = new JSONObject();
            } else {
                jRoot = new JSONObject(dataPlayerCache);
            }
            JSONArray jArr = jRoot.getJSONArray(Constants.KEY_DATA);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jItem = jArr.getJSONObject(i);
                Player player = new Player();
                // A missing field becomes an empty string instead of stopping the parse.
                player.setUsername(JsonParser.getDataJson(jItem, Constants.KEY_USER));
                player.setTag(JsonParser.getDataJson(jItem, Constants.KEY_TAG));
                player.setLevel(JsonParser.getDataJson(jItem, Constants.KEY_LEVEL));
                arrTemp.add(player);
            }
            MyLog.LOGD("NextChestController", "getDataPlayer: size=" + arrTemp.size());
        } catch (JSONException e) {
        }
        return arrTemp;
    }

    /**
     * Returns a copy of the data without every entry whose tag equals tagDelete ignoring case. For
     * tags "#AB", "#ab" and "#CD" with tagDelete "#Ab", only "#CD" is kept. Any JSON failure,
     * including an entry with no tag, returns "" and not the input.
     */
    public String deletePlayerByTag(String data, String tagDelete) {
        String dataResult = "";
        try {
            JSONObject jRoot;
            if (TextUtils.isEmpty(data)) {
                jRoot = new JSONObject();
            } else {
                jRoot = new JSONObject(data);
            }
            JSONObject jRootSave = new JSONObject();

            JSONArray jArr = jRoot.getJSONArray(Constants.KEY_DATA);


            JSONArray jArrSave = new JSONArray();
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jItem = jArr.getJSONObject(i);
                String tag = jItem.getString(Constants.KEY_TAG);
                if (!tag.equalsIgnoreCase(tagDelete)) {
                    jArrSave.put(jItem);
                }
            }
            jRootSave.put(Constants.KEY_DATA, jArrSave);
            MyLog.LOGD("NextChestController", "deletePlayerByTag: data=" + jRootSave.toString());
            return jRootSave.toString();
        } catch (JSONException e) {

        }
        return dataResult;
    }

    /**
     * Keeps only the text before the first space, so "X 3" becomes "X", then looks it up. A
     * leading space leaves the tag whole because indexOf gives 0. Unknown codes give "". The tag
     * must not be null, because a switch on a null string throws NullPointerException.
     */
    public String getNameChestByTag(String tag) {
        String nameChest = "";
        if (!TextUtils.isEmpty(tag)) {
            if (tag.indexOf(" ") > 0) {
                tag = tag.substring(0, tag.indexOf(" "));
            }
        }
        switch (tag) {
            case Constants.CHEST_EPIC:
                nameChest = "Epic Chest";
                break;
            case Constants.CHEST_GOLD:
                nameChest = "Golden Chest";
                break;
            case Constants.CHEST_LEGEN:
                nameChest = "Legendary Chest";
                break;
            case Constants.CHEST_MAGIC:
                nameChest = "Magical Chest";
                break;
            case Constants.CHEST_GIANT:
                nameChest = "Giant Chest";
                break;
            case Constants.CHEST_SILVER:
                nameChest = "Silver Chest";
                break;
            case Constants.CHEST_SUPER:
                nameChest = "Super Magical Chest";
                break;
        }
        return nameChest;
    }

    /**
     * Sends the mail through a Gmail activity that accepts message/rfc822 and names it directly,
     * so no app chooser is shown; exceptions from startActivity reach the caller.
     */
    public void feedbackViaEmail(Activity c, String text) throws Exception {
        String titleEmail = "Feedback App Chest Tracker";
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");

        PackageManager pm = c.getApplicationContext().getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        String className = null;
        // Stops at the first Gmail activity that has a non-empty class name.
        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                className = info.activityInfo.name;
                if (className != null && !className.isEmpty()) {
                    break;
                }
            }
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, titleEmail);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});

        emailIntent.setClassName("com.google.android.gm", className);
        c.startActivity(emailIntent);
    }

    public String validateHashTag(String tag) {
        if (TextUtils.isEmpty(tag)) return "";
        // Each o or O becomes the digit zero, so "#2oO9" becomes "#2009"; null or empty input
        // returns "" earlier.
        String str = tag.replaceAll("[o,O]", "0");
        System.out.println("tag=" + str);
        return str;
    }

    /**
     * The root layout must contain an AdView with id adView; a plain AdRequest with no extra
     * settings is loaded into it.
     */
    public void buildAds(View root) {
        // request ads
        //add ads
        AdView mAdView = root.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
}
