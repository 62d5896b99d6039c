package com.velvono.abs.news;

import com.velvono.common.ui.NewsInfo;
import com.velvono.video.ui.VideoUMConfigure;

/** Youku videos found for a keyword (JSON, records under "videos"), with the configured client id. */
public class NewsVideoMgr extends NewsMgr {

    public NewsVideoMgr(String query) {
        initJsonParse("http://openapi.youku.com/v2/searches/video/by_keyword.json?client_id=" + VideoUMConfigure.mClientId + "&keyword=" + query + "&page=$page&count=20", "videos");
        mNewsParse.setJsonKeys(new String[]{"title", "link", "thumbnail", "published"}, new String[]{"name", "url", "icon", "time"});
        mIgnoreList = "";
        mNewsType = TYPE_VIDEO;
    }

    public void formatNewsInfo(NewsInfo info) {
        info.mHtmlDetailUrl = info.mHtmlDetailUrl.replace("https://", "http://");
    }

    /** The site's player for the video id of the link (".../id_XXX.html"). */
    public String getHtmlFormated(NewsInfo item) {
        String id = item.mHtmlDetailUrl.replaceAll(".*id_([^.]+).*", "$1");
        return bodyWrap("<iframe width=\"100%\" height=\"240\" src=\"http://player.youku.com/embed/" + id + "\" frameborder=\"0\" allowfullscreen></iframe><p>" + item.mName + "</p>");
    }
}
