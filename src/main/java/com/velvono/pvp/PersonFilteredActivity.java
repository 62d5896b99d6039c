/*
 * Shows a caller-chosen set of persons in a grid, with a comment preview and a title. view stores
 * the list, title and comment key in static fields that onCreate reads once the activity starts,
 * so the screen is opened through view. Tapping a cell opens that person's detail screen.
 */
package com.velvono.pvp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.abs.AbsPerson;
import com.velvono.abs.data.AbsPersonAdapter;
import com.velvono.common.ui.CommentPreView;
import com.velvono.common.utils.Utils;

import java.util.Vector;

public class PersonFilteredActivity extends AbsActivity {

    /**
     * Static so that view can pass these before startActivity; they keep the last caller's values.
     */
    private static Vector<AbsPerson> mPersons;
    private static String mCommentKey;
    private static String mTitle;

    public static void view(Context ctx, Vector<AbsPerson> persons, String title, String CommentKey) {
        mPersons = persons;
        mTitle = title;
        mCommentKey = CommentKey;
        Intent intent = new Intent(ctx, PersonFilteredActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_filter_activity);

        GridView gridView = (GridView) findViewById(R.id.grid_selects);
        Rect r = Utils.getDisplayRect(mThis);
        // Each column is a quarter of the display rect's right edge; for example, 1080 gives 270
        // per column.
        gridView.setColumnWidth(r.right / 4);
        AbsPersonAdapter adapter = new AbsPersonAdapter(mThis);
        adapter.addItems(mPersons);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((AbsPerson) adapterView.getItemAtPosition(i)).viewDetail(mThis);
            }
        });
        CommentPreView.find(mThis).init(mCommentKey, mTitle).show();
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        // The title goes through Html.fromHtml, so markup in mTitle is rendered.
        txtTitle.setText(Html.fromHtml("王者荣耀控 " + mTitle));
    }
}
