package com.velvono.abs.data;

import com.velvono.abs.AbsPersonMgr;

/** Base of the 英雄 manager. */
public abstract class AbsPersonInfoMgr extends AbsPersonMgr {
    public AbsPersonInfoMgr(String topID) {
        super(topID);
    }
}
