package com.velvono.abs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.common.R;

/** Splash: sets its layout, then runs initPerson, setTips and initData. */
public abstract class AbsWelcomeActivity extends AbsActivity {
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /** Opened once the data is loaded. */
    protected Class<? extends Activity> mMainActivity;
    protected AbsPersonInfo mPerson;
    protected String mDefaultWelcomeText = "<br>首次启动正在准备英雄、物品和铭文数据, 请稍候...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abs_welcome);
        initPerson();
        setTips();
        initData();
    }

    /** Sets mPerson and mMainActivity. */
    protected abstract void initPerson();

    /** Loads the data; called off the UI thread by initData. */
    protected abstract void onLoadData();

    /** Shows the splash hint. */
    protected abstract void setTips();

    /** Starts loading and then opens mMainActivity. */
    protected abstract void initData();
}
