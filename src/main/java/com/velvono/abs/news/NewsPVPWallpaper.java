/*
 * Loads wallpaper records as JSON, one page at a time, and sorts each page with the shared news
 * comparator. parse turns each record into a wallpaper detail entry whose link is the full-size
 * image. Tapping an entry opens it in the picture viewer.
 */
package com.velvono.abs.news;

import com.velvono.abs.AbsNewsInfoComparator;
import com.velvono.common.ui.NewsInfo;
import com.velvono.common.utils.JsonUtils;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/** The official wallpapers (JSON, records under "List"); a tap opens the picture viewer. */
public class NewsPVPWallpaper extends NewsMgr {

    public NewsPVPWallpaper() {
        initJsonParse("http://apps.game.qq.com/cgi-bin/ams/module/ishow/V1.0/query/workList_inc.cgi?activityId=2735&sVerifyCode=ABCD&sDataType=JSON&iListNum=20&totalpage=0&page=$page&iOrder=0&iSortNumClose=1&iAMSActivityId=51991&_everyRead=true&iTypeId=2&iFlowId=267733&iActId=2735&iModuleId=2735", "List");
        setPageOffset(-1); // the site counts pages from 0
        // Any ignore list set by the base class is cleared here, so this source skips nothing
        // because of it.
        mIgnoreList = "";
    }

    @Override
    public Vector<NewsInfo> load(int page) {
        Vector<NewsInfo> result = super.load(page);
        // Sorts only within the page just loaded; earlier pages already shown are not reordered.
        Collections.sort(result, AbsNewsInfoComparator.getInstance());
        return result;
    }

    /** Names and image addresses come URL-encoded; "/200" is the thumbnail size, "/0" the full one. */
    @Override
    public Vector<NewsInfoViewDetail> parse(JSONArray jarray, String type) {
        Vector<NewsInfoViewDetail> result = new Vector<>();
        for (int i = 0; jarray != null && i < jarray.length(); i++) {
            JSONObject item = jarray.optJSONObject(i);
            // Image slot 8 is used for the large picture and slot 1 for the icon.
            String large = decode(item.optString("sProdImgNo_8")).replace("/200", "/0");
            JSONObject info = new JSONObject();
            JsonUtils.replace(info, "name", item.optString("sProdName"));
            JsonUtils.replace(info, "time", item.optString("dtInputDT"));
            JsonUtils.replace(info, "icon", decode(item.optString("sProdImgNo_1")));
            JsonUtils.replace(info, "large", large);
            // The large image also serves as the link, so opening an entry shows the picture
            // itself.
            JsonUtils.replace(info, "url", large);
            NewsInfoViewWallPaper detail = new NewsInfoViewWallPaper(info);
            detail.setType(type);
            // The back reference lets the detail call this manager's formatting and HTML methods.
            detail.mNewsMgr = this;
            result.add(detail);
        }
        return result;
    }

    /**
     * On any decoding failure, such as a malformed percent escape, the input is returned unchanged
     * rather than dropped.
     */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public void formatNewsInfo(NewsInfo info) {
        // parse stores the name still encoded, and here it is decoded.
        info.mName = decode(info.mName);
    }

    public String getHtmlFormated(NewsInfo item) {
        // The style caps the width at the screen, so large wallpapers scale down instead of
        // scrolling sideways.
        return bodyWrap("<img src=\"" + item.getLargeImg() + "\" style=\"max-width: 100%;\">");
    }
}
