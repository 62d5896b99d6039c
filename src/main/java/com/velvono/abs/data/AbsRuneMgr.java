package com.velvono.abs.data;

import com.velvono.abs.AbsPersonMgr;

/** Base of the 符文 manager. */
public abstract class AbsRuneMgr extends AbsPersonMgr {
    public AbsRuneMgr(String topID) {
        super(topID);
    }
}
