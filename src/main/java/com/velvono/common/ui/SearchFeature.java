/*
 * A button for one select field. It shows "label: hint" as its hint until setValue puts "label:
 * value" as its text, and a tap passes the button itself to the given callback.
 */
package com.velvono.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/** A select field of a form: shows "label: value", a tap runs its onSelectClick. */
public class SearchFeature extends Button {
    public interface onSelectClick {
        void onSelectClick(SearchFeature f);
    }

    private String mLabel;
    /**
     * Starts empty, so getValue returns "" until a choice is set.
     */
    private String mValue = "";

    public SearchFeature(Context context, String label, String hint, final onSelectClick click) {
        super(context);
        mLabel = label;
        setHint(label + ": " + hint);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onSelectClick(SearchFeature.this);
            }
        });
    }

    public void setValue(String value) {
        mValue = value;
        setText(mLabel + ": " + value);
    }

    public String getValue() {
        return mValue;
    }
}
