// Stand-in base for the Umeng community UI fragments: a view with the fragment's name, its topic and
// (when given) a button with its text that runs the click listener. No feed is fetched.
package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class StubFeedFragment extends Fragment {

    String mTopicId;
    String mBtnDes;
    View.OnClickListener mOnClick;
    int mRefreshes;
    private TextView mText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mText = new TextView(getActivity());
        root.addView(mText);
        if (mBtnDes != null) {
            Button btn = new Button(getActivity());
            btn.setText(mBtnDes);
            btn.setOnClickListener(mOnClick);
            root.addView(btn);
        }
        show();
        return root;
    }

    /** Redraws the text: name, topic and how often the feed was refreshed. */
    void show() {
        if (mText != null) {
            mText.setText(getClass().getSimpleName() + (mTopicId != null ? " " + mTopicId : "")
                    + (mRefreshes > 0 ? " (refreshed " + mRefreshes + ")" : ""));
        }
    }
}
