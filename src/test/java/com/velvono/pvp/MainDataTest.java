package com.velvono.pvp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainDataTest {
    Activity main;
    GridView g;

    static View find(View v, String t) {
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), t);
            if (f != null) return f;
        }
        return null;
    }

    static GridView grid(View v) {
        if (v instanceof GridView) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView f = grid(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks label (in activity a, or on the main screen) and returns what the grid of its page then shows. */
    List<AbsPerson> click(Activity a, String label) throws Exception {
        View b = find((a == null ? main : a).getWindow().getDecorView(), label);
        for (View p = b; a == null && (g = grid(p)) == null; p = (View) p.getParent());
        Object old = g.getAdapter();
        GridView s = grid(b.getRootView());
        if (a == null) b.performClick(); else s.performItemClick(b, s.getPositionForView(b), 0);
        Vector<AbsPerson> r = new Vector<AbsPerson>();
        for (int i = 0; i < 300 && g.getAdapter() == old; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < g.getAdapter().getCount(); i++) r.add((AbsPerson) g.getAdapter().getItem(i));
        return r;
    }

    /** Asserts l holds exactly the shipped records of path whose filter and level hold every key. */
    void assertShows(List<AbsPerson> l, String path, String... keys) throws Exception {
        JSONArray all = new JSONArray(new Scanner(main.getAssets().open(path), "UTF-8").useDelimiter("\\A").next());
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            n += Arrays.asList((o.optString("filter") + ";" + o.optString("level")).split(";")).containsAll(Arrays.asList(keys)) ? 1 : 0;
        }
        assertEquals(n, l.size());
        for (AbsPerson p : l) assertTrue(p.mName + p.mMatchFilters, p.mMatchFilters.containsAll(Arrays.asList(keys)));
    }

    void assertTapOpens(Class<?> c, AbsPerson p) {
        g.performItemClick(null, 0, 0);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(p.mKey, i.getStringExtra("key"));
    }

    void tab(String t) throws Exception {
        main = main == null ? AppStart.launch() : main;
        find(main.getWindow().getDecorView(), t).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void heroes() throws Exception {
        tab("英雄");
        assertShows(click(null, "全部"), "img/43210.jpg");
        List<AbsPerson> mages = click(null, "法师");
        assertShows(mages, "img/43210.jpg", "法师");
        assertTapOpens(PersonDetailActivity.class, mages.get(0));
    }

    @Test
    public void items() throws Exception {
        tab("物品");
        List<AbsPerson> l = click(null, "高级");
        assertShows(l, "img/43210.jpg.cache", "高级");
        assertTapOpens(ItemDetailActivity.class, l.get(0));
    }

    @Test
    public void runes() throws Exception {
        tab("铭文");
        assertShows(click(null, "红色"), "json/runes.json", "红色", "五级");
        click(null, "属性筛选");
        Activity sel = Robolectric.buildActivity(GridSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        List<AbsPerson> l = click(sel, "物理攻击");
        assertShows(l, "json/runes.json", "红色", "物理攻击");
        assertTapOpens(RuneDetailActivity.class, l.get(0));
    }
}
