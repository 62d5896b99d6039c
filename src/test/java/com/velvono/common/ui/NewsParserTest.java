package com.velvono.common.ui;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsParserTest {
    @Before public void up() throws Exception { start(); }
    @After public void down() throws Exception { stop(); }

    @Test public void regexFormReplacesThenTakesGroupsOfThePage() throws Exception {
        put("http://n.example/l_2.htm", "<b>A|/a1</b><i>B|/b</i>");
        NewsParser p = new NewsParser("", "<i>([^|]+)\\|([^<]+)</i>", new String[] {"name", "url"}, "http://n.example/l_$page.htm");
        p.setContentReplacement(new String[] {"<b>", "</b>"}, new String[] {"<i>", "</i>"});
        JSONArray a = p.parse(2);
        assertEquals("[{\"name\":\"A\",\"url\":\"\\/a1\"},{\"name\":\"B\",\"url\":\"\\/b\"}]", a.toString());
        assertEquals(0, p.parse(3).length());
    }

    @Test public void jsonFormTakesTheArrayUnderTheKey() throws Exception {
        put("http://n.example/j_1.json", "{\"list\":[{\"t\":\"C\"},{\"t\":\"D\"}],\"other\":[{}]}");
        NewsParser p = new NewsParser("http://n.example/j_$page.json", "list");
        p.setJsonKeys(new String[] {"t"}, new String[] {"name"});
        JSONArray a = p.parse(1);
        assertEquals(2, a.length());
        assertEquals("D", a.getJSONObject(1).getString("name"));
        assertEquals(0, p.parse(2).length());
    }
}
