/*
 * Turns a string map of payment results into three fields, resultStatus, result and memo, copying
 * only those keys and ignoring every other key. toString prints the three fields for logging.
 */
package com.privevik.plastic.android.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

public class PayResult implements Serializable {
    private String memo;

    private String result;

    private String resultStatus;

    /**
     * Walks the keys and compares each one with TextUtils.equals. For example, {resultStatus=A,
     * memo=B, extra=C} sets resultStatus to A and memo to B, leaves result null and drops extra.
     */
    public PayResult(Map<String, String> rawResult) {
        // A null map returns at once, so all three getters then yield null.
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }
}
