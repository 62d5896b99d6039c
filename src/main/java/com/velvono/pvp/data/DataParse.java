/*
 * Loads and holds the hero, item, new-item, ability and rune catalogues. Each catalogue lives in
 * its own inner manager, which reads a JSON array from the SD card with an asset fallback, tags
 * entries with match keys and sets its filter labels. instance(Context) hands out one shared
 * object, and the constructor stores the context in a static field that the managers read.
 * Managers depend on each other: abilities come from the loaded heroes, and new items are compared
 * against the current item manager. Free-hero tagging and the static change-log helpers look
 * heroes and items up by key.
 */
package com.velvono.pvp.data;

import android.content.Context;

import com.velvono.abs.AbsPerson;
import com.velvono.abs.AbsPersonComparator;
import com.velvono.abs.DataParseUtil;
import com.velvono.abs.data.AbilityInfo;
import com.velvono.abs.data.AbsAbilityMgr;
import com.velvono.abs.data.AbsDataParse;
import com.velvono.abs.data.AbsItemMgr;
import com.velvono.abs.data.AbsPersonInfoMgr;
import com.velvono.abs.data.AbsRuneMgr;
import com.velvono.abs.data.Prop;
import com.velvono.abs.data.PropMgr;
import com.velvono.abs.data.PropPriceMgr;
import com.velvono.abs.data.SkinInfo;
import com.velvono.common.ui.NewsParser;
import com.velvono.common.umeng.UMengUtil;
import com.velvono.common.utils.JsonUtils;
import com.velvono.common.utils.RegexParser;
import com.velvono.common.utils.StyleUtil;
import com.velvono.common.utils.Utils;
import com.velvono.pvp.ItemDetailActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataParse extends AbsDataParse {
	/**
	 * Ability catalogue assembled from the heroes' own ability lists rather than from a file.
	 */
	public class AbilityMgr extends AbsAbilityMgr {
		public AbilityMgr(String topID) {
			super(topID);
		}

		@Override
		protected String getStrategyTitle() {
			return "连招";
		}

		@Override
		public void initAll() {
			// Depends on the hero catalogue being loaded first; with no heroes, only the generic
			// attack entry below ends up in the list.
			Vector<Person> ps = (Vector<Person>) (Vector) DataParse.this.getPersons();
			for (Person p : ps) {
				Vector<AbilityInfo> as = p.getAbilities();
				for (AbilityInfo a : as) {
					a.isCirclrAvatar = true;
					addItem(a);
				}
			}
			// Appended after every hero ability, so it is always the last entry added.
			addItem(AbilityInfo.createAttack(true));
		}

	}

	/**
	 * Item catalogue read from an image-directory cache file, plus the lazily built price manager
	 * for these items.
	 */
	public class ItemMgr extends AbsItemMgr {
		public ItemMgr(String topID) {
			super(topID);
		}

		private PropPriceMgr mPriceMgr;

		@Override
		protected String getStrategyTitle() {
			return "出装";
		}

		@Override
		public void initAll() {
			Item item = new Item();
			// With getIconPath() giving "43210.jpg", this is "43210.jpg.cache". It replaces
			// "items.json" in both paths, and "json/" becomes "img/".
			String icon = DataParse.getIconPath() + ".cache";
			JSONArray json = DataParseUtil.loadJsonArray(_ctx, (item.dirSDCardJson() + "items.json").replace(
					"json/", "img/").replace("items.json", icon),
					(item.dirAssetJson() + "items.json").replace("json/", "img/").replace(
							"items.json", icon));
			// A failed load or an array of 20 or fewer entries adds nothing, but sorting, the
			// mCompareFloat reset and the filter labels below still run.
			if (json != null && json.length() > 20) {
				Vector<Item> items = Item.getItems(_ctx, json);
				for (Item i : items) {
					i.isCirclrAvatar = true;
					addItem(i);
				}
			}
			Collections.sort(mAllItems, AbsPersonComparator.getInstance(_ctx));
			// Zeroes mCompareFloat on every entry only after the sort has finished.
			for (AbsPerson p : mAllItems) {
				p.mCompareFloat = 0;
			}
			// Each label has a newline between its two characters.
			setFilterKeys(new String[] { "全\n部", "攻\n击", "法\n术", "防\n御", "移\n动", "打\n野" });
		}

		@Override
		public PropPriceMgr getPropPriceMgr() {
			// Built once per manager. The PropMgr calls below are static, so the max, unique and
			// multiply-limit settings are global and not tied to this manager.
			if (mPriceMgr == null) {
				String base = "tiej;bis;bojqt;zhousdj;lanbs;lianjhf;hongmn;buj;kangmpf;shengmbz;shenszx";
				String second = "xixzl;shengzfd;kuangbsr;mifzx;dikzx";
				String third = "xiongczl;xuezzs";
				// Prices are resolved against mItemMgr from semicolon-separated key groups. The
				// third group is loaded after the base ones, and the last list covers items
				// without base items.
				mPriceMgr = new PropPriceMgr(DataParse.this.mItemMgr, base, second);
				mPriceMgr.loadPropPricesAfterBase(third);
				mPriceMgr.loadPropPriceForChildNoBaseItem("wujdf;xuwfz;boxzzn;pojg");
				PropMgr.addMaxValue(new Prop("冷却缩减", "40", true));
				PropMgr.addUniqueValue(new Prop("法术攻击", "", true));
				PropMgr.addUniqueValue(new Prop("移动速度", "", false));
				PropMgr.addUniqueValue(new Prop("法术护甲穿透", "", true));
				PropMgr.addUniqueValue(new Prop("物理护甲穿透", "", true));
				PropMgr.addUniqueValue(new Prop("暴击效果", "", true));
				PropMgr.addUniqueValue(new Prop("法术吸血", "", true));
				PropMgr.addUniqueValue(new Prop(Item.PER_KEY_MAGIC_ATTACK, "", false));
				PropMgr.setLimitMultiplyKeys(";法术攻击;");
			}
			return mPriceMgr;
		}
	}

	/**
	 * Variant of ItemMgr that reads items_new.json directly and marks entries that differ from the
	 * current catalogue.
	 */
	public class ItemNewMgr extends AbsItemMgr {
		public ItemNewMgr(String topID) {
			super(topID);
		}

		private PropPriceMgr mPriceMgr;

		@Override
		protected String getStrategyTitle() {
			return "出装";
		}

		@Override
		public void initAll() {
			Item item = new Item();
			String fileName = "items_new.json";
			JSONArray json = DataParseUtil.loadJsonArray(_ctx, item.dirSDCardJson() + fileName, item.dirAssetJson()
					+ fileName);
			if (json != null && json.length() > 20) {
				// Uses this manager's getItems, not Item.getItems, so no remote overrides,
				// placeholders or unpublished check apply.
				Vector<Item> items = getItems(json);
				for (Item i : items) {
					i.isCirclrAvatar = true;
					addItem(i);
				}
			}
			Collections.sort(mAllItems, AbsPersonComparator.getInstance(_ctx));
			for (AbsPerson p : mAllItems) {
				p.mCompareFloat = 0;
			}
			setFilterKeys(new String[] { "全\n部", "攻\n击", "法\n术", "防\n御", "移\n动", "打\n野" });
		}

		/**
		 * Builds ItemNew objects tagged with their level and returns them viewed as a
		 * Vector<Item>.
		 */
		public Vector<Item> getItems(JSONArray jarray) {
			Vector<ItemNew> result = new Vector<ItemNew>();
			if (jarray != null && jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jitem = jarray.optJSONObject(i);
					ItemNew item = new ItemNew(jitem);
					item.addMatchKey(item.mLevel);
					// Compares against mItemMgr by key. An item missing there, or with a different
					// mProp or mName, gets the extra match key "改动", so every item is tagged when
					// the old catalogue is empty.
					Item itemold = (Item) DataParse.this.mItemMgr.getByKey(item.mKey);
					if (itemold == null || !itemold.mProp.equals(item.mProp) || !itemold.mName.equals(item.mName)) {
						item.addMatchKey("改动");
					}
					result.add(item);
				}
			}
			return (Vector<Item>) (Vector<?>) result;
		}

		/**
		 * Item whose icon comes from the "new/" asset subfolder and whose detail screen is opened
		 * against mItemNewMgr instead of the default item manager.
		 */
		public class ItemNew extends Item {

			@Override
			public String getIconAssertPath() {
				return this.dirAssetIcon() + "new/" + getIconName();
			}

			public ItemNew(JSONObject jobj) {
				super(jobj);
			}

			@Override
			public void viewDetail(Context act) {
				ItemDetailActivity.viewActivity(act, DataParse.this.mItemNewMgr, mKey);
			}

		}

		@Override
		public PropPriceMgr getPropPriceMgr() {
			if (mPriceMgr == null) {
				String base = "tiej;bis;bojqt;zhousdj;lanbs;lianjhf;hongmn;buj;kangmpf;shengmbz;shenszx";
				String second = "xixzl;shengzfd;kuangbsr;mifzx;dikzx";
				String third = "xiongczl;xuezzs";
				// Same setup as ItemMgr's, but prices are resolved among the new items.
				mPriceMgr = new PropPriceMgr(DataParse.this.mItemNewMgr, base, second);
				mPriceMgr.loadPropPricesAfterBase(third);
				mPriceMgr.loadPropPriceForChildNoBaseItem("wujdf;xuwfz;boxzzn;pojg");
				PropMgr.addMaxValue(new Prop("冷却缩减", "40", true));
				PropMgr.addUniqueValue(new Prop("法术攻击", "", true));
				PropMgr.addUniqueValue(new Prop("移动速度", "", false));
				PropMgr.addUniqueValue(new Prop("法术护甲穿透", "", true));
				PropMgr.addUniqueValue(new Prop("物理护甲穿透", "", true));
				PropMgr.addUniqueValue(new Prop("暴击效果", "", true));
				PropMgr.addUniqueValue(new Prop("法术吸血", "", true));
				PropMgr.addUniqueValue(new Prop(Item.PER_KEY_MAGIC_ATTACK, "", false));
				PropMgr.setLimitMultiplyKeys(";法术攻击;");
			}
			return mPriceMgr;
		}
	}

	/**
	 * Created in the constructor with an empty top ID, unlike the other managers.
	 */
	public ItemNewMgr mItemNewMgr;

	public void clearPersons() {
		mPersonMgr.cleanAll();
	}

	public void clearItems() {
		mItemMgr.cleanAll();
	}

	/**
	 * Created on the first instance() call; later calls ignore their context argument.
	 */
	private static DataParse _instance;

	/**
	 * Overwritten by every constructor call and read by all inner managers' initAll methods.
	 */
	private static Context _ctx;

	public static DataParse instance(Context ctx) {
		if (_instance == null) {
			_instance = new DataParse(ctx);
		}
		return _instance;
	}

	/**
	 * Hero catalogue loaded from an image-directory file, with favourite heroes tagged.
	 */
	public class PersonMgr extends AbsPersonInfoMgr {
		public PersonMgr(String topID) {
			super(topID);
		}

		@Override
		protected String getStrategyTitle() {
			return "阵容";
		}

		/**
		 * Keeps the raw hero array after initAll; it stays null if the load fails.
		 */
		public JSONArray mJsonAll;

		@Override
		public void initAll() {
			String icon = DataParse.getIconPath();
			Person person = new Person();
			String sdFullPath = person.dirSDCardJson() + "heroes.json";
			String assetFullPath = (person.dirAssetJson() + "heroes.json");
			// The file name is getIconPath()'s "43210.jpg" in the img directory, tried on the SD
			// card first and then in the assets.
			mJsonAll = DataParseUtil.loadJsonArray(_ctx, sdFullPath.replace("json/", "img/").replace(
					"heroes.json", icon), assetFullPath.replace("json/", "img/").replace(
					"heroes.json", icon));
			if (mJsonAll != null && mJsonAll.length() > 20) {
				Vector<Person> ps = Person.getPersons(mJsonAll, _ctx);
				for (Person p : ps) {
					p.isCirclrAvatar = true;
					// Favourites get the match key "收藏" so they can be found by that key.
					if (p.isFav(_ctx)) {
						p.addMatchKey("收藏");
					}
					addItem(p);
				}
			}
			setFilterKeys(new String[] { "全\n部", "坦\n克", "战\n士", "刺\n客", "法\n师", "射\n手", "辅\n助", "突\n进" });
		}

		public void initWinRate() {
		}

	}

	/**
	 * Orders heroes by descending mWinRate: compare(0.48, 0.55) returns 1, so the 0.55 hero sorts
	 * first.
	 */
	public class WinRateCompare implements Comparator<Person> {
		@Override
		public int compare(Person lhs, Person rhs) {
			return Float.compare(rhs.mWinRate, lhs.mWinRate);
		}

	}

	public class RuneMgr extends AbsRuneMgr {
		public RuneMgr(String topID) {
			super(topID);
		}

		@Override
		protected String getStrategyTitle() {
			return "符文";
		}

		@Override
		public void initAll() {
			// Built from an empty JSON object only to reach the directory helpers for the path.
			Rune rune = new Rune(new JSONObject());
			String sdFullPath = (rune.dirSDCardJson() + "runes.json");
			String assetFullPath = (rune.dirAssetJson() + "runes.json");
			JSONArray jsonAll = DataParseUtil.loadJsonArray(_ctx, sdFullPath, assetFullPath);
			if (jsonAll != null && jsonAll.length() > 20) {
				for (int i = 0; i < jsonAll.length(); i++) {
					Rune item = new Rune(jsonAll.optJSONObject(i));
					// Prepares each rune for the comparator-based sort that follows.
					item.forSort();
					addItem(item);
				}
			}
			Collections.sort(mAllItems, AbsPersonComparator.getInstance(_ctx));
			setFilterKeys(new String[] { "五\n级", "四\n级", "三\n级", "二\n级", "一\n级" });
		}

		/**
		 * 获取同样属性的不同价位符文
		 */
		public Vector getSamePropRune(Rune rune) {
			// Collects runes sharing any of this rune's filters that contain neither "级" nor "色".
			// addNoRepeat keeps each rune once even when several filters match it.
			Vector<Rune> result = new Vector<Rune>();
			for (String f : rune.mMatchFilters) {
				if (!f.contains("级") && !f.contains("色")) {
					AbsPerson.addNoRepeat(result, getAll(f));
				}
			}
			return result;
		}

	}

	/**
	 * Set from the "sTitle" field by initFreeHero.
	 */
	public String mFreeHeroTitle;

	/**
	 * Caches the fetched free-hero JSON so initFreeHero contacts the network only while no usable
	 * value is held.
	 */
	private String mFreeHeroesJson = null;

	/**
	 * Creates every manager. Their initAll methods are not called here, and ItemNewMgr gets an
	 * empty top ID.
	 */
	public DataParse(Context ctx) {
		_ctx = ctx;
		mItemMgr = new ItemMgr("56a48b1bee78503a415996ae");
		mPersonMgr = new PersonMgr("56a48b10ee78503a4387fcb8");
		mAbilityMgr = new AbilityMgr("56a48b157019c94c942bc1b2");
		mItemNewMgr = new ItemNewMgr("");
		mRuneMgr = new RuneMgr("56a844167019c95d89e3357c");
	}

	/**
	 * Gathers all heroes' skins. A skin for which Utils.exist(mName) holds is inserted at the
	 * front, so those skins come out in reverse order of discovery ahead of the rest, which keep
	 * their order.
	 */
	public Vector<SkinInfo> getNewsSkins() {
		Vector<SkinInfo> result = new Vector<SkinInfo>();
		Vector<Person> persons = (Vector<Person>) (Vector) mPersonMgr.getAll();
		for (Person p : persons) {
			Vector<SkinInfo> skins = p.getSkins();
			for (SkinInfo skin : skins) {
				if (Utils.exist(skin.mName)) {
					result.add(0, skin);
				} else {
					result.add(skin);
				}
			}
		}
		return result;
	}

	/**
	 * Fetches a GBK page over HTTP, cuts out the JSON object beginning with "{\"sTitle\"" up to
	 * "];", tags listed heroes with "周免" and returns the JSON text.
	 */
	public String initFreeHero() {

		if (Utils.exist(mFreeHeroesJson)) {
			return mFreeHeroesJson;
		}
		mFreeHeroesJson = NewsParser
				.httpGetHtml(
						"http://pvp.qq.com/webplat/info/news_version3/15592/24091/24992/m15707/index.shtml",
						null, "GBK");
		// If the download gives nothing, the empty result is returned and the next call fetches
		// again.
		if (Utils.exist(mFreeHeroesJson)) {
			String pre = "{\"sTitle\"";
			mFreeHeroesJson = Utils.getSubString(
					mFreeHeroesJson, pre, "];", false);
			if (Utils.exist(mFreeHeroesJson)) {
				// The start marker is prepended again and all whitespace is stripped before the
				// text is parsed as JSON.
				mFreeHeroesJson = pre
						+ RegexParser.removeAllBlank(mFreeHeroesJson);
				try {
					JSONObject freeObj = JsonUtils
							.obj(mFreeHeroesJson);
					String frees = freeObj.optString("sSubContent");
					mFreeHeroTitle = freeObj.optString("sTitle");
					Vector<Person> persons = (Vector<Person>) (Vector) mPersonMgr
							.getAll();
					for (Person person : persons) {
						if (Utils.exist(person.mID)) {
							// IDs appear in sSubContent each followed by "|"; a hero whose mID is
							// "12" matches when "12|" occurs.
							if (frees.contains(person.mID + "|")) {
								person.addMatchKey("周免");
							}
						}
					}
				} catch (Exception ex) {

				}
			}
		}
		return mFreeHeroesJson;
	}

	/**
	 * Each loop step prefixes the index: "0.jpg", "10.jpg", … up to "43210.jpg".
	 */
	private static String getIconPath() {
		String icon = ".jpg";
		for (int i = 0; i < 5; i++) {
			icon = i + icon;
		}
		return icon;
	}

	/**
	 * Delegates to the item manager, so prices refer to the current catalogue, not the new one.
	 */
	public PropPriceMgr getPropPriceMgr() {
		return mItemMgr.getPropPriceMgr();
	}

	/**
	 * Keeps hero order and returns a new list containing only heroes with isPublished set.
	 */
	public Vector<Person> getPublishedPerson() {
		Vector<Person> result = new Vector<Person>();
		Vector<Person> ps = (Vector<Person>) (Vector) getPersons();
		for (Person p : ps) {
			if (p.isPublished) {
				result.add(p);
			}
		}
		return result;
	}

	public Person getHero(String key) {
		return (Person) mPersonMgr.getByKey(key);
	}

	/**
	 * Item.getNewHint only has its description after Item.getItems has run, since that call fills
	 * it from remote configuration.
	 */
	public static String getLogShow(Context ctx) {
		String pre = StyleUtil.bold(StyleUtil.big("王者荣耀版本数据关键变更一览"));
		pre = pre + "<br><br>";
		return pre + Item.getNewHint() + "<br><br>" + Person.getNewHint() + "<br>" + getVersionDes(ctx, "log_change_item")
				+ "<br>" + getVersionDes(ctx, "log_change");
	}

	/**
	 * Reads the change log stored under logKey in remote configuration; if the value does not
	 * parse as JSON, it returns an empty string.
	 */
	public static String getVersionDes(Context ctx, String logKey) {
		String json = UMengUtil.loadUmConfigure(ctx, logKey, "");
		JSONObject log = JsonUtils.obj(json);
		String result = "";
		if (log == null) {
			return result;
		}
		String changeDes = log.optString("log_des");
		// The heading says items when logKey contains "item" and heroes otherwise; the same test
		// picks the catalogue used below.
		result += "<br>" + StyleUtil.bold("当前" + (logKey.contains("item") ? "装备" : "英雄") + "改动明细:" + changeDes);
		JSONArray names = log.names();
		for (int i = 0; i < names.length(); i++) {
			String key = names.optString(i);
			JSONObject jsonObject = log.optJSONObject(key);
			String name = "";
			if (logKey.contains("item")) {
				// Keys that match no item or hero are skipped, so the output only lists entries
				// known to the loaded catalogues.
				Item item = (Item) DataParse.instance(ctx).getItem(key);
				if (item == null) {
					continue;
				}
				name = item.mName;
			} else {
				Person p = DataParse.instance(ctx).getHero(key);
				if (p == null) {
					continue;
				}
				name = p.getFullName(" ");
			}
			// Each entry reads as the highlighted "name : change", then a line break and the log
			// text.
			String logChange = StyleUtil.chengNormal(name + " : " + jsonObject.optString("change")) + "<br>"
					+ jsonObject.optString("log");
			result += "<br>" + logChange;
		}
		return result;
	}
}
