// Stand-in for ExoPlayer 2.10's C constants (the library is not served): only what the stand-ins use.
package com.google.android.exoplayer2;

public final class C {
    /** A time that is not known, as in the library. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
