package com.velvono.base.fragment;

import android.widget.TextView;

import com.velvono.abs.data.AbsPersonAdapter;

/** A FilterFragment for a pager tab: it loads only once its tab has been selected. */
public abstract class ShowAfterSelectFragment extends FilterFragment {

    public int mGridColumCount;
    /** Icons of the group buttons, in the order of mGroupFilterKeys. */
    public int[] mGroupIconIds;
    /** Cell layout for the grid; 0 keeps the adapter's own. */
    public int mGridItemLyoutID;
    private boolean mSelected;

    @Override
    protected void initViews() {
        super.initViews();
        if (mGridColumCount > 0) {
            mGrid.setNumColumns(mGridColumCount);
        }
        for (int i = 0; mGroupIconIds != null && i < mGroupIconIds.length; i++) {
            ((TextView) mGroups.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, mGroupIconIds[i], 0, 0);
        }
    }

    /** Called when the tab is selected: the first call loads the list. */
    public void setSelected() {
        if (!mSelected) {
            mSelected = true;
            if (getView() != null) {
                showDatas();
            }
        }
    }

    @Override
    public void showDatas() {
        if (mSelected) {
            super.showDatas();
        }
    }

    @Override
    protected AbsPersonAdapter newAdapter() {
        AbsPersonAdapter adapter = super.newAdapter();
        if (mGridItemLyoutID != 0) {
            adapter.setLayoutID(mGridItemLyoutID);
        }
        return adapter;
    }
}
