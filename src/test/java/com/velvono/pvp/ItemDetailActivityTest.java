/*
 * Opens item details from the items tab. It checks the synthesis tree, the version log from an
 * online parameter, and the simulate, share and back buttons. It also checks that tree avatars are
 * drawn with transparent corners.
 */
package com.velvono.pvp;

import static com.velvono.pvp.NewsPages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.TextView;
import com.velvono.abs.AbsPerson;
import com.velvono.base.activity.EquimentSimulateActivity;
import com.velvono.pvp.data.Item;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailActivityTest {
    static Activity detail(Activity main, String key) throws Exception {
        GridView g = grid(main, Item.class);
        // Clicks the cell whose record has this key; the detail activity it starts is then
        // returned.
        for (int i = 0; i < g.getCount(); i++) if (((AbsPerson) g.getItemAtPosition(i)).mKey.equals(key)) g.performItemClick(null, i, 0);
        return next(main, ItemDetailActivity.class);
    }

    @Test
    public void itemTapShowsTreeLogChangeAndButtons() throws Exception {
        // Log entries are keyed by item key, so only 元素杖 gets a change note, under the heading S1.
        param("log_change_item", "{\"log_des\":\"S1\",\"yuansz\":{\"change\":\"增强\",\"log\":\"法攻+20\"}}");
        param("item_tiej", "not json"); // ignored: the item keeps its shipped data
        fresh(); // items read the parameter when they load
        Activity main = launch(0);
        click(main, "物品");
        Activity d = detail(main, "yuansz");
        String s = text(d);
        // Each fragment pairs a tree cell's name with its price; the root also shows its prop and
        // the component it is built from.
        for (String t : new String[] { "可合成\n", "虚无法杖\n2110\n", "博学者之怒\n", "贤者之书\n", "辉月\n", "元素杖\n800\n法术攻击 +100\n合成自\n咒术典籍\n300\n", "版本调整\nS1:\n元素杖增强:法攻+20\n" })
            assertTrue(t + s, s.contains(t));
        click(d, "装备模拟");
        assertEquals(EquimentSimulateActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        click(d, "分享");
        // Share starts a chooser whose wrapped intent sends a PNG image as a stream.
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/png", send.getAction() + " " + send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        click(d, "返回");
        assertTrue(d.isFinishing());
        // tiej has no log entry, so its detail page has no version section.
        assertFalse(text(detail(main, "tiej")).contains("版本调整"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void treeDrawsItemAvatarsRound() throws Exception {
        Activity main = launch(0);
        ItemDetailActivity.viewActivity(main, "yuansz");
        TextView cell = find(next(main, ItemDetailActivity.class), TextView.class, "元素杖\n800");
        Bitmap b = ((BitmapDrawable) cell.getCompoundDrawables()[1]).getBitmap();
        // Alpha 0 at the corner and 255 at pixel (16,16) shows that the avatar was clipped round.
        assertEquals("corner 0, centre 255", "corner " + Color.alpha(b.getPixel(0, 0)) + ", centre " + Color.alpha(b.getPixel(16, 16)));
    }
}
