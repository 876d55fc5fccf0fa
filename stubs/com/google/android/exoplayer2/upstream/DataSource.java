// Stand-in for ExoPlayer 2.10's DataSource (the library is not served): only its Factory type is used.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
