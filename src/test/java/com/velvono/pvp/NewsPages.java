package com.velvono.pvp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.GridView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.velvono.abs.AbsActivity;
import com.velvono.abs.data.PropMgr;
import com.velvono.common.wallpapers.GridSelectActivity;
import com.velvono.pvp.data.DataParse;
import com.velvono.stub.WebStub;
import java.io.File;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;
import org.robolectric.*;

/**
 * The tests' helpers: serve pages through WebStub and set online parameters, start the app from its
 * launcher, follow the screens it opens, find and click views, and wait for the UI.
 */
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

    /** Drops the DataParse and the prop rules of an earlier run, as a new process would. */
    public static void fresh() throws Exception {
        Field f = DataParse.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        for (Field m : PropMgr.class.getDeclaredFields()) {
            if (Modifier.isStatic(m.getModifiers()) && Map.class.isAssignableFrom(m.getType())) {
                m.setAccessible(true);
                ((Map<?, ?>) m.get(null)).clear();
            }
        }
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
            assertTrue("timed out", i < 600);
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
        assertEquals(c.getName(), in[0].getComponent().getClassName());
        T t = Robolectric.buildActivity(c, in[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    /** Recreates a as a rotation does (its state saved, then a new instance); returns the new one. */
    public static Activity recreate(Activity a) {
        a.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(a, AbsActivity.mCurrent);
        return AbsActivity.mCurrent;
    }

    /** The shown views of class c (with the text, if one is given) under v, an Activity or a View. */
    public static <T extends View> List<T> all(Object v, Class<T> c, String text) {
        List<T> l = new ArrayList<T>();
        View w = v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v;
        if (c.isInstance(w) && w.isShown() && (text == null || ((TextView) w).getText().toString().equals(text))) l.add(c.cast(w));
        for (int i = 0; w instanceof ViewGroup && i < ((ViewGroup) w).getChildCount(); i++) l.addAll(all(((ViewGroup) w).getChildAt(i), c, text));
        return l;
    }

    public static <T extends View> T find(Object v, Class<T> c, String text) {
        List<T> l = all(v, c, text);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The first shown grid under v whose entries are of class c. */
    public static GridView grid(Object v, Class<?> c) {
        for (GridView g : all(v, GridView.class, null)) if (g.getCount() > 0 && c.isInstance(g.getItemAtPosition(0))) return g;
        return null;
    }

    public static void click(Object v, String text) {
        find(v, TextView.class, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the slot, picks label in the GridSelectActivity it opens and hands the result back. */
    public static void pick(Activity host, View slot, String label) throws Exception {
        slot.performClick();
        GridSelectActivity g = next(host, GridSelectActivity.class);
        find(g, GridView.class, null).performItemClick(null, Arrays.asList(g.getIntent().getStringArrayExtra("labels")).indexOf(label), 0);
        shadowOf(host).receiveResult(g.getIntent(), shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Object v) {
        return AppStart.visibleText(v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v);
    }
}
