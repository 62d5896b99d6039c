package com.velvono.abs.data;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/** One property of an item or rune, e.g. key "暴击率", value "10", percent. */
public class Prop {
    public String mKey;
    public String mValue;
    public boolean isPercent;
    /** Set on a "per" prop: its value counts per 1% of this merged property (see PropMgr). */
    public String mKeyToChange;

    public Prop(String key, String value, boolean percent) {
        mKey = key;
        mValue = value;
        isPercent = percent;
    }

    /** Records {key, value[, percent]}; a key starting with "%" (item text "+10%暴击率") means percent. */
    public static Vector<Prop> decode(JSONArray array) {
        Vector<Prop> result = new Vector<Prop>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            String key = o.optString("key");
            boolean percent = o.optBoolean("percent") || key.startsWith("%");
            result.add(new Prop(key.replace("%", ""), o.optString("value"), percent));
        }
        return result;
    }

    public void setKeyToChange(String key) {
        mKeyToChange = key;
    }

    /** Merge and price id: a percent and a flat property of the same name are different. */
    public String getId() {
        return (isPercent ? "%" : "") + mKey;
    }

    public float getValue() {
        return Float.parseFloat(mValue);
    }

    /** Up to two decimals, no trailing zeros. */
    public static String format(float v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    @Override
    public String toString() {
        return mKey + " +" + mValue + (isPercent ? "%" : "");
    }
}
