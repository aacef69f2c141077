package com.selrovia.app.base;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay parameters that the server hands over as one JSON string (the order's tn):
 * appid, partnerid, prepayid, package, noncestr, timestamp, sign.
 */
public class WeiXinPayBean {

    public static class Params {
        @SerializedName("appid")
        public String appId;
        @SerializedName("partnerid")
        public String partnerId;
        @SerializedName("prepayid")
        public String prepayId;
        @SerializedName("package")
        public String packageValue;
        @SerializedName("noncestr")
        public String nonceStr;
        @SerializedName("timestamp")
        public String timeStamp;
        public String sign;
    }

    private Params params;

    public WeiXinPayBean(String payload) {
        try {
            params = new Gson().fromJson(payload, Params.class);
        } catch (JsonSyntaxException e) {
            params = null;
        }
    }

    /** The parsed parameters, or null when the payload is not their JSON. */
    public Params getParams() {
        return params;
    }
}
