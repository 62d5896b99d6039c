package com.velvono.pvp;

import static com.velvono.pvp.PersonDetailActivityTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.GridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuneSimulateActivityTest {
    @Test
    public void opensWithoutHeroFromRunesTabAndWithHeroFromOriginalPage() throws Exception {
        fresh();
        Activity main = AppStart.launch();
        click(main, "铭文");
        click(main, "符文模拟");
        Activity r = open(main, RuneSimulateActivity.class);
        pick(r, texts(r, "+").get(20), "鹰眼");
        assertTrue(shown(r).startsWith("物理攻击 +0.9\n物理护甲穿透 +6.4\n\n红色\n"));
        click(main, "原创");
        ((GridView) main.findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        assertTrue(shown(open(main, RuneSimulateActivity.class)).startsWith("李白 青莲剑仙\n\n红色\n"));
    }
}
