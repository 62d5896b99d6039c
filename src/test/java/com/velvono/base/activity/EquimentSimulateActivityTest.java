package com.velvono.base.activity;

import static com.velvono.pvp.PersonDetailActivityTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;
import com.velvono.pvp.AppStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquimentSimulateActivityTest {
    @Test
    public void itemsQuickLinkSumsPicksAndCapsCooldownAt40() throws Exception {
        fresh();
        Activity main = AppStart.launch();
        click(main, "物品");
        click(main, "装备模拟");
        Activity e = open(main, EquimentSimulateActivity.class);
        assertEquals("装备模拟", ((TextView) e.findViewById(com.velvono.common.R.id.txt_title)).getText().toString());
        String[] picks = { "圣者法典", "凶残之力", "破甲弓", "奔狼纹章", "辉月" };
        for (int i = 0; i < picks.length; i++) pick(e, texts(e, "装备" + (i + 1)).get(0), picks[i]);
        assertTrue(shown(e), shown(e).contains("冷却缩减 +40%\n物理攻击 +120\n"));
    }
}
