// Stand-in for the Umeng community (SNS) SDK wrapper: keeps the context it was given and opens the
// app's own comment list for a topic.
package com.velvono.common.umeng;

import android.content.Context;

import com.velvono.abs.AbsActivity;
import com.velvono.common.wallpapers.UMCommentListActivity;

public class UMengSnsUtil {

    private static UMengSnsUtil mInstance;
    private Context mContext;

    public static UMengSnsUtil init(Context ctx) {
        instance().mContext = ctx;
        return mInstance;
    }

    public static UMengSnsUtil instance() {
        if (mInstance == null) {
            mInstance = new UMengSnsUtil();
        }
        return mInstance;
    }

    /** The activity in front, else the context given to init. */
    public Context getActivity() {
        return AbsActivity.mCurrent != null ? AbsActivity.mCurrent : mContext;
    }

    public void viewTopicDetailActivity(String topicId, String title) {
        UMCommentListActivity.viewActivity(getActivity(), topicId, title, 0);
    }
}
