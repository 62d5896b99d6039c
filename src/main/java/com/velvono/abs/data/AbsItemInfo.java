package com.velvono.abs.data;

import android.content.Context;

import com.velvono.abs.AbsPerson;

import java.util.Vector;

import org.json.JSONObject;

/** An item: price, prop text ("+10%暴击率<br>+20攻击力") and the keys of its components. */
public abstract class AbsItemInfo extends AbsPerson {
    public int mPrice;
    public String mProp = "";
    /** ";"-list of the keys of the items it is built from. */
    public String mFrom = "";

    @Override
    public void decode(JSONObject jobj) {
        super.decode(jobj);
        mPrice = jobj.optInt("price", mPrice);
        mProp = jobj.optString("prop", mProp);
        mFrom = jobj.optString("from", mFrom);
        mCompareFloat = mPrice;
    }

    public abstract Vector<Prop> getProps();

    /** Opens a shared build of this item's kind. */
    public abstract void viewDetail(Context ctx, Vector<AbsPerson> persons, String json);
}
