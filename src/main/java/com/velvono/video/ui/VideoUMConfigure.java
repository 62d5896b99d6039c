package com.velvono.video.ui;

import android.content.Context;

import com.velvono.common.umeng.UMengUtil;
import com.velvono.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * The video channel configuration: "ck" lists the columns (";"), a column may have its own entry,
 * and "client" is the video site's client id that NewsVideoMgr searches with.
 */
public class VideoUMConfigure {
    /** The client id of the last configuration read. */
    public static String mClientId = "";
    private JSONObject mChannel;

    public VideoUMConfigure(Context ctx, String channelJson) {
        mChannel = JsonUtils.obj(channelJson);
        setClient(mChannel);
    }

    private static void setClient(JSONObject channel) {
        if (channel != null && channel.optString("client").length() > 0) {
            mClientId = channel.optString("client");
        }
    }

    /** Takes the client id of json, or else of the online parameter "video_channel" when json is empty. */
    public static void initShowList(Context ctx, String json) {
        setClient(JsonUtils.obj(json.length() > 0 ? json : UMengUtil.loadUmConfigure(ctx, "video_channel")));
    }

    public String[] getColumKeys() {
        return mChannel.optString("ck").split(";");
    }

    public boolean hasKey(String col) {
        return mChannel.has(col);
    }
}
