/*
 * Builds a filterable grid screen. onCreateView lays out a header, group row, panels, title,
 * search box, spinner and grid; initViews wires the buttons; onActivityCreated runs the first
 * load. Each load joins the group key and the load filter into one string, calls the subclass's
 * loadData on a worker thread and shows only the newest result on the UI thread. The search box
 * narrows the loaded entries by name without loading again. mGroupKey, mSelectedFilter and
 * mLoadSeq are the state shared by the click handlers, the loader and the grid.
 */
package com.velvono.base.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvono.abs.AbsFragment;
import com.velvono.abs.AbsPerson;
import com.velvono.abs.data.AbsPersonAdapter;
import com.velvono.common.umeng.UMengUtil;

import java.util.Vector;

/**
 * A grid of entries under a header, a row of group keys and panels of quick links and load filters.
 * The list loads with the chosen group key and load filter joined by ";" (empty and 全部 left out).
 */
public abstract class FilterFragment extends AbsFragment {

    /**
     * The key arrays and flags are read while the view is built, so set them before onCreateView.
     * After that, a change to mQuickLinkKeys or mLoadFilterKeys shows only once initPanel rebuilds
     * the panels.
     */
    public String[] mGroupFilterKeys = {};
    public String[] mLoadFilterKeys = {};
    public String[] mQuickLinkKeys = {};
    public boolean mEnableDayMode;
    public boolean mEnableSearch = true;
    /** The load filter marked in the panels and used by the next load. */
    public String mSelectedFilter;
    /** The group key clicked last, null until one is. */
    protected String mGroupKey;
    protected LinearLayout mGroups;
    protected GridView mGrid;
    private LinearLayout mPanels;
    private TextView mHead;
    private TextView mTitle;
    private EditText mSearch;
    private View mLoading;
    /**
     * All entries of the last load; the grid shows the subset whose name matches the search text.
     */
    private Vector mItems = new Vector();
    /**
     * Counts the loads started; each load remembers its number and is dropped on return if a newer
     * one began.
     */
    private int mLoadSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mThis);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mEnableDayMode) {
            root.setBackgroundColor(Color.WHITE);
        }
        mHead = new TextView(mThis);
        mHead.setVisibility(View.GONE);
        mGroups = new LinearLayout(mThis);
        mPanels = new LinearLayout(mThis);
        mPanels.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(mThis);
        mSearch = new EditText(mThis);
        mSearch.setSingleLine();
        mSearch.setHint("搜索");
        mLoading = new ProgressBar(mThis);
        mGrid = new GridView(mThis);
        mGrid.setNumColumns(4);
        root.addView(mHead);
        root.addView(scroll(mGroups));
        root.addView(mPanels);
        root.addView(mTitle);
        root.addView(mSearch);
        root.addView(mLoading);
        // Height 0 with weight 1 lets the grid take whatever height the rows above leave.
        root.addView(mGrid, new LinearLayout.LayoutParams(-1, 0, 1));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // The first load runs after initViews, so a default load filter is already chosen.
        showDatas();
    }

    @Override
    protected void initViews() {
        mSearch.setVisibility(mEnableSearch ? View.VISIBLE : View.GONE);
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action re-filters the entries already loaded; no new load runs.
                fillGrid();
                return true;
            }
        });
        addButtons(mGroups, mGroupFilterKeys, 1);
        // With no filter set, the first load filter is used. It is chosen before initPanel so that
        // its button starts marked.
        if (mSelectedFilter == null && mLoadFilterKeys.length > 0) {
            mSelectedFilter = mLoadFilterKeys[0];
        }
        initPanel();
    }

    private HorizontalScrollView scroll(View v) {
        HorizontalScrollView s = new HorizontalScrollView(mThis);
        s.addView(v);
        return s;
    }

    /** kind: 0 load filter, 1 group key, 2 quick link. */
    private void addButtons(final LinearLayout row, String[] keys, final int kind) {
        for (final String key : keys) {
            TextView b = new TextView(mThis);
            b.setText(key);
            b.setTag(kind);
            b.setPadding(20, 14, 20, 14);
            // A group button starts marked if it equals mGroupKey, and a load filter if it equals
            // mSelectedFilter; quick links are never marked. While mGroupKey is null, no group
            // button is marked.
            mark(b, kind != 2 && key.equals(kind == 1 ? mGroupKey : mSelectedFilter));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (kind == 2) {
                        onClickQuickLink(key);
                        return;
                    }
                    for (int i = 0; i < row.getChildCount(); i++) {
                        View c = row.getChildAt(i);
                        // Tags hold the kind as an Integer, so equals(2) matches quick links,
                        // which are skipped. A click marks only the clicked button among the group
                        // or load-filter buttons of the same row.
                        if (!c.getTag().equals(2)) {
                            mark((TextView) c, c == v);
                        }
                    }
                    if (kind == 1) {
                        // Only this branch changes mGroupKey; the load filter stays as it was.
                        mGroupKey = key;
                        showDatas();
                    } else {
                        showDatas(key);
                    }
                }
            });
            row.addView(b);
        }
    }

    private static void mark(TextView b, boolean selected) {
        b.setSelected(selected);
        b.setTextColor(selected ? 0xfff85959 : 0xff666666);
    }

    /** Rebuilds the panels: one from the current keys. */
    protected void initPanel() {
        mPanels.removeAllViews();
        addPanel();
    }

    /** Adds a panel of the current mQuickLinkKeys and mLoadFilterKeys, marking mSelectedFilter. */
    public void addPanel() {
        LinearLayout row = new LinearLayout(mThis);
        addButtons(row, mQuickLinkKeys, 2);
        addButtons(row, mLoadFilterKeys, 0);
        mPanels.addView(scroll(row));
    }

    /** The quick links sit in the panels, so this rebuilds them. */
    public void initQuickLink() {
        initPanel();
    }

    public void setSelectedFilter(String filter) {
        mSelectedFilter = filter;
    }

    public void setHeadText(String html) {
        mHead.setText(Html.fromHtml(html));
        mHead.setVisibility(View.VISIBLE);
    }

    public void showLoading(boolean show) {
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void onClickQuickLink(String name) {
        UMengUtil.onEvent(mThis, "quick_link", name);
    }

    /** HTML title of the list. */
    protected abstract String getTitle(String titleKey, String filterKey);

    /** The entries for filter; runs off the UI thread. */
    protected abstract Vector<AbsPerson> loadData(String filter);

    /** Loads with filterKey as the load filter. */
    protected void showDatas(String filterKey) {
        mSelectedFilter = filterKey;
        showDatas();
    }

    /** Reloads with the current group key and load filter. */
    public void showDatas() {
        String filter = "";
        // Example: group key "A" and load filter "B" give "A;B", and a null group key with "B"
        // gives "B". A "全部" or empty key drops out, so "A" with "全部" gives "A", and both missing
        // give an empty string.
        for (String s : new String[] { mGroupKey, mSelectedFilter }) {
            if (s != null && s.length() > 0 && !s.equals("全部")) {
                filter += (filter.length() > 0 ? ";" : "") + s;
            }
        }
        final String f = filter;
        // getTitle gets empty strings, never null, for a missing key.
        mTitle.setText(Html.fromHtml(getTitle(mGroupKey == null ? "" : mGroupKey,
                mSelectedFilter == null ? "" : mSelectedFilter)));
        showLoading(true);
        final int seq = ++mLoadSeq;
        new Thread() {
            @Override
            public void run() {
                // This call runs off the UI thread, so loadData must not touch views.
                final Vector<AbsPerson> items = loadData(f);
                mThis.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // only the latest load is shown
                        if (seq == mLoadSeq) {
                            showLoading(false);
                            showDataInList(items);
                        }
                    }
                });
            }
        }.start();
    }

    protected void showDataInList(Vector items) {
        // Replaces the list, then applies the current search text to it.
        mItems = items;
        fillGrid();
    }

    /** Shows the loaded entries whose name holds the search text. */
    private void fillGrid() {
        String text = mSearch.getText().toString().trim();
        Vector shown = new Vector();
        for (Object o : mItems) {
            // String.valueOf turns a null name into "null", so that name is matched as text
            // instead of throwing.
            if (text.length() == 0 || String.valueOf(((AbsPerson) o).mName).contains(text)) {
                shown.add(o);
            }
        }
        // Each fill gets a fresh adapter; subclasses change it through newAdapter.
        AbsPersonAdapter adapter = newAdapter();
        adapter.addItems(shown);
        mGrid.setAdapter(adapter);
        adapter.setonItemClick(mGrid, mThis);
    }

    protected AbsPersonAdapter newAdapter() {
        return new AbsPersonAdapter(mThis);
    }
}
