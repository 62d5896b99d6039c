/*
 * Builds a rune from JSON, keeps its common props in a PropMgr, turns its level filter into a sort
 * key and formats the merged props for display; viewDetail opens RuneDetailActivity with the
 * rune's key.
 */
package com.velvono.pvp.data;

import android.content.Context;

import com.velvono.abs.AbsPerson;
import com.velvono.abs.data.Prop;
import com.velvono.abs.data.PropMgr;
import com.velvono.pvp.RuneDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/** A rune: filter "<n级>;<colour>;<prop keys>" and its common props. */
public class Rune extends AbsPerson {
	public PropMgr mPropComonMgr = new PropMgr();

	public Rune(JSONObject jobj) {
		decode(jobj);
		JSONArray common = jobj.optJSONArray("common");
		// A rune with no "common" array keeps an empty prop manager, so getShowDes then returns
		// empty text.
		if (common != null) {
			mPropComonMgr.add(Prop.decode(common));
		}
	}

	/** Sort value: the level (五级 first). */
	public void forSort() {
		for (String f : mMatchFilters) {
			// For "三级" the index of 三 is 2, so level is 3; a filter whose first character is not
			// one of the five gives 0 and is skipped.
			int level = "一二三四五".indexOf(f.charAt(0)) + 1;
			if (f.endsWith("级") && level > 0) {
				mCompareFloat = level;
			}
		}
	}

	/** One line per prop, e.g. "攻击速度+1.6%". */
	public CharSequence getShowDes() {
		StringBuilder sb = new StringBuilder();
		for (Prop p : mPropComonMgr.getMergedPorps()) {
			// The newline goes only before the second and later props, so the text has no leading
			// or trailing break.
			sb.append(sb.length() > 0 ? "\n" : "").append(p.mKey).append("+").append(p.mValue).append(p.isPercent ? "%" : "");
		}
		return sb;
	}

	@Override
	public String getSDCardDir() {
		return Const.DIR;
	}

	@Override
	public void viewDetail(Context ctx) {
		RuneDetailActivity.viewActivity(ctx, mKey);
	}
}
