/*
 * Handles the watch-ad button. It logs a watch_button analytics event, asks the user to wait,
 * requests a rewarded ad from rewardedAdManager and then dismisses the dialog. A granted reward
 * resumes the selected tool through EditorActivity.resumeSelectedTool, and a denied one shows a
 * toast. If the rewarded ad fails, a ready Unity Ads "video" placement is shown instead, and it
 * resumes the tool when it finishes. If that placement is not ready, a connection toast appears.
 */
package app.editor.callbacks;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.video.magician.ui.EditorActivity;

import app.ads.RewardCallback;

public class WatchAdClickListener implements View.OnClickListener {
    public final EditorActivity activity;
    public final Dialog dialog;

    public WatchAdClickListener(EditorActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "watch_button");
        this.activity.firebaseAnalytics.logEvent("watch_button", bundle);
        Toast.makeText(this.activity.getApplicationContext(), "Please Wait.. Don't press Back Button", Toast.LENGTH_SHORT).show();
        this.activity.rewardedAdManager.showAd(new RewardCallback() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onResult(boolean rewardGranted) {
                // Only a granted reward resumes the tool; otherwise the user is told the ad must
                // be watched.
                if (rewardGranted) {
                    EditorActivity.resumeSelectedTool(WatchAdClickListener.this.activity);
                } else {
                    Toast.makeText(WatchAdClickListener.this.activity, "You should watch ads to use this feature", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                // Only the "video" placement is tried, and when it is not ready the method falls
                // through to the toast below.
                if (UnityAds.isReady("video")) {
                    UnityAds.show(WatchAdClickListener.this.activity);
                    // The listener is set after show is called, and it removes itself on finish or
                    // error so it does not fire for later ads.
                    UnityAds.setListener(new IUnityAdsExtendedListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {
                        }

                        @Override
                        public void onUnityAdsClick(String placementId) {
                        }

                        @Override
                        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                            // The tool resumes on any FinishState; result is not checked.
                            EditorActivity.resumeSelectedTool(WatchAdClickListener.this.activity);
                            UnityAds.removeListener(this);
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            // On error, the tool is not resumed and no message is shown.
                            UnityAds.removeListener(this);
                        }
                    });
                    // Returning here skips the failure toast.
                    return;
                }
                Toast.makeText(WatchAdClickListener.this.activity, "Ads failed to Load, Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog closes as soon as showAd is requested, before any of its callbacks run.
        this.dialog.dismiss();
    }
}
