/*
 * Holds the tournament list decoded from the query endpoint's reply; data stays null until it is
 * set or decoded.
 */
package com.ixlero.common.obj;

import java.util.ArrayList;

public class DataTournaments {

    private ArrayList<Tournament> data = null;

    public ArrayList<Tournament> getData() {
        return data;
    }

    public void setData(ArrayList<Tournament> data) {
        this.data = data;
    }

}
