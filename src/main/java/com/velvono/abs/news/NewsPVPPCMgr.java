/*
 * Scrapes notices from one fixed page with a three-group regex (link, title, time), labels each
 * entry and makes relative links absolute, and cuts articles out between its own start and end
 * markers for NewsPVPMgr to merge into its notice category.
 */
package com.velvono.abs.news;

import com.velvono.common.ui.NewsInfo;
import com.velvono.common.utils.StyleUtil;

public class NewsPVPPCMgr extends NewsMgr {
    public NewsPVPPCMgr() {
    }

    /**
     * type and herokey are not used here, and the no-argument constructor leaves mNewsParse null.
     */
    public NewsPVPPCMgr(String type, String herokey) {
        mEncoding = "GBK";
        initParse("<a href=\"([^\"]+)\" class=\"notice-nr\">([^<]+)</a><span class=\"date fr\">([^<]+)<", "http://pvp.qq.com/cp/a20151012wzlm/index.htm", new String[]{"url", "name", "time"});
        this.mNewsParse.setContentReplacement("<img src=\"@word-wrap title-text-color\">@;<span>".split("@"), "@;@;@".split(";"));
        this.mNewsParse.setCharSet(mEncoding);
        mUrlValid = "webplat/info";
    }

    public String getHtmlFormated(NewsInfo item) {
        return getHtml(item, mEncoding, "<div class=\"art_l_conent\">", "<div class=\"art_relatelist\">", false);
    }

    /**
     * Runs after ignore, so the label and the site root are added only to kept entries.
     */
    public void formatNewsInfo(NewsInfo info) {
        info.mName = StyleUtil.small(StyleUtil.bold("[体验服]")) + info.mName;
        if (!info.mHtmlDetailUrl.contains("http")) {
            info.mHtmlDetailUrl = "http://pvp.qq.com" + info.mHtmlDetailUrl;
        }
    }
}
