package com.velvono.common.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.common.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** A titled list of text rows; each row layout holds row_title and row_text (HTML). */
public class GroupTextView extends LinearLayout {
    private TextView mTitle;

    public GroupTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        addView(mTitle);
    }

    /** Safe from any thread: the change is posted to the view. */
    public void setTitle(final String title) {
        post(new Runnable() {
            @Override
            public void run() {
                mTitle.setText(title);
            }
        });
    }

    /** One row per {"title","text"} object. */
    public void initView(JSONArray rows, int rowLayout) {
        removeViews(1, getChildCount() - 1);
        setVisibility(rows == null || rows.length() == 0 ? GONE : VISIBLE);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            addRow(row.optString("title"), row.optString("text"), rowLayout);
        }
    }

    /** A single untitled row; null or empty hides the whole group. */
    public void initView(String html, int rowLayout) {
        removeViews(1, getChildCount() - 1);
        setVisibility(html == null || html.length() == 0 ? GONE : VISIBLE);
        if (html != null) {
            addRow("", html, rowLayout);
        }
    }

    private void addRow(String title, String text, int rowLayout) {
        View row = LayoutInflater.from(getContext()).inflate(rowLayout, this, false);
        TextView t = (TextView) row.findViewById(R.id.row_title);
        t.setText(Html.fromHtml(title));
        t.setVisibility(title.length() == 0 ? GONE : VISIBLE);
        ((TextView) row.findViewById(R.id.row_text)).setText(Html.fromHtml(text));
        addView(row);
    }
}
