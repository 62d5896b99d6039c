package com.velvono.abs.data;

import com.velvono.abs.AbsPersonMgr;

/** Base of the 技能 manager. */
public abstract class AbsAbilityMgr extends AbsPersonMgr {
    public AbsAbilityMgr(String topID) {
        super(topID);
    }
}
