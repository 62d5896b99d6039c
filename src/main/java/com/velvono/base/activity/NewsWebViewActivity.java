/*
 * Displays one news entry as HTML in a WebView. view parks the entry in a static field and starts
 * the activity. onCreate then takes the entry from that field, builds the HTML on a worker thread
 * and loads it back on the UI thread.
 */
package com.velvono.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;

import com.velvono.abs.AbsActivity;
import com.velvono.common.ui.NewsInfo;

/** Shows one entry: its manager's getHtmlFormated, read off the UI thread. */
public class NewsWebViewActivity extends AbsActivity {

    /**
     * Set by view and read by the next onCreate; a second view call before then replaces it.
     */
    private static NewsInfo mItem;

    public static void view(Context ctx, NewsInfo item) {
        mItem = item;
        viewActivity(ctx, NewsWebViewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NewsInfo item = mItem;
        final WebView web = new WebView(this);
        setContentView(web);
        setTitle(Html.fromHtml(item.mName));
        new Thread() {
            @Override
            public void run() {
                final String html = item.mNewsMgr.getHtmlFormated(item);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        web.loadDataWithBaseURL(item.mHtmlDetailUrl, html, "text/html", "utf-8", null);
                    }
                });
            }
        }.start();
    }
}
