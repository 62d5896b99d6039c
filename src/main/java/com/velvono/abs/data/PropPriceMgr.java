package com.velvono.abs.data;

import com.velvono.abs.AbsPersonMgr;

import java.util.HashMap;
import java.util.Vector;

/**
 * Gold value of one point of each property, worked out from item prices: a base item has one
 * property, so its rate is price / value; every later item gives the rate of its one property
 * not priced yet from what is left of its price once the known properties are paid.
 */
public class PropPriceMgr {
    private final AbsPersonMgr mMgr;
    /** Gold per point, keyed by Prop.getId(). */
    private final HashMap<String, Float> mRates = new HashMap<String, Float>();

    public PropPriceMgr(AbsPersonMgr mgr, String baseKeys, String secondKeys) {
        mMgr = mgr;
        loadPropPricesAfterBase(baseKeys);
        loadPropPricesAfterBase(secondKeys);
    }

    /** Unknown rate = (price - gold of the known props) / its value. */
    public void loadPropPricesAfterBase(String keys) {
        for (String key : keys.split(";")) {
            solve((AbsItemInfo) mMgr.getByKey(key), false);
        }
    }

    /**
     * For items built from non-base items: only the cost over the components (price - their
     * prices) is shared among what the item adds to their props.
     */
    public void loadPropPriceForChildNoBaseItem(String keys) {
        for (String key : keys.split(";")) {
            solve((AbsItemInfo) mMgr.getByKey(key), true);
        }
    }

    private void solve(AbsItemInfo item, boolean fromComponents) {
        float gold = price(item);
        HashMap<String, Float> values = new HashMap<String, Float>();
        for (Prop p : item.getProps()) {
            values.put(p.getId(), p.getValue());
        }
        if (fromComponents) {
            for (String c : item.mFrom.split(";")) {
                AbsItemInfo ci = (AbsItemInfo) mMgr.getByKey(c);
                gold -= price(ci);
                for (Prop p : ci.getProps()) {
                    Float v = values.get(p.getId());
                    values.put(p.getId(), (v == null ? 0 : v) - p.getValue());
                }
            }
        }
        String unknown = null;
        for (String id : values.keySet()) {
            Float rate = mRates.get(id);
            if (rate != null) {
                gold -= rate * values.get(id);
            } else if (unknown == null) {
                unknown = id;
            } else {
                return; // two unknowns: not solvable from this item
            }
        }
        if (unknown != null) {
            mRates.put(unknown, gold / values.get(unknown));
        }
    }

    private static float price(AbsItemInfo item) {
        return Float.parseFloat(String.valueOf(item.mPrice));
    }

    /**
     * HTML: each prop with its gold value, then the sum; with price > 0 also the sum as a share of
     * that price. totalOnly leaves out the per-prop lines.
     */
    public String getContent(Vector<Prop> props, int price, boolean totalOnly) {
        StringBuilder sb = new StringBuilder();
        float sum = 0;
        for (Prop p : props) {
            Float rate = mRates.get(p.getId());
            if (rate != null) {
                sum += rate * p.getValue();
            }
            if (!totalOnly) {
                sb.append(p).append(": ").append(rate == null ? "未知" : Prop.format(rate * p.getValue()) + "金").append("<br>");
            }
        }
        sb.append("<b>总价值: ").append(Prop.format(sum)).append("金</b>");
        if (price > 0) {
            sb.append("<br>价格 ").append(price).append(", 性价比 ").append(Prop.format(sum * 100 / price)).append("%");
        }
        return sb.toString();
    }
}
