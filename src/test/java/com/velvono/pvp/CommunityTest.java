package com.velvono.pvp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.velvono.base.activity.EquimentSimulateActivity;
import com.velvono.common.ui.SearchFeature;
import com.velvono.common.utils.Configure;
import com.velvono.common.wallpapers.GridSelectActivity;
import com.velvono.common.wallpapers.UMCommentListActivity;
import com.velvono.pvp.data.Item;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    Activity main;

    static <T extends View> T find(View v, Class<T> c, int n) {
        ArrayList<View> l = new ArrayList<>();
        all(v, c, l);
        return c.cast(l.get(n));
    }

    static void all(View v, Class<?> c, ArrayList<View> l) {
        if (c.isInstance(v) && v.isShown()) l.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), c, l);
    }

    void click(String text) {
        ArrayList<View> l = new ArrayList<>();
        all(main.getWindow().getDecorView(), TextView.class, l);
        for (View v : l) if (((TextView) v).getText().toString().equals(text)) { v.performClick(); break; }
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    String pick(Intent i, int pos) {
        GridSelectActivity g = open(GridSelectActivity.class, i);
        find(g.getWindow().getDecorView(), GridView.class, 0).performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        return String.join(";", i.getStringArrayExtra("labels"));
    }

    String community() {
        return AppStart.visibleText(main.findViewById(R.id.main_community));
    }

    @Test
    public void playTogetherTabsAndFriendForm() throws Exception {
        main = AppStart.launch();
        click("一起玩");
        assertTrue(community(), community().startsWith("开黑\n秀秀\n关注\n话题\n推荐\n反馈\nTopicFeedFragment"));
        click("发布交友信息");
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View form = d.getWindow().getDecorView();
        find(form, SearchFeature.class, 0).performClick();
        String servers = pick(next(), 3);
        assertEquals(12, servers.split(";").length);
        assertTrue(servers.startsWith("微信1区幽冥之森;") && servers.endsWith(";QQ9区遥远沙漠"));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请填写: 请输入纯数字账户ID", ShadowToast.getTextOfLatestToast());
        find(form, EditText.class, 0).setText("12345");
        find(form, EditText.class, 1).setText("hi");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals("12345", com.velvono.pvp.data.ZDLMgr.instance().getHistoryUsers(main).get(0).name);
    }

    @Test
    public void originalPageAndPublishedBuild() throws Exception {
        main = AppStart.launch();
        click("原创");
        assertTrue(AppStart.visibleText(main.findViewById(R.id.main_strategy)).contains("\n孙悟空\n"));
        find(main.findViewById(R.id.main_strategy), GridView.class, 0).performItemClick(null, 5, 5);
        assertEquals("sunwukong", open(RuneSimulateActivity.class, next()).mFragment.mPerson.mKey);
        new Item().viewDetail(main, null, "{\"title\":\"孙悟空-克制亚瑟\",\"items\":\"\"}");
        String s = AppStart.visibleText(open(EquimentSimulateActivity.class, next()).getWindow().getDecorView());
        assertTrue(s, s.contains("孙悟空") && !s.contains("亚瑟"));
    }

    @Test
    public void menuAboutCommentBarAndBack() throws Exception {
        main = AppStart.launch();
        String[] want = {"market://details?id=com.velvono.pvp", UMCommentListActivity.class.getName(), "com.velvono.base.activity.NewsListActivity", AboutActivity.class.getName()};
        for (int k = 0; k < 4; k++) {
            main.findViewById(R.id.btn_setting).performClick();
            assertEquals("好用的话,帮我评个五星好嘛?;反馈;微信解题;设置", pick(next(), k));
            Intent i = next();
            assertEquals(want[k], k == 0 ? i.getDataString() : i.getComponent().getClassName());
            if (k == 1) assertEquals(Configure.getFeedBackKey(main), i.getStringExtra("key"));
        }
        main.findViewById(R.id.btn_about).performClick();
        assertTrue(AppStart.visibleText(open(AboutActivity.class, next()).getWindow().getDecorView()).contains("版本"));
        PersonFilteredActivity.view(main, new Vector<>(), "周免", "free_key");
        PersonFilteredActivity pf = open(PersonFilteredActivity.class, next());
        View bar = pf.findViewById(com.velvono.common.R.id.comment_preview);
        assertTrue(AppStart.visibleText(bar).startsWith("评论: 周免"));
        bar.performClick();
        Intent c = shadowOf(pf).getNextStartedActivity();
        assertTrue(AppStart.visibleText(open(UMCommentListActivity.class, c).getWindow().getDecorView()).contains("周免\nfree_key"));
        for (int k = 0; k < 3; k++) {
            if (k < 2) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            ShadowToast.reset();
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(k < 2 ? "再按一次退出程序" : null, ShadowToast.getTextOfLatestToast());
            assertEquals(k == 2, main.isFinishing());
        }
    }
}
