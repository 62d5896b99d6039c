/*
 * Offers two ways to show web content. ViewInWebBrowser hands a URL to whatever app handles a VIEW
 * intent, while startActivityEnableJS passes the html, base url and title as extras; this activity
 * then renders them in a WebView with JavaScript on, under a title line.
 */
package com.velvono.common.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;

/** A page in a JavaScript-enabled WebView, or a URL handed to the browser. */
public class WebViewActivity extends AbsActivity {

    public static void ViewInWebBrowser(Context ctx, String url) {
        start(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Shows html with url as its base (for relative links and images) under the title. */
    public static void startActivityEnableJS(Context ctx, String html, String url, String title) {
        start(ctx, new Intent(ctx, WebViewActivity.class).putExtra("html", html).putExtra("url", url)
                .putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setPadding(16, 16, 16, 16);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        // Loads the html string directly, with the url serving only as its base, as UTF-8
        // text/html and with no history URL.
        web.loadDataWithBaseURL(getIntent().getStringExtra("url"), getIntent().getStringExtra("html"), "text/html",
                "utf-8", null);
        root.addView(title);
        // Height 0 with weight 1 makes the WebView take all the space under the title.
        root.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
