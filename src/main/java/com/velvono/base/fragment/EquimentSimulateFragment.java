package com.velvono.base.fragment;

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
import com.velvono.abs.AbsPersonMgr;
import com.velvono.abs.data.AbsItemInfo;
import com.velvono.abs.data.AbsItemMgr;
import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.abs.data.Prop;
import com.velvono.abs.data.PropMgr;
import com.velvono.common.wallpapers.GridSelectActivity;

import java.util.Arrays;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Equipment build: count slots, each picked from the item manager; shows the merged props. A
 * subclass lays out other slots with other choices (RuneSimulateFragment).
 */
public class EquimentSimulateFragment extends AbsFragment {
    public AbsPersonInfo mPerson;
    private final AbsPersonMgr mMgr;
    private final String[] mTitle;
    private final AbsPerson[] mItems;
    private final int mRequest;
    private Button[] mSlots;
    protected TextView mText;

    public EquimentSimulateFragment(AbsPersonMgr mgr, String[] title, int count) {
        this(mgr, title, count, 0x3100);
        ((AbsItemMgr) mgr).getPropPriceMgr(); // DataParse sets PropMgr's rules (caps, unique props) there
    }

    /** request is the first slot's request code, one of its own for each kind of simulator. */
    protected EquimentSimulateFragment(AbsPersonMgr mgr, String[] title, int count, int request) {
        mMgr = mgr;
        mTitle = title;
        mItems = new AbsPerson[count];
        mRequest = request;
    }

    /** Fills the slots in order from a ";"-list of item keys (a published build). */
    public void setItemKeys(String keys) {
        String[] ks = keys.split(";");
        for (int i = 0; i < ks.length && i < mItems.length; i++) {
            mItems[i] = mMgr.getByKey(ks[i]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mThis);
        root.setOrientation(LinearLayout.VERTICAL);
        mSlots = new Button[mItems.length];
        mText = new TextView(mThis);
        mText.setPadding(16, 16, 16, 16);
        addSlots(root);
        ScrollView scroll = new ScrollView(mThis);
        scroll.addView(root);
        return scroll;
    }

    /** Rows of three slots, the props below. */
    protected void addSlots(LinearLayout root) {
        LinearLayout row = null;
        for (int i = 0; i < mItems.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(mThis);
                root.addView(row);
            }
            row.addView(slot(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(mText);
    }

    /** The button of a slot; a click picks for it. */
    protected Button slot(final int slot) {
        mSlots[slot] = new Button(mThis);
        mSlots[slot].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(slot);
            }
        });
        return mSlots[slot];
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

    /** What a slot may take. */
    protected Vector<AbsPerson> choices(int slot) {
        return mMgr.getAll();
    }

    /** The slot's name: the picker's title. */
    protected String title(int slot) {
        return mTitle[slot];
    }

    /** What an empty slot shows. */
    protected String empty(int slot) {
        return title(slot);
    }

    private void pick(int slot) {
        Vector<AbsPerson> all = choices(slot);
        String[] names = new String[all.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = all.get(i).mName;
        }
        startActivityForResult(new Intent(mThis, GridSelectActivity.class).putExtra("labels", names)
                .putExtra("title", title(slot)), mRequest + slot);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int slot = requestCode - mRequest;
        if (slot >= 0 && slot < mItems.length && resultCode == Activity.RESULT_OK) {
            mItems[slot] = choices(slot).get(data.getIntExtra("index", 0));
            reload();
        }
    }

    public void reset() {
        Arrays.fill(mItems, null);
        reload();
    }

    /** The hero's base attributes, to which the picks' props are added. */
    protected PropMgr newPropMgr() {
        PropMgr mgr = new PropMgr();
        for (int i = 0; mPerson != null && mPerson.jsonAttribute != null && i < mPerson.jsonAttribute.length(); i++) {
            JSONObject a = mPerson.jsonAttribute.optJSONObject(i);
            mgr.add(new Prop(a.optString("name"), a.optString("base"), false));
        }
        return mgr;
    }

    protected Vector<Prop> props(AbsPerson item) {
        return ((AbsItemInfo) item).getProps();
    }

    /** Redraws the slots, then the hero and newPropMgr with the picks' props, merged by PropMgr. */
    public void reload() {
        PropMgr mgr = newPropMgr();
        for (int i = 0; i < mItems.length; i++) {
            mSlots[i].setText(mItems[i] == null ? empty(i) : mItems[i].mName);
            if (mItems[i] != null) {
                mgr.add(props(mItems[i]));
            }
        }
        StringBuilder sb = new StringBuilder(mPerson == null ? "" : "<b>" + mPerson.getFullName(" ") + "</b><br>");
        for (Prop p : mgr.getMergedPorps()) {
            sb.append(p).append("<br>");
        }
        mText.setText(Html.fromHtml(sb.toString()));
    }
}
