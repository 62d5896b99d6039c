/*
 * Runs UpdateActivity's rebuild against pages served by WebStub: a hero list, a GB2312 hero index
 * with per-hero pages, per-hero skill data, and six rank pages, plus online parameters for an
 * extra hero. It then checks the log and the sort.json and heroes.json files written under
 * Const.DIR.
 */
package com.velvono.pvp;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import com.velvono.pvp.data.Const;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Before public void up() throws Exception { start(); }
    @After public void down() throws Exception { stop(); }

    static void page(String url, String body, String cs) throws Exception {
        // Encoding the body in cs means the app only reads it correctly if it decodes the page in
        // that charset.
        put(url, body.getBytes(cs));
    }

    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(Const.DIR + "json/" + name).toPath()), "utf-8");
    }

    /** The address of rank page i (grade -i). */
    static String rank(int i) {
        // i goes into GradeOfRank with a minus sign, so page 3 asks for grade -3.
        return "http://apps.game.qq.com/yxzj/idata_more/app_from_helper/Hero.php?mode=HeroRank&userId=YOUR_USER_ID&token=YOUR_TOKEN&openid=YOUR_OPENID&uin=YOUR_UIN&serverId=1160&uniqueRoleId=YOUR_UNIQUE_ROLE_ID&unAuth=true&HeroType=0&GradeOfRank=-"
                + i + "&retInfo=jQuery172009839578707103458_1464330368033&_=1464330378351";
    }

    /** Opens the update screen, taps start and returns the log once it shows end. */
    static String update(String end) throws Exception {
        // A bare Activity serves as the host, because UpdateActivity.view needs one to start from
        // and next then builds the started UpdateActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateActivity.view(host);
        ViewGroup root = (ViewGroup) ((ViewGroup) next(host, UpdateActivity.class).findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the layout root is the view that starts the update.
        root.getChildAt(0).performClick();
        // The update runs in the background, so the log is polled until it contains end.
        waitFor(() -> text(root).contains(end));
        return text(root);
    }

    // 4399 page of 小乔 missing; UM hero mozi added though detail_bashenyan is absent
    @Test
    public void startButtonRebuildsHeroesAndRanks() throws Exception {
        page("http://pvp.qq.com/web201605/js/herolist.json", "[{\"ename\":105,\"cname\":\"廉颇\"},{\"ename\":167,\"cname\":\"孙悟空\"},{\"ename\":106,\"cname\":\"小乔\"}]", "utf-8");
        String l = "", h = "http://news.4399.com/wzlm/";
        // The index links four pages, but the loop below writes files only for sun, lp and dj.
        // Reading xq therefore gets 404, which the log must report as a failure.
        for (String k : "sun,lp,xq,dj".split(",")) l += "<a href=\"" + h + "yingxiong/" + k + ".html\">";
        page(h, "<div id=\"hreo_list\">" + l + "<a id=\"hero_more\">", "GB2312");
        String[] d = {"sun", "齐天大圣", "孙悟空", "lp", "正义爆轰", "廉颇", "dj", "魅惑之狐", "妲己"};
        // d holds triples of page key, title and name.
        for (int i = 0; i < 9; i += 3)
            page(h + "yingxiong/" + d[i] + ".html", "<span class=\"sty1\" >" + d[i + 1] + "</span><h1 class=\"sty2\">" + d[i + 2] + "</h1>", "GB2312");
        // Skill data is served only for 105 and 167.
        for (String id : "105,167".split(",")) {
            JSONObject o = new JSONObject().put("useskill", "连招" + id).put("survive", 7).put("skillname1", "技" + id).put("skilltips1", "技能1冷却");
            page("http://ac.ingame.qq.com/php/ingame/wzry/wzryinterface.php?callback=&interfaceType=6505&heroid=" + id,
                    new JSONObject().put("data", new JSONObject().put("detail", o.toString())).toString(), "utf-8");
        }
        // Each of the six rank pages holds one row, hence "find rank 6 = 1" in the log.
        for (int i = 1; i <= 6; i++)
            page(rank(i),
                    "{\"data\":[{\"heroid\":1,\"gradeofrank\":-1,\"herotypename\":\"t\",\"gradeofrankname\":\"王者" + i + "\",\"gameactpercnt\":\"1.5\",\"heroname\":\"廉颇\",\"mvppercnt\":\"2\",\"winpercent\":\"50\"}],\"recordsTotal\":1,\"x\":0}", "utf-8");
        // hero_keys adds mozi, and detail_mozi supplies its name and title.
        param("update_list_info", "{\"hero_keys\":\"mozi\"}");
        param("detail_mozi", "{\"name\":\"墨子\",\"title\":\"和平守望\"}");
        String log = update("更新完成");
        assertTrue(log, log.contains("find rank 6 = 1") && log.contains("失败: 读取 " + h + "yingxiong/xq.html") && log.contains("updateByInGame 孙悟空"));
        JSONArray sort = new JSONArray(read("sort.json"));
        assertEquals(6, sort.length());
        // A row keeps only rank, act, name, mvp and win, taken from gradeofrankname,
        // gameactpercnt, heroname, mvppercnt and winpercent.
        assertEquals("{\"rank\":\"王者1\",\"act\":\"1.5\",\"name\":\"廉颇\",\"mvp\":\"2\",\"win\":\"50\"}", sort.getString(0));
        JSONArray heroes = new JSONArray(read("heroes.json"));
        String keys = "";
        for (int i = 0; i < heroes.length(); i++) keys += heroes.getJSONObject(i).getString("key") + ";";
        // 小乔 is absent because its page failed, and mozi from the parameters comes last.
        assertEquals("lianpo;sunwukong;daji;mozi;", keys);
        JSONObject sun = heroes.getJSONObject(1);
        // The ability name is skillname1 and the first tip is useskill, but the ability's tip is
        // 被动冷却 rather than skilltips1.
        assertEquals("技167 被动冷却 连招167", sun.getJSONArray("ability").getJSONObject(0).getString("name") + " "
                + sun.getJSONArray("ability").getJSONObject(0).getString("tip") + " " + sun.getJSONArray("tips").getJSONObject(0).getString("text"));
        assertEquals("被谁克制", sun.getJSONArray("relation").getJSONObject(1).getString("name"));
        assertEquals("和平守望", heroes.getJSONObject(3).getString("title"));
    }

    @Test
    public void rankPageThatIsNoJsonStillGoesOnToHeroes() throws Exception {
        // The body is not valid JSON. The run ends in 更新失败, yet the log must show that it went on
        // to update the hero list.
        page(rank(1), "{\"data\":[{\"heroname\":],\"recordsTotal\":1,\"x\":0}", "utf-8");
        String log = update("更新失败");
        assertTrue(log, log.contains("find rank 1 = 1") && log.contains("更新英雄列表"));
    }
}
