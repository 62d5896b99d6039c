/*
 * Taps the first rune on the runes tab and checks its detail screen: its props, a total gold
 * value, and a grid of runes that share props with it. Tapping an entry in that grid must start an
 * activity that carries the rune's "key" extra.
 */
package com.velvono.pvp;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import com.velvono.abs.AbsPerson;
import com.velvono.abs.data.Prop;
import com.velvono.pvp.data.Rune;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuneDetailActivityTest {
    @Test
    public void runeTapShowsGoldValueAndSamePropRunes() throws Exception {
        fresh();
        Activity main = launch(0);
        click(main, "铭文");
        GridView g = grid(main, Rune.class);
        assertEquals("宿命", ((AbsPerson) g.getItemAtPosition(0)).mName);
        g.performItemClick(null, 0, 0);
        Activity d = next(main, RuneDetailActivity.class);
        GridView same = (GridView) d.findViewById(R.id.grid_rune);
        waitFor(() -> same.getCount() > 0);
        // 最大生命 红玛瑙 300金/300, 攻击速度 匕首 290金/10%, 物理防御 布甲 220金/90
        String gold = Prop.format(33 + 1 * 290f / 10 + 2.3f * 220 / 90);
        assertTrue(text(d), text(d).contains("宿命\n最大生命+33\n攻击速度+1%\n物理防御+2.3\n") && text(d).contains("总价值: " + gold + "金"));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < same.getCount(); i++) names.add(((AbsPerson) same.getItemAtPosition(i)).mName);
        assertTrue(names.toString(), names.containsAll(List.of("长生", "红月", "物防三级")) && !names.contains("祸源"));
        same.performItemClick(null, names.indexOf("长生"), 0);
        // The started intent's "key" extra names the tapped rune, here 长生.
        assertEquals("changsheng", shadowOf(d).getNextStartedActivity().getStringExtra("key"));
    }
}
