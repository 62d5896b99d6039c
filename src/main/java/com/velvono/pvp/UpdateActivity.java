/*
 * Rebuilds the app's local hero, rank, item and rune JSON files from several web sources and
 * online configuration, then checks that the images they name exist. doUpdate saves the rank table
 * first, then updateHeroList merges two hero lists, runs each hero through a fixed chain of
 * fetchers that edit the same JSONObject in place, and saves heroes.json, after which
 * updateAllHero loads persons from that data and checks their avatar, ability and skin images.
 * Later steps in the chain overwrite or extend fields written by earlier ones, so their order
 * matters. mIDNameMap turns numeric hero ids into keys for the relation steps and must be filled
 * before them, while mSkinMap and mPvpJoyHtml hold whole downloads for reuse across heroes.
 */
package com.velvono.pvp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.velvono.abs.AbsPerson;
import com.velvono.abs.AbsUpdateActivity;
import com.velvono.abs.DataParseUtil;
import com.velvono.abs.data.AbilityInfo;
import com.velvono.abs.data.SkinInfo;
import com.velvono.common.ui.NewsParser;
import com.velvono.common.umeng.UMengUtil;
import com.velvono.common.utils.BitmapToolkit;
import com.velvono.common.utils.ConfigHelper;
import com.velvono.common.utils.HanziToPinyin;
import com.velvono.common.utils.HttpToolkit;
import com.velvono.common.utils.JsonUtils;
import com.velvono.common.utils.RegexParser;
import com.velvono.common.utils.StyleUtil;
import com.velvono.common.utils.Utils;
import com.velvono.pvp.data.DataParse;
import com.velvono.pvp.data.Item;
import com.velvono.pvp.data.Person;
import com.velvono.pvp.data.Rune;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update screen whose base-class hooks are doPrepare, which registers CLIENT_DEFAULT_VERSION with
 * the update manager, and doUpdate, which runs the refresh; the static helpers let other screens
 * open it, show its button or clear stale cache.
 */
public class UpdateActivity extends AbsUpdateActivity {
    
    /**
     * Static, so it is shared by every instance and keeps growing across updates; addLocate
     * appends each new token followed by ";".
     */
    private static String mLocate = "";
    /**
     * Used as the suffix of the "version" config flag in deletecache and passed to the update
     * manager and update button, so raising it makes deletecache clear heroes.json once more.
     */
    private static final int CLIENT_DEFAULT_VERSION = 11;
    private DataParse mDataparse;
    String[] mDetailSkinUrls;
    private String mPvpJoyHtml;
    
    /**
     * Collects, as keys with empty values, mapped skin names that matched neither the hero's name
     * nor title in updateSkinDetial; written to skin_name.json at the end of updateHeroList.
     */
    private JSONObject SkinNames = new JSONObject();
    /**
     * Maps the hidden page heading of a skin detail page to a "skin name plus hero" string;
     * updateSkinDetial reports and skips any heading that has no entry here.
     */
    private HashMap<String, String> SkinNameMap = new HashMap<>();
    /**
     * Shared regex helper; decodeData returns a JSONArray with one object per match, keyed by the
     * names passed for the capture groups in order.
     */
    public RegexParser mParse = new RegexParser();
    
    public UpdateActivity() {
        SkinNameMap.put("纯白花嫁", "纯白花嫁 小乔周瑜");
        SkinNameMap.put("圣诞老人（老夫子）", "圣诞老人 老夫子");
        SkinNameMap.put("超时空战士狄仁杰", "超时空战士 狄仁杰");
        SkinNameMap.put("天鹅之梦", "天鹅之梦 小乔");
        SkinNameMap.put("露娜", "圣诞狂欢&圣诞恋歌 吕布和貂蝉");
        SkinNameMap.put("天魔缭乱", "天魔缭乱 吕布");
        SkinNameMap.put("鬼武者", "鬼武者 宫本武藏");
        SkinNameMap.put("紫霞仙子（露娜）", "紫霞仙子 露娜");
        SkinNameMap.put("化身博士", "化身博士 扁鹊");
        SkinNameMap.put("地狱火孙悟空", "地狱火 孙悟空");
        SkinNameMap.put("海洋之心武则天","海洋之心 武则天");
        SkinNameMap.put("千年之狐","千年之狐 李白");
    }
    
