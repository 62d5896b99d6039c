package com.velvono.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Turns text into JSON records with regular expressions. */
public class RegexParser {

    /** One object per match of regex in text; keys[i] takes capture group i + 1. */
    public JSONArray decodeData(String regex, String text, String[] keys) throws JSONException {
        JSONArray result = new JSONArray();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            JSONObject item = new JSONObject();
            for (int i = 0; i < keys.length && i < m.groupCount(); i++) {
                item.put(keys[i], m.group(i + 1));
            }
            result.put(item);
        }
        return result;
    }

    /** Drops every white space character (full-width space included); null gives "". */
    public static String removeAllBlank(String s) {
        return s == null ? "" : s.replaceAll("[\\s\u3000]+", "");
    }

    public static String removeHtmlAndBlank(String s) {
        return removeAllBlank(s.replaceAll("<[^>]*>", ""));
    }

    /** Every piece of text between start and end, in order (see Utils.getSubString for protectJS). */
    public static JSONArray subStringToJsonArtray(String text, String start, String end, boolean protectJS) {
        JSONArray result = new JSONArray();
        int i = text.indexOf(start);
        int e;
        while (i >= 0 && (e = text.indexOf(end, i + start.length())) >= 0) {
            result.put(Utils.script(text.substring(i + start.length(), e), protectJS));
            i = text.indexOf(start, e + end.length());
        }
        return result;
    }
}
