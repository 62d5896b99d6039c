package com.velvono.abs.news;

import com.velvono.common.ui.NewsInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/** WeChat articles found by Sogou's WeChat search for "王者荣耀 <category>". */
public class NewsWeiXinStrategyMgr extends NewsMgr {

    public NewsWeiXinStrategyMgr(String category) {
        initParse("<h3>\\s*<a[^>]*href=\"([^\"]+)\"[^>]*>([^<]+)</a>[^@]*?timeConvert\\('(\\d+)'\\)",
                "http://weixin.sogou.com/weixin?type=2&query=王者荣耀 " + category + "&page=$page", new String[]{"url", "name", "time"});
        // the search marks the words it found
        mNewsParse.setContentReplacement(new String[]{"<em>", "</em>", "<!--red_beg-->", "<!--red_end-->"}, new String[]{"", "", "", ""});
    }

    public void formatNewsInfo(NewsInfo info) {
        info.mHtmlDetailUrl = info.mHtmlDetailUrl.replace("&amp;", "&");
        if (!info.mHtmlDetailUrl.startsWith("http")) {
            info.mHtmlDetailUrl = "http://weixin.sogou.com" + info.mHtmlDetailUrl;
        }
        // seconds since 1970 to a date
        info.mTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(info.mTime) * 1000));
    }

    public String getHtmlFormated(NewsInfo item) {
        // WeChat pictures wait in data-src
        return getHtml(item, "utf-8", "id=\"js_content\">", "<div class=\"rich_media_tool", false).replace("data-src=", "src=");
    }
}
