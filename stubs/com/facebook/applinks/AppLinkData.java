// Stand-in for the Facebook SDK's AppLinkData (facebook-core 5-7); not the real library.
// There is never a deferred app link: the handler gets null, posted to the main looper.
package com.facebook.applinks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData() {
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionHandler.onDeferredAppLinkDataFetched(null);
            }
        });
    }
}
