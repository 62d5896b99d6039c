/*
 * Puts the version change notes from DataParse.getLogShow into the inherited mText, then lets
 * DocFragment's onCreateView build the view.
 */
package com.velvono.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvono.pvp.data.DataParse;

/** Shows the version change notes that DataParse builds. */
public class VersionChangeFragment extends DocFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mText = DataParse.getLogShow(mThis);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
