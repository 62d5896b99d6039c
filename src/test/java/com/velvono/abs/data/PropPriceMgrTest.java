/*
 * Checks that PropPriceMgr prices props from rates solved out of the shipped item prices.
 * getContent lists each prop's gold value, marks a prop with no rate as 未知, sums the rest and
 * compares the total with a given price.
 */
package com.velvono.abs.data;

import static org.junit.Assert.*;

import com.velvono.pvp.data.DataParse;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropPriceMgrTest {
    @Test
    public void ratesSolvedFromShippedItemPrices() {
        PropPriceMgr m = DataParse.instance(RuntimeEnvironment.getApplication()).getPropPriceMgr();
        Vector<Prop> v = new Vector<Prop>(Arrays.asList(
                new Prop("最大生命", "100", false), // base 红玛瑙 300/300
                new Prop("物理吸血", "10", true), // second 吸血之镰 (410-20*12.5)/10
                new Prop("物理护甲穿透", "10", false), // third 凶残之力 (900-40*12.5-10*30)/50
                new Prop("暴击效果", "10", true), // 无尽刀锋 over 风暴巨剑+日冕 (2140-910-600-20*12.5)/50
                new Prop("韧性", "1", false)));
        // The total 100+160+20+76 = 356 leaves out the unpriced 韧性; 356 against a price of 712
        // gives 50%.
        assertEquals("最大生命 +100: 100金<br>物理吸血 +10%: 160金<br>物理护甲穿透 +10: 20金<br>暴击效果 +10%: 76金<br>"
                + "韧性 +1: 未知<br><b>总价值: 356金</b><br>价格 712, 性价比 50%", m.getContent(v, 712, false));
    }
}
