package com.velvono.common.wallpapers;

import com.velvono.abs.AbsActivity;

import org.json.JSONObject;

/** Shared equipment builds. */
public class ItemPublishActivity extends AbsActivity {

    /** The build's "title" up to its first "-" (the whole title when there is none); "" for bad json. */
    public static String getTitlePre(String json) {
        try {
            String title = new JSONObject(json).optString("title");
            int i = title.indexOf('-');
            return i < 0 ? title : title.substring(0, i);
        } catch (Exception e) {
            return "";
        }
    }
}
