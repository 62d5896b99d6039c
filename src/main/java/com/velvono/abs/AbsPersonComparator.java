/*
 * Sorts list entries by their mCompareFloat score, descending.
 */
package com.velvono.abs;

import android.content.Context;

import java.util.Comparator;

/** Orders entries by mCompareFloat, highest first. */
public class AbsPersonComparator implements Comparator<AbsPerson> {

    /**
     * Ignores ctx and returns a new comparator on each call.
     */
    public static AbsPersonComparator getInstance(Context ctx) {
        return new AbsPersonComparator();
    }

    @Override
    public int compare(AbsPerson lhs, AbsPerson rhs) {
        // The arguments are swapped, so larger scores come first.
        return Float.compare(rhs.mCompareFloat, lhs.mCompareFloat);
    }
}
