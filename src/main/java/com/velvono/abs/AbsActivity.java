package com.velvono.abs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen: keeps the activity as mThis and the one in front as mCurrent, and hosts
 * support fragments.
 */
public class AbsActivity extends FragmentActivity {

    /** The activity in front, for code that has no context of its own (fragment constructors). */
    public static Activity mCurrent;

    protected Activity mThis = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCurrent = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        mCurrent = this;
        super.onResume();
    }

    /** Adds f into the container and commits at once, so the caller can use it right away. */
    public void addFragment(int containerId, Fragment f) {
        getSupportFragmentManager().beginTransaction().add(containerId, f).commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    public static void viewActivity(Context ctx, Class<?> cls) {
        start(ctx, new Intent(ctx, cls));
    }

    /** Starts the intent, in a new task when ctx is not an activity. */
    public static void start(Context ctx, Intent intent) {
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
