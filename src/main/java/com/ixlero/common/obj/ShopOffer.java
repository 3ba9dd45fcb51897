/*
 * One upcoming shop offer: its name and the days until it appears, both kept as text.
 */
package com.ixlero.common.obj;

import java.io.Serializable;

public class ShopOffer implements Serializable {

    private String name;
    private String days;

    public String getName() {
        return name;
    }

    public String getDays() {
        return days;
    }
}
