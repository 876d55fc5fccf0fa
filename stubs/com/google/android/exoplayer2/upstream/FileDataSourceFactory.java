// Stand-in for ExoPlayer 2.10's FileDataSourceFactory (the library is not served): the stand-in sources read local files.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {
}
