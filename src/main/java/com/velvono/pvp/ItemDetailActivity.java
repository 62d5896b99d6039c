/*
 * Shows one item's tree, change log and share and simulate buttons, and is opened through either
 * viewActivity overload. The overload used decides, through the static mItemMgr, which manager
 * onCreate reads the item from. When a separate manager was passed, onCreate also looks up the
 * same key in DataParse's own item manager, and offers a button to view that entry if its name or
 * properties differ. onClick routes the button taps.
 */
package com.velvono.pvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvono.abs.AbsActivity;
import com.velvono.abs.AbsMainActivity;
import com.velvono.abs.AbsPerson;
import com.velvono.abs.AbsPersonMgr;
import com.velvono.base.activity.EquimentSimulateActivity;
import com.velvono.common.ui.CommentPreView;
import com.velvono.common.ui.GroupTextView;
import com.velvono.common.ui.ItemTreeView;
import com.velvono.common.umeng.UMengShareUtil;
import com.velvono.common.utils.Utils;
import com.velvono.pvp.data.DataParse;
import com.velvono.pvp.data.Item;

public class ItemDetailActivity extends AbsActivity implements View.OnClickListener {
    private String mKey;
    /**
     * Static so that viewActivity can hand a manager to onCreate; it is set before startActivity,
     * and null means DataParse's item manager.
     */
    private static AbsPersonMgr mItemMgr;
    private Item mItemOld;

    public static void viewActivity(Context ctx, String itemKey) {
        Intent intent = new Intent(ctx, ItemDetailActivity.class);
        intent.putExtra("key", itemKey);
        // Cleared so that a manager left by an earlier two-argument call is not used for this
        // item.
        mItemMgr = null;
        ctx.startActivity(intent);
    }

    public static void viewActivity(Context ctx, AbsPersonMgr itemMgr, String itemKey) {
        Intent intent = new Intent(ctx, ItemDetailActivity.class);
        intent.putExtra("key", itemKey);
        mItemMgr = itemMgr;
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_detail);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_prev).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_equiment).setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        mKey = bundle.getString("key");
        AbsPersonMgr mgr = mItemMgr == null ? DataParse.instance(mThis).mItemMgr : mItemMgr;
        Item item = (Item) mgr.getByKey(mKey);

        ItemTreeView treeView = (ItemTreeView) findViewById(R.id.item_tree);
        // Tapping any item in the tree opens the comment preview for that item's key, titled with
        // its shown name.
        treeView.mOnItemSelectedLister = new ItemTreeView.onItemSelectedListener() {
            @Override
            public void onItemSelected(AbsPerson item) {
                CommentPreView.find(mThis).init(item.mKey, item.getShowName() + " 经验交流").show();
            }
        };
        // Only a caller-supplied manager can hold a different entry, so without one mItemOld stays
        // null and the old-version button stays hidden.
        if (mItemMgr != null) {
            mItemOld = (Item) DataParse.instance(mThis).mItemMgr.getByKey(item.mKey);
        }
        // Example: the same key with an equal mName but a different mProp makes the old-version
        // button visible and clickable.
        if (mItemOld != null && (!item.mProp.equals(mItemOld.mProp) || !item.mName.equals(mItemOld.mName))) {
            Utils.setGone(findViewById(R.id.btn_view_old), false);
            findViewById(R.id.btn_view_old).setOnClickListener(this);
        }
        treeView.init(item, mgr);
        findViewById(R.id.btn_share).setOnClickListener(this);

        GroupTextView logChanges = (GroupTextView) findViewById(com.velvono.common.R.id.group_log_change);
        logChanges.setTitle("版本调整");
        logChanges.initView(item.logChange, com.velvono.common.R.layout.group_text_item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_equiment) {
            EquimentSimulateActivity.view(mThis, mItemMgr == null ? DataParse.instance(mThis).mItemMgr : mItemMgr, AbsMainActivity.itemTitle, AbsMainActivity.itemCount);
        }
        if (view.getId() == R.id.btn_back) {
            finish();
        }
        if (view.getId() == R.id.btn_share) {
            UMengShareUtil.tackScreenAndShare(mThis);
        }
        // mItemOld is checked again here, although the listener is only attached when it is
        // non-null.
        if (view.getId() == R.id.btn_view_old && mItemOld != null) {
            mItemOld.viewDetail(mThis);
        }
    }
}
