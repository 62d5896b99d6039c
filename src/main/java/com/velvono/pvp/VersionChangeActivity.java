package com.velvono.pvp;

import android.os.Bundle;

import com.velvono.abs.AbsActivity;
import com.velvono.base.fragment.VersionChangeFragment;

/**
 * Hosts VersionChangeFragment in the shared fragment container layout.
 */
public class VersionChangeActivity extends AbsActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The fragment is added anew below, so a recreated screen restores none over it.
        super.onCreate(null);
        setContentView(R.layout.abs_fragment);
        addFragment(R.id.contain_fragment, new VersionChangeFragment());
    }
}
