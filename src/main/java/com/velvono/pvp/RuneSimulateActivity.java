/*
 * Hosts a rune-simulation fragment for one person. view stores the person in a static field and
 * then starts the activity. On a fresh create, onCreate hands the person to a new retained
 * fragment and clears the static field. Activity results are forwarded to that fragment.
 */
package com.velvono.pvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvono.abs.AbsActivity;
import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.base.ui.RuneSimulateFragment;

public class RuneSimulateActivity extends AbsActivity
{
    RuneSimulateFragment mFragment;
    /**
     * A static handoff slot between view and onCreate, which holds a person only until the next
     * fresh onCreate takes it.
     */
    private static AbsPersonInfo mPerson;

    public static void view(Context ctx, AbsPersonInfo person)
    {
        mPerson = person;
        viewActivity(ctx, RuneSimulateActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abs_fragment);
        // A recreated activity (a rotation) gets back the retained fragment, with its person and
        // picks.
        mFragment = (RuneSimulateFragment) getSupportFragmentManager().findFragmentById(R.id.contain_fragment);
        if (mFragment != null) {
            return;
        }
        mFragment = new RuneSimulateFragment();
        mFragment.setRetainInstance(true);
        mFragment.mPerson = mPerson;
        mPerson = null;
        addFragment(R.id.contain_fragment, mFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // mFragment is set in every onCreate path, so the forwarded result always reaches the
        // fragment that is currently attached.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
