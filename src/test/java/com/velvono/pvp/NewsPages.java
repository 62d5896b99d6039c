package com.velvono.pvp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.velvono.pvp.data.DataParse;
import com.velvono.stub.WebStub;
import java.io.File;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Comparator;
import java.util.concurrent.Callable;
import org.robolectric.*;

/** T3's tests: pages on the WebStub, online parameters, waits for the UI. */
public class NewsPages {
    public static File dir;
    static HttpServer srv;

    public static void start() throws Exception {
        dir = Files.createTempDirectory("web").toFile();
        srv = WebStub.start(0, dir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + srv.getAddress().getPort());
        fresh();
    }

    /** Drops the DataParse of an earlier run, as a new process would. */
    public static void fresh() throws Exception {
        Field f = DataParse.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    public static void stop() throws Exception {
        srv.stop(0);
        Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }

    public static void put(String url, String text) throws Exception {
        put(url, text.getBytes("UTF-8"));
    }

    public static void put(String url, byte[] b) throws Exception {
        URL u = new URL(url);
        File f = WebStub.fileFor(dir, new URI("http", u.getHost(), u.getPath(), u.getQuery(), null), null);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), b);
    }

    public static void param(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_config", 0).edit().putString(key, value).commit();
    }

    public static void waitFor(Callable<Boolean> c) throws Exception {
        for (int i = 0; !c.call(); i++) {
            assertTrue("timed out", i < 200);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static void idle(int ticks) throws Exception {
        int[] n = {0};
        waitFor(() -> ++n[0] > ticks);
    }

    /** The main screen, once its hint buttons are set up; then a click on the view id (if not 0). */
    public static Activity launch(int id) throws Exception {
        Activity main = AppStart.launch();
        waitFor(() -> main.findViewById(R.id.btn_sort).hasOnClickListeners());
        if (id != 0) main.findViewById(id).performClick();
        return main;
    }

    public static <T extends Activity> T next(Activity a, Class<T> c) throws Exception {
        Intent[] in = new Intent[1];
        waitFor(() -> (in[0] = shadowOf(a).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(c, in[0]).setup().get();
    }

    /** The first view of class c (with the text, if one is given) under v, an Activity or a View. */
    public static <T extends View> T find(Object v, Class<T> c, String text) {
        if (v instanceof Activity) v = ((Activity) v).getWindow().getDecorView();
        if (c.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), c, text);
            if (f != null) return f;
        }
        return null;
    }

    public static String text(Object v) {
        return AppStart.visibleText(v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v);
    }
}
