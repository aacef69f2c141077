/*
 * Stand-in for Google Mobile Ads' AdRequest, written for this project: an empty request (the app
 * sets no targeting), built with AdRequest.Builder().build().
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
