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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getActivity());
        text.setText(getClass().getSimpleName() + (mTopicId != null ? " " + mTopicId : ""));
        root.addView(text);
        if (mBtnDes != null) {
            Button btn = new Button(getActivity());
            btn.setText(mBtnDes);
            btn.setOnClickListener(mOnClick);
            root.addView(btn);
        }
        return root;
    }
}
