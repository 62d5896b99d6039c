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

/** Equipment build: count slots, each picked from the item manager; shows the merged props. */
public class EquimentSimulateFragment extends AbsFragment {
    private static final int REQUEST_SLOT = 0x3100;

    public AbsPersonInfo mPerson;
    private final AbsPersonMgr mMgr;
    private final String[] mTitle;
    private final AbsItemInfo[] mItems;
    private Button[] mSlots;
    private TextView mText;

    public EquimentSimulateFragment(AbsPersonMgr mgr, String[] title, int count) {
        mMgr = mgr;
        ((AbsItemMgr) mgr).getPropPriceMgr(); // DataParse sets PropMgr's rules (caps, unique props) there
        mTitle = title;
        mItems = new AbsItemInfo[count];
    }

    /** Fills the slots in order from a ";"-list of item keys (a published build). */
    public void setItemKeys(String keys) {
        String[] ks = keys.split(";");
        for (int i = 0; i < ks.length && i < mItems.length; i++) {
            mItems[i] = (AbsItemInfo) mMgr.getByKey(ks[i]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mThis);
        root.setOrientation(LinearLayout.VERTICAL);
        mSlots = new Button[mItems.length];
        LinearLayout row = null;
        for (int i = 0; i < mItems.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(mThis);
                root.addView(row);
            }
            final int slot = i;
            mSlots[i] = new Button(mThis);
            mSlots[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(slot);
                }
            });
            row.addView(mSlots[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mText = new TextView(mThis);
        mText.setPadding(16, 16, 16, 16);
        root.addView(mText);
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

    private void pick(int slot) {
        Vector<AbsPerson> all = mMgr.getAll();
        String[] names = new String[all.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = all.get(i).mName;
        }
        startActivityForResult(new Intent(mThis, GridSelectActivity.class).putExtra("labels", names)
                .putExtra("title", mTitle[slot]), REQUEST_SLOT + slot);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int slot = requestCode - REQUEST_SLOT;
        if (slot >= 0 && slot < mItems.length && resultCode == Activity.RESULT_OK) {
            mItems[slot] = (AbsItemInfo) mMgr.getAll().get(data.getIntExtra("index", 0));
            reload();
        }
    }

    public void reset() {
        Arrays.fill(mItems, null);
        reload();
    }

    /** Redraws the slots, then the hero and its base attributes plus the picked items' props merged by PropMgr. */
    public void reload() {
        PropMgr mgr = new PropMgr();
        for (int i = 0; mPerson != null && mPerson.jsonAttribute != null && i < mPerson.jsonAttribute.length(); i++) {
            JSONObject a = mPerson.jsonAttribute.optJSONObject(i);
            mgr.add(new Prop(a.optString("name"), a.optString("base"), false));
        }
        for (int i = 0; i < mItems.length; i++) {
            mSlots[i].setText(mItems[i] == null ? mTitle[i] : mItems[i].mName);
            if (mItems[i] != null) {
                mgr.add(mItems[i].getProps());
            }
        }
        StringBuilder sb = new StringBuilder(mPerson == null ? "" : "<b>" + mPerson.getFullName(" ") + "</b><br>");
        for (Prop p : mgr.getMergedPorps()) {
            sb.append(p).append("<br>");
        }
        mText.setText(Html.fromHtml(sb.toString()));
    }
}
