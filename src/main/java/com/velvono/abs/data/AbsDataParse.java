/*
 * Holds the hero, item, ability and rune managers, which subclasses fill in, and forwards listing
 * and filtering calls to the hero and item managers. Each filtered getter returns whatever the
 * last matching filter setter left on that manager, so set the filter first.
 */
package com.velvono.abs.data;

import com.velvono.abs.AbsPerson;

import java.util.Vector;

/** Owner of the hero, item, ability and rune managers. */
public abstract class AbsDataParse {
    public AbsPersonInfoMgr mPersonMgr;
    public AbsItemMgr mItemMgr;
    public AbsAbilityMgr mAbilityMgr;
    public AbsRuneMgr mRuneMgr;

    public Vector<AbsPersonInfo> getPersons() {
        // The double cast only changes the static type and checks no element, so this relies on
        // the hero manager holding AbsPersonInfo entries only.
        return (Vector<AbsPersonInfo>) (Vector) mPersonMgr.getAll();
    }

    public AbsPerson getItem(String key) {
        return mItemMgr.getByKey(key);
    }

    public void setPersonFilter(String filter) {
        mPersonMgr.setFilter(filter);
    }

    public Vector<AbsPerson> getPersonsFiltered() {
        return mPersonMgr.getAllByFilter();
    }

    public void setItemFilter(String filter) {
        mItemMgr.setFilter(filter);
    }

    public Vector<AbsPerson> getItemsFiltered() {
        return mItemMgr.getAllByFilter();
    }
}