    /**
     * Posts to the UI thread so callers on worker threads can open this screen.
     */
    public static void view(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AbsUpdateActivity.viewActivity(act, UpdateActivity.class);
            }
        });
    }
    
    /**
     * Runs its body once per CLIENT_DEFAULT_VERSION: the "version11" flag is saved and committed
     * before heroes.json is deleted, so later calls find the flag and do nothing. Any exception is
     * swallowed, and the flag may already be saved when it happens.
     */
    public static void deletecache(Context ctx) {
        try {
            String key = "version" + CLIENT_DEFAULT_VERSION;
            String version = ConfigHelper.GetInstance(ctx).loadKey(key);
            if (!Utils.exist(version)) {
                ConfigHelper.GetInstance(ctx).saveKey(key, "exist");
                ConfigHelper.GetInstance(ctx).commit();
                // 删除旧缓存
                Person person = new Person();
                DataParseUtil.deleteData(person.dirSDCardJson(),
                        "heroes.json");
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Delegates with this class and CLIENT_DEFAULT_VERSION so the base class can decide whether to
     * show the button.
     */
    public static void showUpdateButton(Activity act, View view, Handler handler) {
        AbsUpdateActivity.showUpdateButton(act, view, handler, UpdateActivity.class, CLIENT_DEFAULT_VERSION);
    }
    
    @Override
    protected void doPrepare() {
        initUpdateMgr(CLIENT_DEFAULT_VERSION);
        showActionBtn();
    }
    
    @Override
    protected boolean doUpdate(String type) {
        // mDataparse has to be set here, before updateAllHero and the item and rune methods use
        // it; the rank table is fetched and saved before the hero list.
        mDataparse = DataParse.instance(mThis);
        // 先更新英雄
        updateRank();
        boolean result = updateAllHero();
        // Clears the persons collection once the image checks are done, as updateAllHero also does
        // before it builds its own list.
        mDataparse.clearPersons();
        return result;
    }
    
    /**
     * For each hero, loads the online config "detail_<key>"; null or values of five characters or
     * fewer count as absent. The text is renamed before parsing ("skill" to "ability", "play" to
     * "recommend_items"), and each recommend item's comma-separated "items" string becomes an
     * "order" array while "title" becomes "name", e.g. {"title":"A","items":"x,y"} becomes
     * {"order":["x","y"],"name":"A"}. A failure on one hero is reported and the loop goes on with
     * the next.
     */
    protected void updateAllByUM(Vector<JSONObject> parsedAll) {
        for (int i = 0; i < parsedAll.size(); i++) {
            JSONObject hero = parsedAll.get(i);
            String json = UMengUtil.loadUmConfigure(mThis, "detail_" + hero.optString("key"), "");
            if (json == null || (json.length() <= 5))
                continue;
            try {
                // The rename is a plain text replace on the whole JSON string, so any value that
                // contains those quoted words is renamed too.
                json = json.replace("\"skill\"", "\"ability\"").replace("\"play\"", "\"recommend_items\"");
                JSONObject jobj = new JSONObject(json);
                JSONArray items = jobj.optJSONArray("recommend_items");
                if (items != null) {
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject item = items.optJSONObject(j);
                        JSONArray itemOrder = JsonUtils.StringToJSONArray(item.optString("items"), ",");
                        item.remove("items");
                        item.put("order", itemOrder);
                        item.put("name", item.optString("title"));
                        item.remove("title");
                    }
                }
                // The listed scalar fields and the two arrays below are taken from the configured
                // object for this hero, and the configured filter is merged through addFilter.
                JsonUtils.replace(hero, jobj, "points");
                JsonUtils.replace(hero, jobj, "gold");
                JsonUtils.replace(hero, jobj, "diamond");
                JsonUtils.replace(hero, jobj, "title");
                JsonUtils.replace(hero, jobj, "name");
                JsonUtils.replaceJsonArray(hero, jobj, "recommend_items");
                JsonUtils.replaceJsonArray(hero, jobj, "ability");
                addFilter(hero, jobj.optString("filter"));
                hero.remove("publish");
            } catch (Exception e) {
                showFail("updateAllByUM +" + e.toString());
            }
        }
    }
    
    /**
     * Appends heroes named in the "update_list_info" config whose keys are not already in
     * parsedAll. "bashenyan" is appended to hero_keys whenever the text does not contain it, so an
     * empty hero_keys becomes ";bashenyan" and splits into an empty key and "bashenyan". New
     * heroes are collected in needAdd and added only after the loop, so the existence check
     * compares against the original list.
     */
    protected void addNewsHero(Vector<JSONObject> parsedAll) {
        Vector<JSONObject> needAdd = new Vector<JSONObject>();
        try {
            String json = UMengUtil.loadUmConfigure(mThis, "update_list_info");
            if (Utils.exist(json)) {
                JSONObject sdjson = new JSONObject(json);
                String heroKeys = sdjson.optString("hero_keys");
                if(!heroKeys.contains("bashenyan")) heroKeys += ";bashenyan";
                String[] heroKeysNeedUpdate = heroKeys.split(";");
                for (String str : heroKeysNeedUpdate) {
                    // 开始更新
                    JSONObject umHero = JsonUtils.obj(UMengUtil.loadUmConfigure(mThis, "detail_" + str).replace("\"skill\"", "\"ability\""));
                    if (umHero == null) {
                        showFail("UM" + str + "不存在");
                        continue;
                    }
                    // Forces the key to the configured list key, and drops recommend_items because
                    // updateAllByUM rebuilds them later from the same config.
                    JsonUtils.replace(umHero, "key", str); // KEY给个固定避免误会
                    umHero.remove("recommend_items");
                    
                    // 如果检测到原始parse存在该角色，提示
                    boolean isExist = false;
                    for (int i = 0; i < parsedAll.size(); i++) {
                        if (parsedAll.get(i).optString("key").equals(str)) {
                            isExist = true;
                            break;
                        }
                    }
                    
                    if (isExist) {
                        showLog("不添加UM新英雄" + str);
                    } else {
                        needAdd.add(umHero);
                        showLog("添加UM新英雄" + str);
                    }
                }
                
                parsedAll.addAll(needAdd);
            }
        } catch (Exception e) {
            showFail("addNewsHero " + e.toString());
        }
    }
    
    /**
     * Refreshes items.json via updateItems, then checks each filtered item's icon. Returns false
     * only when nothing was parsed; missing icons are reported but do not change the result.
     */
    private boolean updateAllItem() {
        boolean result = true;
        showLog("更新物品列表");
        JSONArray jarray = updateItems();
        if (jarray != null && jarray.length() != 0) {
            // 更新所有mipmap的物体
            mDataparse.clearItems();
            // The double cast through a raw Vector changes the element type of the returned
            // collection without copying it.
            Vector<Item> items = (Vector<Item>) (Vector) mDataparse.getItemsFiltered();
            for (Item item : items) {
                if (!item.existAvatar(mThis)) {
                    showFail("更新物品图片失败" + item.mName + item.mIcon);
                }
            }
        } else {
            result = false;
        }
        return result;
    }
    
    private void generalItems() {
    }
    
    /**
     * All network work and the save to heroes.json happen in updateHeroList; this method wraps
     * each returned entry in a Person and checks images. Returns false only for an empty list. A
     * hero whose getAbilities is null is reported, and its ability and skin images are not
     * checked.
     */
    private boolean updateAllHero() {
        boolean result = true;
        showLog("更新英雄列表");
        JSONArray jarray = updateHeroList();
        if (jarray == null || jarray.length() == 0)
            return false;
        mDataparse.clearPersons();
        Vector<Person> persons = new Vector<Person>();
        if (jarray != null && jarray.length() > 0) {
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jitem = jarray.optJSONObject(i);
                Person p = new Person(jitem);
                persons.add(p);
            }
        }
        // 更新所有mipmap的物体
        for (Person p : persons) {
            showLog("更新英雄" + p.mName);
            // 简易属性
            if (!p.existAvatar(mThis)) {
                showFail("更新头像失败" + p.mName + p.mIcon);
            }
            // 获取英雄详细
            if (p.getAbilities() == null) {
                showFail("解析英雄详细失败" + p.mName);
                continue;
            }
            for (AbilityInfo ab : p.getAbilities()) {
                if (!ab.existAvatar(mThis)) {
                    showFail("更新技能图标失败" + ab.mName + ab.mIcon);
                }
            }
            for (SkinInfo skin : p.getSkins()) {
                if (!skin.existAvatar(mThis)) {
                    showFail("更新皮肤图标失败" + skin.mKey + skin.mIcon);
                }
            }
        }
        return result;
    }
    
    /**
     * Probes equipment image ids 1100 to 1599, saving each as item<id>.png in the person icon
     * folder and logging a running count of the ids that returned bytes.
     */
    private void findItem() {
        int count = 0;
        for (int i = 1100; i < 1600; i++) {
            String url = "http://ossweb-img.qq.com/images/yxzj/ingame/res/equip/"
                    + i + ".png";
            BitmapToolkit bt = new BitmapToolkit(new Person().dirSDCardIcon(),
                    url, "", "");
            bt.setOutPutFileName("item" + i + ".png");
            byte[] bytes = bt.loadBytesNetOrLocal();
            if (bytes != null) {
                count++;
                showLog("find item" + count);
            }
        }
    }
    
    /**
     * Queries the detail interface for ids 100 to 299 and records "id:name", or "id:-" when no
     * name is found, e.g. "105:" followed by the name; the array is saved as hero_name.json.
     */
    private void findHideHeroes() {
        JSONArray jobj = new JSONArray();
        for (int i = 100; i < 300; i++) {
            String name = Utils.getSubString(JsonUtils.obj(getInGameDetailJson("" + i)).optJSONObject("data").optString("detail"), "\"name\":\"", "\"", false);
            try {
                if (Utils.exist(name)) {
                    showLog("find " + name + i);
                    jobj.put(i + ":" + name);
                } else {
                    jobj.put(i + ":" + "-");
                }
            } catch (Exception e) {
            }
        }
        DataParseUtil.saveData(jobj.toString(), new Person().dirSDCardJson(), "hero_name.json");
    }
    
    /**
     * Performs a blocking GET and returns the raw body, with no parsing.
     */
    public static String getInGameDetailJson(String id) {
        String url = "http://ac.ingame.qq.com/php/ingame/wzry/wzryinterface.php?callback=&interfaceType=6505&heroid="
                + id;
        HttpToolkit http = new HttpToolkit(url);
        http.DoGet();
        return http.GetResponse();
    }
    
    /**
     * Fills title, attributes and text reviews from the wiki page found by getPVPJoyHtml; a null
     * page leaves the hero unchanged. The title is written before the try block, so it remains
     * even when attribute or review parsing fails, and those failures are only logged.
     */
    private void updateByPVPJoy(JSONObject hero) {
        String heroHtml = getPVPJoyHtml(hero);
        if (heroHtml != null) {
            String title = Utils.getSubStringRemoveHtml(heroHtml, "称号:", "<", false);
            JsonUtils.replace(hero, "title", title);
            try {
                // Blanks are removed before matching, so each span/i pair becomes one {name, base}
                // entry for attributeMake.
                JSONArray props = mParse.decodeData(
                        "<span>([^<]+)<i>([^<]+)<",
                        RegexParser.removeAllBlank(heroHtml), new String[] {
                                "name", "base" });
                attributeMake(hero, props, false);
                
                String[] values = new String[3];
                values[0] = ""
                        + Utils.getSubStringRemoveHtml(heroHtml, "英雄介绍：“", "”",
                                false);
                values[1] = ""
                        + Utils.getSubStringRemoveHtml(heroHtml, "小编点评", "</em>",
                                false);
                values[2] = ""
                        + Utils.getSubStringRemoveHtml(heroHtml, "高玩点评", "</em>",
                                false);
                
                // Paired by index with values: the introduction gets an empty label and the two
                // reviews get their reviewer labels.
                String[] names = new String[] { "", "小编", "大神" };
                exifMake(hero, names, values);
                
            } catch (Exception e) {
                showLog(e.toString());
            }
            
        }
    }
    
    /**
     * Skin data on the hero-list path comes only from the helper table; updateSkinDetial is not
     * called here.
     */
    private void updateSkinList(JSONObject hero) throws Exception {
        updateSkinInfoByHelper(hero);
    }

    /**
     * Adds filter to the hero's ";"-separated filter string, e.g. "A" plus "B" gives "A;B". Empty
     * filters are ignored, and because the duplicate test is a substring match, a filter already
     * contained in the old text, even inside a longer filter, is not added again.
     */
    private void addFilter(JSONObject source, String filter) {
        showLog("addFilter " + source.opt("name") + filter);
        if (!Utils.exist(filter))
            return;
        try {
            String filterOld = source.optString("filter");
            if (filterOld.contains(filter))
                return;
            if (Utils.exist(filterOld)) {
                source.remove("filter");
                source.put("filter", filterOld + ";" + filter);
            } else {
                source.remove("filter");
                source.put("filter", filter);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Turns one skin detail page into a skin entry on the hero. The heading must map through
     * SkinNameMap, and the mapped name must contain the hero's name or title with blanks removed;
     * otherwise the name is recorded in SkinNames and nothing is added. The new entry's key is the
     * hero key plus (existing skin count + 1), e.g. "xiaoqiao3" when two skins are already
     * present.
     */
    private void updateSkinDetial(JSONObject hero, String htmlDetail, String icon) throws Exception {
        String heroName = hero.optString("name");
        String heroTitle = hero.optString("title");
        String skinNameFind = Utils.getSubString(htmlDetail, "<h1 class=\"hide\">", "<", false);
        String skinName = SkinNameMap.get(skinNameFind);
        if (!Utils.exist(skinName)) {
            showFail("updateSkinDetial name not add to map : " + skinNameFind + icon);
            return;
        }
        if (!Utils.contain(skinName, StyleUtil.removeAllBlank(heroName))
         && !Utils.contain(skinName, StyleUtil.removeAllBlank(heroTitle))) {
            SkinNames.put(skinName, "");
            return;
        } else {
            addFilter(hero, "新增皮肤");
        }
        
        JSONArray arraySkins = hero.optJSONArray("skin");
        if (arraySkins == null) {
            arraySkins = new JSONArray();
        }
        JSONObject skinItem = new JSONObject();
        String des = Utils.getSubString(htmlDetail, " pa\">", "</div>", false);
        String portrait = Utils.getSubString(htmlDetail, "<a href=\"http://game.gtimg.cn", "\"", false);
        // The host used as the start marker is not part of the extracted text, so it is added back
        // here.
        portrait = "http://game.gtimg.cn" + portrait;
        skinItem.put("portrait", portrait);
        skinItem.put("name", skinName);
        skinItem.put("des", RegexParser.removeHtmlAndBlank(des).replace("&nbsp;", "").replace("&emsp;", ""));
        skinItem.put("icon", icon);
        // 更新截图
        JSONArray images = RegexParser.subStringToJsonArtray(htmlDetail, "<img src=\"", "\" ",false);
        if (images != null && images.length() > 0) {
            JSONArray screenShots = new JSONArray();
            // 找v_
            for (int i = 0; i < images.length(); i++) {
                String screenUrl = images.optString(i);
                if (screenUrl.contains("v_")) {
                    screenShots.put(screenUrl);
                }
            }
            // 找tc_pic
            if (screenShots.length() == 0) {
                for (int i = 0; i < images.length(); i++) {
                    String screenUrl = images.optString(i);
                    if (screenUrl.contains("tc_pic")) {
                        screenShots.put(screenUrl);
                    }
                }
            }
            // 找gif
            for (int i = 0; i < images.length(); i++) {
                String screenUrl = images.optString(i);
                if (screenUrl.contains(".gif")) {
                    screenShots.put(screenUrl);
                }
            }
            if (screenShots != null && screenShots.length() > 0) {
                skinItem.put("screenshot", screenShots);
            }
        }
        // ID
        int idindex = arraySkins.length() + 1;
        skinItem.put("key", hero.optString("key") + idindex);
        arraySkins.put(skinItem);
        hero.remove("skin");
        hero.put("skin", arraySkins);
    }
    
    /**
     * Copies every field of this hero's entry in the bundled price.json, looked up by hero key,
     * onto the hero. A hero without an entry keeps its fields, yet the success line is still
     * logged.
     */
    private void updatePrice(JSONObject hero){
        String key = hero.optString("key");
        // 读取价格表
        Rune r = new Rune(new JSONObject());
        String assetFullPath = r.dirAssetJson() + "price.json";
        String json = DataParseUtil.loadData(mThis, "", assetFullPath);
        JSONObject jsonObject = JsonUtils.obj(json);
        JSONObject heroPrice = jsonObject.optJSONObject(key);
        if(heroPrice!= null){
            JSONArray names = heroPrice.names();
            for (int i = 0; i < names.length(); i++) {
                String priceKey = names.optString(i);
                JsonUtils.replace(hero, heroPrice, priceKey);
            }
        }
        showLog("更新英雄price成功" + key);
    }

    /**
     * Needs the hero "id"; without it nothing changes. Sets the portrait icon from the id, then
     * reads the interface's "detail" field, which holds JSON as a string and is parsed after all
     * blanks are removed, so spaces inside its texts are lost as well. It fills tips, grow values,
     * per-ability cooldown, cost, tip and name, level-up skill groups, relation groups and two
     * rune suggestions.
     */
    private void updateByInGame(JSONObject hero) throws Exception {
        String  id = hero.optString("id");
        if (!Utils.exist(id)) {
            return;
        }
        String icon = "http://ossweb-img.qq.com/images/yxzj/ingame/res/portrait/"
                + id + ".png";
        JsonUtils.replace(hero, "icon", icon);
        String url = "http://ac.ingame.qq.com/php/ingame/wzry/wzryinterface.php?callback=&interfaceType=6505&heroid="
                + id;
        HttpToolkit http = new HttpToolkit(url);
        http.DoGet();
        JSONObject jsonObject = JsonUtils.obj(http.GetResponse());
        JSONObject data = JsonUtils.obj(StyleUtil.removeAllBlank(jsonObject.optJSONObject("data").optString("detail")));
        // 名称
        JsonUtils.replace(hero, data, "name");
        JsonUtils.replace(hero, data, "title");
        JsonUtils.replace(hero, data, "channelid");
        // tip
        String s1 = data.optString("useskill");
        String s2 = data.optString("battlegroup");
        String s3 = data.optString("confrontskill");
        tipMake(hero, new String[] { "操作技巧", "团战思路", "对抗方法" }, new String[] { s1,
                s2, s3 });
        int health = data.optInt("survive");
        int attack = data.optInt("attack");
        int skill = data.optInt("skill");
        int difficult = data.optInt("difficulty");
        growMake(hero, "生存能力;攻击伤害;技能效果;上手难度".split(";"), new String[] { ""
                + health, "" + attack, "" + skill, "" + difficult });
        // ability
        JSONArray abilities = hero.optJSONArray("ability");
        // With no abilities from earlier steps, four empty objects are created so that the indexed
        // fields skill...1 to skill...4 still have a place to go.
        if (abilities == null || abilities.length() == 0) {
            abilities = JsonUtils.array("[{},{},{},{}]");
            hero.put("ability", abilities);
        }
        for (int i = 0; i < abilities.length(); i++) {
            JSONObject ability = abilities.optJSONObject(i);
            int index = i + 1;
            ability.put("cooldown", data.optString("skillcool" + index));
            ability.put("cost", data.optString("skillspend" + index));
            ability.put(
                    "tip",
                    data.optString("skilltips" + index)
                            .replace("技能1", "被动").replace("技能2", "技能一")
                            .replace("技能3", "技能二").replace("技能4", "大招"));
            ability.remove("name");
            ability.put("name", data.optString("skillname" + index));
            // The first ability is the passive and gets a text hotkey; the others get their
            // integer position, 1 to 3.
            ability.put("hotkey", i == 0 ? "被动" : i);
        }
        // add skill
        String herokey = hero.optString("key");
        String[] addName = new String[] { "1~5级", "6~10级", "11~15级" };
        String[] des = new String[] { "", "", data.optString("adddesc") };
        String[] order = new String[] { "", "", "" };
        // Each level's value gets "@" appended so the test matches only the end of the value:
        // level 7 with value "20" gives "20@", index 2 and "<key>_2", placed in group (7 - 1) / 5
        // = 1. Every group string keeps a trailing comma, and any value that matches no suffix
        // keeps index 1.
        for (int i = 1; i <= 15; i++) {
            String abilitykey = data.optString("leveladdskill" + i) + "@";
            int index = 1;
            if (abilitykey.contains("10@")) {
                index = 1;
            }
            if (abilitykey.contains("20@")) {
                index = 2;
            }
            if (abilitykey.contains("30@")) {
                index = 3;
            }
            abilitykey = herokey + "_" + index;
            int group = (i - 1) / 5;
            order[group] = order[group] + abilitykey + ",";
        }
        groupMake(hero, "add_ability", addName, order, des);
        
        // 关系
        JSONArray relation = hero.optJSONArray("relation");
        JSONObject temp = new JSONObject();
        String[] relationKey = new String[2];
        String[] relationDes = new String[2];
        // An id that is missing from mIDNameMap turns into the text "null" in the joined key list.
        relationKey[0] = mIDNameMap.get(data.optString("partnerhero1")) + ","
                + mIDNameMap.get(data.optString("partnerhero2"));
        relationKey[1] = mIDNameMap.get(data.optString("passivehero1"))
                + "," + mIDNameMap.get(data.optString("passivehero2"));
        relationDes[0] = data.optString("partnerherodesc1") + ","
                + data.optString("partnerherodesc2");
        relationDes[1] = data.optString("passiveherodesc1") + ","
                + data.optString("passiveherodesc2");
        // Built into a temporary object and then appended, so the relation groups written earlier
        // by getHeroRelJson are kept and these follow them.
        groupMake(temp, "relation", new String[] { "最佳搭档", "被谁克制" },
                relationKey, relationDes);
        JSONArray arrayTemp = temp.optJSONArray("relation");
        if (relation == null)
            hero.put("relation", relation = new JSONArray());
        for (int i = 0; i < arrayTemp.length(); i++) {
            relation.put(arrayTemp.optJSONObject(i));
        }
        
        // rune
        String[] runenames = new String[2];
        runenames[0] = "符文推荐1";
        runenames[1] = "符文推荐2";
        String rundes1 = "红色"
                + data.optString("redrune1") + " 绿色" + data.optString("greenrune1")
                + " 蓝色" + data.optString("bluerune1");
        String rundes2 = "红色"
                + data.optString("redrune2") + " 绿色" + data.optString("greenrune2")
                + " 蓝色" + data.optString("bluerune2");
        String[] runedes = new String[2];
        runedes[0] = rundes1;
        runedes[1] = rundes2;
        // Passes null for the order argument, so these groups carry only a name and a description
        // of the red, green and blue runes.
        groupMake(hero, "rune", runenames, null, runedes);
    }
    
    /**
     * Takes the text between runeid and the next "icon", reads its "name" value, and looks up the
     * rune by that name; returns its key, or an empty string after reporting when no rune matches.
     */
    private String getRuneid(String html, String runeid) {
        String name = Utils.getSubString(
                Utils.getSubString(html, runeid, "icon", false), "\"name\":\"",
                "\"", false);
        Rune rune = (Rune) mDataparse.mRuneMgr.getByName(name);
        String s;
        if (rune == null) {
            showFail("符文" + name + runeid + "找不到");
            s = "";
        } else {
            s = rune.mKey;
        }
        return s;
    }
    
    /**
     * The list page is downloaded once per instance and kept in mPvpJoyHtml. Each list entry whose
     * image alt text, minus ".png", is contained in name+title has its page downloaded; there is
     * no break, so the last match is returned and an earlier match costs an extra download.
     * Returns null when nothing matches or parsing fails.
     */
    private String getPVPJoyHtml(JSONObject hero) {
        String result = null;
        String inFullName = hero.optString("name") + hero.optString("title");
        if (mPvpJoyHtml == null) {
            mPvpJoyHtml = getHtml("http://pvp.joyme.com/wxwiki/382976.shtml",
                             "utf-8");
        }
        String html = mPvpJoyHtml;
        // 解析列表
        try {
            JSONArray pvplist = mParse
                    .decodeData(
                            "<a href=\"([^\"]+)\"><cite><img alt=\"([^\"]+)\"",
                            html, new String[] { "url", "name" });
            for (int i = 0; i < pvplist.length(); i++) {
                JSONObject pvpItem = pvplist.optJSONObject(i);
                String name = pvpItem.optString("name").replace(".png", "");
                if (inFullName.contains(name)) {
                    String url = pvpItem.optString("url");
                    result = getHtml("http://pvp.joyme.com/wxwiki/" + url,
                            "utf-8");
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
    
    /**
     * Narrows the page to the hero list block between the two id markers, keeps only links
     * containing "yingxiong", and fetches each detail page. Duplicates are dropped by a substring
     * test on the serialized result, so a name that appears anywhere in an earlier entry is also
     * skipped; null details are skipped.
     */
    private JSONArray update4399HeroList() {
        String url = "http://news.4399.com/wzlm/";
        String pattern = "<a href=\"http://news.4399.com/([^\"]+)\"";
        JSONArray result = new JSONArray();
        try {
            HttpToolkit http = new HttpToolkit(url);
            http.DoGetLuanma("gb2312");
            String html = http.GetResponse();
            html = Utils.getSubString(html, "id=\"hreo_list\">",
                    "id=\"hero_more\">", false);
            JSONArray herolist = mParse.decodeData(pattern, html,
                    new String[] { "href" });
            // 转换详细
            for (int i = 0; i < herolist.length(); i++) {
                JSONObject jobj = herolist.optJSONObject(i);
                if (jobj.toString().contains("yingxiong")) {
                    JSONObject heroDetial = updateHero4399Detial(jobj);
                    if (heroDetial != null
                            && !result.toString().contains(
                                    heroDetial.optString("name"))) {
                        result.put(heroDetial);
                    }
                }
            }
        } catch (Exception e) {
            showFail("更新PVP英雄列表数据错误" + e.toString());
        }
        return result;
    }
    /**
     * Builds the final hero order: heroes from the JSON list, in its order, using the matching
     * second-list object with "grow" and "id" copied in; then second-list heroes that have no "id"
     * yet; then new heroes from config. Each hero then goes through the fetchers in order, which
     * matters because parsePVPDetail creates the ability objects that updateByInGame fills, and
     * updateSkinList replaces the skins parsePVPDetail wrote. An exception ends the loop, but the
     * heroes finished so far are still saved.
     */
    private JSONArray updateHeroList() {
        JSONArray result = new JSONArray();
        try {
            JSONArray listPVP = updateHeroListByPVP();
            JSONArray list4399 = update4399HeroList();
            
            // 重组 pvp order
            Vector<JSONObject> pvporder = new Vector<>();
            
            // 按PVP顺序添加
             for (int i = 0; i < listPVP.length(); i++) {
                 JSONObject itemPVP = listPVP.optJSONObject(i);
                 for (int j = 0; j < list4399.length(); j++) {
                     JSONObject item4399 = list4399.optJSONObject(j);
                     if (itemPVP.optString("key").equals(item4399.optString("key"))) {
                         item4399.put("grow", itemPVP.optJSONArray("grow"));
                         item4399.put("id", itemPVP.optString("id"));
                         pvporder.add(item4399);
                     }
                 }
             }

            // 追加4399有但是PVP没有的成员
            Vector<JSONObject> order4399noExist = new Vector<>();
            for (int j = 0; j < list4399.length(); j++) {
                 JSONObject item4399 = list4399.optJSONObject(j);
                 String name = item4399.optString("name");
                 if (name.contains("阿尔雯") || name.contains("玛尔菲兹")) continue;
                 // The "id" copied in the matching loop above marks heroes that are already
                 // placed, so it also works as the skip test here.
                 if (item4399.has("id")) continue; // 已经添加过的不加
                 if(name.contains("钟馗")) item4399.put("id", "175");
                 if(name.contains("不知火舞")) item4399.put("id", "157");
                 if(name.contains("关羽")) item4399.put("id", "140");
                 if (name.contains("艾琳")) {
                     item4399.put("id", "155");
                     // Inserting at index 0 puts this hero first among the heroes added from the
                     // second list.
                     order4399noExist.add(0,item4399);
                 } else {
                     order4399noExist.add(item4399);
                 }
            }
            // 合并
            pvporder.addAll(order4399noExist);
            
            // add news
            addNewsHero(pvporder);

            // 初始化ID和名称
            initIDNameMap(pvporder);
            for (JSONObject jobj : pvporder) {
                showLog("update detail " + jobj.optString("name")); 
                getHeroRelJson(jobj); 
                
                showLog("updateByPVPJoy " + jobj.optString("name"));
                updateByPVPJoy(jobj);
                
                showLog("parsePVPDetail " + jobj.optString("name"));
                parsePVPDetail(jobj);
                
                showLog("updateByInGame " + jobj.optString("name"));
                updateByInGame(jobj);
                
                showLog("updatePrice " + jobj.optString("name"));
                updatePrice(jobj);
                
                showLog("updateSkinList " + jobj.optString("name"));
                updateSkinList(jobj);
                
                result.put(jobj);
                showLog("update update detail done " + jobj.optString("name"));
            }
            // Runs after the objects are already in result; JSONArray keeps the object references,
            // so these config edits are included when result is saved below.
            updateAllByUM(pvporder);
        } catch (Exception e) {
            showFail("合并英雄数据错误" + e.toString());
        }
        // The save runs even after an exception, writing whatever heroes were finished;
        // skin_name.json is written alongside.
        Person person = new Person();
        DataParseUtil.saveData(result.toString(), person.dirSDCardJson(),
                "heroes.json");
        DataParseUtil.saveData(SkinNames.toString(), new Person().dirSDCardJson(), "skin_name.json");
        showLog("保存英雄列表数据成功");
        return result;
    }
    
    /**
     * Hero id to hero key, filled by initIDNameMap; an id seen again later overwrites the earlier
     * key.
     */
    private HashMap<String, String> mIDNameMap = new HashMap<>();
    /**
     * Entries without an id are skipped, so heroes known only by key cannot be resolved from
     * relation data.
     */
    void initIDNameMap(Vector<JSONObject> allHero){
        try{
            for (int i = 0; i < allHero.size(); i++) {
                JSONObject item = allHero.get(i);
                String id = item.optString("id");
                String key = item.optString("key");
                if(Utils.exist(id)){
                    mIDNameMap.put(id, key);
                }
            }
        }catch(Exception e){
        }
    }
   
    /**
     * For each loaded person, builds {"detail_<key>": "", "play": [...]} with up to two play
     * items, the first titled as the highest-win-rate build, and saves the array as
     * heroes.json.exif; any exception stops the whole build and is reported.
     */
    public void genearlItems() {
        try {
            JSONArray jArray = new JSONArray();
            // pick person
            for (AbsPerson p : mDataparse.getPersons()) {
                JSONArray play = new JSONArray();
                for (int i = 0; i < 2; i++) {
                    JSONObject jPlayItem = getPlayItem(
                            i == 0 ? p.mName + "出装(胜率最高)" : p.mName + "出装",
                            (Person) p, i);
                    if (jPlayItem != null) {
                        play.put(jPlayItem);
                    }
                }
                JSONObject jobj = new JSONObject();
                jobj.put("detail_" + p.mKey, "");
                jobj.put("play", play);
                showLog("读取英雄Play" + p.mName);
                jArray.put(jobj);
            }
            Person p = new Person();
            DataParseUtil.saveData(jArray.toString(), p.dirSDCardJson(),
                    "heroes.json.exif");
            showLog("保存英雄Play数据成功");
        } catch (Exception e) {
            showFail("读取play错误" + e.toString());
        }
    }
    
    private JSONObject getPlayItem(String title, Person p, int index)
            throws Exception {
        JSONObject playItem = new JSONObject();
        return playItem;
    }
    
    /**
     * Derives "key" as the full pinyin of "cname" and "id" from "ename", then deletes the source
     * name, type and rating fields. A download or parse error is reported and returns whatever was
     * collected, possibly an empty array, instead of throwing.
     */
    private JSONArray updateHeroListByPVP() throws JSONException {
        String url = "http://pvp.qq.com/web201605/js/herolist.json";
        JSONArray result = new JSONArray();
        try {
            HttpToolkit http = new HttpToolkit(url);
            http.DoGet();
            String html = http.GetResponse();
            JSONArray pvpherolist = new JSONArray(html);
            
            for (int i = 0; i < pvpherolist.length(); i++) {
                JSONObject jobj = pvpherolist.optJSONObject(i);
                // key
                String key = getPinYin(jobj.optString("cname"), false);
                String id = jobj.optString("ename");
                jobj.put("key", key);
                jobj.put("id", id);
                jobj.remove("hero_type");
                jobj.remove("cname");
                jobj.remove("title");
                jobj.remove("new_type");
                jobj.remove("ename");
                jobj.remove("survive_value");
                jobj.remove("attack_value");
                jobj.remove("skill_value");
                jobj.remove("difficulty_value");
                result.put(jobj);
            }
        } catch (Exception e) {
            showFail("更新英雄PVP异常错误+" + e.toString());
        }
        return result;
    }
    
    /**
     * Splits on the enumeration comma and appends each part not yet contained in mLocate, e.g. ""
     * plus a two-part input gives "a;b;". The test is a substring match, so a part contained in an
     * earlier longer part is skipped.
     */
    private void addLocate(String in) {
        String[] locates = in.split("、");
        for (int i = 0; i < locates.length; i++) {
            String locate = locates[i];
            if (mLocate.contains(locate))
                continue;
            else {
                mLocate += locate + ";";
            }
        }
    }
    
    
    /**
     * Reads title and name from a gb2312 detail page, overriding the title for one hero, and
     * builds the key from the full lower-cased pinyin of the name. Returns null on any error, and
     * the caller skips that hero.
     */
    public JSONObject updateHero4399Detial(JSONObject jobj) {
        String name = "未知姓名";
        String title = "称号";
        JSONObject result = new JSONObject();
        String url = "http://news.4399.com/" + jobj.optString("href");
        try {
            String html = getHtml(url, "gb2312");
            // 姓名 称号
            title = Utils.getSubString(html, "<span class=\"sty1\" >",
                    "</span>", false);
            name = Utils.getSubString(html, "<h1 class=\"sty2\">", "</h1>",
                    false);
            if (name.equals("张良")) {
                title = "言灵之书";
            }
            result.put("name", name);
            result.put("title", title);
            // key
            String keyFull = getPinYin(name, false).toLowerCase();
            result.put("key", keyFull);
            showLog("update exif " + name);
        } catch (Exception e) {
            showFail("更新英雄EXIF异常错误" + title + name + "+" + e.toString() + " url:" + url);
            result = null;
        }
        return result;
    }
    
    /**
     * The page URL is filled with the hero id, not the key, and carries the server version as a
     * query value. When no background story is found, nothing on the hero changes. Otherwise it
     * replaces "background" and "ability", where the abilities are (icon, name, effect) regex
     * matches keyed "<key>_0", "<key>_1" and so on, and builds skin entries from the data-imgname
     * attribute.
     */
    private JSONObject parsePVPDetail(JSONObject jobj) throws Exception{
        String id = jobj.optString("id");
        String key = jobj.optString("key");
        String url = "http://pvp.qq.com/web201605/herodetail/[key].shtml";
        url = url.replace("[key]", id);
        url = url + "?version=" + mUpdateMgr.getServerVersion();
        String html = NewsParser.downloadHtml(url, false, "gbk");
        // 背景故事
        String bg = Utils.getSubStringRemoveHtml(html,
                "<div class=\"story-info info\">", "</div>", false);
        if (!Utils.exist(bg)) {
            showLog("pvp parse no exist" + key);
        } else {
            jobj.remove("background");
            jobj.put("background",
                    bg.replace("”查看更多-->", ""));
            // 技能：图标、名称、效果
            String patternSkill = "<img class=\"skill-icon\" src=\"([^\"]+)\"[^>]+>[^>]+>([^<]+)<[^>]+>[^>]+>([^<]+)<";
            JSONArray skill = mParse.decodeData(patternSkill, html, new String[]{"icon","name","effect"});
            jobj.remove("ability");
            for (int i = 0; i < skill.length(); i++) {
                skill.getJSONObject(i).put("key",key + "_" + i);
            }
            jobj.put("ability",skill);
            
            // skin
            //<ul class="pic-pf-list pic-pf-list3" data-imgname="纯白花嫁,1,2,3,4,5,6|天鹅之梦,1,2">
            String skin = Utils.getSubString(html,
                    "<ul class=\"pic-pf-list pic-pf-list3\" data-imgname=\"",
                    "\">", false);
            if (skin != null && skin.length() > 0) {
                // After "|" becomes ",", every comma-separated token counts as one skin, so the
                // example attribute above gives 10 parts and therefore 10 skins, each with an
                // empty name.
                skin = skin.replace("|", ",");
                String[] parts = skin.split(",");
                int size = parts.length;
                String[] names = new String[size];
                String[] icons = new String[size];
                String[] keys = new String[size];
                String[] ports = new String[size];
                for (int i = 0; i < size; i++) {
                    int pictureIndex = i + 1;
                    names[i] = "";
                    icons[i] = "http://game.gtimg.cn/images/yxzj/img2015/mainskin/"
                            + key + "_skin" + pictureIndex + ".jpg";
                    keys[i] = key + pictureIndex;
                    ports[i] = "http://game.gtimg.cn/images/yxzj/img2015/mainskin/pc-skin-"
                            + key + "-" + pictureIndex + ".jpg";
                    // The first skin uses the hero's own large picture; later ones use the indexed
                    // skin picture, e.g. index 3 gives "pc-skin-<key>-3.jpg".
                    if(pictureIndex ==1){
                        ports[i] = "http://game.gtimg.cn/images/yxzj/img2015/mainskin/pc-hero-" + key + ".jpg";
                    }
                }
                skinMake(jobj, names, keys, icons,ports);
            }
            showLog("更新英雄PVP成功" + key); 
        }
        return jobj;
    }

    /**
     * Fixed results cover names the converter does not handle as wanted; names containing one of
     * these substrings are mapped before any conversion. Otherwise the first pinyin syllable is
     * kept whole and, when isSimple is set, each later syllable contributes only its first letter,
     * matching "刘禅" giving "lius"; tokens that are not pinyin are copied as written. The result is
     * lower-cased.
     */
    public static String getPinYin(String hanzi, Boolean isSimple) {
        // 处理特殊名称
        if (hanzi.equals("刘禅"))
            return isSimple ? "lius" : "liushan";
        if (hanzi.contains("鲁班"))
            hanzi = "鲁班";
        if (hanzi.contains("宫本"))
            return isSimple ? "gongbwz" : "gongbenwuzang";
        if (hanzi.contains("吕布"))
            return isSimple ? "lvb" : "lvbu";
        if (hanzi.contains("老夫子"))
            return isSimple ? "laofz" : "laofuzi";
        if (hanzi.contains("女娲"))
            return isSimple ? "nvw" : "nvwa";
        if (hanzi.contains("女娲"))
            return isSimple ? "nvw" : "nvwa";
        if (hanzi.contains("哪咤"))
            return isSimple ? "nez" : "nezha";
        if (hanzi.contains("干将莫邪"))
            return isSimple ? "ganjmy" : "ganjiangmoye";
        
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(hanzi);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // 类型2为拼音
                if (HanziToPinyin.Token.PINYIN == token.type) {
                    if (sb.length() == 0) {
                        sb.append(token.target);
                    } else {
                        if (isSimple) {
                            sb.append(token.target.charAt(0));
                        } else {
                            sb.append(token.target);
                        }
                    }
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toLowerCase();
    }
    
    /**
     * Each list entry becomes {locate, href, icon, name} and is passed to updateItemDetail; its
     * result, including null on failure, is put into the array. items.json is written even after
     * an error, with the items parsed so far.
     */
    private JSONArray updateItems() {
        String url = "http://news.4399.com/gonglue/wzlm/daoju/";
        String pattern = "<li rel=\"([^\"]+)\" style=\"display:none;\"><a href=\"([^\"]+)\"><img[^\"]+\"([^\"]+)\"[^>]+>([^<]+)<";
        JSONArray result = new JSONArray();
        try {
            HttpToolkit http = new HttpToolkit(url);
            http.DoGetLuanma("gb2312");
            String html = http.GetResponse();
            JSONArray herolist = mParse.decodeData(pattern, html,
                    new String[] { "locate", "href", "icon", "name" });
            // 转换详细
            for (int i = 0; i < herolist.length(); i++) {
                JSONObject jobj = herolist.optJSONObject(i);
                result.put(updateItemDetail(jobj));
            }
        } catch (Exception e) {
            showFail("更新物品数据错误" + e.toString());
        }
        Item item = new Item();
        DataParseUtil.saveData(result.toString(), item.dirSDCardJson(),
                "items.json");
        return result;
    }
    
    /**
     * Fetches an item page, treating "div" as "p" so both tag styles match. The first (prop,
     * value) match gives price and type; the rest are joined as value+prop separated by "<br>",
     * e.g. matches 2 and 3 give "v2p2<br>v3p3" with no trailing break. The key is the short pinyin
     * of the name with "·" removed; returns null on any error.
     */
    public JSONObject updateItemDetail(JSONObject jobj) {
        JSONObject result = new JSONObject();
        try {
            String name = jobj.optString("name").replace("·", "");
            HttpToolkit http = new HttpToolkit(jobj.optString("href"));
            http.DoGetLuanma("gb2312");
            String html = http.GetResponse();
            // <p><p align="center">攻速+10%</p><p
            // align="center">(攻击增加的攻速转化为25%几率触发)</p><p
            // align="center">触发效果：攻击与周围敌人将受到30%最大生命物理伤害，并且降低目标10%移动速度，持续1秒</p>
            String pattern = "<p align=\"center\">([^<]+)</p>[^>]+>[^>]+>[^>]+>([^<]+)<";
            JSONArray itemProp = mParse.decodeData(
                    pattern, html.replace("div", "p"),
                    new String[] { "prop", "value" });
            showLog("更新物品" + name);
            String propValue = "";
            for (int i = 0; i < itemProp.length(); i++) {
                JSONObject jskill = itemProp.optJSONObject(i);
                String prop = jskill.optString("prop");
                String value = jskill.optString("value");
                if (i == 0) {
                    result.put("price", prop);
                    result.put("type", value);
                } else {
                    if (i == itemProp.length() - 1) {
                        propValue += value + prop;
                    } else {
                        propValue += value + prop + "<br>";
                    }
                }
            }
            String key = getPinYin(name, true);
            result.put("prop", propValue);
            result.put("key", key);
            result.put("icon", jobj.optString("icon"));
            result.put("name", name);
        } catch (Exception e) {
            showFail("物品解析错误" + jobj.optString("name") + e.toString());
            result = null;
        }
        return result;
    }
    
    public void updateRunes() throws Exception {
        String url = "http://www1.ggqx.com/pvp/tool/fw/js/data.js";
        HttpToolkit http = new HttpToolkit(url);
        http.DoGet();
        String html = http.GetResponse();
        // Keeps only the object literal between "var data=" and the comment marker, with blanks
        // removed, so it can be parsed as JSON.
        html = StyleUtil.removeAllBlank(Utils.getSubString(html, "var data=",
                "/************属性显示数组*************/", false));
        html = html.replace("法术穿透护甲", "法术护甲穿透");
        // The order matters: both variants are first reduced to the base name and then every base
        // name is expanded, so text that was already "生命回复5秒" comes out once, not with the suffix
        // twice.
        html = html.replace("生命回复5秒", "生命回复").replace("每5秒回血", "生命回复")
                .replace("生命回复", "生命回复5秒").replace("法术穿透", "法术护甲穿透");

        JSONObject jsonObject = new JSONObject(html);
        JSONArray names = jsonObject.names();
        
        HashMap<String, String> map = new HashMap<>();
        map.put("level1", "一级");
        map.put("level2", "二级");
        map.put("level3", "三级");
        map.put("level4", "四级");
        map.put("level5", "五级");
        
        map.put("type1", "红色");
        map.put("type2", "蓝色");
        map.put("type3", "绿色");
        JSONObject allFilters = new JSONObject();
        
        JSONArray allFormatedRunes = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            JSONObject rune = jsonObject.optJSONObject(names.optString(i));
            // Renaming "id" to "key" is a text replace over the whole rune JSON, so every field
            // named "id" is renamed, nested ones included.
            String jsonRune = rune.toString().replace("\"id\"", "\"key\"");
            JSONObject runeFormated = new JSONObject(jsonRune);
            // 基础属性
            String[] common_attrs = runeFormated.optString("common_attr").split("/");
            JSONArray commonProps = getProps(common_attrs);
            runeFormated.put("common", commonProps);
            // 进阶属性
            String[] adven_attrs = runeFormated.optString("adven_attr").split("/");
            runeFormated.put("adven", getProps(adven_attrs));
            
            // filter
            String filter = map.get("level"+rune.optString("level"));
            filter += ";" + map.get("type"+rune.optString("type"));
            for (int j = 0; j < commonProps.length(); j++) {
                JSONObject prop = commonProps.optJSONObject(j);
                filter += ";" + prop.optString("key");
                allFilters.put(prop.optString("key"), "");
            }
            runeFormated.put("filter", filter);
            runeFormated.remove("type");
            runeFormated.remove("level");
            runeFormated.remove("common_attr");
            runeFormated.remove("adven_attr");
            runeFormated.put("icon", "http://www1.ggqx.com/pvp/tool/fw/images/fw/[key].png".replace("[key]", runeFormated.optString("key")));
            allFormatedRunes.put(runeFormated);
        }
        DataParseUtil.saveData(allFormatedRunes.toString(), new Person().dirSDCardJson(), "runes.json");
        // Goes through the runes the data manager returns and checks each icon, logging every
        // name.
        for (AbsPerson r : mDataparse.mRuneMgr.getAll()) {
            r.existAvatar(mThis);
            showLog(r.mName);
        }
    }
    
    /**
     * Each "name+value" text becomes {key, value, percent}: "%" is removed and sets percent, and
     * full-width or ASCII plus both split the text, e.g. "物理攻击+0.9%" gives key "物理攻击", value
     * "0.9", percent true. Anything that does not split into exactly two parts, including an empty
     * string, is reported and skipped.
     */
    private JSONArray getProps(String[] props) throws Exception {
        JSONArray result = new JSONArray();
        for (String p : props) {
            boolean isPercent = false;
            if (p.contains("%")) {
                p = p.replace("%", "");
                isPercent = true;
            }
            p = p.replace("＋", "@").replace("+", "@");
            String[] keyvalue = p.split("@");
            if (keyvalue == null || keyvalue.length != 2) {
                showFail("符文解析错误" + p);
                continue;
            }
            JSONObject resultItem = new JSONObject();
            resultItem.put("key", StyleUtil.removeAllBlank(keyvalue[0]));
            resultItem.put("value", StyleUtil.removeAllBlank(keyvalue[1]));
            resultItem.put("percent", isPercent);
            result.put(resultItem);
        }
        return result;
    }
    
    
    HashMap<String, JSONObject> mSkinMap;
    /**
     * The skin table is cached in mSkinMap once it is read whole, keyed by "szHeroTitle" and looked
     * up by the hero's "name". On any exception the hero keeps its previous "skin".
     */
    private void updateSkinInfoByHelper(JSONObject hero){
        try {
            String heroname = hero.optString("name");
            if(mSkinMap == null){
                // A failed download caches nothing, so the next hero tries again.
                HashMap<String, JSONObject> skinMap = new HashMap<>();
                String url = "http://bang.qq.com/app/tool/wzry/download?roleJob=%E6%B0%B8%E6%81%92%E9%92%BB%E7%9F%B3II&appOpenid=&uniqueRoleId=YOUR_UNIQUE_ROLE_ID&toOpenid=YOUR_OPENID&accessToken=&nickname=&gameId=20001&roleLevel=30&isMainRole=1&roleName=Player&uin=YOUR_UIN&serverName=%E6%89%8BQ150%E5%8C%BA&areaId=1&areaName=%E5%AE%89%E5%8D%93&token=YOUR_HELPER_TOKEN&userId=YOUR_USER_ID&openid=YOUR_OPENID&serverId=1160&roleId=YOUR_ROLE_ID&";
                String html = httpGetHtml(url, "utf-8");
                String json = Utils.getSubString(html, "var SkinInfo = eval('(", ")'); ", false);
                JSONObject allSkins = new JSONObject(json);
                JSONArray names = allSkins.names();
                for (int i = 0; i < names.length(); i++) {
                    String name = names.getString(i);
                    JSONObject item = allSkins.optJSONObject(name);
                    // Keyed by szHeroTitle, so a later entry with the same title replaces an
                    // earlier one; lookups use the hero's "name".
                    skinMap.put(item.getString("szHeroTitle"), item);
                }
                mSkinMap = skinMap;
            }
            
            JSONObject item = mSkinMap.get(heroname);
            if(item == null){ 
                showFail("读取皮肤失败" + heroname);
            }
            JSONArray skin = new JSONArray();
            JSONArray skinRemote = item.optJSONArray("skins");
            for (int i = 0; i < skinRemote.length(); i++) {
                JSONObject skinItem= skinRemote.optJSONObject(i);
                JSONObject skinToSave = new JSONObject();
                skinToSave.put("icon", formatOfficeIcon(skinItem, "szSmallIcon"));
                skinToSave.put("portrait", formatOfficeIcon(skinItem, "szLargeIcon"));
                skinToSave.put("des", skinItem.optString("szDesc") + " " + skinItem.optString("szAppendProp"));
                // The skin key is the hero key followed by the remote skin id, not by a running
                // position.
                skinToSave.put("key", hero.optString("key") + skinItem.optString("iSkinId"));
                skinToSave.put("name", skinItem.optString("szTitle"));
                skin.put(skinToSave);
            }
            // The remote list replaces the whole skin array, including anything written earlier by
            // parsePVPDetail.
            hero.remove("skin");
            hero.put("skin", skin);
            showLog("更新英雄skin成功 " + skin.length() + " " + hero.optString("key"));
        } catch(Exception e){
        }
    }

    /**
     * Dots in the stored value become path separators, e.g. "a.b" yields ".../a/b/0".
     */
    private String formatOfficeIcon(JSONObject jobj,String key){
        return "http://shp.qpic.cn/tgos/[icon]/0".replace("[icon]", jobj.optString(key).replace(".", "/"));
    }
    
    /**
     * Inserted as the token query value in both the relation and the rank request URLs.
     */
    String token = "YOUR_TOKEN";
    /**
     * Needs the hero id and a filled mIDNameMap. The JSON is cut from after "var retInfo = " up to
     * the next ";". Three groups (highest win rate, lowest win rate, strongest opponent) are
     * built, each with comma-joined hero keys and a description such as the prefix followed by
     * "X胜率:55%". An unknown opponent id ends the method, so no relation is written for that hero.
     */
    private void getHeroRelJson(JSONObject herodetial){
        String heroid = herodetial.optString("id");
        if(!Utils.exist(heroid)){
            showFail("heroid不存在" + herodetial.optString("name"));
            return;
        }
        
        String url = "http://apps.game.qq.com/yxzj/idata_more/app_from_helper/Hero.php?mode=HeroRel&heroId=HEROID&userId=YOUR_USER_ID&token=" + token + "&openid=YOUR_OPENID&uin=YOUR_UIN&serverId=1160&uniqueRoleId=YOUR_UNIQUE_ROLE_ID&unAuth=true&&retInfo=jQuery172009839578707103458_1464330368033&_=1464330378351";
        url = url.replace("HEROID", heroid);
        String json = httpGetHtml(url, "utf8");
        json = Utils.getSubString(json,"var retInfo = ",";",false);
        JSONObject result = JsonUtils.obj(json);
        // A reply whose data array is empty counts as failure, just like unparseable JSON.
        if(result==null || json.contains("\"data\":[]")){
            showFail("解析关系" + herodetial.optString("name") + "失败");
            return;
        }
        JSONObject relationObj = result.optJSONObject("jData").optJSONObject("data");
        // 确定KEY
        String[] names = "胜率最高;胜率最低;最强对手".split(";");
        JSONArray victory = relationObj.optJSONArray("victory");//胜率最高
        JSONArray defeat = relationObj.optJSONArray("defeat");
        JSONArray strongEnemy = relationObj.optJSONArray("strongEnemy");
        
        Vector<JSONArray> infos = new Vector<>();
        infos.add(victory);
        infos.add(defeat);
        infos.add(strongEnemy);
        String [] keys = new String[3];
        String [] des = new String[3];
        String [] despre = new String[] {
                "队友是","队友是","对手是",
                "最佳搭档","被谁克制"
        };
        for (int i = 0; i < 3; i++) {
            JSONArray infoDetial = infos.get(i);
            String desALL = despre[i];
            String keyALL = "";
            for (int j = 0; j < infoDetial.length(); j++) {
                JSONObject infoDetialItem = infoDetial.optJSONObject(j);// heroidex heroexname winpercent
                String key = mIDNameMap.get(infoDetialItem.optString("heroidex"));
                if(!Utils.exist(key)){
                    showFail("对手KEY找不到"+infoDetialItem.optString("heroidex"));
                    return;
                }
                // No separator after the last entry, so the keys and descriptions carry no
                // trailing comma.
                String s = j == infoDetial.length()-1 ? "" :",";
                keyALL+=key+s;
                desALL+=(infoDetialItem.optString("heroexname") +"胜率:"+infoDetialItem.optString("winpercent") + "%" + s);
            }
            keys[i] = keyALL;
            des[i] = desALL;
        }
//        jData[ret,msg,data{rank,winRate,strongEnemy[],defeat[],victory[]{heroidex,heroexname,winpercent},partnerHero{},achievement}]
        try {
            groupMake(herodetial, "relation", names, keys, des);
        } catch (Exception e) {
        }
    }

    
    /**
     * Requests rank grades 1 to 6, substituting "-1" to "-6", and logs each recordsTotal. It cuts
     * the inner text of each "data" array, joins the pieces with commas into one array, and drops
     * three fields per row. On a parse failure sort.json is not written.
     */
    private void updateRank(){
        String allJson = "";
        String url = "http://apps.game.qq.com/yxzj/idata_more/app_from_helper/Hero.php?mode=HeroRank&userId=YOUR_USER_ID&token=" + token + "&openid=YOUR_OPENID&uin=YOUR_UIN&serverId=1160&uniqueRoleId=YOUR_UNIQUE_ROLE_ID&unAuth=true&HeroType=0&GradeOfRank=[rank]&retInfo=jQuery172009839578707103458_1464330368033&_=1464330378351";
        for(int i = 1; i <= 6; i++){
            String toReplace = "-" + i;
            String urlRank = url.replace("[rank]", toReplace);
            String json = httpGetHtml(urlRank, "utf8");
            String total = Utils.getSubString(json, "\"recordsTotal\":", ",", true);
            String hint = "find rank " + i +" = " + total;
            if(Utils.exist(total)){
                showLog(hint);
            }else{
                showFail(hint);
            }
            json = Utils.getSubString(json, "{\"data\":[", "],\"recordsTotal\":", false);
            // Adds a comma before every slice except the first, so the concatenation stays a valid
            // element list once it is wrapped in brackets below.
            allJson += ((i==1?"":",") + json);
        }
        allJson = "[" +allJson + "]";
        JSONArray jarray = null;
        try {
            jarray = new JSONArray(allJson);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jitem = jarray.optJSONObject(i);
                jitem.remove("heroid");
                jitem.remove("gradeofrank");
                jitem.remove("herotypename");
            }
        }catch(Exception e){}
        if (jarray == null) {
            showFail("排行解析错误");
            return;
        }
        Person person = new Person();
        // Field names are shortened by text replacement on the serialized JSON, so the same words
        // inside values are replaced too; "gradeofrankname" survives the earlier removal of
        // "gradeofrank" because the two are different keys.
        DataParseUtil.saveData(jarray.toString()
                .replace("gradeofrankname", "rank")
                .replace("gameactpercnt","act")
                .replace("heroname", "name")
                .replace("mvppercnt", "mvp")
                .replace("winpercent","win"), person.dirSDCardJson(),
                "sort.json");
    }
    
}
