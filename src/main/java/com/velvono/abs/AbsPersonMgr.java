package com.velvono.abs;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

/** A list of entries, loaded once by initAll() on first use, with lookups and a filter. */
public abstract class AbsPersonMgr {
    public Vector<AbsPerson> mAllItems = new Vector<AbsPerson>();
    /** Id of the community topic of this list. */
    public String mTopID;
    /** Filter-button labels. */
    public String[] mFilterKeys;
    private String mFilter = "";
    private volatile boolean mLoaded;

    public AbsPersonMgr(String topID) {
        mTopID = topID;
    }

    protected abstract String getStrategyTitle();

    /** Fills mAllItems. */
    public abstract void initAll();

    public void addItem(AbsPerson p) {
        mAllItems.add(p);
    }

    public void setFilterKeys(String[] keys) {
        mFilterKeys = keys;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    private synchronized void load() {
        if (!mLoaded) {
            initAll();
            mLoaded = true;
        }
    }

    /** Drops the entries; the next use loads them again. */
    public synchronized void cleanAll() {
        mAllItems = new Vector<AbsPerson>();
        mLoaded = false;
    }

    public Vector<AbsPerson> getAll() {
        load();
        return mAllItems;
    }

    /** The entries whose match keys hold filter (each part of a ";"-joined one); all for "" or "全部". */
    public Vector<AbsPerson> getAll(String filter) {
        Vector<AbsPerson> result = new Vector<AbsPerson>();
        for (AbsPerson p : getAll()) {
            if (filter == null || filter.length() == 0 || filter.equals("全部") || p.mMatchFilters.containsAll(Arrays.asList(filter.split(";")))) {
                result.add(p);
            }
        }
        return result;
    }

    public void setFilter(String filter) {
        mFilter = filter;
    }

    public Vector<AbsPerson> getAllByFilter() {
        return getAll(mFilter);
    }

    public AbsPerson getByKey(String key) {
        for (AbsPerson p : getAll()) {
            if (p.mKey.equals(key)) {
                return p;
            }
        }
        return null;
    }

    public AbsPerson getByName(String name) {
        for (AbsPerson p : getAll()) {
            if (p.mName.equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** The first entry whose name occurs in title. */
    public AbsPerson searchInTitle(String title) {
        for (AbsPerson p : getAll()) {
            if (title != null && p.mName.length() > 0 && title.contains(p.mName)) {
                return p;
            }
        }
        return null;
    }

    public static Object getRandom(Vector v) {
        return v == null || v.isEmpty() ? null : v.get(new Random().nextInt(v.size()));
    }
}
