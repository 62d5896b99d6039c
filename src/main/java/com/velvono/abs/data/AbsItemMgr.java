package com.velvono.abs.data;

import com.velvono.abs.AbsPersonMgr;

/** Base of the 物品 manager. */
public abstract class AbsItemMgr extends AbsPersonMgr {
    public AbsItemMgr(String topID) {
        super(topID);
    }

    /** Gold value of the item properties. */
    public abstract PropPriceMgr getPropPriceMgr();
}
