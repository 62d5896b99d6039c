/*
 * Opens the equipment simulation screen for a manager, either empty with a given title and slot
 * count, or preloaded with a published build using the default item title and count. The static
 * fields carry the last view() call's arguments into onCreate. onCreate builds a retained fragment
 * only when none exists yet.
 */
package com.velvono.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.abs.AbsMainActivity;
import com.velvono.abs.AbsPersonMgr;
import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.base.fragment.EquimentSimulateFragment;
import com.velvono.common.R;

import org.json.JSONObject;

/**
 * Hosts an EquimentSimulateFragment. A manager cannot go in an Intent, so view() leaves its
 * arguments in static fields for onCreate.
 */
public class EquimentSimulateActivity extends AbsActivity {
    /**
     * These are overwritten by every start(), so a second view() made before onCreate runs
     * replaces the first call's arguments.
     */
    private static AbsPersonMgr mMgr;
    private static String[] mTitle;
    private static int mCount;
    private static AbsPersonInfo mPerson;
    private static String mJson;
    private EquimentSimulateFragment mFragment;

    public static void view(Context ctx, AbsPersonMgr mgr, String[] title, int count) {
        // No person and no build, so the fragment starts with no items picked.
        start(ctx, mgr, title, count, null, null);
    }

    /** A published build for person (may be null); json is {"items":"key1;key2;…"} (other keys ignored). */
    public static void view(Context ctx, AbsPersonMgr mgr, AbsPersonInfo person, String json) {
        // Uses the shared default item title and slot count from the main activity.
        start(ctx, mgr, AbsMainActivity.itemTitle, AbsMainActivity.itemCount, person, json);
    }

    private static void start(Context ctx, AbsPersonMgr mgr, String[] title, int count, AbsPersonInfo person,
            String json) {
        mMgr = mgr;
        mTitle = title;
        mCount = count;
        mPerson = person;
        mJson = json;
        viewActivity(ctx, EquimentSimulateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abs_fragment);
        ((TextView) findViewById(R.id.txt_title)).setText("装备模拟");
        // A recreated activity (a rotation) gets back the retained fragment with its picks.
        mFragment = (EquimentSimulateFragment) getSupportFragmentManager().findFragmentById(R.id.contain_fragment);
        // Returning here keeps the retained fragment's picks; building a new fragment would reset
        // them from the static fields.
        if (mFragment != null) {
            return;
        }
        mFragment = new EquimentSimulateFragment(mMgr, mTitle, mCount);
        mFragment.setRetainInstance(true);
        mFragment.mPerson = mPerson;
        // A build string that fails to parse is ignored, which leaves the fragment open with no
        // preset items.
        if (mJson != null) {
            try {
                mFragment.setItemKeys(new JSONObject(mJson).optString("items"));
            } catch (Exception e) {
            }
        }
        addFragment(R.id.contain_fragment, mFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mFragment is always set in onCreate, either found or new, so the result reaches the
        // fragment that started the request.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
