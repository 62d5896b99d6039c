/*
 * Shows a title followed by one inflated group per JSON object. Each group's cells hold entries
 * looked up by key in the manager given to setItemMgr, so that must be called before initView. A
 * depth-first walk puts the entry's avatar in each cell's first ImageView and its name in the
 * first TextView, and a tap opens the entry's detail.
 */
package com.velvono.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.abs.AbsPerson;
import com.velvono.abs.AbsPersonMgr;
import com.velvono.common.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** Titled rows of entries: one group per {"name", "keys": "k1;k2"}, entries looked up in the manager. */
public class GroupGridView extends LinearLayout {
    /** Cell layout: its first ImageView gets the avatar, its first TextView the name. */
    public int layoutID;
    private AbsPersonMgr mMgr;
    private TextView mTitle;

    public GroupGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        addView(mTitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setItemMgr(AbsPersonMgr mgr) {
        mMgr = mgr;
    }

    public void initView(JSONArray groups, int groupLayout) {
        // Keeps child 0, the title added in the constructor, and drops the groups from the
        // previous call.
        removeViews(1, getChildCount() - 1);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            View group = inflater.inflate(groupLayout, this, false);
            ((TextView) group.findViewById(R.id.group_title)).setText(g.optString("name"));
            ViewGroup cells = (ViewGroup) group.findViewById(R.id.group_cells);
            // Every key is looked up, including the empty one between the separators of "a;;b";
            // only keys the manager returns null for are skipped.
            for (String key : g.optString("keys").split(";")) {
                final AbsPerson p = mMgr.getByKey(key);
                if (p == null) {
                    continue;
                }
                View cell = inflater.inflate(layoutID, cells, false);
                // A fresh pair of flags per cell, so each cell fills its own first image and first
                // text.
                fill(cell, p, new boolean[2]);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.viewDetail(getContext());
                    }
                });
                cells.addView(cell);
            }
            addView(group);
        }
    }

    /** Puts the avatar in the cell's first ImageView and the name in its first TextView. */
    private void fill(View v, AbsPerson p, boolean[] done) {
        // Once a flag is set, later views of that kind match no branch and keep their inflated
        // content. A TextView subclass such as a Button counts as the text view.
        if (v instanceof ImageView && !done[0]) {
            done[0] = true;
            ((ImageView) v).setImageBitmap(p.getAvatar(getContext()));
        } else if (v instanceof TextView && !done[1]) {
            done[1] = true;
            ((TextView) v).setText(p.mName);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                fill(((ViewGroup) v).getChildAt(i), p, done);
            }
        }
    }
}
