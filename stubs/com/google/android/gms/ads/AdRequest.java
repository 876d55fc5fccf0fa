// Stand-in for play-services-ads' AdRequest (legacy 17-19 API); not the real library.
// It carries nothing: the ad stand-ins never request anything.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code the ad stand-ins report: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * The flag is ignored here.
         */
        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
