/*
 * A hero ability entry that decodes the shared fields plus its effect, and shows name and effect
 * together.
 */
package com.velvono.abs.data;

import com.velvono.abs.AbsPerson;

import org.json.JSONObject;

/** A hero ability: name and effect. */
public class AbilityInfo extends AbsPerson {
    public String mEffect = "";

    public AbilityInfo(JSONObject jobj) {
        decode(jobj);
    }

    @Override
    public void decode(JSONObject jobj) {
        super.decode(jobj);
        // An absent "effect" key keeps the current value.
        mEffect = jobj.optString("effect", mEffect);
    }

    @Override
    public CharSequence getShowName() {
        return mName + " " + mEffect;
    }

    /** The basic attack every hero shares. */
    public static AbilityInfo createAttack(boolean circle) {
        // An empty record leaves the defaults, which the next lines then overwrite.
        AbilityInfo a = new AbilityInfo(new JSONObject());
        a.mKey = "attack";
        a.mName = "普通攻击";
        a.mEffect = "对目标造成物理伤害";
        a.isCirclrAvatar = circle;
        return a;
    }
}
