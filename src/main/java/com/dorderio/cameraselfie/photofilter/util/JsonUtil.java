/*
 * Copies a JSON array into a new string list in the same order, turning each entry into its string
 * form with optString.
 */
package com.dorderio.cameraselfie.photofilter.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
