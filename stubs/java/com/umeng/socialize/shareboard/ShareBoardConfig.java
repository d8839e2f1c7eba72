// Plain stand-in for Umeng's ShareBoardConfig, written for this project: not the real SDK.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_CIRCULAR = 1;
    public int position = SHAREBOARD_POSITION_BOTTOM;

    public ShareBoardConfig setShareboardPostion(int position) {
        this.position = position;
        return this;
    }

    /**
     * The shape is ignored, unlike Umeng's, which sets the item backgrounds.
     */
    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
