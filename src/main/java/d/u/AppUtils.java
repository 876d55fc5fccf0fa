/*
 * Static helpers in a class that cannot be instantiated. Each method stands on its own, except
 * blurBitmap, which calls the private blur pass four times. The two PreferenceStore fields are
 * declared here but never assigned in this class.
 */
package d.u;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.BannerFailListener;
import app.ads.LayoutBannerHolder;
import app.ads.NativeAdBinder;
import app.picker.AdUnitIds;
import app.picker.PreferenceStore;

/**
 * The app's static helpers: time labels, output names, analytics events, the native ad box, the
 * "loading ads" dialog and the blurred backgrounds.
 */
public final class AppUtils {
    public static PreferenceStore editorPreferences;
    public static PreferenceStore pickerPreferences;

    private AppUtils() {
    }

    /**
     * Milliseconds as a clock label: mm:ss, or h:mm:ss from one hour on.
     */
    public static String formatTime(long ms) {
        // Negative input counts as 0, and leftover milliseconds are dropped. For example, 3725000
        // ms is 3725 s, which gives 1 h 2 min 5 s and "1:02:05"; 65000 ms gives "01:05".
        long seconds = Math.max(ms, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds %= 60;
        if (hours > 0)
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A date-time stamp that names output files; callers add a counter and the extension.
     */
    public static String timeStamp() {
        // Locale.US keeps the digits ASCII on any device locale, so the names stay the same.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * Logs an analytics event by name.
     */
    public static void logEvent(Context context, String event) {
        Bundle bundle = new Bundle();
        // The event name is also sent as the "type" parameter.
        bundle.putString("type", event);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /**
     * Loads a native ad into container, or hides it for a user who has purchased.
     */
    public static void loadNativeAd(Context context, RelativeLayout container) {
        // The "purchased" flag is read from the default SharedPreferences; when it is true, no ad
        // request is made.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("purchased", false)) {
            container.setVisibility(View.GONE);
            return;
        }
        new AdLoader.Builder(context, AdUnitIds.adUnitIds[1])
                .forUnifiedNativeAd(new NativeAdBinder(context, container))
                .withAdListener(new BannerFailListener(new LayoutBannerHolder(container), container))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows and returns a dialog that waits for an ad to load.
     */
    public static Dialog showLoadingAdsDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading ads...");
        // The dialog cannot be dismissed by the user, so the caller must dismiss the Dialog
        // returned here.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * A blurred copy of src: a box blur of the given radius, run twice each way.
     */
    public static Bitmap blurBitmap(Bitmap src, int radius) {
        // A mutable ARGB_8888 copy leaves src untouched and allows setPixels at the end.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[pixels.length];
        // Each pass blurs the rows into buffer, then blurs the columns of buffer back into pixels,
        // so the result always ends in pixels. Two box passes each way give a smoother falloff
        // than one.
        for (int pass = 0; pass < 2; pass++) {
            // For rows, a line is w pixels long, neighbours are 1 apart and the next row starts w
            // further on.
            blur(pixels, buffer, w, h, radius, 1, w);
            // For columns, a line is h pixels long, neighbours are w apart and the next column
            // starts 1 further on.
            blur(buffer, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box-blur pass along lines of length n, with a running sum; step walks a line, stride
     * moves to the next.
     */
    private static void blur(int[] in, int[] out, int n, int lines, int radius, int step, int stride) {
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            long a = 0, r = 0, g = 0, b = 0;
            // The window lo..hi slides along the line, gaining one pixel at the front and losing
            // one at the back per step, so each output costs constant work whatever the radius.
            int lo = 0, hi = -1;
            for (int i = 0; i < n; i++) {
                // The window is clipped at the ends of the line, so edge pixels average fewer
                // neighbours. With radius 2 and n = 10, i = 0 averages pixels 0 to 2 (count 3),
                // and i = 5 averages pixels 3 to 7 (count 5).
                while (hi < Math.min(n - 1, i + radius)) {
                    int p = in[base + ++hi * step];
                    // The four channels are summed separately; >>> keeps the alpha byte from being
                    // sign-extended.
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                }
                while (lo < i - radius) {
                    int p = in[base + lo++ * step];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                }
                int count = hi - lo + 1;
                // Each channel is an integer mean over the window, and radius 0 copies the pixels
                // unchanged.
                out[base + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
            }
        }
    }
}
