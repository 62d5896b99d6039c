/*
 * Builds a data update screen in code: a hidden start button, which doPrepare can reveal, and a
 * scrolling log. A click runs doUpdate("全部") on a worker thread; progress and failures reach the
 * log through showLog, which posts to the UI thread. UpdateMgr compares the client data version
 * with the online "data_version" parameter, both here and in showUpdateButton for other screens.
 * The make helpers turn parallel string arrays into the JSON arrays a hero record holds.
 */
package com.velvono.abs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvono.common.umeng.UMengUtil;
import com.velvono.common.utils.HttpToolkit;
import com.velvono.common.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data update screen: a start button runs doUpdate on a worker thread, which reports through
 * showLog/showFail; the make methods write hero JSON fields in the shape Person reads.
 */
public abstract class AbsUpdateActivity extends AbsActivity {
    /**
     * Null until initUpdateMgr runs, which doPrepare is expected to call.
     */
    protected UpdateMgr mUpdateMgr;
    private Button mBtnStart;
    private TextView mLog;

    /** The data version: the online parameter "data_version", else the client's own. */
    public static class UpdateMgr {
        private final Context mCtx;
        private final int mClientVersion;

        public UpdateMgr(Context ctx, int clientVersion) {
            mCtx = ctx;
            mClientVersion = clientVersion;
        }

        /**
         * An empty or non-numeric online value falls back to the client version, so hasNew is
         * false; for example, "12" against client 10 gives true.
         */
        public int getServerVersion() {
            try {
                return Integer.parseInt(UMengUtil.loadUmConfigure(mCtx, "data_version", "").trim());
            } catch (NumberFormatException e) {
                return mClientVersion;
            }
        }

        public boolean hasNew() {
            return getServerVersion() > mClientVersion;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The log view and button are created before doPrepare, so showLog and showActionBtn work
        // inside it.
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mBtnStart = new Button(this);
        mBtnStart.setText("开始更新");
        mBtnStart.setVisibility(View.GONE);
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button always asks for the full update type.
                startUpdate("全部");
            }
        });
        root.addView(mBtnStart);
        ScrollView scroll = new ScrollView(this);
        mLog = new TextView(this);
        scroll.addView(mLog);
        root.addView(scroll);
        setContentView(root);
        doPrepare();
    }

    /** Runs on open: initUpdateMgr and showActionBtn. */
    protected abstract void doPrepare();

    /** Runs on a worker thread; true on success. */
    protected abstract boolean doUpdate(String type);

    private void startUpdate(final String type) {
        // The button is disabled while the worker runs, so updates cannot overlap; it is
        // re-enabled on the UI thread afterwards.
        mBtnStart.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    ok = doUpdate(type);
                } catch (Exception e) {
                    // ok stays false after an exception, so the failure line is followed by
                    // "更新失败".
                    showFail(e.toString());
                }
                showLog(ok ? "更新完成" : "更新失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBtnStart.setEnabled(true);
                    }
                });
            }
        }.start();
    }

    protected void initUpdateMgr(int clientVersion) {
        mUpdateMgr = new UpdateMgr(mThis, clientVersion);
        // Fetching the server version here reads the online parameter on the calling thread.
        showLog("数据版本 " + clientVersion + ", 服务器 " + mUpdateMgr.getServerVersion());
    }

    protected void showActionBtn() {
        mBtnStart.setVisibility(View.VISIBLE);
    }

    /** Shows view (click opens cls) when the server data is newer than clientVersion. */
    public static void showUpdateButton(final Activity act, final View view, Handler handler,
            final Class<?> cls, int clientVersion) {
        // The version check runs on the calling thread; only the view changes are posted through
        // handler.
        final boolean show = new UpdateMgr(act, clientVersion).hasNew();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The view is hidden unless the server data is newer, while the click handler is
                // set in both cases.
                Utils.setGone(view, !show);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewActivity(act, cls);
                    }
                });
            }
        });
    }

    /** Adds a line to the log; any thread. */
    public void showLog(final String line) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appending happens on the UI thread, so workers may call showLog directly.
                mLog.append(line + "\n");
            }
        });
    }

    public void showFail(String line) {
        showLog("失败: " + line);
    }

    /** The page, or "" (logged) when it can't be fetched. */
    public String getHtml(String url, String charset) {
        String html = httpGetHtml(url, charset);
        // An empty page is logged as a failure but still returned, so callers must check for ""
        // themselves.
        if (html.length() == 0) {
            showFail("读取 " + url);
        }
        return html;
    }

    /** The page in charset, or "" on failure. */
    public String httpGetHtml(String url, String charset) {
        return HttpToolkit.getHtml(url, true, charset);
    }

    /** "attribute": [{name, base}]. */
    protected void attributeMake(JSONObject hero, JSONArray props, boolean append)
            throws JSONException {
        JSONArray attrs = new JSONArray();
        for (int i = 0; i < props.length(); i++) {
            JSONObject p = props.getJSONObject(i);
            // Only name and base are copied; any other property fields are dropped.
            attrs.put(new JSONObject().put("name", p.optString("name")).put("base", p.optString("base")));
        }
        hero.put("attribute", attrs);
    }

    /** "exif": [{title, text}] for the non-empty values (reviews). */
    protected void exifMake(JSONObject hero, String[] labels, String[] values) throws JSONException {
        hero.put("exif", titledTexts(labels, values));
    }

    /** "tips": [{title, text}] for the non-empty texts. */
    protected void tipMake(JSONObject hero, String[] titles, String[] texts) throws JSONException {
        hero.put("tips", titledTexts(titles, texts));
    }

    private static JSONArray titledTexts(String[] titles, String[] texts) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < titles.length; i++) {
            // titles sets the loop length, so texts must have at least as many entries; an empty
            // text skips that pair.
            if (Utils.exist(texts[i])) {
                a.put(new JSONObject().put("title", titles[i]).put("text", texts[i]));
            }
        }
        return a;
    }

    /** "grow": [{name, value}], the values as numbers. */
    protected void growMake(JSONObject hero, String[] names, String[] values) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            // Integer.parseInt throws on non-numeric text, and inside doUpdate that reaches
            // startUpdate's catch and is logged as a failure.
            a.put(new JSONObject().put("name", names[i]).put("value", Integer.parseInt(values[i])));
        }
        hero.put("grow", a);
    }

    /** key: [{name, keys ("a;b", from the ","-list orders, when given), des}]. */
    protected void groupMake(JSONObject target, String key, String[] names, String[] orders,
            String[] des) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            JSONObject g = new JSONObject().put("name", names[i]).put("des", des[i]);
            if (orders != null) {
                // "a,b" becomes "a;b", the separator that AbsPerson.decode and AbsPersonMgr.getAll
                // split on.
                g.put("keys", orders[i].replace(",", ";"));
            }
            a.put(g);
        }
        target.put(key, a);
    }

    /** "skin": [{name, key, icon, portrait}]. */
    protected void skinMake(JSONObject hero, String[] names, String[] keys, String[] icons,
            String[] portraits) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            // names sets the count, so keys, icons and portraits must each be at least as long.
            a.put(new JSONObject().put("name", names[i]).put("key", keys[i]).put("icon", icons[i])
                    .put("portrait", portraits[i]));
        }
        hero.put("skin", a);
    }
}
