/*
 * Robolectric tests of the hero detail screen. Each test launches the main screen, taps a hero in
 * its grid, follows the started PersonDetailActivity with next, and then checks the shown text,
 * tabs, favourites or strategy list. The start/stop pair gives every test its own WebStub server
 * and temporary folder, so pages put by one test are never served to another. fresh empties the
 * DataParse singleton and the static PropMgr maps, so a second launch in the same test behaves as
 * a new process over the same stored data.
 */
package com.velvono.pvp;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import com.velvono.abs.AbsPerson;
import com.velvono.pvp.data.Person;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailActivityTest {
    /**
     * start also sets http.proxyHost and http.proxyPort to the stub, so every plain HTTP read the
     * app makes is answered from the folder, with 404 for any file not put.
     */
    @Before public void up() throws Exception { start(); }
    /**
     * The folder is deleted deepest path first, so each directory is already empty when its turn
     * comes.
     */
    @After public void down() throws Exception { stop(); }

    @Test
    public void heroTapShowsProfileAndSimulatorTabs() throws Exception {
        // Clearing the cached DataParse makes the hero data parse anew for this test.
        fresh();
        Activity main = launch(0);
        // grid takes the first shown grid whose first entry is a Person, so the tap lands on the
        // hero list even when other grids are shown; entry 0 is 亚瑟, as the next asserts expect.
        grid(main, Person.class).performItemClick(null, 0, 0);
        Activity d = next(main, PersonDetailActivity.class);
        String s = text(d);
        // The expected text is the shown texts in view order, each followed by a newline, as
        // text() returns them.
        assertTrue(s, s.contains("亚瑟 圣骑之力\n语音\n排行\n收藏\n圣光守护\n誓约之盾\n回旋打击\n圣剑裁决\n符文推荐\n推荐铭文\n宿命\n长生\n调和\n"));
        assertTrue(s, s.contains("英雄关系\n最佳搭档\n蔡文姬为亚瑟持续回血,亚瑟冲锋开团后羿输出\n被谁克制\n"));
        // A positive width on each rune's parent shows the recommended runes are laid out, not
        // only present in the tree.
        for (String r : new String[] { "宿命", "长生", "调和" }) assertTrue(r, ((View) find(d, TextView.class, r).getParent()).getWidth() > 0);
        click(d, "语音");
        assertEquals("暂无亚瑟的语音", ShadowToast.getTextOfLatestToast());
        click(d, "神装");
        // d must take the returned instance, because later finds and picks must search the new
        // window.
        d = recreate(d); // the tabs are built anew, not restored
        click(d, "神装");
        // pick taps the slot, clicks the row of the label in the GridSelectActivity's "labels"
        // extra, and then delivers that activity's result back to d.
        pick(d, find(d, TextView.class, "装备1"), "圣者法典");
        pick(d, find(d, TextView.class, "装备2"), "凶残之力");
        assertTrue(text(d).contains("最大生命 +3300\n物理攻击 +210\n物理防御 +110\n法术攻击 +80\n冷却缩减 +20%\n物理护甲穿透 +50\n"));
        click(d, "符文");
        // all walks the views depth first, so the indexes count the "+" slots in their shown
        // order.
        List<TextView> slots = all(d, TextView.class, "+");
        pick(d, slots.get(0), "宿命");
        pick(d, slots.get(1), "宿命");
        pick(d, slots.get(10), "长生");
        // Two 宿命 at +33 health, +1% speed and +2.3 defence each give 66, 2% and 4.6. The remaining
        // 75 of the 141 health comes from 长生.
        assertTrue(text(d).contains("亚瑟 圣骑之力\n最大生命 +141\n攻击速度 +2%\n物理防御 +4.6\n"));
    }

    @Test
    public void favouriteListedAtOnceAndAfterRestart() throws Exception {
        Activity main = launch(0);
        find(main, GridView.class, null).performItemClick(null, 0, 0);
        next(main, PersonDetailActivity.class).findViewById(R.id.btn_fav).performClick();
        // The tap goes to the main screen, which remains in the activity list while the detail
        // screen is open.
        find(main, TextView.class, "收藏").performClick();
        GridView g = find(main, GridView.class, null);
        waitFor(() -> g.getCount() == 1 && ((AbsPerson) g.getItemAtPosition(0)).mName.equals("亚瑟"));
        // Only in-memory state is dropped here, so the favourite that is listed after the relaunch
        // must come from what the app stored.
        fresh();
        Activity again = launch(0);
        find(again, TextView.class, "收藏").performClick();
        GridView f = find(again, GridView.class, null);
        waitFor(() -> f.getCount() == 1 && ((AbsPerson) f.getItemAtPosition(0)).mName.equals("亚瑟"));
        f.performItemClick(null, 0, 0);
        Button b = next(again, PersonDetailActivity.class).findViewById(R.id.btn_fav);
        assertEquals("取消收藏", b.getText().toString());
        b.performClick();
        find(again, TextView.class, "收藏").performClick();
        // The same grid instance must empty once the favourite is removed and the tab is tapped
        // again.
        waitFor(() -> f.getCount() == 0);
    }

    @Test
    public void strategyTabFetchesTheHerosOwnList() throws Exception {
        // The hero's number is filled into one path segment. 166 is served for the hero at grid
        // position 0 and 131 for the hero at position 1.
        String url = "http://pvp.qq.com/webplat/info/news_version3/15592/15623/15638/15640/15641/%s/m13273/list_1.shtml";
        String page = "<a href=\"/webplat/info/a.shtml\"><img src=\"http://i.example/a.jpg\"><p class=\"word-wrap title-text-color\">%s</p>&nbsp;<span>2017-03-01</span>";
        // The page bytes are GBK, so a title only matches if the app decodes the page as GBK.
        put(String.format(url, "166"), String.format(page, "亚瑟出装").getBytes("GBK"));
        put(String.format(url, "131"), String.format(page, "李白连招").getBytes("GBK"));
        Activity main = launch(0);
        String[] want = { "亚瑟出装", "李白连招" };
        for (int i = 0; i < want.length; i++) {
            find(main, GridView.class, null).performItemClick(null, i, 0);
            Activity d = next(main, PersonDetailActivity.class);
            find(d, TextView.class, "攻略").performClick();
            // The search is limited to the strategy panel and to Button, because the tab tapped
            // just before shares the label 攻略.
            find(d.findViewById(R.id.m_strategy), Button.class, "攻略").performClick();
            String t = want[i];
            waitFor(() -> text(d.findViewById(R.id.m_strategy)).contains(t));
        }
    }
}
