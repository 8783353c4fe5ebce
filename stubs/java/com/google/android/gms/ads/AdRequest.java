package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest: a plain request with no targeting. */
public class AdRequest {

    /** The error code of a request that gets no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
