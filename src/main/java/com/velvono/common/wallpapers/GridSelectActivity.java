/*
 * Lets a caller pick one label from a three-column grid built in code. showSelect parks the
 * listener in a static field and starts the activity with the labels and optional title as extras.
 * A tap and a back press both go through done, which hands the listener its answer once and closes
 * the screen.
 */
package com.velvono.common.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;

/**
 * A grid of labels to pick one from. The pick goes to the listener given to showSelect and back as
 * the result extras "value" and "index"; back without a pick gives onDone(null, -1).
 */
public class GridSelectActivity extends Activity {

    public interface onDoneListener {
        void onDone(String value, int index);
    }

    /**
     * Only one pending listener exists; a second showSelect before the first screen finishes
     * replaces it.
     */
    private static onDoneListener mListener;

    public static void showSelect(Context ctx, onDoneListener listener, String[] labels) {
        showSelect(ctx, listener, labels, "");
    }

    public static void showSelect(Context ctx, onDoneListener listener, String[] labels, String title) {
        mListener = listener;
        AbsActivity.start(ctx, new Intent(ctx, GridSelectActivity.class).putExtra("labels", labels).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] labels = getIntent().getStringArrayExtra("labels");
        String title = getIntent().getStringExtra("title");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView txtTitle = new TextView(this);
        txtTitle.setText(title);
        txtTitle.setPadding(24, 24, 24, 24);
        // The two-argument showSelect passes "", so that form shows no title row.
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(txtTitle);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                done(labels[position], position);
            }
        });
        root.addView(grid);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        done(null, -1);
    }

    private void done(String value, int index) {
        // The listener is cleared before it is called, so it fires at most once, and a listener
        // that opens a new selection does not have its own listener wiped.
        onDoneListener listener = mListener;
        mListener = null;
        // Back sets no result, which leaves the activity's default cancelled result code.
        if (index >= 0) {
            setResult(RESULT_OK, new Intent().putExtra("value", value).putExtra("index", index));
        }
        if (listener != null) {
            listener.onDone(value, index);
        }
        finish();
    }
}
