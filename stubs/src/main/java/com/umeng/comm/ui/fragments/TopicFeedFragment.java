// Stand-in for the Umeng community feed of one topic (see StubFeedFragment).
package com.umeng.comm.ui.fragments;

import android.view.View;

public class TopicFeedFragment extends StubFeedFragment {

    public static TopicFeedFragment newTopicFeedFrmg(String topicId, String btnDes, View.OnClickListener onClick) {
        TopicFeedFragment f = new TopicFeedFragment();
        f.mTopicId = topicId;
        f.mBtnDes = btnDes;
        f.mOnClick = onClick;
        return f;
    }

    /** There is no feed to fetch again. */
    public void refresh() {
    }
}
