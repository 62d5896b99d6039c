/*
 * Shows news managers organised in groups. Callers fill groups with addMgr and addGroup, then call
 * reInitView. initViews rebuilds everything from mGroups and mGroup: a group bar only when there
 * are at least two groups, then a tab for each manager of the current group, opening the first
 * tab. Each manager's list view is made once and cached in mLists until the groups are removed or
 * the view is destroyed.
 */
package com.velvono.base.fragment.strategy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.velvono.abs.AbsFragment;
import com.velvono.abs.news.NewsMgr;
import com.velvono.base.activity.NewsListActivity;

import java.util.HashMap;
import java.util.Vector;

/** Groups of news managers: a row of group buttons, a row of tabs (one per manager), and the tab's list. */
public class BaseNewsMgrViewPagerFragment extends AbsFragment {

    /**
     * Each index of mGroups pairs with the same index of mGroupTitles; addGroup adds to both.
     */
    private final Vector<Vector<NewsMgr>> mGroups = new Vector<>();
    private final Vector<String> mGroupTitles = new Vector<>();
    private final HashMap<NewsMgr, View> mLists = new HashMap<>();
    /**
     * Index of the shown group. removeGroupInfo resets it to 0, and initViews checks it against
     * the group count before use.
     */
    private int mGroup;
    private LinearLayout mRoot;
    private FrameLayout mContent;

    public void removeGroupInfo() {
        mGroups.clear();
        mGroupTitles.clear();
        mGroup = 0;
        mLists.clear();
    }

    /**
     * Sets the tab title and news type on mgr itself, then appends it to the caller's list; pass
     * that list to addGroup to show it.
     */
    public void addMgr(Vector<NewsMgr> list, NewsMgr mgr, String tabTitle, int type) {
        mgr.mTitle = tabTitle;
        mgr.mNewsType = type;
        list.add(mgr);
    }

    public void addGroup(Vector<NewsMgr> list, String groupTitle) {
        mGroups.add(list);
        mGroupTitles.add(groupTitle);
    }

    /** Rebuilds the view for the current groups; before the view exists, onCreateView does it. */
    public void reInitView() {
        if (mRoot != null) {
            initViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = new LinearLayout(getActivity());
        mRoot.setOrientation(LinearLayout.VERTICAL);
        initViews();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null mRoot tells reInitView there is no view yet. The cached lists belong to the old
        // view and are dropped.
        mRoot = null;
        mLists.clear();
    }

    @Override
    protected void initViews() {
        if (mContent != null) {
            mContent.removeAllViews(); // frees the kept lists for the new content
        }
        mRoot.removeAllViews();
        // A single group gets no group bar.
        if (mGroups.size() > 1) {
            LinearLayout bar = addBar();
            for (int i = 0; i < mGroups.size(); i++) {
                final int group = i;
                addButton(bar, mGroupTitles.get(i), i == mGroup).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGroup = group;
                        initViews();
                    }
                });
            }
        }
        final LinearLayout tabs = addBar();
        mContent = new FrameLayout(getActivity());
        mRoot.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // With no groups, the tab bar and content stay empty.
        if (mGroup >= mGroups.size()) {
            return;
        }
        for (final NewsMgr mgr : mGroups.get(mGroup)) {
            addButton(tabs, mgr.mTitle, false).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tabs, v, mgr);
                }
            });
        }
        if (tabs.getChildCount() > 0) {
            // The first tab opens at each rebuild, so switching groups always starts on that
            // group's first manager.
            showTab(tabs, tabs.getChildAt(0), mGroups.get(mGroup).get(0));
        }
    }

    /** Shows mgr's list (kept once made) and marks its tab button. */
    private void showTab(LinearLayout tabs, View tab, NewsMgr mgr) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            mark((Button) tabs.getChildAt(i), tabs.getChildAt(i) == tab);
        }
        View list = mLists.get(mgr);
        if (list == null) {
            // Built once per manager; the next showTab for the same manager reuses this view.
            list = NewsListActivity.newsList(getActivity(), mgr, null);
            mLists.put(mgr, list);
        }
        // The content holds one list at a time. Removing first also detaches a cached list before
        // it is added again, since a view can have only one parent.
        mContent.removeAllViews();
        mContent.addView(list);
    }

    private LinearLayout addBar() {
        HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
        scroll.setBackgroundColor(0xffffffff);
        LinearLayout bar = new LinearLayout(getActivity());
        scroll.addView(bar);
        mRoot.addView(scroll);
        return bar;
    }

    private Button addButton(LinearLayout bar, String title, boolean selected) {
        Button b = new Button(getActivity());
        b.setBackgroundColor(0xffffffff);
        b.setText(title);
        mark(b, selected);
        bar.addView(b);
        return b;
    }

    private static void mark(Button b, boolean selected) {
        b.setTextColor(selected ? 0xfff85959 : 0xff666666);
    }
}
