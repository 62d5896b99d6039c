// Stand-in for the Umeng community recommended feed (see StubFeedFragment).
package com.umeng.comm.ui.fragments;

public class RecommendFeedFragment extends StubFeedFragment {
}
