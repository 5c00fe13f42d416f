/*
 * Static helpers that join array elements with a delimiter, compare two string lists by
 * membership, and parse a JSON integer array with Gson.
 */
package com.brabetix.core.util;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class ArrayUtil {
    public static String join(Object[] objects, String delimiter) {
        StringBuilder builder = new StringBuilder();
        String d = "";

        for (Object o : objects) {
            builder.append(d).append(o);

            // The delimiter starts empty so nothing precedes the first element; for ["a","b"] with
            // "," the result is "a,b".
            if (d.compareTo("") == 0) {
                d = delimiter;
            }
        }

        return builder.toString();
    }

    public static boolean areStringListsNotSame(List<String> strings1, List<String> strings2) {
        if (strings1 == null && strings2 == null)
            return false;

        if (strings1 == null)
            return true;

        if (strings2 == null)
            return true;

        // Only membership is compared, so order and duplicates are ignored: [a,a,b] and [b,a]
        // count as the same.
        return !(strings1.containsAll(strings2) && strings2.containsAll(strings1));
    }

    public static List<Integer> getIntegerListFromJsonArray(String json) {
        Integer[] localIds = new Gson().fromJson(json, Integer[].class);

        // An empty array "[]" or a null Gson result both give null, not an empty list.
        if (localIds != null && localIds.length > 0) {
            return Arrays.asList(localIds);
        } else {
            return null;
        }
    }
}
