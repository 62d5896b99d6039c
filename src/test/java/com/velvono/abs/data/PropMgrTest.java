/*
 * Checks how PropMgr merges item props under the rules DataParse installs: with mUnique set, a
 * prop counted once per item keeps one copy when the same item is added twice, while without it
 * the copies add up.
 */
package com.velvono.abs.data;

import static org.junit.Assert.*;

import com.velvono.pvp.data.DataParse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropMgrTest {
    static String merged(boolean unique, String... keys) {
        DataParse p = DataParse.instance(RuntimeEnvironment.getApplication());
        p.getPropPriceMgr(); // sets the rules
        PropMgr m = new PropMgr();
        m.mUnique = unique;
        for (String k : keys) m.add(((AbsItemInfo) p.mItemMgr.getByKey(k)).getProps());
        return m.getMergedPorps().toString();
    }

    @Test
    public void dataParseRulesCountOnceAndMultiply() {
        // Two of mifzx: 移动速度 60 stays 60 when unique and becomes 120 otherwise, while 法术护甲穿透 150
        // is 150 in both cases.
        assertEquals("[移动速度 +60, 法术护甲穿透 +150]", merged(true, "mifzx", "mifzx"));
        assertEquals("[移动速度 +120, 法术护甲穿透 +150]", merged(false, "mifzx", "mifzx"));
        assertEquals("[法术攻击 +414, 最大生命 +1400]", merged(true, "xianzzs"));
    }
}
