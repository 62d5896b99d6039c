/*
 * Tests the hero rank screen against rank files that WebStub serves and that the "hero_rank"
 * online parameter lists in its history. rows builds a file from compact specs. shows taps a label
 * and polls the grid until its first three names and its count match.
 */
package com.velvono.pvp;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;
import com.velvono.abs.AbsPerson;
import com.velvono.common.wallpapers.GridSelectActivity;
import com.velvono.pvp.data.DataParse;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonRankActivityTest {
    @Before public void up() throws Exception { start(); }
    @After public void down() throws Exception { stop(); }

    /** A rank file of "rank name win act" rows. */
    static String rows(String spec) {
        String j = "";
        for (String r : spec.split(";")) {
            String[] f = r.split(" ");
            // Each row becomes one object. win and act take "0." before the number, so "45 30"
            // gives win "0.45" and act "0.30".
            j += ",{\"rank\":\"" + f[0] + "\",\"name\":\"" + f[1] + "\",\"kda\":\"3\",\"win\":\"0." + f[2] + "\",\"mvp\":\"0.1\",\"act\":\"0." + f[3] + "\"}";
        }
        // Every object is preceded by a comma, and substring(1) drops the one before the first
        // object.
        return "[" + j.substring(1) + "]";
    }

    /** Clicks the label, then waits for the first three names shown and the count to be want. */
    static void shows(Activity a, String click, String want) throws Exception {
        if (click != null) find(a, TextView.class, click).performClick();
        waitFor(() -> {
            GridView g = find(a, GridView.class, null);
            String s = "";
            for (int i = 0; i < 3 && i < g.getCount(); i++) s += ((AbsPerson) g.getItemAtPosition(i)).mName + " ";
            // want has the form "name name name count", for example "李白 妲己 亚瑟 22".
            return (s + g.getCount()).equals(want);
        });
    }

    @Test public void rankOrdersReordersFiltersAndLoadsHistory() throws Exception {
        put("http://ranks.example/r1.json", rows("倔强青铜 亚瑟 45 30;倔强青铜 李白 55 10;倔强青铜 妲己 50 20;最强王者 亚瑟 60 10;最强王者 李白 40 20;最强王者 妲己 50 30;倔强青铜 新英雄 99 99"));
        put("http://ranks.example/r2.json", rows("倔强青铜 后羿 70 30;倔强青铜 亚瑟 20 10"));
        param("hero_rank", "{\"history\":[{\"file\":\"http://ranks.example/r1.json\",\"name\":\"第一周\"},{\"file\":\"http://ranks.example/r2.json\",\"name\":\"第二周\"}]}");
        Activity main = launch(0);
        DataParse.instance(main).mPersonMgr.getAll().get(0).viewDetail(main);
        Activity detail = next(main, PersonDetailActivity.class);
        detail.findViewById(R.id.btn_sort).performClick();
        Activity pr = next(detail, PersonRankActivity.class);
        // By default the 倔强青铜 rows are ordered by win: 李白 0.55, 妲己 0.50, 亚瑟 0.45. The count of 22
        // exceeds the file's 7 rows, so the grid does not list only the heroes in the file.
        shows(pr, null, "李白 妲己 亚瑟 22");
        // Ordered by act: 亚瑟 0.30, 妲己 0.20, 李白 0.10.
        shows(pr, "出场排行", "亚瑟 妲己 李白 22");
        // The act order is kept for the 最强王者 rows: 妲己 0.30, 李白 0.20, 亚瑟 0.10.
        shows(pr, "最强王者", "妲己 李白 亚瑟 22");
        // The type filter leaves 5 entries, and these include heroes that have no row in the file.
        shows(pr, "法师", "妲己 貂蝉 诸葛亮 5");
        find(pr, TextView.class, "hot历史列表").performClick();
        // Item 1 is the second history entry, 第二周, whose file is r2.json.
        find(next(pr, GridSelectActivity.class), GridView.class, null).performItemClick(null, 1, 1);
        // 后羿 and 亚瑟 are the only heroes with rows in r2.json, so they lead the list.
        shows(pr, null, "后羿 亚瑟 李白 22");
        assertTrue(text(pr).contains("第二周排行榜"));
    }

    @Test public void addressServingNothingToastsAndShowsEmpty() throws Exception {
        param("hero_rank", "{\"history\":[{\"file\":\"http://ranks.example/none.json\",\"name\":\"x\"}]}");
        Activity main = launch(R.id.btn_sort);
        // The only history file was never put, so WebStub answers 404. Recreating during the load
        // checks that the new instance also shows the failure toast and an empty grid.
        Activity pr = recreate(next(main, PersonRankActivity.class));
        waitFor(() -> "下载排行资料失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, find(pr, GridView.class, null).getCount());
    }
}
