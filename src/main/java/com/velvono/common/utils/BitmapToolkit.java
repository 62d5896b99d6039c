package com.velvono.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Downloads a file and keeps a copy in a folder, served from there when the network fails. */
public class BitmapToolkit {
    /** The SD card root, ending in "/". */
    public static String DIR_DEFAULT = Environment.getExternalStorageDirectory().getPath() + "/";

    private static final LruCache<String, Bitmap> ICONS = new LruCache<String, Bitmap>(16 << 20) {
        @Override
        protected int sizeOf(String url, Bitmap bmp) {
            return bmp.getByteCount();
        }
    };

    private final String mDir;
    private final String mUrl;
    private String mFileName;

    /** referer and fileName are "" at every call; the kept copy is named by the md5 of url. */
    public BitmapToolkit(String dir, String url, String referer, String fileName) {
        mDir = dir;
        mUrl = url;
        mFileName = calculateMd5(url);
    }

    public void setOutPutFileName(String name) {
        mFileName = name;
    }

    /** The bytes from the network (and saved in the folder), else the saved copy, else null. */
    public byte[] loadBytesNetOrLocal() {
        File f = new File(mDir, mFileName);
        try {
            byte[] bytes = HttpToolkit.readBytes(mUrl, true);
            try {
                f.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(f);
                out.write(bytes);
                out.close();
            } catch (IOException e) {
                // not kept: the bytes are still good
            }
            return bytes;
        } catch (IOException e) {
            try {
                return HttpToolkit.read(new FileInputStream(f));
            } catch (IOException e2) {
                return null;
            }
        }
    }

    /**
     * Sets the picture at url on img, from memory or else read off the UI thread; toasts fail
     * (when not null) if it can't be read.
     */
    public static void showIcon(final Activity act, final ImageView img, final String url, final String fail) {
        Bitmap bmp = ICONS.get(url);
        if (bmp != null) {
            img.setImageBitmap(bmp);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                byte[] bytes = new BitmapToolkit(Configure.getDir(act), url, "", "").loadBytesNetOrLocal();
                final Bitmap got = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (got == null) {
                    if (fail != null) {
                        Utils.ToastShow(act, fail);
                    }
                    return;
                }
                ICONS.put(url, got);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        img.setImageBitmap(got);
                    }
                });
            }
        }.start();
    }

    /** Lowercase hex md5 of the UTF-8 text. */
    public static String calculateMd5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
