/*
 * Searches a JSON news feed by keyword, keeps only non-video entries hosted on the feed's own
 * site, and appends results from a NewsYiDian search for the same key. The keyword constructor
 * builds the parser. load converts the page to a result offset, runs NewsMgr.load (which calls the
 * parse override here), then adds the second source. parse rewrites each raw entry into the name,
 * time, url and icon keys and sorts by descending time string, while getHtmlFormated tries several
 * end markers to cut the article out.
 */
package com.velvono.abs.news;

import com.velvono.common.ui.NewsInfo;
import com.velvono.common.ui.NewsParser;
import com.velvono.common.umeng.UMengSnsUtil;
import com.velvono.common.umeng.UMengUtil;
import com.velvono.common.utils.JsonUtils;
import com.velvono.common.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsToutiao extends NewsMgr {
    /**
     * Created lazily on the first load and reused after that.
     */
    NewsYiDian mNewsYXBaoMgr;
    private String mSearchKey;

    public NewsToutiao() {
    }

    public NewsToutiao(String keyword) {
        if (Utils.exist(keyword)) {
            // The space-prefixed tag word is removed wherever it appears, before the keyword goes
            // into the URL and into mSearchKey.
            if (keyword.contains(" 头条")) {
                keyword = keyword.replace(" 头条", "");
            }
            this.mSearchKey = keyword;
            String url = "http://toutiao.com/search_content/?offset=$page&format=json&keyword=" + keyword + "&autoload=true&count=20";
            // The built URL and the key news_toutiao_url go to UMengUtil.loadUmConfigure, whose
            // result becomes the parser URL, and entries are read from the "data" array.
            this.mNewsParse = new NewsParser(UMengUtil.loadUmConfigure(UMengSnsUtil.instance().getActivity(), "news_toutiao_url", url), "data");
        }
    }

    @Override
    public Vector<NewsInfo> load(int page) {
        // The feed pages by item offset at 20 per request, so page 1 asks for offset 0 and page 3
        // for 40. The second source gets the plain page number.
        Vector<NewsInfo> result = super.load((page - 1) * 20);
        if (this.mNewsYXBaoMgr == null) {
            this.mNewsYXBaoMgr = new NewsYiDian(this.mSearchKey);
        }
        result.addAll(this.mNewsYXBaoMgr.load(page));
        return result;
    }

    public void formatNewsInfo(NewsInfo newsInfo) {
    }

    public Vector<NewsMgr.NewsInfoViewDetail> parse(JSONArray jarray, String type) {
        Vector<NewsMgr.NewsInfoViewDetail> result = new Vector<>();
        if (jarray == null || jarray.length() == 0) {
            return result;
        }
        for (int i = 0; i < jarray.length(); i++) {
            JSONObject item = jarray.optJSONObject(i);
            // Video entries are skipped entirely.
            if (!item.optBoolean("has_video")) {
                String url = item.optString("display_url");
                // url is reassigned to share_url only when display_url lacks the host, and an
                // entry whose two URLs both lack it is dropped.
                if (url.contains("toutiao.com") || (url = item.optString("share_url")).contains("toutiao.com")) {
                    JSONObject finalItem = new JSONObject();
                    JsonUtils.replace(finalItem, "name", item.optString("title"));
                    JsonUtils.replace(finalItem, "time", item.optString("datetime"));
                    JsonUtils.replace(finalItem, "url", url);
                    String icon = item.optString("image_url");
                    // Falls back to middle_image.url when image_url is empty.
                    if (!Utils.exist(icon)) {
                        JSONObject middle = item.optJSONObject("middle_image");
                        if (middle != null) {
                            icon = middle.optString("url");
                        }
                    }
                    JsonUtils.replace(finalItem, "icon", icon);
                    NewsMgr.NewsInfoViewDetail detail = new NewsMgr.NewsInfoViewDetail(finalItem);
                    detail.setType(type);
                    detail.mNewsMgr = this;
                    result.add(detail);
                    // Sorting after each add keeps the list ordered, and the final order is
                    // descending by time string.
                    Collections.sort(result, new NewsInfoCompare());
                }
            }
        }
        return result;
    }

    public class NewsInfoCompare implements Comparator<NewsInfo> {
        public NewsInfoCompare() {
        }

        /**
         * Reversed, case-insensitive string order, so this puts newest first only when time
         * strings sort lexically.
         */
        public int compare(NewsInfo lhs, NewsInfo rhs) {
            return rhs.mTime.compareToIgnoreCase(lhs.mTime);
        }
    }

    public String getHtmlFormated(NewsInfo item) {
        // Each end marker is tried with the same start marker, and the first non-empty cut wins.
        // If none matches, the raw page is returned as fetched, without formatHtml's styling.
        String html = NewsParser.httpGetHtml(item.mHtmlDetailUrl, null, "utf-8");
        String result = "";
        for (String pair : new String[]{"<p class=\"footnote\">", "</p></div>", "<div class=\"article-actions\">", "<div class=\"labelList\">"}) {
            result = getHtmlContent(html, "<span class=\"text\">正文", pair, false);
            if (Utils.exist(result)) {
                break;
            }
        }
        return !Utils.exist(result) ? html : result;
    }
}
