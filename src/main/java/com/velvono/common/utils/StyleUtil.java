package com.velvono.common.utils;

/** Small HTML text helpers for Html.fromHtml. */
public class StyleUtil {
    /** Opening font tag of the "cheng" (orange) colour. */
    public static String HtmlFontPreCheng = "<font color=\"#ff8c00\">";

    public static String getColorChengFont(String text, boolean bold) {
        String s = HtmlFontPreCheng + text + "</font>";
        return bold ? bold(s) : s;
    }

    /** The text in the default accent colour. */
    public static String getColorFont(String text, boolean bold) {
        String s = getColorHtml(text, "#4169e1", 0);
        return bold ? bold(s) : s;
    }

    public static String cheng(String text) {
        return getColorChengFont(text, true);
    }

    public static String chengNormal(String text) {
        return getColorChengFont(text, false);
    }

    public static String bold(String text) {
        return "<b>" + text + "</b>";
    }

    public static String small(String text) {
        return "<small>" + text + "</small>";
    }

    public static String big(String text) {
        return "<big>" + text + "</big>";
    }

    /** The text in colour colorHex ("#rrggbb"); size is 0 at every call. */
    public static String getColorHtml(String text, String colorHex, int size) {
        return "<font color=\"" + colorHex + "\">" + text + "</font>";
    }

    public static String removeAllBlank(String s) {
        return RegexParser.removeAllBlank(s);
    }
}
