package com.velvono.common.ui;

import android.content.Context;

import com.velvono.abs.news.NewsMgr;
import com.velvono.base.activity.NewsWebViewActivity;

import org.json.JSONObject;

/** One news entry: name, time, detail url and icon of a record ("large": a bigger image). */
public class NewsInfo {
    public String mName;
    public String mTime;
    public String mHtmlDetailUrl;
    public String mIcon;
    public String mKey;
    public NewsMgr mNewsMgr;
    protected String mLargeImg;
    private String mType;

    public NewsInfo(JSONObject json) {
        mName = json.optString("name");
        mTime = json.optString("time");
        mHtmlDetailUrl = json.optString("url");
        mIcon = json.optString("icon");
        mLargeImg = json.optString("large");
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public String getLargeImg() {
        return mLargeImg.length() > 0 ? mLargeImg : mIcon;
    }

    /** Opens the entry's page, formatted by its manager. */
    public void viewDetail(Context ctx) {
        NewsWebViewActivity.view(ctx, this);
    }
}
