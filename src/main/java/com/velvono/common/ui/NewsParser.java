package com.velvono.common.ui;

import com.velvono.common.utils.HttpToolkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a list page into a JSONArray: either the groups of a regex under the given keys (after the
 * content replacements), or the array under a key of a JSON page. "$page" in the address is the page.
 */
public class NewsParser {
    private String mRegex;
    private String[] mKeys;
    private String[] mJsonKeys;
    private String mUrl;
    private String mJsonArrayKey;
    private String[] mFrom;
    private String[] mTo;
    private String mCharSet = "utf-8";

    /** html and baseUrl are "" and null at every call; urlIndex is the list address with "$page". */
    public NewsParser(String html, String regex, String[] keys, String baseUrl, String urlIndex) {
        mRegex = regex;
        mKeys = keys;
        mUrl = urlIndex;
    }

    public NewsParser(String html, String regex, String[] keys, String url) {
        this(html, regex, keys, null, url);
    }

    public NewsParser(String jsonUrl, String jsonArrayKey) {
        mUrl = jsonUrl;
        mJsonArrayKey = jsonArrayKey;
    }

    public void setContentReplacement(String[] from, String[] to) {
        mFrom = from;
        mTo = to;
    }

    /** JSON form: each record also gets record[from[i]] under to[i]. */
    public void setJsonKeys(String[] from, String[] to) {
        mJsonKeys = from;
        mKeys = to;
    }

    public void setCharSet(String charSet) {
        mCharSet = charSet;
    }

    public JSONArray parse(int page) {
        JSONArray result = new JSONArray();
        String text = httpGetHtml(mUrl.replace("$page", "" + page), null, mCharSet);
        try {
            for (int i = 0; mFrom != null && i < mFrom.length; i++) {
                text = text.replace(mFrom[i], mTo[i]);
            }
            if (mJsonArrayKey != null) {
                JSONArray array = new JSONObject(text).optJSONArray(mJsonArrayKey);
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject record = array.getJSONObject(i);
                    for (int k = 0; mJsonKeys != null && k < mJsonKeys.length; k++) {
                        record.put(mKeys[k], record.opt(mJsonKeys[k]));
                    }
                }
                return array == null ? result : array;
            }
            Matcher m = Pattern.compile(mRegex).matcher(text);
            while (m.find()) {
                JSONObject record = new JSONObject();
                for (int k = 0; k < mKeys.length; k++) {
                    record.put(mKeys[k], m.group(k + 1).trim());
                }
                result.put(record);
            }
        } catch (Exception e) {
            // not the expected page: what was read so far
        }
        return result;
    }

    /** The page text, "" on any failure. referer is null at every call. */
    public static String httpGetHtml(String url, String referer, String charset) {
        return HttpToolkit.getHtml(url, true, charset);
    }

    public static String downloadHtml(String url, boolean useCaches, String charset) {
        return HttpToolkit.getHtml(url, useCaches, charset);
    }
}
