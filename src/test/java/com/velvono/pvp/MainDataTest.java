/*
 * Checks that each list tab's grid shows exactly the shipped records matching the chosen filters,
 * counted from the asset itself. Tapping the first cell must open the matching detail activity
 * with that record's key. shows records the grid's adapter before a click and waits for a new one.
 * assertShows compares against a count of matching asset records.
 */
package com.velvono.pvp;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velvono.abs.AbsPerson;
import com.velvono.common.wallpapers.GridSelectActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainDataTest {
    Activity main;
    GridView g;

    /** Clicks label (in activity a, or on the main screen) and returns what the grid of its page then shows. */
    List<AbsPerson> shows(Activity a, String label) throws Exception {
        View b = find(a == null ? main : a, TextView.class, label);
        // On the main screen, walks up from the label until a parent holds a GridView and keeps it
        // in g; from another activity g stays the grid found by the earlier call.
        for (View p = b; a == null && (g = find(p, GridView.class, null)) == null; p = (View) p.getParent());
        // The current adapter is saved so the wait below ends only once the click has installed a
        // new one.
        Object old = g.getAdapter();
        GridView s = find(b.getRootView(), GridView.class, null);
        // A main-screen label is clicked directly; in a picker the label's cell is item-clicked in
        // that screen's own grid.
        if (a == null) b.performClick(); else s.performItemClick(b, s.getPositionForView(b), 0);
        Vector<AbsPerson> r = new Vector<AbsPerson>();
        waitFor(() -> g.getAdapter() != old);
        for (int i = 0; i < g.getAdapter().getCount(); i++) r.add((AbsPerson) g.getAdapter().getItem(i));
        return r;
    }

    /** Asserts l holds exactly the shipped records of path whose filter and level hold every key. */
    void assertShows(List<AbsPerson> l, String path, String... keys) throws Exception {
        // The \A delimiter makes the Scanner return the whole asset as one string.
        JSONArray all = new JSONArray(new Scanner(main.getAssets().open(path), "UTF-8").useDelimiter("\\A").next());
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            // A record counts when its filter and level parts, split on ';', include every key;
            // e.g. filter "红色;物理攻击" with level 五级 matches the keys 红色 and 五级.
            n += Arrays.asList((o.optString("filter") + ";" + o.optString("level")).split(";")).containsAll(Arrays.asList(keys)) ? 1 : 0;
        }
        assertEquals(n, l.size());
        // Beyond the count, every shown record must itself carry all the keys.
        for (AbsPerson p : l) assertTrue(p.mName + p.mMatchFilters, p.mMatchFilters.containsAll(Arrays.asList(keys)));
    }

    void assertTapOpens(Class<? extends Activity> c, AbsPerson p) throws Exception {
        g.performItemClick(null, 0, 0);
        assertEquals(p.mKey, next(main, c).getIntent().getStringExtra("key"));
    }

    void tab(String t) throws Exception {
        main = launch(0);
        click(main, t);
    }

    @Test
    public void heroes() throws Exception {
        tab("英雄");
        main = recreate(main); // its state saved and the screen built anew
        assertShows(shows(null, "全部"), "img/43210.jpg");
        List<AbsPerson> mages = shows(null, "法师");
        assertShows(mages, "img/43210.jpg", "法师");
        assertTapOpens(PersonDetailActivity.class, mages.get(0));
    }

    @Test
    public void items() throws Exception {
        tab("物品");
        List<AbsPerson> l = shows(null, "高级");
        assertShows(l, "img/43210.jpg.cache", "高级");
        assertTapOpens(ItemDetailActivity.class, l.get(0));
    }

    @Test
    public void runes() throws Exception {
        tab("铭文");
        // The rune tab also applies 五级 by default, so choosing 红色 shows red runes of level 五级.
        assertShows(shows(null, "红色"), "json/runes.json", "红色", "五级");
        click(main, "属性筛选");
        List<AbsPerson> l = shows(next(main, GridSelectActivity.class), "物理攻击");
        // The attribute picker narrows within red, so both 红色 and 物理攻击 must hold.
        assertShows(l, "json/runes.json", "红色", "物理攻击");
        assertTapOpens(RuneDetailActivity.class, l.get(0));
    }
}
