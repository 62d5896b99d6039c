/*
 * Tests the news, video, notice, skin, question, free-hero and version pages against responses
 * registered with NewsPages.put. It also tests the red hints on the main screen's buttons. Helpers
 * build a notice entry, wait for a list to fill and tap its first row. pages and marked drive the
 * hint test: changed content must mark every button, and a click must clear it.
 */
package com.velvono.pvp;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;
import com.velvono.abs.AbsPerson;
import com.velvono.base.activity.*;
import com.velvono.common.wallpapers.*;
import java.util.Base64;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    static final String NOTICE = "http://pvp.qq.com/ingame/all/notice.shtml";
    static final String FREE = "http://pvp.qq.com/webplat/info/news_version3/15592/24091/24992/m15707/index.shtml";
    static final String SKIN = "http://apps.game.qq.com/cgi-bin/ams/module/ishow/V1.0/query/workList_inc.cgi?activityId=2735&sVerifyCode=ABCD&sDataType=JSON&iListNum=20&totalpage=0&page=0&iOrder=0&iSortNumClose=1&iAMSActivityId=51991&_everyRead=true&iTypeId=2&iFlowId=267733&iActId=2735&iModuleId=2735";
    /**
     * The five buttons whose text turns red to flag new content on their page.
     */
    static final int[] HINTS = {R.id.btn_news, R.id.btn_notice, R.id.btn_skin, R.id.btn_free, R.id.btn_sort};

    @Before public void up() throws Exception { start(); }
    @After public void down() throws Exception { stop(); }

    /**
     * Builds one notice entry, a link with a title paragraph and a date span, so several can be
     * joined into one notice page.
     */
    static String notice(String name, String time) {
        return "<a href=\"/webplat/info/" + time + ".shtml\"><p class=\"word-wrap title-text-color\">" + name + "</p>&nbsp;<span>" + time + "</span>";
    }

    static ListView list(Object v) throws Exception {
        // Lists fill after background loads, so this waits until a ListView exists under v and has
        // at least one row.
        waitFor(() -> find(v, ListView.class, null) != null && find(v, ListView.class, null).getCount() > 0);
        return find(v, ListView.class, null);
    }

    static void tap(ListView l) {
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
    }

    @Test public void news() throws Exception {
        // A search response with one article, then that article's page, whose body text must reach
        // the web view.
        put("http://toutiao.com/search_content/?offset=0&format=json&keyword=王者荣耀&autoload=true&count=20",
                "{\"data\":[{\"title\":\"新英雄上线\",\"datetime\":\"2017-03-02\",\"display_url\":\"http://toutiao.com/a1/\"}]}");
        put("http://toutiao.com/a1/", "<span class=\"text\">正文</span><p>文章正文XYZ</p><p class=\"footnote\">f</p>");
        Activity main = launch(0);
        find(main, TextView.class, "资讯").performClick();
        ListView l = list(main.findViewById(R.id.main_news));
        assertTrue(text(l).contains("新英雄上线"));
        Button on = find(main, Button.class, "资讯"), off = find(main, Button.class, "漫画");
        // The selected tab has text colour 0xfff85959 and an unselected one 0xff666666 on a white
        // background.
        assertArrayEquals(new int[] { 0xfff85959, 0xff666666, Color.WHITE },
                new int[] { on.getCurrentTextColor(), off.getCurrentTextColor(), ((ColorDrawable) off.getBackground()).getColor() });
        tap(l);
        WebView w = find(next(main, NewsWebViewActivity.class), WebView.class, null);
        // The article is shown through loadDataWithBaseURL, so the wait checks the last data
        // passed to it.
        waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null && shadowOf(w).getLastLoadDataWithBaseURL().data.contains("文章正文XYZ"));
    }

    @Test public void video() throws Exception {
        // The request URL must match the one the video page builds, down to the keyword and paging
        // arguments.
        put("http://openapi.youku.com/v2/searches/video/by_keyword.json?client_id=YOUR_CLIENT_ID&keyword=王者荣耀 佛中解说&page=1&count=20",
                "{\"videos\":[{\"title\":\"佛中解说 李白\",\"link\":\"http://v.youku.com/v_show/id_X1.html\",\"published\":\"2017\"}]}");
        Activity main = launch(0);
        find(main, TextView.class, "视频").performClick();
        assertTrue(text(list(main.findViewById(R.id.main_news))).contains("佛中解说 李白"));
    }

    @Test public void noticesBothServersNewestFirstMissingEmpty() throws Exception {
        Activity main = launch(R.id.btn_news);
        Activity la = next(main, NewsListActivity.class);
        // With no notice pages served, the list is still empty after idling.
        idle(20);
        assertEquals(0, find(la, ListView.class, null).getCount());
        // Both notice pages are served as GBK bytes.
        put(NOTICE, (notice("停机更新", "2017-03-01") + notice("新赛季", "2017-03-05")).getBytes("GBK"));
        put("http://pvp.qq.com/cp/a20151012wzlm/index.htm", "<a href=\"/webplat/info/t1.shtml\" class=\"notice-nr\">体验服更新</a><span class=\"date fr\">2017-03-03</span>".getBytes("GBK"));
        main.findViewById(R.id.btn_news).performClick();
        String t = text(list(next(main, NewsListActivity.class)));
        // Both servers' notices are merged by date, newest first: 03-05 official, 03-03 test
        // server, 03-01 official, each prefixed with its server tag.
        assertTrue(t, t.matches("(?s)\\[正式服]新赛季\n.*\\[体验服]体验服更新\n.*\\[正式服]停机更新\n.*"));
    }

    @Test public void skinOpensPicture() throws Exception {
        // The name and picture fields in the skin list are percent-encoded.
        put(SKIN, "{\"List\":[{\"sProdName\":\"%E6%9D%8E%E7%99%BD\",\"dtInputDT\":\"2017\",\"sProdImgNo_8\":\"http%3A%2F%2Fshp.qpic.cn%2Fb%2F200\"}]}");
        put("http://shp.qpic.cn/b/0", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        Activity main = launch(R.id.btn_skin);
        Activity la = next(main, NewsListActivity.class);
        tap(list(la));
        Activity pic = next(la, PictureFragmentActivity.class);
        waitFor(() -> find(pic, ImageView.class, null).getDrawable() != null);
        assertTrue(text(pic).contains("李白"));
    }

    @Test public void questionCopiesAnswer() throws Exception {
        put("http://www.gao7.com/wzlm/detail-590882.shtm", "<tr><td style=\"a(1);\">3月1日</td><td><a target=\"_blank\" title=\"\">谁是射手?</a></td><td style=\"b(2);\">后羿</td></tr>");
        Activity main = launch(R.id.btn_setting);
        // Entry 2 of the settings menu opens the question list.
        find(next(main, GridSelectActivity.class), GridView.class, null).performItemClick(null, 2, 2);
        Activity la = next(main, NewsListActivity.class);
        tap(list(la));
        // Tapping a question copies the last cell of its table row, the answer, to the clipboard.
        assertEquals("后羿", ((ClipboardManager) la.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test public void freeHeroesOfListedIds() throws Exception {
        // sSubContent lists hero ids separated by '|'; of the three ids only two give a hero, so
        // the grid shows two.
        put(FREE, "var a=[{\"sTitle\":\"本周免费\",\"sSubContent\":\"166|109|1691|\"}];".getBytes("GBK"));
        Activity main = launch(R.id.btn_free);
        GridView g = find(next(main, PersonFilteredActivity.class), GridView.class, null);
        assertEquals(2, g.getCount());
        assertEquals("亚瑟妲己", ((AbsPerson) g.getItemAtPosition(0)).mName + ((AbsPerson) g.getItemAtPosition(1)).mName);
    }

    @Test public void versionShowsLogs() throws Exception {
        param("log_change", "{\"log_des\":\"S7\",\"libai\":{\"change\":\"削弱\",\"log\":\"大招伤害降低\"}}");
        param("log_change_item", "{\"log_des\":\"调整\",\"tiej\":{\"change\":\"增强\",\"log\":\"攻击+5\"}}");
        Activity main = launch(R.id.btn_notice);
        String t = text(recreate(next(main, VersionChangeActivity.class)));
        // Equal first and last positions of 铁剑 mean the item log appears once, even after
        // recreate.
        assertEquals("shown once", t.indexOf("铁剑"), t.lastIndexOf("铁剑"));
        // Item changes are listed before hero changes, each as name, change kind and log line.
        assertTrue(t, t.matches("(?s).*铁剑 : 增强\n攻击\\+5\n.*李白 青莲剑仙 : 削弱\n大招伤害降低\n.*"));
    }

    /**
     * Starts from fresh state and derives every hinted page and parameter from v, so calling again
     * with the same v reproduces unchanged content and a new v changes all of it.
     */
    void pages(String v) throws Exception {
        fresh();
        put(NOTICE, notice(v, "2017").getBytes("GBK"));
        put(FREE, ("[{\"sTitle\":\"" + v + "\",\"sSubContent\":\"166|\"}];").getBytes("GBK"));
        put(SKIN, "{\"List\":[{\"sProdName\":\"" + v + "\",\"dtInputDT\":\"2017\"}]}");
        param("hero_rank", v);
        param("update_list_info", "{\"des\":\"" + v + "\"}");
    }

    void marked(Activity a, boolean want) throws Exception {
        int[] n = {0};
        // Polls until every hint button's red state equals want; when expecting no mark, the state
        // must hold for 41 polls, so a mark that appears late is still seen.
        waitFor(() -> {
            for (int id : HINTS) if ((((TextView) a.findViewById(id)).getCurrentTextColor() == Color.RED) != want) return false;
            return want || ++n[0] > 40; // not marked: still give the hint tasks 2 s
        });
    }

    @Test public void hintNewOnChangeNotAfterClick() throws Exception {
        pages("A");
        Activity main = launch(0);
        marked(main, true);
        for (int id : HINTS) main.findViewById(id).performClick();
        marked(main, false);
        // The same content after the clicks must leave the hints clear, while new content B must
        // mark them again.
        pages("A");
        marked(launch(0), false);
        pages("B");
        marked(launch(0), true);
    }
}
