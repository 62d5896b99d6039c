/*
 * Lists articles by scraping an HTML page per page number and extracts each article body between
 * fixed markers.
 */
package com.velvono.abs.news;

import com.velvono.common.ui.NewsInfo;

/** gao7.com article lists, e.g. site "wzlm" channel "zx". */
public class NewsGao7Mgr extends NewsMgr {

    public NewsGao7Mgr(String site, String channel) {
        // The groups map in order to url, icon, name and time; "[^@]*?" lazily skips any text
        // without an '@' between the parts.
        initParse("<a href=\"([^\"]+)\"[^>]*>\\s*<img src=\"([^\"]+)\"[^@]*?<h3>([^<]+)</h3>[^@]*?<span class=\"time\">([^<]+)</span>",
                "http://www.gao7.com/" + site + "/" + channel + "/list-$page.shtm", new String[]{"url", "icon", "name", "time"});
    }

    public void formatNewsInfo(NewsInfo info) {
        // Site-relative links are made absolute by prefixing the site root.
        if (!info.mHtmlDetailUrl.startsWith("http")) {
            info.mHtmlDetailUrl = "http://www.gao7.com" + info.mHtmlDetailUrl;
        }
    }

    public String getHtmlFormated(NewsInfo item) {
        return getHtml(item, "utf-8", "<div class=\"article-content\">", "<div class=\"article-footer\">", false);
    }
}
