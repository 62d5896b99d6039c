// Stand-in for the GDT (Tencent) splash/banner ad wrapper: no ad is shown, calls are only logged.
package com.velvono.common.mmadview;

import android.app.Activity;
import android.util.Log;

public class CP_Banner_GDT {

    public CP_Banner_GDT(Activity act) {
        Log.i("CP_Banner_GDT", "no ad shown on " + act.getLocalClassName());
    }

    public static void setAutoCloseBanner() {
        Log.i("CP_Banner_GDT", "no banner to close");
    }
}
