/*
 * Scrapes a game site's guide and notice list pages with a regex over the GBK page, choosing the
 * page by a category key into URLMAP. The two-argument constructor does all setup, while the
 * no-argument one only fills URLMAP and leaves no parser. load merges in a NewsPVPPCMgr for the
 * notice category, falls back to mBackMgr when nothing came back, and sorts with
 * AbsNewsInfoComparator. formatNewsInfo labels each entry and makes its URL absolute before
 * getHtmlFormated cuts the article out.
 */
package com.velvono.abs.news;

import com.velvono.abs.AbsNewsInfoComparator;
import com.velvono.common.ui.NewsInfo;
import com.velvono.common.utils.StyleUtil;
import com.velvono.common.utils.Utils;

import java.util.Collections;
import java.util.Vector;

public class NewsPVPMgr extends NewsMgr {
    /**
     * Created only for the notice category, and load touches it only then.
     */
    private NewsPVPPCMgr mTiYanMgr;
    private String mType;
    /**
     * Set by callers and used only when the combined result is empty.
     */
    public NewsToutiao mBackMgr;

    public NewsPVPMgr() {
        URLMAP.put("热门攻略", "http://pvp.qq.com/webplat/info/news_version3/15592/15623/15638/15640/m13450/list_$page.shtml");
        URLMAP.put("英雄攻略", "http://pvp.qq.com/webplat/info/news_version3/15592/15623/15638/15640/15641/m13455/list_$page.shtml");
        URLMAP.put("冒险攻略", "http://pvp.qq.com/webplat/info/news_version3/15592/15623/15638/15640/15642/m13450/list_$page.shtml");
        URLMAP.put("新手攻略", "http://pvp.qq.com/webplat/info/news_version3/15592/15623/15638/15640/15643/m13450/list_$page.shtml");
        URLMAP.put("正服公告", "http://pvp.qq.com/ingame/all/notice.shtml");
        URLMAP.put("英雄", "http://pvp.qq.com/webplat/info/news_version3/15592/15623/15638/15640/15641/$key/m13273/list_1.shtml");
        mEncoding = "GBK";
    }

    public NewsPVPMgr(String type, String herokey) {
        URLMAP.put("热门攻略", "http://pvp.qq.com/webplat/info/news_version3/15592/15623/15638/15640/m13450/list_$page.shtml");
        URLMAP.put("英雄攻略", "http://pvp.qq.com/webplat/info/news_version3/15592/15623/15638/15640/15641/m13455/list_$page.shtml");
        URLMAP.put("冒险攻略", "http://pvp.qq.com/webplat/info/news_version3/15592/15623/15638/15640/15642/m13450/list_$page.shtml");
        URLMAP.put("新手攻略", "http://pvp.qq.com/webplat/info/news_version3/15592/15623/15638/15640/15643/m13450/list_$page.shtml");
        URLMAP.put("正服公告", "http://pvp.qq.com/ingame/all/notice.shtml");
        URLMAP.put("英雄", "http://pvp.qq.com/webplat/info/news_version3/15592/15623/15638/15640/15641/$key/m13273/list_1.shtml");
        mEncoding = "GBK";
        this.mType = type;
        // herokey fills the $key slot, which only the hero template has. $page stays for the
        // parser, which gets the page number from load.
        String url = URLMAP.get(this.mType);
        if (Utils.exist(herokey)) {
            url = url.replace("$key", herokey);
        }
        // Four groups in keys order (link, icon, title, time), each reached by skipping ahead to
        // an "@" marker.
        String regex = "href=\"(/webplat[^\"]+)\"[^@]+@([^\"]+)\"[^@]+@([^<]+)<[^@]+@([^<]+)</span>";
        String[] keys = {"url", "icon", "name", "time"};
        // The notice page has no icon, so its regex and keys drop that group.
        if (this.mType.equals("正服公告")) {
            this.mTiYanMgr = new NewsPVPPCMgr("", "");
            regex = "href=\"(/webplat[^\"]+)\"[^@]+@([^<]+)<[^@]+@([^<]+)</span>";
            keys = new String[]{"url", "name", "time"};
        }
        // This three-argument overload hands url in as the parser's urlindex.
        initParse(regex, url, keys);
        // The splits give three markers and three "@" strings, the "@" anchors the regex skips to.
        this.mNewsParse.setContentReplacement("<img src=\"@word-wrap title-text-color\">@;<span>".split("@"), "@;@;@".split(";"));
        this.mNewsParse.setCharSet(mEncoding);
        // ignore then drops links outside that path, and because it runs before formatNewsInfo, it
        // checks the relative link.
        mUrlValid = "webplat/info";
    }

    @Override
    public Vector<NewsInfo> load(int page) {
        Vector<NewsInfo> result = super.load(page);
        if (mType.equals("正服公告")) {
            result.addAll(this.mTiYanMgr.load(page));
        }
        if (this.mBackMgr != null && result.size() == 0) {
            result = this.mBackMgr.load(page);
        }
        Collections.sort(result, AbsNewsInfoComparator.getInstance());
        return result;
    }

    public String getHtmlFormated(NewsInfo item) {
        return getHtml(item, mEncoding, "<div class=\"gl-main-wrap\">", "<div class=\"shareFoot\">", false);
    }

    public void formatNewsInfo(NewsInfo info) {
        // The label is added after ignore has run, so name filters never see it.
        info.mName = StyleUtil.small(StyleUtil.bold("[正式服]")) + info.mName;
        // Relative links such as "/webplat/info/..." get the site root prefixed, and links already
        // containing "http" stay as they are.
        if (!info.mHtmlDetailUrl.contains("http")) {
            info.mHtmlDetailUrl = "http://pvp.qq.com" + info.mHtmlDetailUrl;
        }
    }
}
