/*
 * Builds its video groups once, in the constructor: a commentary group with one tab per configured
 * column, and a race group from a fixed list. Unlike MainNewsFragment.addVideo, every column key
 * gets the fixed prefix, and this code calls neither removeGroupInfo nor reInitView.
 */
package com.velvono.base.fragment;

import com.velvono.abs.news.NewsMgr;
import com.velvono.abs.news.NewsVideoMgr;
import com.velvono.base.fragment.strategy.BaseNewsMgrViewPagerFragment;
import com.velvono.video.ui.VideoUMConfigure;

import java.util.Vector;

public class VideoFragment extends BaseNewsMgrViewPagerFragment {


    public VideoFragment() {
        String pre = "王者荣耀 ";
        String videoChannel="{ \"version\": \"1\", \"最新\": { \"t\": \"get_user_video\", \"u\": \"UMjkzODE1NTk5Mg==\", \"s\": \"published\" }, \"游戏前瞻\": { \"t\": \"get_playlist_video\", \"k\": \"26733656\", \"s\": \"published\" }, \"小智\": { \"t\": \"get_playlist_video\", \"u\": \"UMzU3MjkzOTI0==\", \"s\": \"published\" }, \"ck\": \"佛中解说;精彩集锦;游戏前瞻;半梦解说;菜鸟解说;纵横解说;Bobo解说;浅恋解说;血王宫回忆\", \"client\": \"YOUR_CLIENT_ID\", \"client_backup\": \"YOUR_CLIENT_ID\" }";
        VideoUMConfigure videoConfigure = new VideoUMConfigure(mThis, videoChannel);
        VideoUMConfigure.initShowList(mThis, "");
        String[] columnKeys = videoConfigure.getColumKeys();

        {
            Vector<NewsVideoMgr> talkMgr = new Vector<NewsVideoMgr>();
            for (String col : columnKeys) {
                // For example, the column "Bobo解说" becomes the source pre + "Bobo解说" with the tab
                // label "Bobo".
                addMgr((Vector) talkMgr, new NewsVideoMgr(pre + col), col.replace("解说", ""), NewsMgr.TYPE_VIDEO);
            }
            addGroup((Vector) talkMgr, "解说");
        }
        {
            Vector<NewsVideoMgr> raceMgr = new Vector<NewsVideoMgr>();
            // Fixed race list; each entry is the tab label and, with the prefix added, the source
            // name.
            String[] races = { "城市赛", "冠军对决", "cosplay" };
            for (String race : races) {
                addMgr((Vector) raceMgr, new NewsVideoMgr(pre + race), race, NewsMgr.TYPE_VIDEO);
            }
            addGroup((Vector) raceMgr, "赛事周边");
        }

    }
}
