package com.velvono.base.fragment;

import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.base.fragment.strategy.BaseNewsMgrViewPagerFragment;

/** The strategy tab of a hero's detail screen: news groups about the hero. */
public abstract class BaseHeroStrategyFragment extends BaseNewsMgrViewPagerFragment {

    /** Rebuilds the groups for the hero. */
    public abstract void refresh(AbsPersonInfo heroInfo);
}
