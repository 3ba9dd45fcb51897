/*
 * The reply to a profile refresh request: whether the server accepted it, the seconds it reports
 * before new data, and a refusal message.
 */
package com.ixlero.common.obj;

public class ResultRefresh {

    private boolean success;
    private int secondsToUpdate;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public int getSecondsToUpdate() {
        return secondsToUpdate;
    }

    public String getMessage() {
        return message;
    }
}
