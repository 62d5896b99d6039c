/*
 * Base for news sources that scrape or query a site, turn each entry into a NewsInfo, and later
 * fetch and trim its detail page for a WebView. A subclass sets up mNewsParse through initParse or
 * initJsonParse in its constructor. load then asks that parser for a page, and parse wraps each
 * JSON entry in an item linked back to this manager. ignore drops unwanted entries, and
 * formatNewsInfo lets the subclass rewrite the rest. getHtml and getHtmlContent cut the article
 * body out of a fetched page, and formatHtml restyles it, while the inner item classes decide
 * which screen opens when an entry is tapped.
 */
package com.velvono.abs.news;

import android.content.Context;

import com.velvono.base.activity.NewsWebViewActivity;
import com.velvono.common.ui.NewsInfo;
import com.velvono.common.ui.NewsParser;
import com.velvono.common.umeng.UMengUtil;
import com.velvono.common.utils.BitmapToolkit;
import com.velvono.common.utils.MLOG;
import com.velvono.common.utils.Utils;
import com.velvono.common.wallpapers.PictureFragmentActivity;
import com.velvono.common.wallpapers.WebViewActivity;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NewsMgr {
    public static final int TYPE_DOC = 0;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;
    public static String TYPE_SEARH = "search";
    /**
     * Null until a subclass calls initParse or initJsonParse, and load dereferences it.
     */
    public NewsParser mNewsParse;
    public String mTitle;
    /**
     * Maps a category name to a list-page URL template; subclasses fill it in their constructors.
     */
    protected HashMap<String, String> URLMAP = new HashMap<>();
    /**
     * When non-null, ignore keeps only entries whose name contains one of these.
     */
    protected String[] mNameValids;
    public int mNewsType = -1;
    /**
     * Added to the page number that load passes to the parser.
     */
    protected int mPageOffset = 0;
    protected String mEncoding = "utf-8";
    /**
     * Semicolon-separated words, and ignore drops any entry whose name contains one of them. The
     * length check in ignore turns this test off when the string is empty.
     */
    protected String mIgnoreList = "\u89c6\u9891;\u89e3\u8bf4";
    /**
     * When Utils.exist accepts it, ignore drops entries whose detail URL lacks this text.
     */
    protected String mUrlValid = "";

    public NewsMgr() {
    }

    protected void setPageOffset(int pageOffset) {
        this.mPageOffset = pageOffset;
    }

    /**
     * keys list one name per capture group, in group order, as the subclasses pair them.
     */
    protected void initParse(String regex, String url, String urlindex, String[] keys) {
        this.mNewsParse = new NewsParser("", regex, keys, url, urlindex);
    }

    /**
     * Passes urlindex with a null url, so callers such as NewsPVPMgr hand their list URL in as
     * urlindex.
     */
    protected void initParse(String regex, String urlindex, String[] keys) {
        initParse(regex, null, urlindex, keys);
    }

    /**
     * For JSON sources, jsonarryKey names the array in the response that parse receives.
     */
    protected void initJsonParse(String url, String jsonarryKey) {
        this.mNewsParse = new NewsParser(url, jsonarryKey);
    }

    /**
     * Checks run in order: a blocked word in the name, then a URL lacking mUrlValid, then the
     * whitelist in mNameValids. With mNameValids {"A","B"}, a name "xB" is kept and "xC" is
     * dropped, and a null mNameValids keeps whatever passed the first two checks. load calls this
     * before formatNewsInfo, so it sees the raw name and URL.
     */
    public boolean ignore(NewsInfo info) {
        if (this.mIgnoreList.length() == 0) {
            return false;
        }
        for (String ignored : this.mIgnoreList.split(";")) {
            if (info.mName.contains(ignored)) {
                return true;
            }
        }
        if (Utils.exist(this.mUrlValid) && !info.mHtmlDetailUrl.contains(this.mUrlValid)) {
            return true;
        }
        if (this.mNameValids == null) {
            return false;
        }
        // ignored unless the name contains one of the valid names
        for (String name : this.mNameValids) {
            if (Utils.exist(name) && info.mName.contains(name)) {
                return false;
            }
        }
        return true;
    }

    protected String bodyWrap(String in) {
        return "<htm><body>in</body></html>".replace("in", in);
    }

    /**
     * Fetches the page in charset and returns the fixed failure text when nothing came back.
     * Otherwise it returns the extracted, restyled body, falling back to the whole page wrapped in
     * body tags, with getHtmlHead's output in front; that output is empty unless a subclass
     * overrides it.
     */
    protected String getHtml(NewsInfo item, String charset, String contentStart, String contentEnd, boolean protectJS) {
        String url = item.mHtmlDetailUrl;
        MLOG.i(getClass().getSimpleName(), "getHtml:" + url);
        String html = NewsParser.httpGetHtml(url, null, charset);
        if (!Utils.exist(html)) {
            return "读取内容失败";
        }
        String content = getHtmlContent(html, contentStart, contentEnd, protectJS);
        if (!Utils.exist(content)) {
            content = bodyWrap(html);
        }
        return getHtmlHead(html) + content;
    }

    protected String getScripts(String html) {
        return "";
    }

    protected String getHtmlHead(String html) {
        return "";
    }

    /**
     * Returns an empty string, not null, when the page is missing or the markers are not found,
     * and callers test the result with Utils.exist.
     */
    protected String getHtmlContent(String html, String contentStart, String contentEnd, boolean protectJS) {
        String result = "";
        if (Utils.exist(html)) {
            String doc = Utils.getSubString(html, contentStart, contentEnd, protectJS);
            if (Utils.exist(doc)) {
                result = formatHtml(doc);
            }
        }
        return result;
    }

    /**
     * Prepends a fixed stylesheet, renames every "href" to "hnone" so article links no longer act
     * as links, and caps inline images at the view width. The replacement is plain text, so "href"
     * inside article text changes too.
     */
    public static String formatHtml(String doc) {
        return ("<style>h1{font-size:18px} body { color:#505050; background:#F4F4F4; line-height:160%}</style>" + doc).replace("href", "hnone").replace("<img ", "<img style=\"max-width: 100%;\"height=\"auto\"").replace("<IMG ", "<IMG style=\"max-width: 100%;\"height=\"auto\"");
    }

    /**
     * A null doc means parsing failed, so a toast is shown and nothing opens.
     */
    public static void goWebView(Context act, NewsInfo item, String doc) {
        if (doc == null) {
            Utils.ToastShow(act, "解析错误");
            return;
        }
        WebViewActivity.startActivityEnableJS(act, doc, item.mHtmlDetailUrl, item.mName);
    }

    /**
     * Page numbers are shifted by mPageOffset, so with an offset of 1 a request for page 2 asks
     * the parser for 3. Entries carry the concrete class name as their type, and formatNewsInfo
     * runs only on entries that survive ignore.
     */
    public Vector<NewsInfo> load(int page) {
        JSONArray json = this.mNewsParse.parse(this.mPageOffset + page);
        String type = getClass().getName();
        Vector<NewsInfoViewDetail> result = parse(json, type);
        Vector<NewsInfo> resultFilter = new Vector<>();
        for (NewsInfoViewDetail item : result) {
            if (!ignore(item)) {
                formatNewsInfo(item);
                resultFilter.add(item);
            }
        }
        return resultFilter;
    }

    /**
     * Each element becomes an item that points back at this manager through mNewsMgr, so the item
     * can later reach getHtmlFormated. A null or empty array yields an empty list, and subclasses
     * override this to reshape raw JSON first.
     */
    public Vector<NewsInfoViewDetail> parse(JSONArray jarray, String type) {
        Vector<NewsInfoViewDetail> result = new Vector<>();
        if (jarray == null || jarray.length() == 0) {
            return result;
        }
        for (int i = 0; i < jarray.length(); i++) {
            NewsInfoViewDetail item = new NewsInfoViewDetail(jarray.optJSONObject(i));
            item.setType(type);
            item.mNewsMgr = this;
            result.add(item);
        }
        return result;
    }

    /**
     * Deletes each non-empty string in pairs from in; for example, "[A] b" with pairs {"[A] "}
     * gives "b". A null pairs returns in unchanged.
     */
    public String formatDisplayText(String in, String[] pairs) {
        if (pairs == null) {
            return in;
        }
        String out = in;
        for (String r : pairs) {
            if (Utils.exist(r)) {
                out = out.replace(r, "");
            }
        }
        return out;
    }

    protected String formatDisplayText(String in) {
        return null;
    }

    public abstract void formatNewsInfo(NewsInfo newsInfo);

    public abstract String getHtmlFormated(NewsInfo newsInfo);

    /**
     * Tapping logs a view_news event tagged with the item type and opens the article screen.
     */
    public class NewsInfoViewDetail extends NewsInfo {
        public NewsInfoViewDetail(JSONObject jobj) {
            super(jobj);
            // mKey is the MD5 of the detail URL as first parsed, before formatNewsInfo may rewrite
            // it.
            this.mKey = BitmapToolkit.calculateMd5(this.mHtmlDetailUrl);
        }

        public NewsInfoViewDetail(JSONObject jobj, boolean asSql) {
            super(jobj);
        }

        @Override
        public void viewDetail(Context act) {
            UMengUtil.onEvent(act, "view_news", getType());
            NewsWebViewActivity.view(act, this);
        }
    }

    /**
     * Opens in the picture viewer instead: the icon is swapped for the large image, and the viewer
     * gets a one-item list.
     */
    public class NewsInfoViewWallPaper extends NewsInfoViewDetail {
        public NewsInfoViewWallPaper(JSONObject jobj) {
            super(jobj);
            this.mKey = BitmapToolkit.calculateMd5(this.mHtmlDetailUrl);
        }

        public NewsInfoViewWallPaper(JSONObject jobj, boolean asSql) {
            super(jobj);
        }

        @Override
        public void viewDetail(Context act) {
            UMengUtil.onEvent(act, "view_news", getType());
            Vector<NewsInfo> newsInfos = new Vector<>();
            this.mIcon = getLargeImg();
            newsInfos.add(this);
            PictureFragmentActivity.viewActivity(act, newsInfos);
        }
    }
}
