package com.velvono.pvp.data;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.common.umeng.UMengUtil;
import com.velvono.common.utils.ConfigHelper;
import com.velvono.common.utils.JsonUtils;
import com.velvono.common.utils.StyleUtil;
import com.velvono.common.utils.Utils;
import com.velvono.pvp.PersonDetailActivity;

import java.io.File;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/** A hero of the game, read from its record and overlaid with the online change log. */
public class Person extends AbsPersonInfo {
	/** Official numeric id, as listed in the weekly-free page. */
	public String mID = "";
	public boolean isPublished = true;
	public float mWinRate, mKDIRate, mMVPRate, mACT;
	public String mRank;

	/** "log_des" of the online parameter "log_change". */
	public static String LogChangeDes = "";
	private static String mVersionDes = "";
	/** "update_list_info" as it was when the heroes were built. */
	private static String mLoadedInfo;
	private static MediaPlayer mPlayer;

	public Person() {
	}

	public Person(JSONObject jobj) {
		decode(jobj);
	}

	@Override
	public void decode(JSONObject jobj) {
		super.decode(jobj);
		mID = jobj.optString("id", mID);
	}

	/**
	 * Builds every hero. "update_list_info" gives the version text ("des") and the unpublished keys
	 * ("no_published"); "log_change" gives each changed hero its "change" (增强, 削弱…) as a match key.
	 */
	public static Vector<Person> getPersons(JSONArray jarray, Context ctx) {
		mLoadedInfo = UMengUtil.loadUmConfigure(ctx, "update_list_info");
		JSONObject info = JsonUtils.obj(mLoadedInfo);
		mVersionDes = info == null ? "" : info.optString("des");
		String unPublished = ";" + (info == null ? "" : info.optString("no_published")) + ";";
		JSONObject log = JsonUtils.obj(UMengUtil.loadUmConfigure(ctx, "log_change"));
		LogChangeDes = log == null ? "" : log.optString("log_des");
		Vector<Person> result = new Vector<Person>();
		for (int i = 0; i < jarray.length(); i++) {
			Person p = new Person(jarray.optJSONObject(i));
			p.isPublished = !unPublished.contains(";" + p.mKey + ";");
			JSONObject change = log == null ? null : log.optJSONObject(p.mKey);
			if (change != null) {
				p.addMatchKey(change.optString("change"));
			}
			result.add(p);
		}
		return result;
	}

	public static String getNewHint() {
		return StyleUtil.bold("英雄近期变更概览<br>") + mVersionDes;
	}

	/** True when "update_list_info" changed since the heroes were built. */
	public static boolean needUpdateHero(Context ctx) {
		return mLoadedInfo != null && !mLoadedInfo.equals(UMengUtil.loadUmConfigure(ctx, "update_list_info"));
	}

	/** Marked by the setting "fav_<key>". */
	public boolean isFav(Context ctx) {
		return Utils.exist(ConfigHelper.GetInstance(ctx).loadKey("fav_" + mKey));
	}

	/** Marks or unmarks the hero ("fav_<key>" and the match key 收藏); true when it is now marked. */
	public boolean toggleFav(Context ctx) {
		boolean fav = !isFav(ctx);
		ConfigHelper.GetInstance(ctx).saveKey("fav_" + mKey, fav ? "1" : "");
		ConfigHelper.GetInstance(ctx).commit();
		if (fav) {
			addMatchKey("收藏");
		} else {
			mMatchFilters.remove("收藏");
		}
		return fav;
	}

	@Override
	public String getSDCardDir() {
		return Const.DIR;
	}

	@Override
	public void viewDetail(Context ctx) {
		PersonDetailActivity.viewActivity(ctx, this);
	}

	/** Plays the hero's voice (ogg/<key>.ogg) or music (music/<key>.mp3) when it is on the SD card. */
	public void viewMusicPlayActivity(Activity act) {
		for (String path : new String[] { Const.DIR_SOUND + mKey + ".ogg", Const.DIR_MUSIC + mKey + ".mp3" }) {
			if (new File(path).exists()) {
				try {
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = new MediaPlayer();
					mPlayer.setDataSource(path);
					mPlayer.prepare();
					mPlayer.start();
					return;
				} catch (Exception e) {
					mPlayer = null;
				}
			}
		}
		Utils.ToastShow(act, "暂无" + mName + "的语音");
	}
}
