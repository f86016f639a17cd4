/*
 * Puts a parameter map into canonical form. Sorting makes the output independent of the map's
 * iteration order, so the same parameters always give the same string.
 */
package com.sylavex.lib.okgoutils.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the text that the request signature is computed over.
 */
public class StringArraySortUtil {

    /**
     * Keys in ascending String.compareTo (ASCII) order, joined as "k1=v1&k2=v2"; a null value is
     * written as empty.
     */
    public static String gtStitchingString(Map<String, String> map) {
        StringBuilder result = new StringBuilder();
        // Copying into a TreeMap sorts the keys without changing the caller's map, and a null key
        // would throw here. For example, {b=2, a=1, c=null} gives "a=1&b=2&c=", and an empty map
        // gives "".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(entry.getKey()).append('=');
            if (entry.getValue() != null) {
                result.append(entry.getValue());
            }
        }
        return result.toString();
    }
}
