/*
 * Opens the rune simulator from the runes tab with no hero, picks 鹰眼 in the 21st "+" slot, and
 * checks that the totals and a single page survive a recreate.
 */
package com.velvono.pvp;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuneSimulateActivityTest {
    @Test
    public void opensWithoutHeroFromRunesTab() throws Exception {
        fresh();
        Activity main = launch(0);
        click(main, "铭文");
        click(main, "符文模拟");
        Activity r = next(main, RuneSimulateActivity.class);
        pick(r, all(r, TextView.class, "+").get(20), "鹰眼");
        assertTrue(text(r).startsWith("物理攻击 +0.9\n物理护甲穿透 +6.4\n\n红色\n"));
        r = recreate(r); // keeps the one page and its picks
        // A single 红色 heading shows that recreating added no second page.
        assertEquals(1, all(r, TextView.class, "红色").size());
        assertTrue(text(r).startsWith("物理攻击 +0.9\n"));
    }
}
