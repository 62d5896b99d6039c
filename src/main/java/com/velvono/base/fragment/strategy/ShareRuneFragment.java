/*
 * Lists the heroes of mPersonMgr by name in a four-column grid. A tap puts the tapped hero's key
 * into a Bundle under "key" and passes it to the static mRunnable.
 */
package com.velvono.base.fragment.strategy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.abs.AbsFragment;
import com.velvono.abs.AbsPerson;
import com.velvono.abs.AbsPersonMgr;
import com.velvono.common.utils.RunnableBundle;

import java.util.Vector;

/** 原创 page: the heroes of mPersonMgr; a tap hands the hero's "key" to mRunnable. */
public class ShareRuneFragment extends AbsFragment {
    /**
     * This field is static and shared by every instance; it must be set before a grid cell is
     * tapped.
     */
    public static RunnableBundle mRunnable;
    public AbsPersonMgr mPersonMgr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(mThis);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(mThis);
        title.setPadding(16, 16, 16, 16);
        title.setText("原创符文: 选一个英雄, 配好符文分享给大家");
        root.addView(title);
        GridView grid = new GridView(mThis);
        // initViews finds the grid again through this id.
        grid.setId(android.R.id.list);
        grid.setNumColumns(4);
        root.addView(grid);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        initViews();
    }

    @Override
    protected void initViews() {
        // mPersonMgr must be set before onActivityCreated. Names are added in the order of
        // persons, so a grid position is also the index into persons.
        final Vector<AbsPerson> persons = mPersonMgr.getAll();
        Vector<String> names = new Vector<String>();
        for (AbsPerson p : persons) {
            names.add(p.mName);
        }
        GridView grid = (GridView) findViewById(android.R.id.list);
        grid.setAdapter(new ArrayAdapter<String>(mThis, android.R.layout.simple_list_item_1, names));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Bundle b = new Bundle();
                b.putString("key", persons.get(pos).mKey);
                mRunnable.run(b);
            }
        });
    }
}
