/*
 * Hero detail screen with tabs built from mMainKeys, whose panels are switched by the keys in
 * mMainKeyToMainID. onCreate sets the layout and finds the bars, then resolves mPerson from the
 * intent and opens the profile tab. onClickKey reads the current main that showMains set and fills
 * that tab on its first visit only, tracked in mFilled. Subclasses supply the data source, the
 * rune action, the comments area and the tab list, and may call initStrategy for the strategy
 * panel.
 */
package com.velvono.abs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.comm.ui.fragments.TopicFeedFragment;
import com.velvono.abs.data.AbsDataParse;
import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.abs.data.SkinInfo;
import com.velvono.abs.news.NewsMgr;
import com.velvono.abs.news.NewsVideoMgr;
import com.velvono.base.fragment.MainHeroStrategyFragment;
import com.velvono.base.fragment.strategy.BaseNewsMgrViewPagerFragment;
import com.velvono.common.R;
import com.velvono.common.ui.AbilityView;
import com.velvono.common.ui.GroupTextView;

import java.util.HashSet;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hero detail: tabs in mMainKeys over the panels of mMainKeyToMainID; the base fills the profile,
 * 原创 and video tabs the first time they show.
 */
public abstract class AbsPersonDetailActivity extends AbsMainActivity {
    /**
     * Tab labels, used both as button texts and as the main keys that isMain and mMainKeyToMainID
     * compare against.
     */
    public static final String MAIN_PROFILE = "资料";
    public static final String MAIN_CREATE = "原创";
    public static final String MAIN_STRATEGY = "攻略";
    public static final String MAIN_VIDEO = "视频";

    /**
     * The right-bar tab labels; onCreate hands them to initRightBtn, so they must be set before
     * onCreate runs.
     */
    protected String[] mMainKeys;
    protected AbsPersonInfo mPerson;
    private MainHeroStrategyFragment mStrategyFragment;
    /**
     * HashSet.add returns false for a repeat, so each tab's content is built at most once, however
     * often its button is clicked.
     */
    private final HashSet<String> mFilled = new HashSet<String>();

    /** Opens cls for the person (by key). */
    public static void viewActivity(Context ctx, AbsPersonInfo person, Class<?> cls) {
        // The key extra is read back in onCreate, where it takes priority over an index.
        start(ctx, new Intent(ctx, cls).putExtra("key", person.mKey));
    }

    /** Opens cls for the person at that index of the hero list. */
    public static void viewActivity(Context ctx, int index, Class<?> cls) {
        // Used by onCreate only when no key extra is present.
        start(ctx, new Intent(ctx, cls).putExtra("index", index));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs add their fragments anew as they show, so a recreated screen restores none.
        super.onCreate(null);
        setContentView(R.layout.abs_person_detail);
        initView();
        String key = getIntent().getStringExtra("key");
        // With a key, getByKey searches the loaded list; without one, the index extra (default 0)
        // picks from getPersons().
        mPerson = key != null ? (AbsPersonInfo) getParse().mPersonMgr.getByKey(key)
                : getParse().getPersons().get(getIntent().getIntExtra("index", 0));
        // initView has already found the bars, so the right buttons can be added here.
        initRightBtn(mMainKeys);
        // showMains must run before onClickKey, because onClickKey checks isMain, which reads the
        // main that showMains stores.
        showMains(MAIN_PROFILE);
        onClickKey(0, MAIN_PROFILE);
        showComment();
    }

    protected abstract AbsDataParse getParse();

    /** The profile's runes were tapped. */
    protected abstract void onClickRune();

    protected abstract void showComment();

