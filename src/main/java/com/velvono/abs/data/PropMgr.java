package com.velvono.abs.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

/** Collects props and merges them per key, under the global rules DataParse sets. */
public class PropMgr {
    /** Caps per prop id (冷却缩减 at most 40). Keyed, so setting a rule again changes nothing. */
    private static final HashMap<String, Prop> mMaxValues = new HashMap<String, Prop>();
    /** Prop ids that count once (unique passives): the largest value is kept, not the sum. */
    private static final HashMap<String, Prop> mUniqueValues = new HashMap<String, Prop>();
    /** ";k;" keys that a "per" prop may add to. */
    private static String mMultiplyKeys = "";

    /** False for a rune page, where every rune adds up even for ids that are unique on items. */
    public boolean mUnique = true;
    private final Vector<Prop> mProps = new Vector<Prop>();

    public static void addMaxValue(Prop p) {
        mMaxValues.put(p.getId(), p);
    }

    public static void addUniqueValue(Prop p) {
        mUniqueValues.put(p.getId(), p);
    }

    public static void setLimitMultiplyKeys(String keys) {
        mMultiplyKeys = keys;
    }

    public void add(Collection<Prop> props) {
        mProps.addAll(props);
    }

    public void add(Prop p) {
        mProps.add(p);
    }

    public Vector<Prop> getMergedPorps() {
        LinkedHashMap<String, Prop> map = new LinkedHashMap<String, Prop>();
        for (Prop p : mProps) {
            Prop m = map.get(p.getId());
            if (m == null) {
                m = new Prop(p.mKey, "0", p.isPercent);
                m.mKeyToChange = p.mKeyToChange;
                map.put(p.getId(), m);
            }
            float v = m.getValue();
            m.mValue = Prop.format(mUnique && mUniqueValues.containsKey(p.getId()) ? Math.max(v, p.getValue()) : v + p.getValue());
        }
        // A "per" prop (key "per"+X, tied to K by setKeyToChange) adds value * merged K / 100 to X
        // when X is a limit-multiply key, e.g. per法术攻击 1 gives 1 法术攻击 per 100 最大生命; it is
        // not shown itself.
        for (Prop m : new Vector<Prop>(map.values())) {
            if (m.mKeyToChange == null) {
                continue;
            }
            map.remove(m.getId());
            String target = m.mKey.replaceFirst("^per", "");
            Prop base = map.get(m.mKeyToChange);
            if (base != null && mMultiplyKeys.contains(";" + target + ";")) {
                Prop t = map.get(target);
                if (t == null) {
                    t = new Prop(target, "0", false);
                    map.put(target, t);
                }
                t.mValue = Prop.format(t.getValue() + m.getValue() * base.getValue() / 100);
            }
        }
        for (Prop m : map.values()) {
            Prop max = mMaxValues.get(m.getId());
            if (max != null && m.getValue() > max.getValue()) {
                m.mValue = max.mValue;
            }
        }
        return new Vector<Prop>(map.values());
    }
}
