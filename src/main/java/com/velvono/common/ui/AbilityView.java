/*
 * Fills a horizontal row with one equal-width cell per entry, each built by ItemTreeView.cell.
 * round is the circle crop used by ItemTreeView for every round avatar.
 */
package com.velvono.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.abs.AbsPerson;

import java.util.Vector;

/** A row of abilities (icon over name); a tap opens the ability's detail. */
public class AbilityView extends LinearLayout {
    /** Draw every ability icon round. */
    public static boolean isCircle;

    public AbilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Old cells are removed first, so a repeated call replaces the row rather than adding to it.
     * isCircle is read here, so changing it later only affects the next call.
     */
    public void initView(Vector<? extends AbsPerson> abilities) {
        removeAllViews();
        for (final AbsPerson a : abilities) {
            TextView cell = ItemTreeView.cell(getContext(), a, a.mName, isCircle);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    a.viewDetail(getContext());
                }
            });
            // Width 0 with weight 1 splits the row evenly: four entries get a quarter each.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The bitmap cut to a circle. */
    public static Bitmap round(Bitmap b) {
        // The shader is anchored at the top-left. A 100x60 bitmap gives d = 60 and a circle of
        // radius 30 cut from its left 60x60 square.
        int d = Math.min(b.getWidth(), b.getHeight());
        Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(d / 2f, d / 2f, d / 2f, paint);
        return out;
    }
}