    /** Fills the standard tabs, each the first time it shows. */
    @Override
    protected void onClickKey(int index, String key) {
        // index and key are ignored; the current main decides. A right click calls showMains
        // before this, and bottom clicks do nothing once the tab is filled.
        if (isMain(MAIN_PROFILE) && mFilled.add(MAIN_PROFILE)) {
            initProfile();
        } else if (isMain(MAIN_CREATE) && mFilled.add(MAIN_CREATE)) {
            addFragment(R.id.m_creative, TopicFeedFragment.newTopicFeedFrmg(mPerson.mKey, "配符文发原创",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickRune();
                        }
                    }));
        } else if (isMain(MAIN_VIDEO) && mFilled.add(MAIN_VIDEO)) {
            // addFragment runs the transaction at once, so the fragment is attached before its
            // managers and group are set and reInitView rebuilds it.
            BaseNewsMgrViewPagerFragment videos = new BaseNewsMgrViewPagerFragment();
            addFragment(R.id.m_video, videos);
            Vector<NewsMgr> mgrs = new Vector<NewsMgr>();
            videos.addMgr(mgrs, new NewsVideoMgr("王者荣耀 " + mPerson.mName), "视频", 2);
            videos.addGroup(mgrs, mPerson.mName);
            videos.reInitView();
        }
    }

    /** Avatar, name and title, abilities, tips, relations and skins of mPerson. */
    protected void initProfile() {
        ((TextView) findViewById(R.id.text_title)).setText(mPerson.getFullName(" "));
        final ImageView avatar = (ImageView) findViewById(R.id.img_avatar);
        // The icon is decoded from the SD card or assets off the UI thread, then set back on the
        // UI thread; a null bitmap clears the image.
        new Thread() {
            @Override
            public void run() {
                final Bitmap bmp = mPerson.getAvatar(mThis);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avatar.setImageBitmap(bmp);
                    }
                });
            }
        }.start();
        ((AbilityView) findViewById(R.id.group_ability)).initView(mPerson.getAbilities());
        GroupTextView tips = (GroupTextView) findViewById(R.id.group_tips);
        tips.setTitle("使用技巧");
        tips.initView(mPerson.jsonTips, R.layout.group_text_item);
        JSONArray rows = new JSONArray();
        // A null jsonRelation leaves rows empty, so the relation group gets an empty array.
        for (int i = 0; mPerson.jsonRelation != null && i < mPerson.jsonRelation.length(); i++) {
            JSONObject r = mPerson.jsonRelation.optJSONObject(i);
            // Each relation {name, des} is reshaped into the {title, text} rows the group view
            // takes.
            rows.put(row(r.optString("name"), r.optString("des")));
        }
        GroupTextView relation = (GroupTextView) findViewById(R.id.group_relation);
        relation.setTitle("英雄关系");
        relation.initView(rows, R.layout.group_text_item);
        // Skin names are joined with spaces and trimmed, so two skins give "A B" and none gives
        // "".
        String skins = "";
        for (SkinInfo s : mPerson.getSkins()) {
            skins += s.mName + " ";
        }
        GroupTextView skin = (GroupTextView) findViewById(R.id.group_skin);
        skin.setTitle("皮肤");
        skin.initView(skins.trim(), R.layout.group_text_item);
        // A tap on the rune order view runs the same subclass action as the 原创 tab's button.
        findViewById(R.id.rune_order_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRune();
            }
        });
    }

    private static JSONObject row(String title, String text) {
        JSONObject row = new JSONObject();
        try {
            // With fixed, non-null keys and string values, put is not expected to throw, so the
            // exception is ignored.
            row.put("title", title).put("text", text);
        } catch (Exception e) {
        }
        return row;
    }

    /** Shows MainHeroStrategyFragment for hero in the strategy panel. */
    protected void initStrategy(AbsPersonInfo hero) {
        // Only the first call adds and refreshes the fragment; later calls, even with another
        // hero, change nothing.
        if (mStrategyFragment == null) {
            mStrategyFragment = new MainHeroStrategyFragment();
            addFragment(R.id.m_strategy, mStrategyFragment);
            mStrategyFragment.refresh(hero);
        }
    }
}
