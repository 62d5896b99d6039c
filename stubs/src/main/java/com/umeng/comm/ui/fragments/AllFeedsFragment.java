// Stand-in for the Umeng community feed of followed users (see StubFeedFragment).
package com.umeng.comm.ui.fragments;

public class AllFeedsFragment extends StubFeedFragment {
}
