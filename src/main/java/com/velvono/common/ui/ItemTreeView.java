/*
 * Lays out an item's build tree from top to bottom: the items that list it as a component, the
 * item itself, its props, then its components. Both rows come from the same manager. Parents are
 * found by scanning every entry, and components by looking up each key of the item's own mFrom. A
 * tap on any cell is passed to mOnItemSelectedLister when one is set.
 */
package com.velvono.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.abs.AbsPerson;
import com.velvono.abs.AbsPersonMgr;
import com.velvono.abs.data.AbsItemInfo;
import com.velvono.abs.data.Prop;
import com.velvono.pvp.data.Item;

import java.util.Vector;

/** An item's build tree: the items it builds into, the item, and its components. */
public class ItemTreeView extends LinearLayout {
    public interface onItemSelectedListener {
        void onItemSelected(AbsPerson item);
    }

    public onItemSelectedListener mOnItemSelectedLister;

    public ItemTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(Item item, AbsPersonMgr mgr) {
        // init may be called again for another item; the previous tree is cleared first.
        removeAllViews();
        Vector<AbsPerson> parents = new Vector<AbsPerson>();
        for (AbsPerson p : mgr.getAll()) {
            // Wrapping both sides in semicolons matches whole keys only: with mFrom "a;bc",
            // ";a;bc;" contains ";bc;" but not ";b;".
            if (p instanceof AbsItemInfo && (";" + ((AbsItemInfo) p).mFrom + ";").contains(";" + item.mKey + ";")) {
                parents.add(p);
            }
        }
        Vector<AbsPerson> parts = new Vector<AbsPerson>();
        // Keys the manager does not know are dropped, so the components row can be shorter than
        // the list or missing entirely.
        for (String key : item.mFrom.split(";")) {
            AbsPerson p = mgr.getByKey(key);
            if (p != null) {
                parts.add(p);
            }
        }
        addRow("可合成", parents);
        Vector<AbsPerson> self = new Vector<AbsPerson>();
        self.add(item);
        addRow("", self);
        TextView props = new TextView(getContext());
        props.setGravity(Gravity.CENTER);
        // Only props with no mKeyToChange are listed, using their toString. A newline goes before
        // every listed prop except the first.
        for (Prop p : item.getProps()) {
            if (p.mKeyToChange == null) {
                props.append((props.length() > 0 ? "\n" : "") + p);
            }
        }
        addView(props);
        addRow("合成自", parts);
    }

    private void addRow(String title, Vector<AbsPerson> items) {
        // An empty row adds nothing, not even its title, so an item with no parents shows no "可合成"
        // header.
        if (items.isEmpty()) {
            return;
        }
        if (title.length() > 0) {
            TextView t = new TextView(getContext());
            t.setText(title);
            addView(t);
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        for (final AbsPerson p : items) {
            TextView cell = cell(getContext(), p, p.getShowName(), false);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemSelectedLister != null) {
                        mOnItemSelectedLister.onItemSelected(p);
                    }
                }
            });
            row.addView(cell);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(scroll, lp);
    }

    /** A cell with the entry's avatar above its text. */
    static TextView cell(Context c, AbsPerson p, CharSequence text, boolean round) {
        TextView t = new TextView(c);
        t.setGravity(Gravity.CENTER);
        t.setPadding(8, 8, 8, 8);
        t.setText(text);
        // A null avatar leaves a text-only cell. Otherwise the avatar sits above the text, cut
        // round when asked or when the entry's isCirclrAvatar is set.
        Bitmap b = p.getAvatar(c);
        if (b != null) {
            t.setCompoundDrawablesWithIntrinsicBounds(null,
                    new BitmapDrawable(c.getResources(), round || p.isCirclrAvatar ? AbilityView.round(b) : b), null, null);
        }
        return t;
    }
}
