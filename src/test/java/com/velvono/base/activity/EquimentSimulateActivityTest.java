/*
 * Goes from the main screen's items tab to the equipment simulator and picks five items into the
 * numbered slots. It checks the summed props, with cooldown reduction at 40%, and that a recreated
 * activity keeps the picks.
 */
package com.velvono.base.activity;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquimentSimulateActivityTest {
    @Test
    public void itemsQuickLinkSumsPicksAndCapsCooldownAt40() throws Exception {
        fresh();
        Activity main = launch(0);
        click(main, "物品");
        click(main, "装备模拟");
        Activity e = next(main, EquimentSimulateActivity.class);
        assertEquals("装备模拟", ((TextView) e.findViewById(com.velvono.common.R.id.txt_title)).getText().toString());
        String[] picks = { "圣者法典", "凶残之力", "破甲弓", "奔狼纹章", "辉月" };
        // Slot labels run from 装备1 to 装备5, so pick i fills slot i+1.
        for (int i = 0; i < picks.length; i++) pick(e, find(e, TextView.class, "装备" + (i + 1)), picks[i]);
        assertTrue(text(e), text(e).contains("冷却缩减 +40%\n物理攻击 +120\n"));
        e = recreate(e); // keeps the picks
        // A single 辉月 label after recreate means the restored picks are shown once and not added
        // again.
        assertEquals(1, all(e, TextView.class, "辉月").size());
        assertTrue(text(e).contains("冷却缩减 +40%\n物理攻击 +120\n"));
    }
}
