/*
 * Draws the window's decor view into a full-size bitmap and saves it as a PNG. It then offers the
 * file through the system chooser to any app that accepts an image.
 */
package com.velvono.common.umeng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shares a screenshot of a screen through the system chooser. */
public class UMengShareUtil {

    public static void tackScreenAndShare(Activity act) {
        View view = act.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        // Every call overwrites the same share.png in the app's external files folder.
        File file = new File(act.getExternalFilesDir(null), "share.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("UMengShareUtil", "screenshot not saved", e);
            // Without a saved file there is nothing to send, so the chooser is not shown and the
            // error is only logged.
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        act.startActivity(Intent.createChooser(send, null));
    }
}
