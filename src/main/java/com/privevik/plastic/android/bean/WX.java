/*
 * Holds the parameters a reply returns for starting a WeChat app payment. The snake_case fields
 * match the wire names, so Gson maps them by field name without annotations. Every field is
 * read-only.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * WeChat app-pay parameters; field names follow the WeChat API.
 */
public class WX implements Serializable {

    /**
     * In the WeChat API, return_code reports whether the call itself went through, and result_code
     * reports whether the business step succeeded. return_msg carries the reason when return_code
     * is not SUCCESS, so check both codes before using prepay_id and the signing fields.
     */
    private String return_code;
    private String return_msg;
    private String result_code;
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String sign;
    private String timestamp;
    private Long orderPayId;

    public String getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Long getOrderPayId() {
        return orderPayId;
    }
}
