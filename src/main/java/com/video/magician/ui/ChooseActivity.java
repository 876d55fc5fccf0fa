/*
 * Hub screen for the video tools. Plain tiles open the media picker directly. Four tiles first
 * check a per-feature unlock flag in PreferenceStore, and while it is unset a dialog offers a
 * rewarded ad. A reward reaches unlockFeature, which saves the flag, hides the lock icon and
 * offers camera or album. Picker and camera results come back to onActivityResult under distinct
 * request codes and are turned into a VideoModel or a path extra for the next screen. Permission
 * checks gate picking and reset a cache folder, while billing, a first-run intro overlay and a
 * back-press offer dialog run alongside.
 */
package com.video.magician.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.unity3d.ads.UnityAds;
import com.video.magician.AppConfig;
import com.video.magician.R;
import com.video.magician.adapter.ChoosePagerAdapter;
import app.ads.AdAnalytics;
import app.ads.RewardedAdManager;
import app.billing.BillingManager;
import app.editor.callbacks.ChooseAnimationListener;
import app.editor.callbacks.ChooseAnimationListener2;
import app.editor.callbacks.ChooseCancelListener;
import app.editor.callbacks.ChooseClickListener;
import app.editor.callbacks.ChooseClickListener2;
import app.editor.callbacks.ChooseCountdownRunnable;
import app.editor.callbacks.ChooseCountdownTimer;
import app.editor.callbacks.ChooseDismissClickListener;
import app.editor.callbacks.ChooseDismissListener;
import app.editor.callbacks.ChoosePayBackListener;
import app.editor.callbacks.ChoosePayClickListener;
import app.editor.callbacks.ChooseShowClickListener;
import app.editor.callbacks.ChooseUpdateClickListener;
import app.editor.callbacks.DialogDismissListener;
import app.model.VideoDetails;
import app.model.VideoModel;
import com.video.magician.transformer.PageTransformer;
import com.video.niksspicker.NikssPicker;
import app.picker.PreferenceStore;

import d.u.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.huseyinozer.TooltipIndicator;

import static android.graphics.Color.TRANSPARENT;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.widget.Toast.LENGTH_LONG;

/**
 * The activity is its own click listener for every tile and its own PurchasesUpdatedListener,
 * because onCreate passes it to the BillingManager constructor.
 */
public class ChooseActivity extends AppCompatActivity implements OnClickListener, PurchasesUpdatedListener {
    public RelativeLayout layout11, buttonLayout, introFocusLayout;
    public RelativeLayout showcase12Layout, showcase3Layout;
    public LinearLayout showcase234Layout, layout1, creationLayout, videoToMp3Layout, trimLayout, reverseLayout, slowmotionLayout, mergeAudioLayout, mergeVideoLayout, editorLayout, boomrangLayout;
    public ImageView showcase1CheckIcon, showcase2CheckIcon, backImage, showcase1Image, stokeImage, stoke1Image, hand1Image, hand2Image;
    public ImageView lockReverseIcon, lockMergeAudioIcon, lockSlowmotionIcon, lockEditorIcon;
    public Button nextButton2;
    public TextView payIntroText;
    public RainbowTextView showcase1Text;
    public TextView descriptionText;
    public RewardedAdManager rewardedAdManager;
    public BillingManager payManager;
    public TooltipIndicator tooltipIndicator;
    public PreferenceStore preferences;
    public ViewPager viewPager;
    /**
     * Picks which analytics event onPurchasesUpdated logs for a successful purchase. This class
     * only reads it and never assigns it, so it stays false unless other code sets it.
     */
    public boolean payFromIntro = false;

    /**
     * Static entry point used by PayCallback and UnityAdsFinishListener after a rewarded ad. It
     * runs the same unlock path as an already-unlocked tile.
     */
    public static void unlockAfterAd(ChooseActivity activity, int featureIndex) {
        activity.unlockFeature(featureIndex);
    }

    /**
     * Lets the anonymous album-button listeners run the permission check, which may also request
     * permissions and clear the cache folder.
     */
    public static boolean checkPermissionsStatic(ChooseActivity activity) {
        return activity.checkStoragePermissions();
    }

