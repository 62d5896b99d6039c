package com.velvono.base.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.abs.AbsPerson;
import com.velvono.abs.data.Prop;
import com.velvono.abs.data.PropMgr;
import com.velvono.base.fragment.EquimentSimulateFragment;
import com.velvono.pvp.data.DataParse;
import com.velvono.pvp.data.Rune;

import java.util.Vector;

/** A rune page: 10 red, 10 blue and 10 green slots; shows the page's props summed. */
public class RuneSimulateFragment extends EquimentSimulateFragment {
    private static final String[] COLORS = { "红色", "蓝色", "绿色" };
    private static final int SLOTS = 10;

    public RuneSimulateFragment() {
        super(null, null, COLORS.length * SLOTS, 0x3200);
    }

    /** The props on top, below them a column of slots per colour. */
    @Override
    protected void addSlots(LinearLayout root) {
        root.addView(mText);
        LinearLayout columns = new LinearLayout(mThis);
        root.addView(columns);
        for (int c = 0; c < COLORS.length; c++) {
            LinearLayout column = new LinearLayout(mThis);
            column.setOrientation(LinearLayout.VERTICAL);
            TextView head = new TextView(mThis);
            head.setText(COLORS[c]);
            column.addView(head);
            for (int i = c * SLOTS; i < (c + 1) * SLOTS; i++) {
                column.addView(slot(i));
            }
            columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The runes a slot may take: those of its colour. */
    @Override
    protected Vector<AbsPerson> choices(int slot) {
        return DataParse.instance(mThis).mRuneMgr.getAll(title(slot));
    }

    @Override
    protected String title(int slot) {
        return COLORS[slot / SLOTS];
    }

    @Override
    protected String empty(int slot) {
        return "+";
    }

    /** Every rune adds up, even for ids that are unique on items; no hero attributes. */
    @Override
    protected PropMgr newPropMgr() {
        PropMgr mgr = new PropMgr();
        mgr.mUnique = false;
        return mgr;
    }

    @Override
    protected Vector<Prop> props(AbsPerson rune) {
        return ((Rune) rune).mPropComonMgr.getMergedPorps();
    }
}
