package com.velvono.video.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velvono.abs.news.NewsVideoMgr;
import com.velvono.base.activity.NewsListActivity;
import com.velvono.common.mmadview.CP_Banner_GDT;

/** The videos found for a query, as a list of NewsVideoMgr entries. */
public class VideoGridView extends FrameLayout {
    private Activity mAct;
    private View mLoading;
    private String mQuery;
    private boolean mNoAd;

    public VideoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** apiType: only the keyword search ("get_search_video") is served. */
    public void initView(int loadingId, Activity act, String apiType, String query, Object extra, String channel) {
        mAct = act;
        mLoading = act.findViewById(loadingId);
        mQuery = query;
    }

    /** Shows or hides the search box container. */
    public void showSearch(int containerId, boolean show) {
        mAct.findViewById(containerId).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** No banner ad with the videos. */
    public void setNOAD() {
        mNoAd = true;
    }

    public void reload() {
        removeAllViews();
        addView(NewsListActivity.newsList(mAct, new NewsVideoMgr(mQuery), mLoading));
        if (!mNoAd) {
            new CP_Banner_GDT(mAct);
        }
    }
}
