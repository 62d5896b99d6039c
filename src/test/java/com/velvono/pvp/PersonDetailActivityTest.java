package com.velvono.pvp;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;
import com.velvono.pvp.data.Person;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailActivityTest {
    @Test
    public void heroTapShowsProfileAndSimulatorTabs() throws Exception {
        fresh();
        Activity main = launch(0);
        grid(main, Person.class).performItemClick(null, 0, 0);
        Activity d = next(main, PersonDetailActivity.class);
        String s = text(d);
        assertTrue(s, s.contains("亚瑟 圣骑之力\n语音\n排行\n圣光守护\n誓约之盾\n回旋打击\n圣剑裁决\n符文推荐\n推荐铭文\n宿命\n长生\n调和\n"));
        click(d, "语音");
        assertEquals("暂无亚瑟的语音", ShadowToast.getTextOfLatestToast());
        click(d, "神装");
        pick(d, find(d, TextView.class, "装备1"), "圣者法典");
        pick(d, find(d, TextView.class, "装备2"), "凶残之力");
        assertTrue(text(d).contains("最大生命 +3300\n物理攻击 +210\n物理防御 +110\n法术攻击 +80\n冷却缩减 +20%\n物理护甲穿透 +50\n"));
        click(d, "符文");
        List<TextView> slots = all(d, TextView.class, "+");
        pick(d, slots.get(0), "宿命");
        pick(d, slots.get(1), "宿命");
        pick(d, slots.get(10), "长生");
        assertTrue(text(d).contains("亚瑟 圣骑之力\n最大生命 +141\n攻击速度 +2%\n物理防御 +4.6\n"));
    }
}
