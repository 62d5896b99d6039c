// Stand-in for the Umeng community topic list (see StubFeedFragment).
package com.umeng.comm.ui.fragments;

public class TopicFragment extends StubFeedFragment {

    public static TopicFragment newTopicFragment() {
        return new TopicFragment();
    }
}
