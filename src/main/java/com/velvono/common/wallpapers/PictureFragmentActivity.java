/*
 * Shows one picture screen for a list of news entries that viewActivity hands over through a
 * static field; only the entry at index 0 is read, with its name rendered as HTML above its icon.
 */
package com.velvono.common.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.common.ui.NewsInfo;
import com.velvono.common.utils.BitmapToolkit;

import java.util.Vector;

/** Shows the first picture (mIcon) of the given news entries with its name. */
public class PictureFragmentActivity extends AbsActivity {
    /** Handed over here rather than in the Intent. */
    private static Vector<NewsInfo> mInfos;

    public static void viewActivity(Context ctx, Vector<NewsInfo> infos) {
        mInfos = infos;
        AbsActivity.start(ctx, new Intent(ctx, PictureFragmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty vector makes get(0) throw here.
        NewsInfo info = mInfos.get(0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(Html.fromHtml(info.mName));
        name.setPadding(16, 16, 16, 16);
        ImageView img = new ImageView(this);
        // Lets the view resize to the bitmap's aspect ratio instead of keeping a fixed box.
        img.setAdjustViewBounds(true);
        root.addView(name);
        root.addView(img);
        setContentView(root);
        BitmapToolkit.showIcon(this, img, info.mIcon, "读取图片失败");
    }
}
