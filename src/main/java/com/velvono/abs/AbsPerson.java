package com.velvono.abs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvono.common.utils.BitmapToolkit;
import com.velvono.common.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

/** Base of every list entry (hero, item, rune, ability, skin): key, name, icon and match keys. */
public abstract class AbsPerson {
    public String mKey = "";
    public String mName = "";
    public String mIcon = "";
    public float mCompareFloat;
    public boolean isCirclrAvatar;
    public int hintIcon;
    /** The record's ";"-separated "filter" plus every addMatchKey. */
    public Vector<String> mMatchFilters = new Vector<String>();

    /** Reads key, name, icon and filter; absent keys keep the current values. */
    public void decode(JSONObject jobj) {
        mKey = jobj.optString("key", mKey);
        mName = jobj.optString("name", mName);
        mIcon = jobj.optString("icon", mIcon);
        for (String f : jobj.optString("filter").split(";")) {
            addMatchKey(f);
        }
    }

    public void addMatchKey(String key) {
        if (Utils.exist(key) && !mMatchFilters.contains(key)) {
            mMatchFilters.add(key);
        }
    }

    public CharSequence getShowName() {
        return mName;
    }

    /** Entries without a screen of their own show their name. */
    public void viewDetail(Context ctx) {
        Utils.ToastShow(ctx, getShowName().toString());
    }

    public String getSDCardDir() {
        return BitmapToolkit.DIR_DEFAULT;
    }

    public String dirSDCardJson() {
        return getSDCardDir() + "json/";
    }

    public String dirSDCardIcon() {
        return getSDCardDir() + "icon/";
    }

    public String dirAssetJson() {
        return "json/";
    }

    public String dirAssetIcon() {
        return "icon/";
    }

    public String getIconName() {
        return mKey + ".png";
    }

    public String getIconAssertPath() {
        return dirAssetIcon() + getIconName();
    }

    /** The icon from the SD icon folder, else from the assets; null when neither has it. */
    public Bitmap getAvatar(Context ctx) {
        File f = new File(dirSDCardIcon() + getIconName());
        if (f.exists()) {
            return BitmapFactory.decodeFile(f.getPath());
        }
        try {
            InputStream in = ctx.getAssets().open(getIconAssertPath());
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public boolean existAvatar(Context ctx) {
        return getAvatar(ctx) != null;
    }

    /** Appends the src entries that dst does not hold yet. */
    public static void addNoRepeat(Vector dst, Vector src) {
        for (Object o : src) {
            if (!dst.contains(o)) {
                dst.add(o);
            }
        }
    }
}
