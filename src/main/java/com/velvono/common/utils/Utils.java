package com.velvono.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

public class Utils {

    /** True for a non-null, non-empty string. */
    public static boolean exist(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean contain(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    /**
     * The text between the first start and the next end after it, "" when either is missing.
     * Unless protectJS is set, &lt;script&gt; blocks are removed from it.
     */
    public static String getSubString(String src, String start, String end, boolean protectJS) {
        int s = src == null ? -1 : src.indexOf(start);
        int e = s < 0 ? -1 : src.indexOf(end, s + start.length());
        return e < 0 ? "" : script(src.substring(s + start.length(), e), protectJS);
    }

    /** getSubString without the HTML tags, trimmed. */
    public static String getSubStringRemoveHtml(String src, String start, String end, boolean protectJS) {
        return getSubString(src, start, end, protectJS).replaceAll("<[^>]*>", "").trim();
    }

    static String script(String s, boolean protectJS) {
        return protectJS ? s : s.replaceAll("(?is)<script.*?</script>", "");
    }

    public static void setGone(View v, boolean gone) {
        v.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /** Shows a short toast; safe from any thread. */
    public static void ToastShow(final Context ctx, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastShow(ctx, text);
                }
            });
        }
    }

    public static void copyToClipboard(Context ctx, String text, String toast) {
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastShow(ctx, toast);
    }

    /** Opens this app's page in the market app. */
    public static void starInMarket(Context ctx) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(i);
        } catch (ActivityNotFoundException e) {
            ToastShow(ctx, "没有找到应用市场");
        }
    }

    /** The display's size in pixels, as (0, 0, width, height). */
    public static Rect getDisplayRect(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }
}
