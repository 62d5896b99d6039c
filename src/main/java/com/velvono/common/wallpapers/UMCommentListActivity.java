/*
 * Shows and adds comments for one key without any server. viewActivity passes the key and title as
 * extras. onCreate reads the stored array once into an adapter, and each send appends to the
 * stored array and to the adapter together, so the list matches storage without a reload.
 */
package com.velvono.common.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The comments of one thread key, kept on the device: SharedPreferences "comments", key → JSON
 * array of texts, oldest first.
 */
public class UMCommentListActivity extends AbsActivity {
    /**
     * Set from the extras in onCreate before load runs; load and the send handler both depend on
     * it.
     */
    private String mKey;

    /** The int (0 at every call) is not used: the list has a single page. */
    public static void viewActivity(Context ctx, String key, String title, int page) {
        AbsActivity.start(ctx, new Intent(ctx, UMCommentListActivity.class).putExtra("key", key)
                .putExtra("title", title));
    }

    private JSONArray load() {
        try {
            // A key never written reads as "[]"; text that does not parse falls through to the
            // empty array below.
            return new JSONArray(getSharedPreferences("comments", MODE_PRIVATE).getString(mKey, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKey = getIntent().getStringExtra("key");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView head = new TextView(this);
        head.setText(getIntent().getStringExtra("title") + "\n" + mKey);
        head.setPadding(16, 16, 16, 16);
        root.addView(head);

        JSONArray saved = load();
        ArrayList<String> texts = new ArrayList<String>();
        for (int i = 0; i < saved.length(); i++) {
            texts.add(saved.optString(i));
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the space left over, which keeps the input bar
        // at the bottom.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        final EditText input = new EditText(this);
        input.setHint("说点什么");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发表");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Input that is blank after trimming is dropped.
                if (text.length() == 0) {
                    return;
                }
                SharedPreferences prefs = getSharedPreferences("comments", MODE_PRIVATE);
                // Reloads the stored array at click time rather than reusing the copy read in
                // onCreate, then writes it back with a synchronous commit.
                prefs.edit().putString(mKey, load().put(text).toString()).commit();
                adapter.add(text);
                input.setText("");
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }
}
