/*
 * Fills a grid with entries, where each cell shows an avatar and a display name. Callers add the
 * entries, may pick a cell layout, and hook taps to the grid. getView reuses recycled cells, so
 * one layout id serves every cell.
 */
package com.velvono.abs.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvono.abs.AbsPerson;
import com.velvono.common.R;
import com.velvono.common.ui.AbilityView;

import java.util.Vector;

/** Grid cells of entries: avatar (img_icon) and show name (txt_name). */
public class AbsPersonAdapter extends BaseAdapter {
    private Context mCtx;
    private Vector<AbsPerson> mItems = new Vector<AbsPerson>();
    /**
     * The cell layout must contain img_icon and txt_name, because getView looks both up by id.
     */
    private int mLayoutID = R.layout.rune_item;

    public AbsPersonAdapter(Context ctx) {
        mCtx = ctx;
    }

    /**
     * This appends without notifying the grid, so add items before the grid is attached or call
     * notifyDataSetChanged afterwards.
     */
    public void addItems(Vector<? extends AbsPerson> items) {
        mItems.addAll(items);
    }

    /**
     * Recycled cells keep the layout they were inflated with, so set this before the grid first
     * asks for views.
     */
    public void setLayoutID(int layoutID) {
        mLayoutID = layoutID;
    }

    /** A tap on a cell opens that entry's detail. */
    public void setonItemClick(GridView grid, final Context ctx) {
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Uses the ctx passed here, not the adapter's own context, to open the tapped
                // entry.
                getItem(i).viewDetail(ctx);
            }
        });
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public AbsPerson getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Inflates only when there is no recycled cell to reuse.
        if (view == null) {
            view = LayoutInflater.from(mCtx).inflate(mLayoutID, parent, false);
        }
        AbsPerson p = getItem(i);
        Bitmap bmp = p.getAvatar(mCtx);
        ImageView img = (ImageView) view.findViewById(R.id.img_icon);
        // Only a present bitmap is rounded for circle avatars; a null bitmap is passed as is and
        // the image is then hidden.
        img.setImageBitmap(bmp != null && p.isCirclrAvatar ? AbilityView.round(bmp) : bmp);
        img.setVisibility(bmp == null ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.txt_name)).setText(p.getShowName());
        return view;
    }
}
