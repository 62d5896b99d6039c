/*
 * UI tests of the community tab, the original-builds page, the settings menu, the comment bar and
 * the back key, each started through NewsPages.launch. pick is the shared step: it takes the
 * GridSelectActivity a click opened, taps one entry and returns that screen's labels joined by
 * ';'. A test can then check both the offered choices and where the chosen one leads.
 */
package com.velvono.pvp;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import com.velvono.base.activity.EquimentSimulateActivity;
import com.velvono.common.ui.SearchFeature;
import com.velvono.common.utils.Configure;
import com.velvono.common.wallpapers.GridSelectActivity;
import com.velvono.common.wallpapers.UMCommentListActivity;
import com.velvono.pvp.data.Item;
import java.time.Duration;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    Activity main;

    /** Picks entry pos in the GridSelectActivity that from opened; returns its labels. */
    static String pick(Activity from, int pos) throws Exception {
        // next returns the activity that from started, here the picker.
        GridSelectActivity g = next(from, GridSelectActivity.class);
        find(g, GridView.class, null).performItemClick(null, pos, pos);
        return String.join(";", g.getIntent().getStringArrayExtra("labels"));
    }

    @Test
    public void playTogetherTabsAndFriendForm() throws Exception {
        // The parameter is set before launch, so the form's server picker offers exactly these two
        // servers.
        param("base_configure", "{\"servers\":\"微信1区幽冥之森;QQ10区新区\"}");
        main = launch(0);
        click(main, "一起玩");
        String community = text(main.findViewById(R.id.main_community));
        // The community tabs must come first, in this order.
        assertTrue(community, community.startsWith("开黑\n秀秀\n关注\n话题\n推荐\n反馈\n"));
        click(main, "发布交友信息");
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View form = d.getWindow().getDecorView();
        find(form, SearchFeature.class, null).performClick();
        // The picker's labels equal the configured servers split on ';'; tapping entry 1 chooses
        // QQ10区新区.
        assertEquals("微信1区幽冥之森;QQ10区新区", pick(main, 1));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Submitting with the account field empty shows a toast naming that field, and the dialog
        // stays up.
        assertEquals("请填写: 请输入纯数字账户ID", ShadowToast.getTextOfLatestToast());
        all(form, EditText.class, null).get(0).setText("12345");
        all(form, EditText.class, null).get(1).setText("hi");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog closes through the main looper, so the looper is idled before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        // The sent form is kept, and its name 12345 heads the history that ZDLMgr builds from the
        // kept forms.
        assertEquals("12345", com.velvono.pvp.data.ZDLMgr.instance().getHistoryUsers(main).get(0).name);
    }

    @Test
    public void originalPageAndPublishedBuild() throws Exception {
        main = launch(0);
        click(main, "原创");
        assertTrue(text(main.findViewById(R.id.main_strategy)).contains("\n孙悟空\n"));
        // The tap on cell 5 must open the rune simulator for sunwukong, the hero shown there.
        find(main.findViewById(R.id.main_strategy), GridView.class, null).performItemClick(null, 5, 5);
        assertEquals("sunwukong", next(main, RuneSimulateActivity.class).mFragment.mPerson.mKey);
        // A build titled "孙悟空-克制亚瑟" opens the simulator for 孙悟空 only; 亚瑟 from the rest of the
        // title must not appear.
        new Item().viewDetail(main, null, "{\"title\":\"孙悟空-克制亚瑟\",\"items\":\"\"}");
        String s = text(next(main, EquimentSimulateActivity.class));
        assertTrue(s, s.contains("孙悟空") && !s.contains("亚瑟"));
    }

    @Test
    public void menuAboutCommentBarAndBack() throws Exception {
        main = launch(0);
        String[] want = {"market://details?id=com.velvono.pvp", UMCommentListActivity.class.getName(), "com.velvono.base.activity.NewsListActivity", AboutActivity.class.getName()};
        // Each pass reopens the settings menu and taps entry k: 0 leads to a market link, 1 to
        // comments carrying the feedback key, 2 to a news list, 3 to About.
        for (int k = 0; k < 4; k++) {
            main.findViewById(R.id.btn_setting).performClick();
            assertEquals("好用的话,帮我评个五星好嘛?;反馈;微信解题;设置", pick(main, k));
            Intent i = shadowOf(main).getNextStartedActivity();
            assertEquals(want[k], k == 0 ? i.getDataString() : i.getComponent().getClassName());
            if (k == 1) assertEquals(Configure.getFeedBackKey(main), i.getStringExtra("key"));
        }
        main.findViewById(R.id.btn_about).performClick();
        assertTrue(text(next(main, AboutActivity.class)).contains("版本"));
        // Even an empty hero list gets a comment bar titled 周免, and its comments page carries the
        // key free_key.
        PersonFilteredActivity.view(main, new Vector<>(), "周免", "free_key");
        PersonFilteredActivity pf = next(main, PersonFilteredActivity.class);
        View bar = pf.findViewById(com.velvono.common.R.id.comment_preview);
        assertTrue(text(bar).startsWith("评论: 周免"));
        bar.performClick();
        assertTrue(text(next(pf, UMCommentListActivity.class)).contains("周免\nfree_key"));
        // The first two presses come more than 2 s after anything before them and only toast; the
        // third follows the second at once and finishes main without a toast.
        for (int k = 0; k < 3; k++) {
            if (k < 2) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            // Clearing the last toast lets a press that shows none read as null.
            ShadowToast.reset();
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(k < 2 ? "再按一次退出程序" : null, ShadowToast.getTextOfLatestToast());
            assertEquals(k == 2, main.isFinishing());
        }
    }
}
