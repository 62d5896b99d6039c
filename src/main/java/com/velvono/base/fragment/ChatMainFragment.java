/*
 * Builds a tabbed page whose tabs are chosen by name. A factory fills a Vector of TopicInfo, the
 * constructor copies their names into mTitles, and getFragment maps each tab position's name to a
 * fragment when the base class calls it. Names with no explicit branch become topic feed
 * fragments, whose button text comes from the static hashBtnDes map or a default text.
 * mPlayWithFragment and hashBtnDes are static, so every factory call and setPlayerBtnDes change
 * them for all instances.
 */
package com.velvono.base.fragment;

import android.support.v4.app.Fragment;

import com.velvono.base.fragment.info.TopicInfo;
import com.velvono.common.utils.Configure;
import com.umeng.comm.ui.fragments.AllFeedsFragment;
import com.umeng.comm.ui.fragments.RecommendFeedFragment;
import com.umeng.comm.ui.fragments.TopicFeedFragment;
import com.umeng.comm.ui.fragments.TopicFragment;

import java.util.HashMap;
import java.util.Vector;

public class ChatMainFragment extends BaseMainFragment {

    /**
     * Static and reassigned by each factory call, including set to null by
     * newChatMainFragmentSimple; getFragment reads it only when the make-friend tab is built.
     */
    private static Fragment mPlayWithFragment;
    public static final String TAB_TOPIC = "话题";
    public static final String TAB_TOPIC_PLAYER = "秀秀";
    public static final String TAB_TOPIC_FEEDBACK = "反馈";
    public static final String TAB_FOLLOW = "关注";
    public static String TAB_TOPIC_MAKE_FRIEND = "开黑";
    public static final String TAB_RECOMMEND = "推荐";

    Vector<TopicInfo> mTopicInfos;
    /**
     * Button text for each tab name, read by getTopicFeedFragment when a feed fragment is created;
     * names with no entry get the default text.
     */
    private static HashMap<String, String> hashBtnDes = new HashMap<String, String>();

    static {
        hashBtnDes.put(TAB_TOPIC_MAKE_FRIEND, "发布交友信息");
        hashBtnDes.put(TAB_TOPIC_PLAYER, "来秀颜值秀战绩");
        hashBtnDes.put(TAB_TOPIC_FEEDBACK, "反馈建议");
        hashBtnDes.put(TAB_RECOMMEND, "畅所欲言(广告退散)");
    }

    /**
     * Only feed fragments built after this call see the new text, because the map is read when
     * each fragment is created.
     */
    public static void setPlayerBtnDes(String str) {
        hashBtnDes.put(ChatMainFragment.TAB_TOPIC_PLAYER, str);
    }

    /**
     * Six tabs in display order; frm is returned as-is for the TAB_TOPIC_MAKE_FRIEND tab instead
     * of a new fragment.
     */
    public static ChatMainFragment newChatMainFragment(Fragment frm) {
        mPlayWithFragment = frm;
        Vector<TopicInfo> vector = new Vector<TopicInfo>();
        vector.add(new TopicInfo(TAB_TOPIC_MAKE_FRIEND));
        vector.add(new TopicInfo(TAB_TOPIC_PLAYER));
        vector.add(new TopicInfo(ChatMainFragment.TAB_FOLLOW));
        vector.add(new TopicInfo(ChatMainFragment.TAB_TOPIC));
        vector.add(new TopicInfo(ChatMainFragment.TAB_RECOMMEND));
        vector.add(new TopicInfo(ChatMainFragment.TAB_TOPIC_FEEDBACK));
        return new ChatMainFragment(vector);
    }

    /**
     * Three tabs with no make-friend tab, so the shared play-with fragment is cleared.
     */
    public static ChatMainFragment newChatMainFragmentSimple() {
        mPlayWithFragment = null;
        Vector<TopicInfo> vector = new Vector<TopicInfo>();
        vector.add(new TopicInfo(TAB_TOPIC_PLAYER));
        vector.add(new TopicInfo(ChatMainFragment.TAB_TOPIC));
        vector.add(new TopicInfo(ChatMainFragment.TAB_TOPIC_FEEDBACK));
        return new ChatMainFragment(vector);
    }

    /**
     * Tab i's title is infos.get(i).mName, so mTitles and mTopicInfos share indices, which
     * getFragment relies on.
     */
    public ChatMainFragment(Vector<TopicInfo> infos) {
        mOffscreenPageLimit = 1;
        mTitles = new String[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            TopicInfo info = infos.get(i);
            mTitles[i] = info.mName;
        }
        mTopicInfos = infos;
    }

    /**
     * Does nothing if the make-friend tab has no fragment in the map yet; the cast assumes that
     * tab holds a TopicFeedFragment.
     */
    public void refreshMakeFriendFragment() {
        Fragment friend = getFragmentFromMap(ChatMainFragment.TAB_TOPIC_MAKE_FRIEND);
        if (friend != null) {
            ((TopicFeedFragment) friend).refresh();
        }

    }

    @Override
    protected Fragment getFragment(int pos) {
        Fragment fragment;
        // pos indexes mTopicInfos in the same order as the titles set in the constructor.
        TopicInfo info = mTopicInfos.get(pos);
        if (info.mName.equals(ChatMainFragment.TAB_RECOMMEND)) {
            fragment = new RecommendFeedFragment();
        } else if (info.mName.equals(TAB_FOLLOW)) {
            fragment = new AllFeedsFragment();
        } else if (info.mName.equals(TAB_TOPIC)) {
            fragment = TopicFragment.newTopicFragment();
        } else if (info.mName.equals(TAB_TOPIC_MAKE_FRIEND)) {
            fragment = mPlayWithFragment;
        } else {
            // The player and feedback tabs take mID from Configure before their feed is built; any
            // other unmatched name keeps its existing mID.
            if (info.mName.equals(TAB_TOPIC_PLAYER)) {
                info.mID = Configure.getPlayerXiuKey(getActivity());
            }
            if (info.mName.equals(TAB_TOPIC_FEEDBACK)) {
                info.mID = Configure.getFeedBackKey(getActivity());
            }
            fragment = getTopicFeedFragment(info);
        }
        return fragment;
    }

    private Fragment getTopicFeedFragment(TopicInfo info) {
        // For example, TAB_TOPIC_FEEDBACK gets its text from the static block, while a name with
        // no entry falls back to the default.
        if (hashBtnDes.containsKey(info.mName)) {
            info.mBtnDes = hashBtnDes.get(info.mName);
        } else {
            info.mBtnDes = "说点啥吧";
        }
        return TopicFeedFragment.newTopicFeedFrmg(info.mID, info.mBtnDes,
                info.mOnClick);
    }

}
