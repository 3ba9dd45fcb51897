/*
 * Holds compile-time string constants in four groups: a font file path, a set of profile status
 * values, key names and chest identifiers. The class computes nothing and holds no mutable state.
 */
package com.ixlero.utils;

/**
 * Shared string constants.
 */
public class Constants {

    /**
     * The path is relative and has no leading slash.
     */
    public static final String PATH_TYPE_FACE = "fonts/suppercell_font.ttf";


    /**
     * The status values are distinct uppercase strings, so any equals check against them is an
     * exact, case-sensitive match.
     */
    public static final String PROFILE_TYPE_ACTIVE = "ACTIVE";
    public static final String PROFILE_TYPE_QUEUED = "QUEUED";
    public static final String PROFILE_TYPE_PENDING = "PENDING";
    public static final String PROFILE_TYPE_MISSING = "MISSING";
    public static final String PROFILE_TYPE_INVALID = "INVALID";
    public static final String PROFILE_TYPE_BUSY = "BUSY";


    /**
     * Every key, mixed case included as in timeLastUpdate, must match the stored spelling exactly.
     */
    public static final String KEY_USER = "user";
    public static final String KEY_DATA = "data";
    public static final String KEY_TAG = "tag";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_TIME = "timeLastUpdate";
    public static final String KEY_FAVORITE = "favorite";


    /**
     * The Java compiler copies static final String literals into the classes that use them, so
     * changing a value here needs those classes rebuilt too.
     */
    public static final String CHEST_GOLD = "chests__gold";
    public static final String CHEST_MAGIC = "chests__magic";
    public static final String CHEST_EPIC = "chests__epic";
    public static final String CHEST_SUPER = "chests__super";
    public static final String CHEST_LEGEN = "chests__legendary";

    public static final String CHEST_GIANT = "chests__giant";

    public static final String CHEST_SILVER = "chests__silver";
}
