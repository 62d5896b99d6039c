/*
 * A hero skin decoded straight from its JSON record when constructed.
 */
package com.velvono.abs.data;

import com.velvono.abs.AbsPerson;

import org.json.JSONObject;

/** A hero skin. */
public class SkinInfo extends AbsPerson {
    public SkinInfo(JSONObject jobj) {
        decode(jobj);
    }
}
