/*
 * Caches one player-data string in the app's default SharedPreferences under a single fixed key,
 * with one method to write it and one to read it.
 */
package com.ixlero.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DataStoreApp {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    private String PLAYER_DATA_CACHE = "PLAYER_DATA_CACHE";

    public DataStoreApp(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    //set or update player data
    public void createPlayerCache(String playerStr) {
        editor = prefs.edit();
        editor.putString(PLAYER_DATA_CACHE, playerStr);
        // commit() writes synchronously on the calling thread, so a getPlayerCache call made right
        // after sees the new value.
        editor.commit();
    }

    public String getPlayerCache() {
        // Returns an empty string before anything is cached, which getDataPlayer turns into an
        // empty player list.
        return prefs.getString(PLAYER_DATA_CACHE, "");
    }
}
