/*
 * Item model built from JSON and merged with remote configuration. getItems decodes the catalogue
 * array, applies per-item overrides and change logs, and appends placeholders for keys listed as
 * new but absent from the array. getUpdateInfo runs first there because it fills the static
 * description and unpublished-key list that getNewHint and loadUmengDetial read. Stats are parsed
 * lazily from the HTML property text into Prop objects, and the detail methods open the item
 * detail or equipment simulation screens.
 */
package com.velvono.pvp.data;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.velvono.abs.AbsPerson;
import com.velvono.abs.data.AbsItemInfo;
import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.abs.data.Prop;
import com.velvono.base.activity.EquimentSimulateActivity;
import com.velvono.common.umeng.UMengUtil;
import com.velvono.common.utils.JsonUtils;
import com.velvono.common.utils.RegexParser;
import com.velvono.common.utils.StyleUtil;
import com.velvono.common.utils.Utils;
import com.velvono.common.wallpapers.ItemPublishActivity;
import com.velvono.pvp.ItemDetailActivity;
import com.velvono.pvp.R;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Item extends AbsItemInfo {

	public boolean published;

	public String logChange;
	public String mLevel;

	private static String unPulbishKeys;

	/**
	 * Default value for the "update_list_item_info" configuration, holding the new keys, a
	 * description and the unpublished keys.
	 */
	private static String UPDATE_LIST = "{ \"new\":\"lingxzx;benlwz;shanywd;huiy\", \"des\": \"新增4主动效果物品\", \"no_published\": \"lingxzx;benlwz;shanywd;huiy\" }";

	private static String mCurrentPersonVersionDes = "";
	public static String PER_KEY_MAGIC_ATTACK = "per法术攻击";

	/**
	 * If the configuration cannot be parsed, this returns an empty array and leaves both static
	 * fields as they were.
	 */
	private static String[] getUpdateInfo(Context ctx) {
		String[] newKeys = new String[] {};
		String json = UMengUtil.loadUmConfigure(ctx, "update_list_item_info", UPDATE_LIST);
		if (Utils.exist(json)) {
			try {
				JSONObject jsonNewKeys = new JSONObject(json);
				newKeys = jsonNewKeys.optString("new").split(";");
				mCurrentPersonVersionDes = jsonNewKeys.optString("des");
				unPulbishKeys = jsonNewKeys.optString("no_published");
			} catch (Exception ex) {

			}
		}
		return newKeys;
	}

	/**
	 * The keys are tracked as ";a;b;", so a new-key list [b, c] adds only a placeholder for c.
	 * That placeholder carries just its key until its remote detail is decoded.
	 */
	public static Vector<Item> getItems(Context ctx, JSONArray jarray) {
		String[] newKeys = getUpdateInfo(ctx);
		Vector<Item> result = new Vector<Item>();
		String existKeys = ";";
		if (jarray != null && jarray.length() > 0) {
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jitem = jarray.optJSONObject(i);
				Item item = new Item(jitem);
				item.addMatchKey(item.mLevel);
				item.loadUmengDetial(ctx);
				result.add(item);
				existKeys += (item.mKey + ";");
			}
		}
		for (String key : newKeys) {
			if (!existKeys.contains(";" + key + ";")) {
				Item item = new Item();
				item.mKey = key;
				item.loadUmengDetial(ctx);
				item.getAvatar(ctx);
				result.add(item);
			}
		}
		return result;
	}

	public Item(JSONObject jobj) {
		decode(jobj);
	}

	Vector<Prop> mProps;

	public Item() {
		super();
	}

	@Override
	public Vector<Prop> getProps() {
		if (mProps == null) {
			mProps = new Vector<Prop>();
			RegexParser parser = new RegexParser();
			// Appending "<br>" lets the last property end with "<", as the pattern requires.
			// "+40法术攻击<br>+10%冷却缩减" yields (40, "法术攻击") and (10, "%冷却缩减").
			String propAll = RegexParser.removeAllBlank(mProp) + "<br>";
			try {
				JSONArray jsonProps = parser.decodeData("\\+(\\d+)(%*[^<]+)<", propAll, new String[] { "value", "key" });
				mProps.addAll(Prop.decode(jsonProps));
			} catch (Exception ex) {

			}
			// Adds one extra per-unit magic-attack property that is linked to the maximum-life
			// key.
			if (mKey.equals("xianzzs")) {
				Prop perProp = new Prop(PER_KEY_MAGIC_ATTACK, "1", false);
				perProp.setKeyToChange("最大生命");
				mProps.add(perProp);
			}
		}
		return mProps;
	}

	/**
	 * Every decode resets hintIcon to the unpublished icon, so items that never pass through
	 * loadUmengDetial, such as ItemNew, keep it.
	 */
	@Override
	public void decode(JSONObject jobj) {
		super.decode(jobj);
		mLevel = jobj.optString("level");
		this.hintIcon = R.drawable.icon_no_publish;
	}

	/**
	 * Uses a substring check on mKey before parsing. It builds logChange and adds the change text
	 * as a match key.
	 */
	private void loadUMLogDetial(Context ctx) {
		String json = UMengUtil.loadUmConfigure(ctx, "log_change_item", "");
		if (Utils.exist(json) && json.contains(mKey)) {
			JSONObject log = JsonUtils.obj(json);
			if (log == null) {
				return;
			}
			String changeDes = log.optString("log_des");
			if (log.has(mKey)) {
				JSONObject jsonObject = log.optJSONObject(mKey);
				logChange = StyleUtil.chengNormal(changeDes) + ":<br>" + mName + jsonObject.optString("change") + ":"
						+ jsonObject.optString("log");
				addMatchKey(jsonObject.optString("change"));
			}
		}
	}

	/**
	 * Shows the description only after getUpdateInfo has run; until then it is empty.
	 */
	public static String getNewHint() {
		return StyleUtil.bold("装备近期变更概览<br>") + mCurrentPersonVersionDes;
	}

	private void loadUmengDetial(Context ctx) {
		// Config strings of 5 characters or fewer, or that are no JSON, are ignored.
		String json = UMengUtil.loadUmConfigure(ctx, "item_" + mKey, "");
		if (json != null && json.length() > 5) {
			JSONObject obj = JsonUtils.obj(json);
			if (obj != null) {
				decode(obj);
			}
		}
		// After decode, so a placeholder's log names the item.
		loadUMLogDetial(ctx);
		// Wrapping both sides in ";" means only whole keys match: for "a;b", key "b" matches but
		// "ab" does not. This must follow decode, which sets the unpublished icon again.
		if (Utils.contain(";" + unPulbishKeys + ";", ";" + mKey + ";")) {
			this.hintIcon = R.drawable.icon_no_publish;
		} else {
			this.hintIcon = 0;
		}
	}

	/**
	 * Maps a level to the colour used for the price in getShowName.
	 */
	public static final HashMap<String, String> mMap = new HashMap<String, String>();
	static {
		mMap.put("初级", "#228B22");
		mMap.put("中级", "#4169E1");
		mMap.put("高级", "#9932CC");
	}

	@Override
	public Spanned getShowName() {
		return Html.fromHtml(mName + "<br>" + StyleUtil.getColorHtml(mPrice + "", mMap.get(mLevel), 0));
	}

	@Override
	public String getSDCardDir() {
		return Const.DIR;
	}

	@Override
	public void viewDetail(Context act) {
		ItemDetailActivity.viewActivity(act, mKey);
	}

	@Override
	public void viewDetail(Context act, Vector<AbsPerson> persons, String json) {
		String title = ItemPublishActivity.getTitlePre(json);
		AbsPersonInfo p = (AbsPersonInfo) DataParse.instance(act).mPersonMgr.searchInTitle(title);
		EquimentSimulateActivity.view(act, DataParse.instance(act).mItemMgr, p, json);
	}
}
