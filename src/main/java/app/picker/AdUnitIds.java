/*
 * Fixed, shared array of three ad unit id strings, read by index.
 */
package app.picker;

public final class AdUnitIds {
    public static final String[] adUnitIds = {
            "ca-app-pub-0000000000000000/0000000000",
            "ca-app-pub-0000000000000000/0000000000",
            "ca-app-pub-0000000000000000/0000000000"
    };
}
