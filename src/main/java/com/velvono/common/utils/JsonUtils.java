package com.velvono.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** org.json shortcuts that do not throw. */
public class JsonUtils {

    /** The parsed object, or null when s is not one. */
    public static JSONObject obj(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    /** The parsed array, or null when s is not one. */
    public static JSONArray array(String s) {
        try {
            return new JSONArray(s);
        } catch (Exception e) {
            return null;
        }
    }

    /** The value under key of each object in the array text; empty when it does not parse. */
    public static String[] jsonArryToString(String jsonArrayText, String key) {
        JSONArray a = array(jsonArrayText);
        String[] result = new String[a == null ? 0 : a.length()];
        for (int i = 0; i < result.length; i++) {
            JSONObject o = a.optJSONObject(i);
            result[i] = o == null ? "" : o.optString(key);
        }
        return result;
    }

    /** The non-empty parts of s split at sep ("a,b" gives ["a","b"]). */
    public static JSONArray StringToJSONArray(String s, String sep) {
        JSONArray result = new JSONArray();
        for (String p : s.split(java.util.regex.Pattern.quote(sep))) {
            if (p.trim().length() > 0) {
                result.put(p.trim());
            }
        }
        return result;
    }

    /** Copies src's value under key to dst; nothing when src lacks the key. */
    public static void replace(JSONObject dst, JSONObject src, String key) {
        if (src != null && src.has(key)) {
            put(dst, key, src.opt(key));
        }
    }

    /** Sets key in dst to value, overwriting any old value. */
    public static void replace(JSONObject dst, String key, String value) {
        put(dst, key, value);
    }

    /** Copies src's array under key to dst; nothing when src has no array there. */
    public static void replaceJsonArray(JSONObject dst, JSONObject src, String key) throws JSONException {
        JSONArray a = src.optJSONArray(key);
        if (a != null) {
            dst.put(key, a);
        }
    }

    private static void put(JSONObject dst, String key, Object value) {
        try {
            dst.put(key, value);
        } catch (JSONException e) {
            // only for a null key or a non-finite number
        }
    }
}
