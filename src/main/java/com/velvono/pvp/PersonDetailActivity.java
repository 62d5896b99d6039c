/*
 * Specialises the shared person detail screen. It supplies DataParse as the data source, maps each
 * main section key to a view id, and adds two sections backed by a rune simulator fragment and an
 * equipment simulator fragment. onClickKey handles those two sections and the strategy section,
 * and passes every other key to the base class. Each simulator fragment is created and added the
 * first time its section is shown, then reused with a reset and a reload on later visits. Activity
 * results are forwarded to whichever fragments exist, and initProfile adds music, ranking and
 * favourite buttons and a recommended-rune grid.
 */
package com.velvono.pvp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.velvono.abs.AbsPersonDetailActivity;
import com.velvono.abs.data.AbsDataParse;
import com.velvono.base.fragment.EquimentSimulateFragment;
import com.velvono.base.ui.RuneSimulateFragment;
import com.velvono.common.ui.AbilityView;
import com.velvono.common.ui.CommentPreView;
import com.velvono.common.ui.GroupGridView;
import com.velvono.common.utils.Utils;
import com.velvono.pvp.data.DataParse;
import com.velvono.pvp.data.Person;

public class PersonDetailActivity extends AbsPersonDetailActivity {

    public static final String TAG = "PersonDetailActivity";
    public static final int REQUEST_EDIT_ITEM = 1000;

    EquimentSimulateFragment mEquimentFragment;
    RuneSimulateFragment mSimulateFragment;


    public static void viewActivity(Context ctx, Person person) {
        viewActivity(ctx, person, PersonDetailActivity.class);
    }

    public static void viewActivity(Context ctx, int keyID) {
        viewActivity(ctx, keyID, PersonDetailActivity.class);
    }

    @Override
    protected AbsDataParse getParse() {
        return DataParse.instance(mThis);
    }

    /**
     * Registers the two custom section keys with their view ids alongside the four base keys;
     * mMainKeys lists all six in order.
     */
    @Override
    protected void initMainMap() {
        AbilityView.isCircle = true;
        mMainKeyToMainID.put(MAIN_PROFILE, com.velvono.common.R.id.m_profile);
        mMainKeyToMainID.put(MAIN_CREATE, com.velvono.common.R.id.m_creative);
        mMainKeyToMainID.put(MAIN_STRATEGY, com.velvono.common.R.id.m_strategy);
        mMainKeyToMainID.put(MAIN_VIDEO, com.velvono.common.R.id.m_video);
        abilityCount = new int[]{7};
        mMainKeyToMainID.put("符文", com.velvono.common.R.id.m_fragment_1);
        mMainKeyToMainID.put("神装", com.velvono.common.R.id.m_fragment_2);
        mMainKeys = new String[]{MAIN_PROFILE, MAIN_CREATE, "神装", "符文", MAIN_STRATEGY, MAIN_VIDEO};
    }

    @Override
    protected void onClickKey(int resID, String key) {
        // isMain tests the section now shown, so resID and key are only used when the call falls
        // through to the base class.
        if (isMain("符文")) {
            if (mSimulateFragment == null) {
                mSimulateFragment = new RuneSimulateFragment();
                mSimulateFragment.mPerson = mPerson;
                addFragment(R.id.m_fragment_1, mSimulateFragment);
            } else {
                // On later visits the existing fragment is reset and reloaded for the current
                // mPerson instead of being added a second time.
                mSimulateFragment.reset();
                mSimulateFragment.mPerson = mPerson;
                mSimulateFragment.reload();
            }
        } else if (isMain("神装")) {
            if (mEquimentFragment == null) {
                // Built with DataParse's item manager and the itemTitle and itemCount inherited
                // from the base class.
                mEquimentFragment = new EquimentSimulateFragment(DataParse.instance(mThis).mItemMgr, itemTitle, itemCount);
                mEquimentFragment.mPerson = mPerson;
                addFragment(R.id.m_fragment_2, mEquimentFragment);
            } else {
                mEquimentFragment.reset();
                mEquimentFragment.mPerson = mPerson;
                mEquimentFragment.reload();
            }
        } else if (isMain(MAIN_STRATEGY)) {
            initStrategy(mPerson);
        } else {
            super.onClickKey(resID, key);
        }
    }

    /**
     * Every result goes to both existing fragments whatever the request code, leaving each
     * fragment to match the codes it cares about.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSimulateFragment != null) {
            mSimulateFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mEquimentFragment != null) {
            mEquimentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onClickRune() {
        // Switches to the rune section first, so that onClickKey, which checks the current
        // section, takes the rune branch.
        showMains("符文");
        onClickKey(0, "");
    }

    @Override
    protected void initProfile() {
        super.initProfile();
        Utils.setGone(findViewById(R.id.btn_music), false);
        findViewById(R.id.btn_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Person) mPerson).viewMusicPlayActivity(mThis);
            }
        });

        Utils.setGone(findViewById(R.id.btn_sort), false);
        findViewById(R.id.btn_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonRankActivity.view(mThis, "英雄每日胜率排行", "英雄胜率排行");
            }
        });
        // The favourite label shows the saved state on entry; after a tap it follows the value
        // toggleFav returns, where true gives the first label.
        Utils.setGone(findViewById(R.id.btn_fav), false);
        ((Button) findViewById(R.id.btn_fav)).setText(((Person) mPerson).isFav(mThis) ? "取消收藏" : "收藏");
        findViewById(R.id.btn_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Button) view).setText(((Person) mPerson).toggleFav(mThis) ? "取消收藏" : "收藏");
            }
        });
        // Rune recommendations use this module's rune_item layout and are resolved through
        // DataParse's rune manager.
        GroupGridView runeView = (GroupGridView) findViewById(com.velvono.common.R.id.rune_order_view);
        runeView.layoutID = R.layout.rune_item;
        runeView.setTitle("符文推荐");
        runeView.setItemMgr(DataParse.instance(mThis).mRuneMgr);
        runeView.initView(mPerson.jsonRunes, com.velvono.common.R.layout.group_grid_item);
    }

    @Override
    protected void showComment() {
        CommentPreView commentPreView = CommentPreView.find(mThis);
        commentPreView.LayoutID = R.layout.person_comment_preview;
        commentPreView.init(mPerson.mKey, mPerson.getFullName(" ")).show();
    }
}
