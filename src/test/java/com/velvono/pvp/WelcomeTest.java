/*
 * Starts Welcome twice. The first start shows the hint and the launcher icon, opens
 * PersonSelectActivity, and saves a hero key and that hero's tips through ConfigHelper. The second
 * start must show those saved tips in group_skill.
 */
package com.velvono.pvp;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvono.common.utils.ConfigHelper;
import com.velvono.pvp.data.DataParse;
import com.velvono.pvp.data.Person;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Test
    public void firstStartShowsIconThenSecondShowsSavedHerosTips() throws Exception {
        Activity w = Robolectric.buildActivity(Welcome.class).setup().get();
        assertTrue(((TextView) w.findViewById(R.id.text_hint)).getText().toString().startsWith("欢迎使用《"));
        assertEquals(R.drawable.ic_launcher, shadowOf(((ImageView) w.findViewById(R.id.loading)).getDrawable()).getCreatedFromResId());
        next(w, PersonSelectActivity.class);
        ConfigHelper cfg = ConfigHelper.GetInstance(w);
        Person p = DataParse.instance(w).getHero(cfg.loadKey("welcome_key"));
        // The saved tips must equal the hero's jsonTips string exactly.
        assertEquals(p.jsonTips.toString(), cfg.loadKey("welcome_tips_new"));

        w = Robolectric.buildActivity(Welcome.class).setup().get();
        // Idling runs work that the second start posted, before group_skill is read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = text(w.findViewById(R.id.group_skill));
        assertTrue(shown, shown.startsWith("使用心得"));
        JSONArray tips = p.jsonTips;
        // Every tip's text must be among the shown text.
        for (int i = 0; i < tips.length(); i++) {
            assertTrue(shown, shown.contains(tips.getJSONObject(i).getString("text")));
        }
    }
}
