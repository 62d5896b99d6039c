/*
 * Rebuilds one strategy group for a given hero each time refresh is called. Existing groups are
 * removed, a new list of three sources is filled, added as a single group, and the view is
 * reinitialized.
 */
package com.velvono.base.fragment;

import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.abs.news.NewsMgr;
import com.velvono.abs.news.NewsPVPMgr;
import com.velvono.abs.news.NewsToutiao;

import java.util.Vector;

public class MainHeroStrategyFragment extends BaseHeroStrategyFragment {

    private Vector<NewsMgr> mNewsMgr;

    @Override
    public void refresh(AbsPersonInfo heroInfo) {
        removeGroupInfo();
        mNewsMgr = new Vector<NewsMgr>();
        addMgr(mNewsMgr, new NewsToutiao("王者荣耀 " + heroInfo.mName), "综合", NewsMgr.TYPE_DOC);
        NewsPVPMgr mgr = new NewsPVPMgr("英雄", heroInfo.mChannelID);
        // The strategy source gets a search-based NewsToutiao as its mBackMgr, built from the hero
        // name plus a fixed suffix.
        mgr.mBackMgr = new NewsToutiao("王者荣耀 " + heroInfo.mName + " 攻略");

        addMgr(mNewsMgr, mgr, "攻略", NewsMgr.TYPE_DOC);
        addMgr(mNewsMgr, new NewsToutiao("王者荣耀 " + heroInfo.mName + " 铭文"), "铭文",
                NewsMgr.TYPE_DOC);
        addGroup(mNewsMgr, "攻略");
        reInitView();
    }
}
