/*
 * ReviewResponse with one page of child reviews; the children are plain ReviewResponse objects, so
 * unlike ReviewResponseTree they carry no further child pages.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class ReviewOneStageResponse extends ReviewResponse implements Serializable {
    private BasePageList<ReviewResponse> childPageInfo;

    public BasePageList<ReviewResponse> getChildPageInfo() {
        return childPageInfo;
    }

    public void setChildPageInfo(BasePageList<ReviewResponse> childPageInfo) {
        this.childPageInfo = childPageInfo;
    }
}
