package com.velvono.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvono.common.utils.RunnableBundle;
import com.velvono.common.wallpapers.GridSelectActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Vector;

/**
 * The friend publish form. Filled forms are kept in SharedPreferences "friend_publish" under "list"
 * (a JSON array of {field key: value}); a select field's last choice is kept under its field key.
 */
public class UMFriendView {
    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("friend_publish", Context.MODE_PRIVATE);
    }

    /** The kept forms, oldest first. */
    public static JSONArray loadForms(Context ctx) {
        try {
            return new JSONArray(prefs(ctx).getString("list", "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * A dialog with one field per info (a SearchFeature running onSelect when the info has a label,
     * else a text input). Submit needs every field filled; the form is kept and onDone gets the values.
     */
    public static void publish(final Activity act, final Vector<PublishFriendView.PublishInfo> infos, String title,
            SearchFeature.onSelectClick onSelect, final RunnableBundle onDone) {
        LinearLayout form = new LinearLayout(act);
        form.setOrientation(LinearLayout.VERTICAL);
        final Vector<TextView> fields = new Vector<TextView>();
        for (PublishFriendView.PublishInfo info : infos) {
            TextView field;
            if (info.label != null) {
                SearchFeature f = new SearchFeature(act, info.label, info.hint, onSelect);
                String last = prefs(act).getString(info.key, "");
                if (last.length() > 0) {
                    f.setValue(last);
                }
                field = f;
            } else {
                field = new EditText(act);
                field.setHint(info.hint);
            }
            form.addView(field);
            fields.add(field);
        }
        final AlertDialog dialog = new AlertDialog.Builder(act).setTitle("发布")
                .setView(form).setPositiveButton("发布", null).setNegativeButton("取消", null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> values = new HashMap<String, String>();
                Bundle bundle = new Bundle();
                for (int i = 0; i < infos.size(); i++) {
                    PublishFriendView.PublishInfo info = infos.get(i);
                    TextView f = fields.get(i);
                    String value = f instanceof SearchFeature ? ((SearchFeature) f).getValue() : f.getText().toString().trim();
                    if (value.length() == 0) {
                        Toast.makeText(act, "请填写: " + (info.label != null ? info.label : info.hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    values.put(info.key, value);
                    bundle.putString(info.key, value);
                }
                JSONArray forms = loadForms(act).put(new JSONObject(values));
                prefs(act).edit().putString("list", forms.toString()).commit();
                dialog.dismiss();
                onDone.run(bundle);
            }
        });
    }

    /** Lets the user pick one option; the choice becomes the field's value and is kept under fieldKey. */
    public static void showPublishSelect(Activity act, final SearchFeature f, final String fieldKey, String[] options,
            String title) {
        GridSelectActivity.showSelect(act, new GridSelectActivity.onDoneListener() {
            @Override
            public void onDone(String value, int index) {
                if (index >= 0) {
                    f.setValue(value);
                    prefs(f.getContext()).edit().putString(fieldKey, value).commit();
                }
            }
        }, options, title);
    }
}
