package com.velvono.pvp.data;

import android.content.Context;

import com.velvono.common.ui.UMFriendView;

import org.json.JSONArray;

import java.util.Vector;

/** Game account ids used in earlier friend publish forms. */
public class ZDLMgr {
	public static class UserInfo {
		public String name;

		public UserInfo(String name) {
			this.name = name;
		}
	}

	private static ZDLMgr mInstance;

	public static ZDLMgr instance() {
		if (mInstance == null) {
			mInstance = new ZDLMgr();
		}
		return mInstance;
	}

	/** The distinct "name" fields of the kept forms, oldest first. */
	public Vector<UserInfo> getHistoryUsers(Context ctx) {
		JSONArray forms = UMFriendView.loadForms(ctx);
		Vector<UserInfo> users = new Vector<UserInfo>();
		String seen = ";";
		for (int i = 0; i < forms.length(); i++) {
			String name = forms.optJSONObject(i).optString("name");
			if (name.length() > 0 && !seen.contains(";" + name + ";")) {
				seen += name + ";";
				users.add(new UserInfo(name));
			}
		}
		return users;
	}
}
