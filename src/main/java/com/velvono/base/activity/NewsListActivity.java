/*
 * Shows one news manager's entries as an endless list. view() stores the manager in a static field
 * for onCreate, and newsList builds the list with its adapter. The adapter loads pages on a worker
 * thread and applies them on the UI thread. It drops repeated entries and stops once a page adds
 * nothing new.
 */
package com.velvono.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.abs.news.NewsMgr;
import com.velvono.common.ui.NewsInfo;
import com.velvono.common.utils.BitmapToolkit;

import java.util.HashSet;
import java.util.Vector;

/** The list of one news manager. */
public class NewsListActivity extends AbsActivity {

    /**
     * This is set by view() just before the activity starts; onCreate reads it, so the last view()
     * call wins.
     */
    private static NewsMgr mMgr;

    public static void view(Context ctx, NewsMgr mgr, int type) {
        // The type decides the row layout in getView, so it must be set before the list is built.
        mgr.mNewsType = type;
        view(ctx, mgr);
    }

    public static void view(Context ctx, NewsMgr mgr) {
        mMgr = mgr;
        viewActivity(ctx, NewsListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a manager title, the activity keeps its default title.
        if (mMgr.mTitle != null) {
            setTitle(mMgr.mTitle);
        }
        setContentView(newsList(this, mMgr, null));
    }

    /** A list of mgr's entries: page 1 first, the next page on scrolling to the end; a tap runs viewDetail. */
    public static ListView newsList(Activity act, NewsMgr mgr, View loading) {
        // The adapter is the scroll and click listener as well, so paging and taps share its
        // state.
        ListView list = new ListView(act);
        NewsAdapter adapter = new NewsAdapter(act, mgr, loading);
        list.setAdapter(adapter);
        list.setOnScrollListener(adapter);
        list.setOnItemClickListener(adapter);
        // Starts page 1 right away, because onScroll does nothing while the list is empty.
        adapter.loadMore();
        return list;
    }

    static class NewsAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
        private final Activity mAct;
        private final NewsMgr mMgr;
        private final View mLoading;
        private final Vector<NewsInfo> mItems = new Vector<>();
        /**
         * This holds name plus link for every entry kept, so a page repeating earlier entries adds
         * nothing.
         */
        private final HashSet<String> mSeen = new HashSet<>();
        /**
         * This is the last page requested, and it starts at 0 so the first request is page 1.
         */
        private int mPage;
        /**
         * This is true while a load is in flight, which stops repeated scroll events from starting
         * parallel loads.
         */
        private boolean mBusy;
        private boolean mEnd;

        NewsAdapter(Activity act, NewsMgr mgr, View loading) {
            mAct = act;
            mMgr = mgr;
            mLoading = loading;
        }

        void loadMore() {
            if (mBusy || mEnd) {
                return;
            }
            mBusy = true;
            // The page is incremented on the UI thread before the thread starts, and it is
            // captured in a final copy so the worker loads exactly this page.
            final int page = ++mPage;
            if (mLoading != null) {
                mLoading.setVisibility(View.VISIBLE);
            }
            new Thread() {
                @Override
                public void run() {
                    Vector<NewsInfo> more;
                    try {
                        // This runs off the UI thread; only RuntimeException is caught here.
                        more = mMgr.load(page);
                    } catch (RuntimeException e) {
                        more = new Vector<NewsInfo>(); // a page that does not parse ends the list
                    }
                    final Vector<NewsInfo> got = more;
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list and flags change only here on the UI thread, so getView
                            // never sees a half-applied page.
                            mBusy = false;
                            // a page repeating the last one (no paging on the site) ends the list too
                            mEnd = true;
                            for (NewsInfo info : got) {
                                if (mSeen.add(info.mName + info.mHtmlDetailUrl)) {
                                    mItems.add(info);
                                    mEnd = false;
                                }
                            }
                            if (mLoading != null) {
                                mLoading.setVisibility(View.GONE);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }.start();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are rebuilt on every call and convertView is not reused.
            NewsInfo info = mItems.get(position);
            boolean picture = mMgr.mNewsType == NewsMgr.TYPE_PICTURE;
            float dp = mAct.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(mAct);
            // Picture feeds stack a full-width 180dp image above the text; other feeds put a
            // 96×64dp thumbnail to the left of it.
            row.setOrientation(picture ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            row.setPadding((int) (8 * dp), (int) (8 * dp), (int) (8 * dp), (int) (8 * dp));
            // The image view is added only for a non-empty icon, so text-only rows have no blank
            // space.
            if (info.mIcon != null && info.mIcon.length() > 0) {
                ImageView img = new ImageView(mAct);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(img, picture ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (96 * dp), (int) ((picture ? 180 : 64) * dp));
                BitmapToolkit.showIcon(mAct, img, info.mIcon, null);
            }
            TextView text = new TextView(mAct);
            text.setPadding((int) (8 * dp), 0, 0, 0);
            // The name goes through Html.fromHtml, so markup in a title is rendered, and the time
            // follows in small grey text.
            text.setText(Html.fromHtml(info.mName + "<br><small><font color=\"#909090\">" + info.mTime + "</font></small>"));
            row.addView(text);
            return row;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mItems.get(position).viewDetail(mAct);
        }

        @Override
        public void onScroll(AbsListView view, int first, int visible, int total) {
            // This fires when the last row is visible. total > 0 prevents a load from an empty
            // list, and the guards in loadMore absorb repeated events.
            if (total > 0 && first + visible >= total) {
                loadMore();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
}
