// Stand-in for ExoPlayer 2.10's DefaultLoadControl (the library is not served): an argument of newSimpleInstance only.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
