// Stand-in for the Branch deep-link SDK (io.branch.referral.Branch, 5.x session builder); not the
// real library. It contacts nothing and records nothing: init and reInit post the callback to the
// main looper with empty link data and no error.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class Branch {
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private Branch() {
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    public static final class InitSessionBuilder {
        private BranchReferralInitListener callback;

        private InitSessionBuilder() {
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The link data is dropped here, while the real builder hands it to the session so its
         * link parameters can reach the callback.
         */
        public InitSessionBuilder withData(Uri data) {
            return this;
        }

        public void init() {
            if (callback == null) return;
            final BranchReferralInitListener listener = callback;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitFinished(new JSONObject(), null);
                }
            });
        }

        public void reInit() {
            init();
        }
    }
}
