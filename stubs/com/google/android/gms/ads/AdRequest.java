// Stand-in for AdMob's AdRequest.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * This stub drops the builder; AdMob's builder also takes keywords and extras, and the request
     * keeps them.
     */
    private AdRequest(Builder builder) {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
