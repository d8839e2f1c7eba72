/*
 * Recursive review node whose child page holds more ReviewResponseTree objects, so the nesting
 * depth depends only on the data each node carries.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class ReviewResponseTree extends ReviewResponse implements Serializable {
    /**
     * 子评价分页列表
     */
    private BasePageList<ReviewResponseTree> childPageInfo;

    public BasePageList<ReviewResponseTree> getChildPageInfo() {
        return childPageInfo;
    }

    public void setChildPageInfo(BasePageList<ReviewResponseTree> childPageInfo) {
        this.childPageInfo = childPageInfo;
    }

}
