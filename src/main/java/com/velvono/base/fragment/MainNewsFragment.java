/*
 * Fills a view pager of news managers in one of two modes: addNews builds text and picture groups,
 * and addVideo builds video groups. Each mode first clears every group with removeGroupInfo, then
 * adds its groups and calls reInitView. Manager lists are created lazily on first use and kept in
 * fields. Switching modes therefore re-adds the same manager objects instead of building new ones.
 */
package com.velvono.base.fragment;

import com.velvono.abs.news.NewsComicMgr;
import com.velvono.abs.news.NewsGao7Mgr;
import com.velvono.abs.news.NewsMgr;
import com.velvono.abs.news.NewsToutiao;
import com.velvono.abs.news.NewsVideoMgr;
import com.velvono.abs.news.NewsWeiXinStrategyMgr;
import com.velvono.base.fragment.strategy.BaseNewsMgrViewPagerFragment;
import com.velvono.video.ui.VideoUMConfigure;

import java.util.Vector;

public class MainNewsFragment extends BaseNewsMgrViewPagerFragment {

    private Vector<NewsMgr> mNewsMgr;
    Vector<NewsMgr> mNewsComic;
    Vector<NewsVideoMgr> mTalkMgr;
    Vector<NewsVideoMgr> mRace;

    public MainNewsFragment() {

    }

    public void addNews() {
        removeGroupInfo();
        // The null check means managers are built only once; later calls just add the stored list
        // again as a group.
        if (mNewsMgr == null) {
            mNewsMgr = new Vector<NewsMgr>();
            addMgr(mNewsMgr, new NewsToutiao("王者荣耀"), "综合", NewsMgr.TYPE_DOC);
            addMgr(mNewsMgr, new NewsToutiao("王者荣耀 攻略"), "攻略", NewsMgr.TYPE_DOC);
            addMgr(mNewsMgr, new NewsToutiao("王者荣耀 新英雄"), "新英雄", NewsMgr.TYPE_DOC);
            addMgr(mNewsMgr, new NewsToutiao("王者荣耀 铭文"), "铭文", NewsMgr.TYPE_DOC);
            addMgr(mNewsMgr, new NewsGao7Mgr("wzlm", "zx"), "资讯", NewsMgr.TYPE_DOC);
            addMgr(mNewsMgr, new NewsToutiao("王者荣耀 体验服"), "体验服资讯", NewsMgr.TYPE_DOC);
            addMgr(mNewsMgr, new NewsWeiXinStrategyMgr("冒险攻略"), "冒险", NewsMgr.TYPE_DOC);
        }
        addGroup(mNewsMgr, "资讯");

        if (mNewsComic == null) {
            mNewsComic = new Vector<NewsMgr>();
            addMgr(mNewsComic, new NewsWeiXinStrategyMgr("娱乐漫画"), "娱乐漫画", NewsMgr.TYPE_PICTURE);
            // Each comic title is used both as the NewsComicMgr source name and as its tab label.
            String[] comics = { "SE小组", "少女漫画", "邪恶漫画", "蚂蚁蜜蜂", "高跟鞋", "大喝将军" };
            for (String comic : comics) {
                addMgr(mNewsComic, new NewsComicMgr(comic), comic, NewsMgr.TYPE_PICTURE);
            }
        }
        addGroup(mNewsComic, "漫画");


        reInitView();
    }

    public void addVideo() {
        removeGroupInfo();
        String pre = "王者荣耀 ";
        String videoChannel="{ \"version\": \"1\", \"最新\": { \"t\": \"get_user_video\", \"u\": \"UMjkzODE1NTk5Mg==\", \"s\": \"published\" }, \"游戏前瞻\": { \"t\": \"get_playlist_video\", \"k\": \"26733656\", \"s\": \"published\" }, \"小智\": { \"t\": \"get_playlist_video\", \"u\": \"UMzU3MjkzOTI0==\", \"s\": \"published\" }, \"ck\": \"佛中解说;精彩集锦;游戏前瞻;半梦解说;菜鸟解说;纵横解说;Bobo解说;浅恋解说;血王宫回忆\", \"client\": \"YOUR_CLIENT_ID\", \"client_backup\": \"YOUR_CLIENT_ID\" }";
        VideoUMConfigure videoConfigure = new VideoUMConfigure(mThis, videoChannel);
        VideoUMConfigure.initShowList(mThis, "");

        // Each column key becomes one tab in the commentary group.
        String[] columnKeys = videoConfigure.getColumKeys();
        if (mTalkMgr == null) {
            mTalkMgr = new Vector<NewsVideoMgr>();
            for (String col : columnKeys) {
                String key = pre + col;
                // A key the configuration recognizes is used as-is; any other column is searched
                // with the prefix, for example pre + col.
                if (videoConfigure.hasKey(col)) {
                    key = col;
                }
                // The tab label drops "解说", so "Bobo解说" is labelled "Bobo". The list is typed
                // Vector<NewsVideoMgr>, so it is passed as a raw Vector.
                addMgr((Vector) mTalkMgr, new NewsVideoMgr(key), col.replace("解说", ""), NewsMgr.TYPE_VIDEO);
            }
        }
        addGroup((Vector) mTalkMgr, "解说");

        // Race tabs always use the prefixed name. For example, "城市赛" is searched as pre + "城市赛"
        // and labelled "城市赛".
        if (mRace == null) {
            mRace = new Vector<NewsVideoMgr>();
            String[] races = { "城市赛", "冠军赛", "总决赛", "cosplay" };
            for (String race : races) {
                addMgr((Vector) mRace, new NewsVideoMgr(pre + race), race, NewsMgr.TYPE_VIDEO);
            }
        }
        addGroup((Vector) mRace, "赛事周边");
        reInitView();
    }

}
