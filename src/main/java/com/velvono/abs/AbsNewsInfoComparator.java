/*
 * Sorts news items newest first by comparing their time texts in reverse order.
 */
package com.velvono.abs;

import com.velvono.common.ui.NewsInfo;

import java.util.Comparator;

/** Newest first: the time texts ("2017-03-01" and the like) compared backwards. */
public class AbsNewsInfoComparator implements Comparator<NewsInfo> {
    private static final AbsNewsInfoComparator INSTANCE = new AbsNewsInfoComparator();

    public static AbsNewsInfoComparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(NewsInfo lhs, NewsInfo rhs) {
        // Swapping rhs and lhs reverses string order, so "2017-03-02" sorts before "2017-03-01".
        return String.valueOf(rhs.mTime).compareTo(String.valueOf(lhs.mTime));
    }
}
