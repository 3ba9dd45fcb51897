/*
 * Holds one upcoming chest from the chest reply: the kind in its tags and its place in the cycle.
 * It has no setters, so only the JSON converter fills it, and it is Serializable so it can travel
 * inside DataChest.
 */
package com.ixlero.common.obj;

import java.io.Serializable;

public class Chest implements Serializable {

    /**
     * One of Constants.CHEST_*, possibly followed by more words after a space.
     */
    private String tags;
    /**
     * "+N" for a chest N ahead, "next" for the next one, empty for the one just got.
     */
    private String count;

    public String getTags() {
        return tags;
    }

    public String getCount() {
        return count;
    }
}
