/*
 * Splash screen that preloads game data on a worker thread, stays visible for at least 800 ms, and
 * then opens the person-select screen. onLoadData reads the persons and loads each one's avatar.
 * It then picks a random person that has tips and saves that person's key, tips and name to
 * config. setTips reads whatever onLoadData last saved and shows that person's avatar and tips, or
 * a generic welcome when nothing is saved.
 */
package com.velvono.pvp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvono.abs.AbsPersonMgr;
import com.velvono.abs.AbsWelcomeActivity;
import com.velvono.abs.data.AbsPersonInfo;
import com.velvono.common.mmadview.CP_Banner_GDT;
import com.velvono.common.ui.GroupTextView;
import com.velvono.common.umeng.UMengUtil;
import com.velvono.common.utils.ConfigHelper;
import com.velvono.common.utils.JsonUtils;
import com.velvono.common.utils.MLOG;
import com.velvono.common.utils.StyleUtil;
import com.velvono.common.utils.Utils;
import com.velvono.pvp.data.DataParse;
import com.velvono.pvp.data.Person;

import java.util.Vector;

public class Welcome extends AbsWelcomeActivity
{
    ViewGroup container;

    @Override
    protected void initPerson()
    {
        // This person object also serves as a holder in setTips, where its key is replaced by the
        // saved one so the matching avatar can be loaded.
        mPerson = new Person();
        mMainActivity = PersonSelectActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        new CP_Banner_GDT(mThis);
    }

    @Override
    protected void onLoadData()
    {
        Vector<AbsPersonInfo> ps = DataParse.instance(mThis).getPersons();
        Vector<AbsPersonInfo> randoms = new Vector<AbsPersonInfo>();
        // Only persons with tips can be picked for the welcome, but every person's avatar is
        // loaded here on the worker thread.
        for (AbsPersonInfo p : ps)
        {
            if (p.jsonTips != null)
            {
                randoms.add(p);
            }
            p.getAvatar(mThis);
        }

        // p can be null, which the check below handles by saving nothing.
        AbsPersonInfo p = (AbsPersonInfo) AbsPersonMgr.getRandom(randoms);

        // Preloads the ability, item and rune lists on this worker thread, before the main screen
        // needs them.
        DataParse.instance(mThis).mAbilityMgr.getAll();
        DataParse.instance(mThis).mItemMgr.getAll();
        DataParse.instance(mThis).mRuneMgr.getAll();

        if (p != null)
        {
            MLOG.i("TAG", "init 3");
            // All three keys are written and then committed once, so setTips reads a matching key,
            // tips and title.
            ConfigHelper.GetInstance(mThis).saveKey("welcome_key", p.mKey);
            ConfigHelper.GetInstance(mThis).saveKey("welcome_tips_new", p.jsonTips.toString());
            ConfigHelper.GetInstance(mThis).saveKey("welcome_title", p.mName);
            ConfigHelper.GetInstance(mThis).commit();
        }
    }

    @Override
    protected void setTips()
    {
        String key = ConfigHelper.GetInstance(mThis).loadKey("welcome_key");
        String tips = ConfigHelper.GetInstance(mThis).loadKey("welcome_tips_new");
        String title = ConfigHelper.GetInstance(mThis).loadKey("welcome_title");
        ImageView img = (ImageView) findViewById(com.velvono.common.R.id.loading);
        TextView tv = (TextView) findViewById(com.velvono.common.R.id.text_hint);
        String bugHint = UMengUtil
                .loadUmConfigure(
                        mThis,
                        "bug_hint",
                        StyleUtil
                                .chengNormal("<br>若闪退请联系技术QQ123456789<br>协助我们优化软件 谢谢"));
        // With no saved key, the screen shows the app icon and a generic welcome text followed by
        // the bug hint.
        if (!Utils.exist(key))
        {
            img.setImageResource(com.velvono.common.R.drawable.ic_launcher);
            tv.setText(Html.fromHtml("欢迎使用《" + getString(com.velvono.common.R.string.app_name) + "》"
                    + mDefaultWelcomeText + bugHint));
        } else
        {
            tv.setText(Html.fromHtml(bugHint));
            // Points the shared person at the saved key so getAvatar loads that person's picture.
            mPerson.mKey = key;
            Bitmap bmp = mPerson.getAvatar(mThis);
            img.setImageBitmap(bmp);

            GroupTextView gt = (GroupTextView) findViewById(R.id.group_skill);
            gt.setTitle("使用心得");
            // tips was saved as the JSON array's string form and is parsed back into an array
            // here.
            gt.initView(JsonUtils.array(tips), R.layout.group_text_item);

        }
    }

    @Override
    protected void initData()
    {
        new Thread()
        {
            public void run()
            {
                long startTime = System.currentTimeMillis();
                try
                {
                    // A loading exception is only logged, so the splash still waits and moves on
                    // to the next screen.
                    onLoadData();
                } catch (Exception e)
                {
                    MLOG.e("TAG", "" + e.toString());
                }

                // Enforces a minimum splash time of 800 ms: a load of 300 ms sleeps another 500
                // ms, while a load of 1200 ms does not sleep at all.
                long loadingTime = System.currentTimeMillis() - startTime;
                if (loadingTime < 800L)
                    try
                    {
                        Thread.sleep(800L - loadingTime);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                if (mMainActivity != null)
                {
                    next();
                }
            }
        }.start();
    }

    // 用于控制已经载入与载入完但没跳转
    private int mISLoadDone = 0;

    private void next()
    {
        // The counter reaches 1 on the first call, so the first call already navigates.
        mISLoadDone++;
        if (mISLoadDone >= 1 && mMainActivity != null)
        {
            // The screen change is posted through mHandler rather than run on the worker thread
            // that called next.
            mHandler.post(new Runnable()
            {
                public void run()
                {
                    Intent i = new Intent(mThis, mMainActivity);
                    mThis.startActivity(i);
                    mThis.finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consuming these keys keeps the user on the splash screen until loading has finished.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
        {
            // 拦截返回键和Home键
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
