/*
 * Decodes a hero record into its title, channel, raw JSON sections and typed ability and skin
 * lists. Absent string fields keep their previous values, and absent arrays become null. The
 * getters return the live lists.
 */
package com.velvono.abs.data;

import com.velvono.abs.AbsPerson;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/** A hero: title, abilities, skins, tips, rune groups and relations from its record. */
public abstract class AbsPersonInfo extends AbsPerson {
    public String mTitle = "";
    public String mChannelID = "";
    /** Rows {"title","text"}. */
    public JSONArray jsonTips;
    /** Groups {"name","keys": "runeKey;runeKey"}. */
    public JSONArray jsonRunes;
    public JSONArray jsonRelation;
    /** Base attributes: [{name, base}]. */
    public JSONArray jsonAttribute;
    protected Vector<AbilityInfo> mAbilities = new Vector<AbilityInfo>();
    protected Vector<SkinInfo> mSkins = new Vector<SkinInfo>();

    @Override
    public void decode(JSONObject jobj) {
        super.decode(jobj);
        mTitle = jobj.optString("title", mTitle);
        mChannelID = jobj.optString("channelid", mChannelID);
        // optJSONArray gives null when the key is missing or is not an array, so readers of these
        // fields must handle null.
        jsonTips = jobj.optJSONArray("tips");
        jsonRunes = jobj.optJSONArray("rune");
        jsonRelation = jobj.optJSONArray("relation");
        jsonAttribute = jobj.optJSONArray("attribute");
        JSONArray a = jobj.optJSONArray("ability");
        // The null check in the loop condition skips the loop when there is no "ability" array.
        // Entries are appended and the list is never cleared, so decoding twice doubles the list.
        for (int i = 0; a != null && i < a.length(); i++) {
            // Slot 0 is the passive; keys default to "<hero>_<slot>".
            AbilityInfo ab = new AbilityInfo(a.optJSONObject(i));
            ab.mKey = ab.mKey.length() > 0 ? ab.mKey : mKey + "_" + i;
            mAbilities.add(ab);
        }
        JSONArray s = jobj.optJSONArray("skin");
        for (int i = 0; s != null && i < s.length(); i++) {
            SkinInfo skin = new SkinInfo(s.optJSONObject(i));
            // Unlike ability keys, this default has no separator: hero "hx" with an unkeyed skin
            // at index 2 gives "hx2".
            skin.mKey = skin.mKey.length() > 0 ? skin.mKey : mKey + i;
            mSkins.add(skin);
        }
    }

    public Vector<AbilityInfo> getAbilities() {
        return mAbilities;
    }

    public Vector<SkinInfo> getSkins() {
        return mSkins;
    }

    public String getFullName(String sep) {
        // For example, name "A" and title "B" with sep " · " give "A · B".
        return mName + sep + mTitle;
    }
}
