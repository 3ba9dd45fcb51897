/*
 * One favourite player from the player cache, built by NextChestController.getDataPlayer.
 * MainActivity shows its username, level and tag in a row and searches again by the tag.
 */
package com.ixlero.common.obj;

public class Player {

    private String username;
    private String tag;
    private String level;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
