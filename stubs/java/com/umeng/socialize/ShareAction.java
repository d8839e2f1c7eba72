// Plain stand-in for Umeng's ShareAction, written for this project: not the real SDK.
// The share board is a plain list of the platforms; a share reports its result to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /**
     * Nothing is shared: the callback hears start, then success, or an error when media or
     * platform is missing, all at once. Without a callback it does nothing, unlike Umeng's, which
     * hands the content to the platform's app.
     */
    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (media == null || platform == null) {
            callback.onError(platform, new IllegalStateException("no media or platform"));
        } else {
            callback.onResult(platform);
        }
    }

    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setItems(names, (d, which) -> {
            SnsPlatform sns = new SnsPlatform();
            sns.mShowWord = names[which];
            sns.mPlatform = displayList[which];
            if (boardListener != null) {
                boardListener.onclick(sns, displayList[which]);
            }
        }).create();
        if (config != null && config.position == ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }
}
