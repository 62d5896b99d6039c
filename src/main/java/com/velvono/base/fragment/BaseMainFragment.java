package com.velvono.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.abs.AbsFragment;

import java.util.HashMap;

/** A row of tab buttons (mTitles) over a pager whose page pos is getFragment(pos). */
public abstract class BaseMainFragment extends AbsFragment {

    public String[] mTitles = {};
    public int mOffscreenPageLimit = 1;
    private ViewPager mPager;
    private LinearLayout mTabs;
    private final HashMap<String, Fragment> mFragments = new HashMap<String, Fragment>();

    /** Builds the page at pos; null gives an empty page. */
    protected abstract Fragment getFragment(int pos);

    /** Called when page becomes the current one; marks its tab. */
    protected void onFragmentSelect(int page, Fragment fragment) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setSelected(i == page);
            tab.setTextColor(i == page ? 0xfff85959 : 0xff666666);
        }
    }

    /** The page built for title, or null. */
    public Fragment getFragmentFromMap(String title) {
        return mFragments.get(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mThis);
        root.setOrientation(LinearLayout.VERTICAL);
        mTabs = new LinearLayout(mThis);
        root.addView(mTabs);
        mPager = new ViewPager(mThis);
        // the pages are added to the pager by its id
        mPager.setId(View.generateViewId());
        root.addView(mPager, new LinearLayout.LayoutParams(-1, 0, 1));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        for (int i = 0; i < mTitles.length; i++) {
            final int page = i;
            TextView tab = new TextView(mThis);
            tab.setText(mTitles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(page);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
        }
        mPager.setOffscreenPageLimit(mOffscreenPageLimit);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                onFragmentSelect(page, getFragmentFromMap(mTitles[page]));
            }
        });
        // support-v4 r7 has no child fragment manager, so the pages live in the activity's.
        mPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int pos) {
                Fragment f = getFragment(pos);
                if (f == null) {
                    f = new Fragment();
                }
                mFragments.put(mTitles[pos], f);
                if (pos == 0) {
                    onFragmentSelect(0, f);
                }
                return f;
            }

            // support-v4 r7 can't save a page whose state is empty while its user-visible hint is
            // false (saveFragmentBasicState), so every page keeps the hint true.
            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                Fragment f = (Fragment) super.instantiateItem(container, pos);
                f.setUserVisibleHint(true);
                return f;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int pos, Object page) {
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                try {
                    super.finishUpdate(container);
                } catch (IllegalStateException e) {
                    // Built inside a running transaction (this fragment being added): the pages are
                    // committed already and that transaction's loop adds them.
                }
            }
        });
    }
}
