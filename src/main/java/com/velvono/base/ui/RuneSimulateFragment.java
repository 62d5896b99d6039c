package com.velvono.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvono.abs.AbsFragment;
import com.velvono.abs.AbsPerson;
import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.abs.data.Prop;
import com.velvono.abs.data.PropMgr;
import com.velvono.common.wallpapers.GridSelectActivity;
import com.velvono.pvp.data.DataParse;
import com.velvono.pvp.data.Rune;

import java.util.Arrays;
import java.util.Vector;

/** A rune page: 10 red, 10 blue and 10 green slots; shows the page's props summed. */
public class RuneSimulateFragment extends AbsFragment {
    private static final String[] COLORS = { "红色", "蓝色", "绿色" };
    private static final int SLOTS = 10;
    private static final int REQUEST_SLOT = 0x3200;

    public AbsPersonInfo mPerson;
    private final Rune[] mRunes = new Rune[COLORS.length * SLOTS];
    private final Button[] mSlots = new Button[mRunes.length];
    private TextView mText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mThis);
        root.setOrientation(LinearLayout.VERTICAL);
        mText = new TextView(mThis);
        mText.setPadding(16, 16, 16, 16);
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
                final int slot = i;
                mSlots[i] = new Button(mThis);
                mSlots[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick(slot);
                    }
                });
                column.addView(mSlots[i]);
            }
            columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        ScrollView scroll = new ScrollView(mThis);
        scroll.addView(root);
        return scroll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        reload();
    }

    /** The runes a slot may take: those of its colour. */
    private Vector<AbsPerson> runesFor(int slot) {
        return DataParse.instance(mThis).mRuneMgr.getAll(COLORS[slot / SLOTS]);
    }

    private void pick(int slot) {
        Vector<AbsPerson> runes = runesFor(slot);
        String[] names = new String[runes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = runes.get(i).mName;
        }
        startActivityForResult(new Intent(mThis, GridSelectActivity.class).putExtra("labels", names)
                .putExtra("title", COLORS[slot / SLOTS]), REQUEST_SLOT + slot);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int slot = requestCode - REQUEST_SLOT;
        if (slot >= 0 && slot < mRunes.length && resultCode == Activity.RESULT_OK) {
            mRunes[slot] = (Rune) runesFor(slot).get(data.getIntExtra("index", 0));
            reload();
        }
    }

    public void reset() {
        Arrays.fill(mRunes, null);
        reload();
    }

    /** Redraws the slots and the hero name with the props of every placed rune added up. */
    public void reload() {
        PropMgr mgr = new PropMgr();
        mgr.mUnique = false;
        for (int i = 0; i < mRunes.length; i++) {
            mSlots[i].setText(mRunes[i] == null ? "+" : mRunes[i].mName);
            if (mRunes[i] != null) {
                mgr.add(mRunes[i].mPropComonMgr.getMergedPorps());
            }
        }
        StringBuilder sb = new StringBuilder(mPerson == null ? "" : "<b>" + mPerson.getFullName(" ") + "</b><br>");
        for (Prop p : mgr.getMergedPorps()) {
            sb.append(p).append("<br>");
        }
        mText.setText(Html.fromHtml(sb.toString()));
    }
}
