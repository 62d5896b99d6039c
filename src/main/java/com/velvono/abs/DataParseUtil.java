package com.velvono.abs;

import android.content.Context;

import com.velvono.common.utils.HttpToolkit;
import com.velvono.common.utils.MLOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONArray;

/** Reads data from the SD card or, failing that, the assets; saves and deletes SD files. */
public class DataParseUtil {

    public static JSONArray loadJsonArray(Context ctx, String sdPath, String assetPath) {
        try {
            return new JSONArray(loadData(ctx, sdPath, assetPath));
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of sdPath when that file exists, else of the asset; null when neither reads. */
    public static String loadData(Context ctx, String sdPath, String assetPath) {
        try {
            File f = new File(sdPath);
            InputStream in = f.isFile() ? new FileInputStream(f) : ctx.getAssets().open(assetPath);
            return new String(HttpToolkit.read(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveData(String content, String dir, String fileName) {
        try {
            new File(dir).mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            MLOG.e("DataParseUtil", "save " + dir + fileName + ": " + e);
        }
    }

    public static void deleteData(String dir, String fileName) {
        new File(dir, fileName).delete();
    }
}
