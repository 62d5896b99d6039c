/*
 * Tests the data layer on a stub AbsPersonMgr and on DataParseUtil. The manager runs initAll
 * lazily on the first lookup and again after cleanAll, and lookups by key, name or title return
 * null on a miss. A file saved under the cache dir is read before the shipped asset until it is
 * deleted.
 */
package com.velvono.abs;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Counts initAll calls so the test can tell a lazy first load from a repeated one.
     */
    int loads;

    AbsPersonMgr mgr = new AbsPersonMgr("") {
        protected String getStrategyTitle() { return ""; }
        public void initAll() {
            loads++;
            // Each string is key, name and filter separated by commas; the third field is passed
            // whole as the filter.
            for (String s : new String[] { "yase,亚瑟,战士;坦克", "libai,李白,刺客", "daji,妲己,法师" }) {
                AbsPerson p = new AbsPerson() {};
                String[] f = s.split(",");
                try {
                    p.decode(new JSONObject().put("key", f[0]).put("name", f[1]).put("filter", f[2]));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                addItem(p);
            }
        }
    };

    @Test
    public void loadsOnceUntilCleanedAndLooksUp() {
        // Nothing is loaded before the first lookup; getByKey then triggers the single initAll
        // checked below.
        assertFalse(mgr.isLoaded());
        assertEquals("李白", mgr.getByKey("libai").mName);
        assertEquals("daji", mgr.getByName("妲己").mKey);
        // The title holds the name 亚瑟, so searchInTitle returns that record.
        assertEquals("yase", mgr.searchInTitle("亚瑟出装推荐").mKey);
        assertNull(mgr.getByKey("none"));
        assertNull(mgr.searchInTitle("无关标题"));
        assertNull(AbsPersonMgr.getRandom(new Vector()));
        assertTrue(mgr.getAll().contains(AbsPersonMgr.getRandom(mgr.getAll())));
        assertTrue(mgr.isLoaded());
        assertEquals(1, loads);
        // After cleanAll the manager is unloaded, and getAll reloads: three items again, not six,
        // and a second initAll.
        mgr.cleanAll();
        assertFalse(mgr.isLoaded());
        assertEquals(3, mgr.getAll().size());
        assertEquals(2, loads);
    }

    @Test
    public void sdFileBeforeAssetAndSaveLoadDelete() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String dir = c.getCacheDir() + "/json/", asset = "json/runes.json";
        // No cache copy exists yet, so the shipped asset answers; its length is kept to check the
        // fallback after the delete.
        int shipped = DataParseUtil.loadJsonArray(c, dir + "runes.json", asset).length();
        assertTrue(shipped > 20);
        DataParseUtil.saveData("[{\"key\":\"k\"}]", dir, "runes.json");
        assertEquals("[{\"key\":\"k\"}]", DataParseUtil.loadData(c, dir + "runes.json", asset));
        assertEquals(1, DataParseUtil.loadJsonArray(c, dir + "runes.json", asset).length());
        DataParseUtil.deleteData(dir, "runes.json");
        assertFalse(new File(dir, "runes.json").exists());
        assertEquals(shipped, DataParseUtil.loadJsonArray(c, dir + "runes.json", asset).length());
        // With neither a saved file nor an asset at these paths, the result is null.
        assertNull(DataParseUtil.loadJsonArray(c, dir + "none.json", "json/none.json"));
    }
}
