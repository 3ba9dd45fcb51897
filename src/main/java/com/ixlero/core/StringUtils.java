/*
 * Joins any number of strings in order; a null array gives "", and a null element is appended as
 * the text "null".
 */
package com.ixlero.core;

public class StringUtils {
    public static String buildStringByArr(String... arr) {
        if (arr == null) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : arr) {
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }
}
