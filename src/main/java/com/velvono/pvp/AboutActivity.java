/*
 * Shows the app name in bold, with the installed version name below it, in a single padded
 * TextView.
 */
package com.velvono.pvp;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;

/** App name and version. */
public class AboutActivity extends AbsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            // If the package lookup fails the version is left blank, so the screen still shows the
            // name.
            version = "";
        }
        TextView tv = new TextView(this);
        tv.setPadding(32, 32, 32, 32);
        tv.setText(Html.fromHtml("<b>" + getString(R.string.app_name) + "</b><br>版本 " + version));
        setContentView(tv);
    }
}
