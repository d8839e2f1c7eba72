// Plain stand-in for Alipay's PayTask, written for this project: not the real SDK.
// It answers unpaid ("6001", the result of a cancelled payment) unless a test sets another status,
// which the API server's trade query stand-in reads too.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payV2 calls answer with. */
    public static void setResultStatus(String status) {
        System.setProperty("alipay.resultStatus", status);
    }

    /**
     * Returns at once with no payment screen and ignores orderInfo, while Alipay's payV2 blocks
     * until the user has paid or cancelled.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String resultStatus = System.getProperty("alipay.resultStatus", "6001");
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        return result;
    }
}
