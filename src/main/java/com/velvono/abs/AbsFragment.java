package com.velvono.abs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/** Base fragment: mThis is the host activity, known already in the constructor. */
public abstract class AbsFragment extends Fragment {

    protected Activity mThis = AbsActivity.mCurrent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mThis = activity;
    }

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    protected abstract void initViews();
}
