/*
 * Stand-in for Google Mobile Ads' ResponseInfo, written for this project. No ad server answered,
 * so there is no response id or adapter; toString says so.
 */
package com.google.android.gms.ads;

public final class ResponseInfo {
    public ResponseInfo() {
    }

    public String getResponseId() {
        return null;
    }

    @Override
    public String toString() {
        return "{\"Response ID\":\"null\",\"Mediation Adapter Class Name\":\"null\"}";
    }
}
