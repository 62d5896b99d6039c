package com.velvono.common.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

public class AlertDialogs {
    private static long mLastBack;

    /** Back twice within two seconds to exit: the first press toasts and returns false, the second returns true. */
    public static boolean ToastExit(Activity act, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (mLastBack != 0 && now - mLastBack < 2000) {
            mLastBack = 0;
            return true;
        }
        mLastBack = now;
        Toast.makeText(act, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        return false;
    }
}
