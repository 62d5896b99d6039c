/*
 * Shows mText, parsed as HTML, in an inflated layout, sets up a CommentPreView with a fixed title
 * and shows it, and scrolls the content back to its start when the top view is tapped.
 */
package com.velvono.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvono.abs.AbsFragment;
import com.velvono.common.R;
import com.velvono.common.ui.CommentPreView;

public class DocFragment extends AbsFragment {

    /**
     * Must be set before the view is built; initViews parses it with Html.fromHtml, and it stays
     * empty if never assigned.
     */
    public String mText = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.doc_view_activity, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has inflated the layout, since initViews looks up its views by
        // id.
        initViews();
    }

    @Override
    protected void initViews() {
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        TextView textContent = (TextView) findViewById(R.id.text_content);
        TextView textUrl = (TextView) findViewById(R.id.text_url);
        ImageView imgTitle = (ImageView) findViewById(R.id.img_title);
        textContent.setText(Html.fromHtml(mText));
        CommentPreView.find(mThis).
                init("版本更新要点通知", "版本更新要点通知")
                .show();
        View view = findViewById(R.id.txt_top);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll view is looked up on each tap rather than kept in a field.
                View scrollView = findViewById(R.id.scroll);
                scrollView.scrollTo(0, 0);
            }
        });
    }

}
