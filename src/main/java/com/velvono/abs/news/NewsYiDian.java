/*
 * Searches by keyword through JSON and maps title, date and image onto name, time and icon. The
 * article body is extracted between fixed markers.
 */
package com.velvono.abs.news;

import com.velvono.common.ui.NewsInfo;

import java.util.Vector;

/** Yidian Zixun keyword search (JSON, records under "result"), 10 a page. */
public class NewsYiDian extends NewsMgr {

    public NewsYiDian(String searchKey) {
        initJsonParse("http://www.yidianzixun.com/home/q/news_list_for_keyword?display=" + searchKey + "&cstart=$page&word_type=token&multi=5&appid=web_yidian", "result");
        mNewsParse.setJsonKeys(new String[]{"title", "date", "image"}, new String[]{"name", "time", "icon"});
    }

    /** page is 1-based. */
    @Override
    public Vector<NewsInfo> load(int page) {
        // The site takes a record offset rather than a page, so page 1 gives 0 and page 3 gives
        // 20.
        return super.load((page - 1) * 10);
    }

    public void formatNewsInfo(NewsInfo info) {
        // Site-relative links are made absolute by prefixing the site root.
        if (!info.mHtmlDetailUrl.startsWith("http")) {
            info.mHtmlDetailUrl = "http://www.yidianzixun.com" + info.mHtmlDetailUrl;
        }
    }

    public String getHtmlFormated(NewsInfo item) {
        return getHtml(item, "utf-8", "<div class=\"content-bd\">", "<div class=\"interact\">", false);
    }
}
