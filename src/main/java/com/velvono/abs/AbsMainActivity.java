package com.velvono.abs;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.comm.ui.fragments.TopicFeedFragment;
import com.velvono.base.fragment.ChatMainFragment;
import com.velvono.base.fragment.strategy.ShareRuneFragment;
import com.velvono.common.R;
import com.velvono.common.mmadview.CP_Banner_GDT;
import com.velvono.common.ui.PublishFriendView;
import com.velvono.common.ui.UMFriendView;
import com.velvono.common.utils.RunnableBundle;

import java.util.HashMap;
import java.util.Vector;

/**
 * A screen of panels switched by main keys: right buttons show a panel, bottom buttons filter it.
 * The subclass sets a content view holding bar_right, bar_bottom and the panels, then calls initView.
 */
public abstract class AbsMainActivity extends AbsActivity {
    /** Equipment slots of the simulator. */
    public static String[] itemTitle = { "装备1", "装备2", "装备3", "装备4", "装备5", "装备6" };
    public static int itemCount = 6;

    /** Main key → id of the panel showMains shows. */
    protected HashMap<String, Integer> mMainKeyToMainID = new HashMap<String, Integer>();
    protected int[] abilityCount;
    protected boolean needAd = true;
    public ChatMainFragment mChatMainFragment;
    private ShareRuneFragment mShareFragment;
    private String mMain;
    private ViewGroup mRightBar;
    private ViewGroup mBottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainMap();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (needAd) {
            new CP_Banner_GDT(mThis);
        }
    }

    /** Fills mMainKeyToMainID. */
    protected abstract void initMainMap();

    /** A right (index, key = main key) or bottom (index, label) button was clicked. */
    protected abstract void onClickKey(int index, String key);

    /** Finds the button bars (bar_right, bar_bottom) of the content view; call after setContentView. */
    protected void initView() {
        mRightBar = (ViewGroup) findViewById(R.id.bar_right);
        mBottomBar = (ViewGroup) findViewById(R.id.bar_bottom);
    }

    public void initRightBtn(String[] keys) {
        initBtns(mRightBar, keys, true);
    }

    public void initBottomBtn(String[] keys) {
        initBtns(mBottomBar, keys, false);
    }

    private void initBtns(ViewGroup bar, String[] keys, final boolean right) {
        bar.removeAllViews();
        for (int i = 0; i < keys.length; i++) {
            final int index = i;
            final String key = keys[i];
            TextView btn = new TextView(this);
            btn.setText(key);
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(20, 12, 20, 12);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (right) {
                        showMains(key);
                    }
                    onClickKey(index, key);
                }
            });
            bar.addView(btn);
        }
    }

    /** True when the key is a main (right button) key rather than a bottom label. */
    public boolean isClickRight(String key) {
        return mMainKeyToMainID.containsKey(key);
    }

    /** Shows only the panel of key and makes key the current main. */
    public void showMains(String key) {
        mMain = key;
        Integer shown = mMainKeyToMainID.get(key);
        for (Integer id : mMainKeyToMainID.values()) {
            View panel = findViewById(id);
            if (panel != null) {
                panel.setVisibility(id.equals(shown) ? View.VISIBLE : View.GONE);
            }
        }
    }

    public boolean isMain(String key) {
        return key.equals(mMain);
    }

    /** Adds the 原创 page once. */
    public void initShareStrategy(int containerId, AbsPersonMgr persons, AbsPersonMgr items,
            AbsPersonMgr abilities, AbsPersonMgr runes, Object extra) {
        if (mShareFragment == null) {
            mShareFragment = new ShareRuneFragment();
            mShareFragment.mPersonMgr = persons;
            addFragment(containerId, mShareFragment);
        }
    }

    /** Adds the community page once; its 开黑 button runs publish(). */
    public void initChatMain(int containerId, AbsPersonMgr personMgr) {
        if (mChatMainFragment == null) {
            mChatMainFragment = ChatMainFragment.newChatMainFragment(TopicFeedFragment.newTopicFeedFrmg(
                    personMgr.mTopID, "发布交友信息", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            publish();
                        }
                    }));
            addFragment(containerId, mChatMainFragment);
        }
    }

    /** Posts a plain friend request and refreshes the 开黑 feed; subclasses add their own fields. */
    public void publish() {
        Vector<PublishFriendView.PublishInfo> infos = new Vector<PublishFriendView.PublishInfo>();
        infos.add(new PublishFriendView.PublishInfo("word", "加好友一起玩!"));
        UMFriendView.publish(mThis, infos, "", null, new RunnableBundle() {
            @Override
            public void run(Bundle b) {
                mChatMainFragment.refreshMakeFriendFragment();
            }
        });
    }

    public void log(String msg) {
        Log.i(getClass().getSimpleName(), msg);
    }
}
