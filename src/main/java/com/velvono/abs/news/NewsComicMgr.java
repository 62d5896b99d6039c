package com.velvono.abs.news;

/** A comic series (e.g. "SE小组"), read from the WeChat articles that carry it. */
public class NewsComicMgr extends NewsWeiXinStrategyMgr {

    public NewsComicMgr(String comicTitle) {
        super("漫画 " + comicTitle);
    }
}
