/*
 * Checks that BitmapToolkit.loadBytesNetOrLocal returns the served response when there is one,
 * even after its kept copy on disk is deleted, and returns null for a URL with no response and no
 * copy.
 */
package com.velvono.common.utils;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;

import java.io.File;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapToolkitTest {
    /**
     * NewsPages start and stop set up and clear the served responses that put registers for each
     * test.
     */
    @Before public void up() throws Exception { start(); }
    @After public void down() throws Exception { stop(); }

    String load(String url) {
        byte[] b = new BitmapToolkit(Configure.getDir(RuntimeEnvironment.getApplication()), url, "", "").loadBytesNetOrLocal();
        return b == null ? null : new String(b);
    }

    @Test public void netFirstThenTheKeptCopyElseNull() throws Exception {
        put("http://img.example/a", "v1");
        assertEquals("v1", load("http://img.example/a"));
        put("http://img.example/a", "v2");
        // Serving new content at the same URL makes the next load return v2, not the v1 loaded
        // before.
        assertEquals("v2", load("http://img.example/a"));
        // Deleting the kept copy still yields v2, so that answer came from the served response.
        new File(dir, "img.example/a").delete();
        assertEquals("v2", load("http://img.example/a"));
        assertNull(load("http://img.example/b"));
    }
}
