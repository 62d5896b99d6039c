/*
 * Shows persons ranked by statistics downloaded from a remote rank file. The activity keeps the
 * history index and name, sort type, rank and hero type in instance fields that its inner
 * HeroFragment reads and changes. The fragment builds three filter panels, reads the history list
 * from remote configuration, and fetches the chosen history file. It then copies the chosen rank's
 * stats onto the shared Person objects, filters them and sorts them. A panel choice updates one
 * field and reloads, while picking another history entry resets them all; after each list the
 * title and comment preview follow the history name and sort type.
 */
package com.velvono.pvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.velvono.abs.AbsActivity;
import com.velvono.abs.AbsPerson;
import com.velvono.abs.AbsPersonComparator;
import com.velvono.base.fragment.FilterFragment;
import com.velvono.common.ui.CommentPreView;
import com.velvono.common.umeng.UMengUtil;
import com.velvono.common.utils.BitmapToolkit;
import com.velvono.common.utils.Configure;
import com.velvono.common.utils.JsonUtils;
import com.velvono.common.utils.StyleUtil;
import com.velvono.common.utils.Utils;
import com.velvono.common.wallpapers.GridSelectActivity;
import com.velvono.pvp.data.DataParse;
import com.velvono.pvp.data.Person;

import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonRankActivity extends AbsActivity {

    private static String mTitle;
    private static String mCommentKey;
    private int mCurrentHistoryIndex = 0;
    private String mCurrentHistoryName = "";
    /**
     * These three start at the first entry of TYPE_SORTS, TYPE_RANK and TYPE_HERO, the same values
     * a history change resets them to.
     */
    private String mCurrentSortType = "胜率排行";
    private String mCurrentRank = "倔强青铜";
    private String mCurrentHeroType = "全部";

    public static void view(Context ctx, String title, String CommentKey) {
        mTitle = title;
        mCommentKey = CommentKey;
        Intent intent = new Intent(ctx, PersonRankActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // HeroFragment is added anew below, so a recreated screen restores none over it (nor could
        // it, as it is an inner class).
        super.onCreate(null);
        setContentView(R.layout.abs_fragment);

        HeroFragment fragment = new HeroFragment();
        addFragment(R.id.contain_fragment, fragment);
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(Html.fromHtml("王者荣耀控 排行榜"));
        Utils.setGone(txtTitle, false);
        Utils.setGone(findViewById(R.id.divider), false);
    }

    class HeroFragment extends FilterFragment {

        String TYPE_SORTS = "胜率排行;出场排行;MVP排行;KDA排行";
        String TYPE_RANK = "倔强青铜;秩序白银;荣耀黄金;尊贵铂金;永恒钻石;最强王者";
        String TYPE_HERO = "全部;战士;法师;坦克;刺客;射手;辅助";
        private JSONArray mOrderByRanks;
        private JSONArray mHistoryInfos = new JSONArray();

        public HeroFragment() {
            mEnableDayMode = false;
            mEnableSearch = false;
            mGroupFilterKeys = new String[]{"全部"};
        }

        /**
         * super.initPanel runs with empty quick-link and filter keys. After that, each addPanel
         * call follows the keys and selected filter set just before it: first a sort panel
         * carrying the history quick link, then a rank panel, then a hero-type panel, each
         * preselecting its first entry.
         */
        @Override
        protected void initPanel() {
            mQuickLinkKeys = new String[0];
            mLoadFilterKeys = new String[0];
            super.initPanel();

            mQuickLinkKeys = new String[]{"hot历史列表"};
            mLoadFilterKeys = TYPE_SORTS.split(";");
            mSelectedFilter = mLoadFilterKeys[0];
            addPanel();
            mQuickLinkKeys = new String[0];
            mLoadFilterKeys = TYPE_RANK.split(";");
            mSelectedFilter = mLoadFilterKeys[0];
            addPanel();
            mQuickLinkKeys = new String[0];
            mLoadFilterKeys = TYPE_HERO.split(";");
            mSelectedFilter = mLoadFilterKeys[0];
            addPanel();
        }

        /**
         * The main text joins hero type, rank and sort type with spaces; only a sort type
         * containing KDA gets the small formula note appended.
         */
        @Override
        protected String getTitle(String titleKey, String filterkey) {
            String kdi = "";
            if (mCurrentSortType.contains("KDA")) {
                kdi = StyleUtil.small(" KDA=(杀人+助攻)/死亡 一般3为正常");
            }
            return StyleUtil.getColorChengFont(mCurrentHeroType + " " + mCurrentRank + " " + mCurrentSortType, false) + kdi;
        }

        @Override
        protected Vector<AbsPerson> loadData(String filter) {
            Vector<AbsPerson> heroes = new Vector<>();
            // The history list comes from the hero_rank remote configuration value, with a
            // built-in one-entry list as the fallback.
            String hero_rank = UMengUtil.loadUmConfigure(mThis, "hero_rank", "{\"history\":[{\"file\":\"http://ranks.example/rank@2016.5.20-2016.5.26.json\",\"name\":\"05.20-05.26\"}]}");
            try {
                JSONObject jsonObject = new JSONObject(hero_rank);
                // A missing history array, or an index past its end, gives null here. The
                // exception then lands in the catch, which shows the parse-failure toast and
                // returns an empty list.
                mHistoryInfos = jsonObject.optJSONArray("history");
                jsonObject = mHistoryInfos.optJSONObject(mCurrentHistoryIndex);
                String file = jsonObject.optString("file");
                mCurrentHistoryName = jsonObject.optString("name");

                final BitmapToolkit bkt = new BitmapToolkit(Configure.getDir(mThis), file, "", "");
                // The bytes come from the network or a local copy under Configure's directory;
                // null ends the load with the download-failure toast and an empty list.
                byte[] bytes = bkt.loadBytesNetOrLocal();
                if (bytes == null) {
                    Utils.ToastShow(mThis, "下载排行资料失败");
                    return new Vector<>();
                }
                mOrderByRanks = new JSONArray(new String(bytes));
                for (int i = 0; i < mOrderByRanks.length(); i++) {
                    JSONObject item = mOrderByRanks.optJSONObject(i);
                    String rank = item.optString("rank");
                    String heroKey = item.optString("name");
                    // Each stat is a string parsed with Float.parseFloat, so a non-numeric value
                    // throws and the catch returns an empty list, because heroes is only filled
                    // after the loop.
                    float kda = Float.parseFloat(item.optString("kda"));
                    float wins = Float.parseFloat(item.optString("win"));
                    float mvp = Float.parseFloat(item.optString("mvp"));
                    float act = Float.parseFloat(item.optString("act"));
                    Person hero = (Person) DataParse.instance(mThis).mPersonMgr.getByName(heroKey);
                    // A hero this app doesn't know yet has no entry to rank, so its row is skipped.
                    if (hero == null) {
                        continue;
                    }
                    // Only rows for the selected rank overwrite the hero's stats; rows for other
                    // ranks leave them untouched.
                    if (rank.equals(mCurrentRank)) {
                        hero.mKDIRate = kda;
                        hero.mWinRate = wins;
                        hero.mRank = rank;
                        hero.mMVPRate = mvp;
                        hero.mACT = act;
                        mCurrentRank = rank;
                    }
                    // The sort key is read from the hero's fields rather than from this row.
                    // Example: rows for rank A and then rank B, with B selected, leave B's win
                    // rate as the key.
                    if (mCurrentSortType.equals("胜率排行")) {
                        hero.mCompareFloat = hero.mWinRate;
                    }
                    if (mCurrentSortType.equals("出场排行")) {
                        hero.mCompareFloat = hero.mACT;
                    }
                    if (mCurrentSortType.equals("MVP排行")) {
                        hero.mCompareFloat = hero.mMVPRate;
                    }
                    if (mCurrentSortType.equals("KDA排行")) {
                        hero.mCompareFloat = hero.mKDIRate;
                    }
                }
                // setFilter changes the filter on the shared person manager, so it stays set to
                // this hero type after the load.
                DataParse.instance(mThis).mPersonMgr.setFilter(mCurrentHeroType);
                heroes = DataParse.instance(mThis).mPersonMgr.getAllByFilter();
                Collections.sort(heroes, new AbsPersonComparator());
                // Once the Vector holds the sorted order, the sort key on these shared Person
                // objects is set back to 0.
                for (AbsPerson hero : heroes) {
                    hero.mCompareFloat = 0;
                }
            } catch (Exception e) {
                Utils.ToastShow(mThis, "解析排行资料失败");
            }
            return heroes;
        }

        @Override
        protected void showDataInList(Vector items) {
            super.showDataInList(items);
            // The title is refreshed after each list is shown, so it picks up the history name set
            // during loadData.
            showTitle();
        }

        @Override
        protected void showDatas(String filterKey) {
            // A key that Utils.exist accepts is handled as a quick-link tap; otherwise the base
            // class loads the data.
            if (Utils.exist(filterKey)) {
                onClickQuickLink(filterKey);
            } else {
                super.showDatas(filterKey);
            }
        }

        @Override
        protected void onClickQuickLink(String tag) {
            if (Utils.exist(tag)) {
                super.onClickQuickLink(tag);
                if (tag.contains("历史列表")) {
                    // The selector lists the name field of each history entry, and the chosen
                    // position becomes mCurrentHistoryIndex.
                    GridSelectActivity.showSelect(mThis, new GridSelectActivity.onDoneListener() {

                        @Override
                        public void onDone(String filterKey, int where) {
                            // A negative position leaves every field unchanged. Otherwise rank,
                            // hero type and sort type go back to their first entries, and the
                            // panels are rebuilt before reloading.
                            if (where >= 0) {
                                mCurrentHistoryIndex = where;
                                mCurrentRank = "倔强青铜";
                                mCurrentHeroType = "全部";
                                mCurrentSortType = "胜率排行";
                                setSelectedFilter(mCurrentRank);
                                initQuickLink();
                                initPanel();
                                showDatas();
                            }
                        }
                    }, JsonUtils.jsonArryToString(mHistoryInfos.toString(), "name"));
                    return;
                }
                // Tags are matched by substring within the semicolon-joined lists, checked in the
                // order hero type, sort type, rank; the first list containing the tag takes it,
                // and mSelectedFilter is set only after showDatas has reloaded.
                if (TYPE_HERO.contains(tag)) {
                    mCurrentHeroType = tag;
                    showDatas();
                    mSelectedFilter = mCurrentHeroType;
                    return;
                }
                if (TYPE_SORTS.contains(tag)) {
                    mCurrentSortType = tag;
                    showDatas();
                    mSelectedFilter = mCurrentSortType;
                    return;
                }
                if (TYPE_RANK.contains(tag)) {
                    mCurrentRank = tag;
                    showDatas();
                    mSelectedFilter = mCurrentRank;
                    return;
                }
            }
        }
    }

    /**
     * The comment preview is keyed and titled by the current sort type, so each sort type has its
     * own comments.
     */
    private void showTitle() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(Html.fromHtml("王者荣耀控 " + mCurrentHistoryName + "排行榜"));
        CommentPreView.find(mThis).init(mCurrentSortType, mCurrentSortType).show();
    }
}
