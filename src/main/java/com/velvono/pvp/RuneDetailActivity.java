/*
 * Shows one rune's name, avatar and description, and a price-rate line when a price table is
 * loaded, then fills a grid with runes that share its properties. viewActivity puts the rune key
 * into the "key" extra, and onCreate reads it back to look the rune up in the rune manager. The
 * same-property search runs on a background thread, and its result is handed back to the UI thread
 * before the grid adapter is built.
 */
package com.velvono.pvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;

import com.androidquery.AQuery;
import com.velvono.abs.AbsActivity;
import com.velvono.abs.data.AbsPersonAdapter;
import com.velvono.abs.data.PropMgr;
import com.velvono.common.ui.GroupTextView;
import com.velvono.pvp.data.DataParse;
import com.velvono.pvp.data.Rune;

import java.util.Vector;

public class RuneDetailActivity extends AbsActivity implements View.OnClickListener
{
    private String mKey;

    /**
     * Starts this screen for the rune with the given key, which travels as the "key" extra that
     * onCreate reads.
     */
    public static void viewActivity(Context c, String key)
    {
        Intent i = new Intent(c, RuneDetailActivity.class);
        i.putExtra("key", key);
        c.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rune_detail);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_prev).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        // Requires the extras that viewActivity sets, because getExtras returns null for an intent
        // that carries none.
        mKey = getIntent().getExtras().getString("key");
        final DataParse.RuneMgr runeMgr = (DataParse.RuneMgr) DataParse.instance(mThis).mRuneMgr;
        final Rune rune = (Rune) runeMgr.getByKey(mKey);
        AQuery aQuery = new AQuery(mThis);
        aQuery.id(com.velvono.common.R.id.text_header).text(rune.mName);
        aQuery.id(com.velvono.common.R.id.img_avatar).image(rune.getAvatar(mThis));
        aQuery.id(com.velvono.common.R.id.txt_des).text(rune.getShowDes());

        // The price-rate text is filled only when the item manager has a price table; otherwise
        // the view keeps its layout content.
        if (DataParse.instance(mThis).mItemMgr.getPropPriceMgr() != null)
        {
            // Copies the rune's merged properties into a fresh PropMgr and asks the price table
            // for HTML built from that merged set.
            PropMgr mgr = new PropMgr();
            mgr.add(rune.mPropComonMgr.getMergedPorps());
            aQuery.id(com.velvono.common.R.id.txt_price_rate).text(
                    Html.fromHtml(DataParse.instance(mThis).mItemMgr.getPropPriceMgr()
                            .getContent(mgr.getMergedPorps(), 0, false)));
        }

        ((GroupTextView) findViewById(R.id.rune_title)).setTitle("相同属性符文");
        // now find them
        new Thread()
        {
            @Override
            public void run()
            {
                // The search runs off the UI thread, and views may only be touched from the UI
                // thread, which is why the result goes through runOnUiThread.
                final Vector<Rune> runes = runeMgr.getSamePropRune(rune);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showSameRune(runes);
                    }
                });
            }
        }.start();

    }

    /**
     * Builds a new adapter on each call and attaches it before adding the runes and refreshing;
     * item clicks are wired last, with this activity as context.
     */
    private void showSameRune(Vector<Rune> runes)
    {
        GridView grid = (GridView) findViewById(R.id.grid_rune);

        AbsPersonAdapter adapter = new AbsPersonAdapter(mThis);
        adapter.setLayoutID(R.layout.rune_item);
        grid.setAdapter(adapter);

        adapter.addItems(runes);
        adapter.notifyDataSetChanged();
        adapter.setonItemClick(grid, mThis);
    }

    @Override
    public void onClick(View v)
    {
        // The back button finishes the activity and returns to the previous screen.
        switch (v.getId())
        {
        case R.id.btn_back:
            finish();
            break;

        default:
            break;
        }
    }

}
