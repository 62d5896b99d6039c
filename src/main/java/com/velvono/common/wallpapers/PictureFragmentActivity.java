package com.velvono.common.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.common.ui.NewsInfo;
import com.velvono.common.utils.BitmapToolkit;
import com.velvono.common.utils.Configure;
import com.velvono.common.utils.Utils;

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
        final NewsInfo info = mInfos.get(0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(Html.fromHtml(info.mName));
        name.setPadding(16, 16, 16, 16);
        final ImageView img = new ImageView(this);
        img.setAdjustViewBounds(true);
        root.addView(name);
        root.addView(img);
        setContentView(root);
        new Thread() {
            @Override
            public void run() {
                byte[] bytes = new BitmapToolkit(Configure.getDir(mThis), info.mIcon, "", "").loadBytesNetOrLocal();
                final Bitmap bmp = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bmp == null) {
                    Utils.ToastShow(mThis, "读取图片失败");
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        img.setImageBitmap(bmp);
                    }
                });
            }
        }.start();
    }
}
