package com.velvono.pvp.data;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velvono.common.utils.ConfigHelper;
import com.velvono.common.utils.Utils;

/**
 * Marks a hint button as new (red text) while the value that handle() works out differs from the
 * one saved under "hint_"+mKey at its last click.
 */
public abstract class NewsHintMgr {
	public String mKey;
	protected TextView mView;
	private final ColorStateList mColors;
	private volatile String mValue;

	public NewsHintMgr(View view, String key) {
		mView = (TextView) view;
		mColors = mView.getTextColors();
		mKey = key;
	}

	public abstract void handle();

	/** May run on any thread; a null or empty value is never new. */
	protected void handleNew(String value, Context ctx) {
		mValue = value;
		final boolean isNew = Utils.exist(value)
				&& !value.equals(ConfigHelper.GetInstance(ctx).loadKey("hint_" + mKey));
		mView.post(new Runnable() {
			@Override
			public void run() {
				mark(isNew);
			}
		});
	}

	public void onClickNew(Context ctx) {
		if (mValue != null) {
			ConfigHelper.GetInstance(ctx).saveKey("hint_" + mKey, mValue);
			ConfigHelper.GetInstance(ctx).commit();
		}
		mark(false);
	}

	private void mark(boolean isNew) {
		if (isNew) {
			mView.setTextColor(Color.RED);
		} else {
			mView.setTextColor(mColors);
		}
	}
}
