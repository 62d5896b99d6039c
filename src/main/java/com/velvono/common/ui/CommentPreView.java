package com.velvono.common.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvono.common.R;
import com.velvono.common.wallpapers.UMCommentListActivity;

/** The comment bar of a screen: "评论: title"; a tap opens the comment list of the thread key. */
public class CommentPreView extends FrameLayout {
    /** The bar layout; it must hold a comment_text TextView. */
    public int LayoutID = R.layout.person_comment_preview;
    private String mKey;
    private String mTitle;

    public CommentPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(R.id.comment_preview);
        // opaque, as the bar lies over the bottom of the content
        setBackgroundColor(0xFFEEEEEE);
    }

    /**
     * The bar already in the window, else a new one at the bottom of the content. The bar layout's
     * root has the same id, but the CommentPreView around it is found first.
     */
    public static CommentPreView find(Activity act) {
        View v = act.findViewById(R.id.comment_preview);
        if (v instanceof CommentPreView) {
            return (CommentPreView) v;
        }
        CommentPreView c = new CommentPreView(act, null);
        ((ViewGroup) act.findViewById(android.R.id.content)).addView(c, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return c;
    }

    public CommentPreView init(String key, String title) {
        mKey = key;
        mTitle = title;
        return this;
    }

    public void show() {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(LayoutID, this);
        ((TextView) findViewById(R.id.comment_text)).setText("评论: " + mTitle);
        setVisibility(VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UMCommentListActivity.viewActivity(getContext(), mKey, mTitle, 0);
            }
        });
    }
}