    /**
     * Only a BillingResponseCode.OK result does anything; other response codes leave the
     * preferences, the analytics and the overlay untouched.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, final List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The purchased flag is saved before the purchases are handed to the manager, so it is
            // stored even if a later step throws.
            preferences.saveBoolean("purchased", true);
            payManager.handlePurchases(purchases);

            if (payFromIntro) {
                AppUtils.logEvent(ChooseActivity.this, "Pay_3_pay");
            } else {
                AppUtils.logEvent(ChooseActivity.this, "Pay_back_pay");
            }

            // Only the first purchase in the list is reported. Its SKU details are looked up in
            // the manager's skusWithSkuDetails map by that purchase's SKU.
            AdAnalytics.logStartTrial(purchases.get(0), payManager.skusWithSkuDetails.getValue().get(purchases.get(0).getSku()));
            Toast.makeText(getApplicationContext(), "You are successfully Subscribed", Toast.LENGTH_SHORT).show();

            // Hides the intro overlay in case the purchase was started from it.
            introFocusLayout.setVisibility(GONE);
        }
    }

    /**
     * Request codes come in pairs with their launch sites. Codes 50 to 57 come from NikssPicker,
     * 95 to 98 from the camera intents in showCameraAlbumDialog, and 19 from ProgressActivity.
     * Each pick leads to exactly one next screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of ProgressActivity
            case 19:
                // Either RESULT_OK or result code 21 from ProgressActivity opens the creations
                // list; any other result code just stays on this screen.
                if (resultCode == RESULT_OK || resultCode == 21) {
                    startActivity(new Intent(ChooseActivity.this, MyCreationActivity.class));
                }
                break;
            case 54:
                // Album pick for feature 1. Every picked path is probed for duration and size by
                // buildVideoItems, and the list goes to EditorActivity with ratio 1.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("data");
                    if (pathList != null && pathList.size() > 0) {
                        VideoModel videoModel = new VideoModel();
                        videoModel.type = 25;
                        videoModel.videoDetails = buildVideoItems(pathList);
                        videoModel.ratio = 1;

                        Intent intent = new Intent(ChooseActivity.this, EditorActivity.class);
                        intent.putExtra("progressdata", videoModel);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "Something went wrong, please try again", LENGTH_LONG).show();
                    }
                }
                break;
            // Merge-video pick. Only the raw paths are stored, without probing metadata, and
            // ProgressActivity is started for result 19 so that its completion opens the creations
            // list.
            case 53:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("data");
                    VideoModel videoModel = new VideoModel();
                    videoModel.originalPaths = pathList;
                    videoModel.type = 24;
                    Intent intent = new Intent(ChooseActivity.this, ProgressActivity.class);
                    intent.putExtra("progressdata", videoModel);
                    startActivityForResult(intent, 19);
                }
                break;
            case 55:
                // Album pick for feature 2. The model has the same shape as in case 54 but uses
                // type 26 and goes to ChangeAudioActivity.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("data");
                    if (pathList != null && pathList.size() > 0) {
                        VideoModel videoModel = new VideoModel();
                        videoModel.type = 26;
                        videoModel.videoDetails = buildVideoItems(pathList);
                        videoModel.ratio = 1;
                        Intent intent = new Intent(ChooseActivity.this, ChangeAudioActivity.class);
                        intent.putExtra("progressdata", videoModel);
                        startActivity(intent);

                    } else Toast.makeText(this, "Something went wrong, please try again", LENGTH_LONG).show();
                }
                break;
            case 56:
                // Album pick for feature 3, handled like merge-video with type 27. An empty pick
                // silently does nothing here, unlike cases 54 and 55, which show a toast.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("data");
                    if (pathList != null && pathList.size() > 0) {
                        VideoModel videoModel = new VideoModel();
                        videoModel.originalPaths = pathList;
                        videoModel.type = 27;
                        Intent intent = new Intent(ChooseActivity.this, ProgressActivity.class);
                        intent.putExtra("progressdata", videoModel);
                        startActivityForResult(intent, 19);
                    }
                }
                break;
            // 95 to 98: results of the camera recordings
            case 95:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pathList = new ArrayList<>();
                    // A content Uri whose MediaStore row has no data path resolves to null, and
                    // that stops the flow with a toast.
                    String filepath = resolveUriToPath(data.getData());
                    if (filepath == null) {
                        Toast.makeText(ChooseActivity.this, "Something went wrong, please try again", LENGTH_LONG).show();
                        return;
                    }
                    pathList.add(filepath);
                    if (pathList != null && pathList.size() > 0) {
                        VideoModel videoModel = new VideoModel();
                        videoModel.type = 25;
                        videoModel.videoDetails = buildVideoItems(pathList);
                        videoModel.ratio = 1;

                        Intent intent = new Intent(ChooseActivity.this, EditorActivity.class);
                        intent.putExtra("progressdata", videoModel);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "Something went wrong, please try again", LENGTH_LONG).show();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(ChooseActivity.this, "Video recording cancelled.", LENGTH_LONG).show();
                } else {
                    Toast.makeText(ChooseActivity.this, "Failed to record video", LENGTH_LONG).show();
                }
                return;
            // Camera result for feature 2; it ends in ChangeAudioActivity exactly like case 55.
            case 96:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pathList = new ArrayList<>();
                    String filepath = resolveUriToPath(data.getData());
                    if (filepath == null) {
                        Toast.makeText(ChooseActivity.this, "Something went wrong, please try again", LENGTH_LONG).show();
                        return;
                    }
                    pathList.add(filepath);
                    if (pathList != null && pathList.size() > 0) {
                        VideoModel videoModel = new VideoModel();
                        videoModel.type = 26;
                        videoModel.videoDetails = buildVideoItems(pathList);
                        videoModel.ratio = 1;
                        Intent intent = new Intent(ChooseActivity.this, ChangeAudioActivity.class);
                        intent.putExtra("progressdata", videoModel);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "Something went wrong, please try again", LENGTH_LONG).show();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(ChooseActivity.this, "Video recording cancelled.", LENGTH_LONG).show();
                } else {
                    Toast.makeText(ChooseActivity.this, "Failed to record video", LENGTH_LONG).show();
                }
                return;
            // Camera result for feature 3; it ends in ProgressActivity for result 19 exactly like
            // case 56.
            case 97:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pathList = new ArrayList<>();
                    String filepath = resolveUriToPath(data.getData());
                    if (filepath == null) {
                        Toast.makeText(ChooseActivity.this, "Something went wrong, please try again", LENGTH_LONG).show();
                        return;
                    }
                    pathList.add(filepath);
                    if (pathList != null && pathList.size() > 0) {
                        VideoModel videoModel = new VideoModel();
                        videoModel.originalPaths = pathList;
                        videoModel.type = 27;
                        Intent intent = new Intent(ChooseActivity.this, ProgressActivity.class);
                        intent.putExtra("progressdata", videoModel);
                        startActivityForResult(intent, 19);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(ChooseActivity.this, "Video recording cancelled.", LENGTH_LONG).show();
                } else {
                    Toast.makeText(ChooseActivity.this, "Failed to record video", LENGTH_LONG).show();
                }
                return;
            // Camera result for feature 4. SlowmotionActivity receives only the single path under
            // the "path" extra, not a VideoModel.
            case 98:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> pathList = new ArrayList<>();
                    String filepath = resolveUriToPath(data.getData());
                    if (filepath == null) {
                        Toast.makeText(ChooseActivity.this, "Something went wrong, please try again", LENGTH_LONG).show();
                        return;
                    }
                    pathList.add(filepath);
                    if (pathList != null && pathList.size() > 0) {
                        Intent intent = new Intent(ChooseActivity.this, SlowmotionActivity.class);
                        intent.putExtra("path", pathList.get(0));
                        startActivity(intent);
                    } else {
                        Toast.makeText(ChooseActivity.this, "Something went wrong, please try again", LENGTH_LONG).show();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(ChooseActivity.this, "Video recording cancelled.", LENGTH_LONG).show();
                } else {
                    Toast.makeText(ChooseActivity.this, "Failed to record video", LENGTH_LONG).show();
                }
                return;
            // Trim pick. Only the first path is used and TrimActivity gets it with from set to 0.
            // The path list is also written to the error log.
            case 50:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("data");
                    Intent intent = new Intent(ChooseActivity.this, TrimActivity.class);
                    intent.putExtra("from", 0);
                    intent.putExtra("path", pathList.get(0));
                    startActivity(intent);
                    String str = "onActivityResult: message >>" + pathList.toString();
                    Log.e("path", str);
                }
                break;
            // Album pick for feature 4. As with the camera route in case 98, only the first path
            // is passed to SlowmotionActivity.
            case 51:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("data");
                    if (pathList != null && pathList.size() > 0) {
                        Intent intent = new Intent(ChooseActivity.this, SlowmotionActivity.class);
                        intent.putExtra("path", pathList.get(0));
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "Something went wrong, please try again", LENGTH_LONG).show();
                    }
                    String str = "onActivityResult: message >>" + pathList;
                    Log.e("path", str);
                }
                break;
            // Video-to-audio pick. The clip is probed twice: first to check that it has an audio
            // track, then to read its duration.
            case 52:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("data");
                    if (pathList != null && pathList.size() > 0) {
                        VideoModel videoModel = new VideoModel();
                        Uri uri = Uri.parse(pathList.get(0));
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(ChooseActivity.this, uri);
                        // The audio check relies on METADATA_KEY_HAS_AUDIO being present at all,
                        // not on its value.
                        boolean hasAudio = (mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null);
                        // Each retriever is released through ProgressActivity's helper as soon as
                        // its value is read.
                        ProgressActivity.releaseRetriever(mediaMetadataRetriever);
                        if (hasAudio) {
                            MediaMetadataRetriever mediaMetadataRetriever1 = new MediaMetadataRetriever();
                            mediaMetadataRetriever1.setDataSource(ChooseActivity.this, Uri.parse(pathList.get(0)));

                            String duration = mediaMetadataRetriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            ProgressActivity.releaseRetriever(mediaMetadataRetriever1);
                            // The clip is processed whole: duration and endTime both get the full
                            // length, so "8000" gives duration 8000 and endTime 8000.
                            videoModel.duration = Long.parseLong(duration);
                            videoModel.originalPath = pathList.get(0);
                            videoModel.endTime = Long.parseLong(duration);
                            videoModel.type = 23;
                            Intent intent = new Intent(ChooseActivity.this, ProgressActivity.class);
                            intent.putExtra("progressdata", videoModel);
                            startActivityForResult(intent, 19);
                        } else {
                            Toast.makeText(getApplicationContext(), "This video haven't Audio, Try Another video", LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "Something went wrong, please try again", LENGTH_LONG).show();
                    }
                }
                break;
            // Boomerang pick. The first path goes to BoomTrimActivity with from set to 0,
            // mirroring the trim route.
            case 57:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("data");
                    Intent intent = new Intent(ChooseActivity.this, BoomTrimActivity.class);
                    intent.putExtra("from", 0);
                    intent.putExtra("path", pathList.get(0));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The first back press only closes the intro overlay. After that, every back press shows the
     * subscription offer dialog, and this method itself never finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (introFocusLayout.getVisibility() == VISIBLE) {
            introFocusLayout.setVisibility(GONE);
            return;
        }

        // A new dialog and a new timer are built on each back press; nothing is reused from an
        // earlier press.
        final Dialog dialog = new Dialog(ChooseActivity.this, R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_dilog_pay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT)); //transparent background

        ImageView closeImage = dialog.findViewById(R.id.iv_close);
        // These locals, and the stokeImage and payIntroText below, shadow the activity fields of
        // the same name, so only views inside the dialog are affected.
        TextView minuteText = dialog.findViewById(R.id.minute);
        TextView descriptionText = dialog.findViewById(R.id.description);
        TextView secondText = dialog.findViewById(R.id.second);
        AppUtils.logEvent(ChooseActivity.this, "Pay_back_view");

        TextView milisecondText = dialog.findViewById(R.id.milisecond);
        TextView increaseText = dialog.findViewById(R.id.tv_increase);
        TextView decreaseText = dialog.findViewById(R.id.tv_decrease);
        TextView payIntroText = dialog.findViewById(R.id.tv_pay_intro);
        // The price for the SKU is shown in the dialog's own intro text view, separately from the
        // one filled in onCreate.
        payManager.showPrice("com.minivideo.month199", payIntroText);

        Handler handler = new Handler();
        // A ChooseCountdownRunnable is posted 2.5 seconds later on this handler, with the handler
        // passed in as well.
        handler.postDelayed(new ChooseCountdownRunnable(this, decreaseText, increaseText, handler), 2500);

        ImageView stokeImage = dialog.findViewById(R.id.iv_stoke);
        LinearLayout payLayout = dialog.findViewById(R.id.btntrial);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
        // The zoom animation on the stroke image is given its listener before it starts.
        animation.setAnimationListener(new ChooseAnimationListener2(this, stokeImage, animation));

        stokeImage.startAnimation(animation);

        // The close icon dismisses the dialog, which triggers the dismiss listener set at the end.
        closeImage.setOnClickListener(new DialogDismissListener(this, dialog));

        descriptionText.setMovementMethod(new ScrollingMovementMethod());

        // The pay area gets its own listener, separate from the intro's ChoosePayClickListener.
        payLayout.setOnClickListener(new ChoosePayBackListener(this, dialog));

        // The countdown starts before the dialog is shown. It is created with 1800000 and 10 and
        // with the three text views it updates.
        CountDownTimer timer = new ChooseCountdownTimer(this, 1800000, 10, minuteText, secondText, milisecondText);
        timer.start();
        dialog.show();

        // The timer and handler created above are given to both the cancel and the dismiss
        // listener, which are attached after show().
        dialog.setOnCancelListener(new ChooseCancelListener(this, timer, handler));

        dialog.setOnDismissListener(new ChooseDismissListener(ChooseActivity.this, timer, handler));
    }

    /**
     * Plain tiles go straight to the picker, with the request code that onActivityResult expects.
     * Gated tiles read their unlock flag first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_boomrang:
                NikssPicker.startPicker(this, 57, 1);
                break;
            case R.id.lay_creation:
                startActivity(new Intent(ChooseActivity.this, MyCreationActivity.class));
                break;
            case R.id.lay_editor:
                // Despite the variable's name, a true flag means the feature has already been
                // unlocked, and false leads to the watch-ad dialog. The same variable is reused
                // for each gated tile.
                boolean isLocked = preferences.prefs.getBoolean("lay_editor", false);
                if (!isLocked) {
                    showPayDialog(1);
                } else {
                    // Even an unlocked feature needs both permissions each time. When they are
                    // missing, the request is sent and nothing opens, so the user has to tap
                    // again.
                    if (checkStoragePermissions()) {
                        unlockFeature(1);
                    }
                }
                break;
            case R.id.lay_merge_audio:
                isLocked = preferences.prefs.getBoolean("lay_merge_audio", false);
                if (!isLocked) {
                    showPayDialog(2);
                } else {
                    if (checkStoragePermissions()) {
                        unlockFeature(2);
                    }
                }
                break;
            case R.id.lay_merge_video:
                // Merge-video and the editor album pick pass 7 as the picker's third argument,
                // while the other picks pass 1.
                NikssPicker.startPicker(this, 53, 7);
                break;
            case R.id.lay_reverse:
                isLocked = preferences.prefs.getBoolean("lay_reverse", false);
                if (!isLocked) {
                    showPayDialog(3);
                } else {
                    if (checkStoragePermissions()) {
                        unlockFeature(3);
                    }
                }
                break;
            case R.id.lay_slowmotion:
                isLocked = preferences.prefs.getBoolean("lay_slowmotion", false);
                if (!isLocked) {
                    showPayDialog(4);
                } else {
                    if (checkStoragePermissions()) {
                        unlockFeature(4);
                    }
                }
                break;
            case R.id.lay_trim:
                NikssPicker.startPicker(this, 50, 1);
                break;
            case R.id.lay_video_to_mp3:
                NikssPicker.startPicker(this, 52, 1);
                break;
        }
    }

    /**
     * Order matters here. The layout must be set before any findViewById, and the billing manager
     * and preferences must exist before prices are shown or flags are read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose);

        payManager = new BillingManager(this, this);
        rewardedAdManager = new RewardedAdManager(this);
        // Unity Ads is initialised here, so that PayCallback can fall back to it when the rewarded
        // ad fails. Test mode follows AppConfig.testMode.
        UnityAds.initialize(this, "UNITY_GAME_ID", AppConfig.testMode.booleanValue());
        preferences = new PreferenceStore(this);

        trimLayout = findViewById(R.id.lay_trim);
        slowmotionLayout = findViewById(R.id.lay_slowmotion);
        videoToMp3Layout = findViewById(R.id.lay_video_to_mp3);
        mergeVideoLayout = findViewById(R.id.lay_merge_video);
        editorLayout = findViewById(R.id.lay_editor);
        mergeAudioLayout = findViewById(R.id.lay_merge_audio);
        reverseLayout = findViewById(R.id.lay_reverse);
        creationLayout = findViewById(R.id.lay_creation);
        boomrangLayout = findViewById(R.id.lay_boomrang);

        boomrangLayout.setOnClickListener(this);
        creationLayout.setOnClickListener(this);
        reverseLayout.setOnClickListener(this);
        mergeAudioLayout.setOnClickListener(this);
        editorLayout.setOnClickListener(this);
        videoToMp3Layout.setOnClickListener(this);
        slowmotionLayout.setOnClickListener(this);
        trimLayout.setOnClickListener(this);
        mergeVideoLayout.setOnClickListener(this);

        viewPager = findViewById(R.id.viewPager);
        ChoosePagerAdapter choosePagerAdapter = new ChoosePagerAdapter(getSupportFragmentManager(), ChooseActivity.this);
        viewPager.setClipToPadding(false);
        // With clipToPadding off, the 70-pixel side padding lets neighbouring pages show at the
        // edges. Up to three pages on each side are kept alive.
        viewPager.setPadding(70, 0, 70, 0);
        viewPager.setPageTransformer(false, new PageTransformer());
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(choosePagerAdapter);
        tooltipIndicator = findViewById(R.id.tooltip_indicator);
        tooltipIndicator.setupViewPager(viewPager);

        lockEditorIcon = findViewById(R.id.iv_lock1);
        lockSlowmotionIcon = findViewById(R.id.iv_lock2);
        lockMergeAudioIcon = findViewById(R.id.iv_lock3);
        lockReverseIcon = findViewById(R.id.iv_lock4);

        // Lock icons start visible from the layout and are hidden only for features whose unlock
        // flag is already true.
        if (preferences.prefs.getBoolean("lay_editor", false))
            lockEditorIcon.setVisibility(GONE);

        if (preferences.prefs.getBoolean("lay_slowmotion", false))
            lockSlowmotionIcon.setVisibility(GONE);

        if (preferences.prefs.getBoolean("lay_merge_audio", false))
            lockMergeAudioIcon.setVisibility(GONE);

        if (preferences.prefs.getBoolean("lay_reverse", false))
            lockReverseIcon.setVisibility(GONE);

        introFocusLayout = findViewById(R.id.lay_intro_focus);
        showcase234Layout = findViewById(R.id.showcase_2_3_4);
        showcase1Text = findViewById(R.id.tv_showcase_1);
        showcase12Layout = findViewById(R.id.lay_showcase_1_2);

        showcase1CheckIcon = findViewById(R.id.iv_showcase_1_check);
        nextButton2 = findViewById(R.id.btn_next_2);
        stokeImage = findViewById(R.id.iv_stoke);
        hand1Image = findViewById(R.id.iv_hand_1);
        hand2Image = findViewById(R.id.iv_hand_2);
        stoke1Image = findViewById(R.id.iv_stoke_1);
        descriptionText = findViewById(R.id.description);
        showcase1Image = findViewById(R.id.iv_showcase_1);
        backImage = findViewById(R.id.iv_back);
        showcase2CheckIcon = findViewById(R.id.iv_showcase_2_check);
        buttonLayout = findViewById(R.id.btn_lay);
        showcase3Layout = findViewById(R.id.lay_showcase_3);
        layout1 = findViewById(R.id.lay_1);
        layout11 = findViewById(R.id.lay_11);

        payIntroText = findViewById(R.id.tv_pay_intro);
        // The intro overlay's price text is filled as soon as the activity starts.
        payManager.showPrice("com.minivideo.month199", payIntroText);

        // The result is ignored. The call only requests permissions when they are missing, or
        // clears the cache folder when they are granted.
        checkStoragePermissions();


        // show the showcase intro page on the first start
        boolean isFirstTime = preferences.prefs.getBoolean("is_intro_firsttime", true);
        // The flag defaults to true and is never written here, so the overlay keeps appearing
        // until other code sets it to false.
        if (isFirstTime) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
            animation.setAnimationListener(new ChooseAnimationListener(this, animation));
            stokeImage.startAnimation(animation);
            // One Animation instance drives both stroke images, and its listener is set before
            // either starts.
            stoke1Image.startAnimation(animation);

            AppUtils.logEvent(ChooseActivity.this, "Pay_3_view");

            // The overlay is shown and all of its controls are wired only on the intro path.
            introFocusLayout.setVisibility(VISIBLE);

            descriptionText.setMovementMethod(new ScrollingMovementMethod());

            introFocusLayout.setOnClickListener(new ChooseClickListener(this));

            backImage.setOnClickListener(new ChooseDismissClickListener(this));

            showcase1Image.setOnClickListener(new ChooseShowClickListener(this));

            showcase1CheckIcon.setOnClickListener(new ChooseUpdateClickListener(this));

            nextButton2.setOnClickListener(new ChooseClickListener2(this));

            layout11.setOnClickListener(new ChoosePayClickListener(this));
        } else {
            // On later launches the overlay is simply hidden, and its controls are never given
            // listeners.
            introFocusLayout.setVisibility(GONE);
        }
    }

    //permission result
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Collects the permissions that were denied but may still be asked for again, so that a
        // single new request can cover all of them.
        ArrayList<String> permReqAgain = new ArrayList();

        // Only request code 9, the one checkStoragePermissions uses, is handled.
        if (requestCode == 9) {
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Once a denial comes with no rationale to show, the app may not ask again. A
                    // dialog then points to the app's settings screen and the loop stops.
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        new AlertDialog.Builder(this)
                                .setTitle("Permissions Required")
                                .setMessage("You have forcefully denied some of the required permissions " +
                                        "for this action. Please open settings, go to permissions and allow them.")
                                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).setCancelable(false)
                                .create()
                                .show();
                        // Returning here skips both the remaining permissions and the re-request
                        // below.
                        return;
                    } else permReqAgain.add(permission);
                } else {
                    // Runs for every granted entry, so when both permissions are granted the cache
                    // folder is prepared twice.
                    prepareCacheFolder();
                }
            }
            if (permReqAgain.size() > 0) {
                if (permReqAgain.size() == 0) {

                } else {
                    Toast.makeText(getApplicationContext(), "You must allow Permissions", LENGTH_LONG).show();
                    // The re-request uses the same code 9, so its answer comes back through this
                    // method again.
                    this.requestPermissions(permReqAgain.toArray(new String[permReqAgain.size()]), 9);
                }
                return;
            }
        }
    }

    /**
     * Keeps an empty .caches folder under the app-named directory in external storage. A new
     * folder gets only a .nomedia marker, and an existing one is emptied first.
     */
    public void prepareCacheFolder() {
        File cacheFolderFile = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + ".caches");
        if (!cacheFolderFile.exists()) {
            boolean mkdirSuccess = cacheFolderFile.mkdirs();
            if (mkdirSuccess) {
                // The .nomedia file keeps the Android media scanner from indexing anything placed
                // in the folder.
                File noMediaFile = new File(cacheFolderFile.getAbsolutePath(), ".nomedia");
                if (!noMediaFile.exists()) {
                    try {
                        noMediaFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            //folder exists: clear it
            String[] children = cacheFolderFile.list();
            // list() returns null when the path is not a readable directory, so clearing is
            // skipped.
            if (children != null)
                for (int i = 0; i < children.length; i++) {
                    // Only direct children are deleted. File.delete fails on a subfolder that is
                    // not empty, and the failure is ignored.
                    new File(cacheFolderFile, children[i]).delete();
                }
            // The marker was removed along with the other children, so it is created again.
            File noMediaFile = new File(cacheFolderFile.getAbsolutePath(), ".nomedia");
            if (!noMediaFile.exists()) {
                try {
                    noMediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs both WRITE_EXTERNAL_STORAGE and CAMERA. A true result means every gated action may go
     * ahead right away.
     */
    public final boolean checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            if (writePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
                // Every successful check also clears the cache folder, so any tile or album tap
                // that passes the check resets it.
                prepareCacheFolder();
                return true;
            } else {
                // The request is asynchronous and false is returned at once, so the caller drops
                // the action. The answer comes back through onRequestPermissionsResult.
                this.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        9);
                return false;
            }
        } else {
            // Below Android M the permissions are granted at install time, so true is returned
            // without touching the cache folder.
            return true;
        }
    }

    /**
     * Shows the watch-ad dialog for a gated feature; featureIndex 1 to 4 matches the order used in
     * unlockFeature.
     */
    public final void showPayDialog(int featureIndex) {
        final Dialog dialog = new Dialog(ChooseActivity.this, R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pay_watch_n);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT)); //transparent background

        Button payButton = dialog.findViewById(R.id.btn_pay_pay);

        // The listener keeps the index and the dialog so that the eventual reward can unlock the
        // right feature and the dialog can be closed.
        payButton.setOnClickListener(new WatchButtonListener(this, featureIndex, dialog));

        dialog.show();
    }

    /**
     * Reached after an ad reward and also for features already unlocked, where saving true again
     * changes nothing. Indices other than 1 to 4 do nothing.
     */
    public final void unlockFeature(int featureIndex) {
        if (featureIndex == 1) {
            // The flag is persisted before the icon is hidden and the dialog opens, so the unlock
            // survives even if the user leaves the dialog.
            preferences.saveBoolean("lay_editor", true);
            lockEditorIcon.setVisibility(GONE);

            showCameraAlbumDialog(featureIndex);
        } else if (featureIndex == 2) {
            preferences.saveBoolean("lay_merge_audio", true);
            lockMergeAudioIcon.setVisibility(GONE);

            showCameraAlbumDialog(featureIndex);
        } else if (featureIndex == 3) {
            preferences.saveBoolean("lay_reverse", true);
            lockReverseIcon.setVisibility(GONE);

            showCameraAlbumDialog(featureIndex);
        } else if (featureIndex == 4) {
            preferences.saveBoolean("lay_slowmotion", true);
            lockSlowmotionIcon.setVisibility(GONE);

            showCameraAlbumDialog(featureIndex);
        }
    }

    /**
     * Probes each path with its own MediaMetadataRetriever and returns one VideoDetails per path,
     * in the same order as the input.
     */
    public final List<VideoDetails> buildVideoItems(ArrayList<String> filePaths) {
        ArrayList<VideoDetails> videoDetailsArrayList = new ArrayList<>();
        for (String path : filePaths) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this,
                    Uri.parse(path));
            String duration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Integer.valueOf throws when the width or height metadata is missing, so every path
            // must point at a readable video.
            int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // The retriever is released before the details are filled in, because all three values
            // have already been read.
            ProgressActivity.releaseRetriever(retriever);
            VideoDetails videoDetails = new VideoDetails();
            videoDetails.width = width;
            videoDetails.height = height;
            // The duration stays the raw milliseconds string from the metadata, such as "8000",
            // and is not parsed.
            videoDetails.duration = duration;
            videoDetails.path = path;
            videoDetailsArrayList.add(videoDetails);
        }
        return videoDetailsArrayList;
    }

    /**
     * Turns a capture Uri into a file path. A null Uri gives null, and a content Uri gives the
     * MediaStore data column of the first row, or null if there is no row.
     */
    public final String resolveUriToPath(Uri uri) {
        Log.d("", "URI = " + uri);
        String realPath = null;
        if (uri != null && "content".equals(uri.getScheme())) {
            // The query asks only for MediaStore.Video.Media.DATA, so column index 0 below is that
            // path.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) realPath = cursor.getString(0);
                cursor.close();
            }
        } else if (uri != null) {
            realPath = uri.getPath();
        }
        return realPath;
    }

    /**
     * Offers camera or album for a just-unlocked feature. The featureType picks the request code
     * for each route so that onActivityResult can send the result to the right screen.
     */
    public final void showCameraAlbumDialog(final int featureType) {
        final Dialog dialog = new Dialog(ChooseActivity.this, R.style.AppTheme_NoActionBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_inside_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT)); //transparent background

        RelativeLayout adContainer = dialog.findViewById(R.id.ad_container);
        // A native ad is loaded into the dialog's container before the buttons are wired.
        AppUtils.loadNativeAd(this, adContainer);

        Button cameraButton = dialog.findViewById(R.id.btn_camera);
        Button albumButton = dialog.findViewById(R.id.btn_album);

        cameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera codes follow the feature index: 1 gives 95, 2 gives 96, 3 gives 97
                // and 4 gives 98. No permission check is made on this route.
                if (featureType == 1) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(intent, 95);
                } else if (featureType == 2) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(intent, 96);
                } else if (featureType == 3) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(intent, 97);

                } else if (featureType == 4) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(intent, 98);
                }

                // The dialog closes whether or not a capture intent was started.
                dialog.dismiss();
            }
        });

        albumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album codes 54, 55, 56 and 51 match features 1 to 4. Each pick runs only when
                // the permission check passes.
                if (featureType == 1) {
                    if (checkPermissionsStatic(ChooseActivity.this))
                        NikssPicker.startPicker(ChooseActivity.this, 54, 7);
                } else if (featureType == 2) {
                    if (checkPermissionsStatic(ChooseActivity.this))
                        NikssPicker.startPicker(ChooseActivity.this, 55, 1);
                } else if (featureType == 3) {
                    if (checkPermissionsStatic(ChooseActivity.this))
                        NikssPicker.startPicker(ChooseActivity.this, 56, 1);
                } else if (featureType == 4) {
                    if (checkPermissionsStatic(ChooseActivity.this))
                        NikssPicker.startPicker(ChooseActivity.this, 51, 1);
                }

                // If the permissions were missing, nothing is launched, yet the dialog is still
                // dismissed, so the user must unlock the tile flow again by tapping it.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
