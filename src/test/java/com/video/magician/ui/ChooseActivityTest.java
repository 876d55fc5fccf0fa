/*
 * Exercises ChooseActivity, the home screen: each tile or carousel page opens the picker with its
 * request code and maximum count, the first-run showcase ends in a purchase, locked tiles go
 * through the rewarded-ad dialog, the reverse tile's chooser starts album or camera, picker
 * results go to ProgressActivity, the back-press pay dialog counts down, and a storage grant
 * creates the cache folder. Every test starts with storage and camera granted and the
 * choreographer paused, and step moves the main looper 100 ms so posts queued behind layout run.
 */
package com.video.magician.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import com.video.magician.R;
import com.video.magician.TestMedia;
import com.video.niksspicker.NikssPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.model.VideoModel;
import app.ui.intro.PagerFragment;

/** Home: tiles, carousel, showcase, locked tiles, the chooser, picker results, the back-press pay dialog, the cache folder. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {
    /**
     * The application whose preferences and permissions tests set before start.
     */
    private Application app;

    @Before
    public void setUp() {
        // The zoom animations restart themselves: frames must not move the clock while idling.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // Granted up front so start does not stop at the permission request; the cache folder test
        // revokes them first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private ChooseActivity start() {
        // setup takes the activity through create, start and resume and makes its window visible.
        ChooseActivity home = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        step();
        return home;
    }

    /** Posts wait behind the layout pass, which runs on the next frame: move the clock a little. */
    private static void step() {
        // Unlike idle, which only runs what is already due, idleFor also moves the clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ShadowActivity.IntentForResult press(ChooseActivity home, int id) {
        home.findViewById(id).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // startActivityForResult is also recorded in the plain started list; clearing it keeps
        // later getNextStartedActivity checks from seeing this launch.
        shadowOf(home).clearNextStartedActivities();
        return started;
    }

    private static void assertPicker(ShadowActivity.IntentForResult started, int requestCode, int max) {
        assertEquals(NikssPicker.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // A missing max extra reads as 0, which no expected value equals.
        assertEquals(max, started.intent.getIntExtra("max", 0));
    }

    @Test
    public void freeTilesOpenThePickerWithTheirCodeAndMaximum() {
        ChooseActivity home = start();
        // Each tool has its own request code; merge allows up to 7 clips, the others 1.
        assertPicker(press(home, R.id.lay_trim), 50, 1);
        assertPicker(press(home, R.id.lay_video_to_mp3), 52, 1);
        assertPicker(press(home, R.id.lay_merge_video), 53, 7);
        assertPicker(press(home, R.id.lay_boomrang), 57, 1);
        home.findViewById(R.id.lay_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void carouselShowsThreePagesThatOpenThePicker() {
        ChooseActivity home = start();
        assertEquals(3, home.viewPager.getAdapter().getCount());
        // All three pages are created at once, so each can be found by tag below.
        assertEquals(3, home.getSupportFragmentManager().getFragments().size());
        // Pages 0 and 1 expect code 54 with up to 7 clips, page 2 code 51 with 1.
        int[][] expected = {{54, 7}, {54, 7}, {51, 1}};
        for (int i = 0; i < 3; i++) {
            PagerFragment page = (PagerFragment) home.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
            page.imageView.performClick();
            assertPicker(shadowOf(home).getNextStartedActivityForResult(), expected[i][0], expected[i][1]);
        }
    }

    @Test
    public void showcaseStepsLeadToItsPayButtonAndAPurchaseAnsweredOkHidesTheOverlay() throws Exception {
        ChooseActivity home = start();
        // The overlay starts visible and is walked through its steps up to the one with the pay
        // button.
        assertEquals(View.VISIBLE, home.introFocusLayout.getVisibility());
        home.showcase1Image.performClick();
        assertEquals(View.VISIBLE, home.showcase234Layout.getVisibility());
        home.showcase1CheckIcon.performClick();
        assertEquals(View.VISIBLE, home.showcase2CheckIcon.getVisibility());
        assertEquals(View.VISIBLE, home.buttonLayout.getVisibility());
        home.nextButton2.performClick();
        assertEquals(View.GONE, home.showcase12Layout.getVisibility());
        assertEquals(View.VISIBLE, home.showcase3Layout.getVisibility());

        // The billing client here answers the next purchase flow with this purchase at once.
        BillingClient.answerNextPurchaseForTest(new Purchase(
                "{\"productId\":\"com.minivideo.month199\",\"orderId\":\"GPA.2\",\"purchaseToken\":\"token\"}", ""));
        home.layout11.performClick();
        // Lets the work posted by the purchase result run.
        step();
        assertEquals(View.GONE, home.introFocusLayout.getVisibility());
        // A successful purchase records both that the intro was seen and that the user paid.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("is_intro_firsttime", true));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("purchased", false));
        assertEquals("You are successfully Subscribed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedTileShowsTheWatchAdDialogAndTheFailedAdUnlocksNothing() {
        ChooseActivity home = start();
        // Editor is locked unless its preference is set, so the click shows the watch-ad dialog
        // instead of launching.
        home.findViewById(R.id.lay_editor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_pay_pay).performClick();
        // Gives the ad load time to report; no ad loads here, so it ends in the failure toast.
        step();

        assertEquals("Ads failed to Load, Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // The tile's preference flag stays false and its lock icon stays visible.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("lay_editor", false));
        assertEquals(View.VISIBLE, home.lockEditorIcon.getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rewardEarnedBeforeTheUserLeavesThroughTheAdUnlocksTheTileWhenTheAdCloses() throws Exception {
        ChooseActivity home = start();
        home.findViewById(R.id.lay_editor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay_pay).performClick();
        // The stand-in never loads an ad: drive the listener the watch button set.
        Field listener = RewardedVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        RewardedVideoAdListener ad = (RewardedVideoAdListener) listener.get(home.rewardedAdManager.rewardedVideoAd);
        ad.onRewardedVideoAdOpened();
        // An empty RewardItem is enough: only the fact of the reward matters.
        ad.onRewarded(new RewardItem() {
        });
        // Leaving the app after the reward must not cancel it; the unlock happens when the ad
        // closes.
        ad.onRewardedVideoAdLeftApplication();
        ad.onRewardedVideoAdClosed();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("lay_editor", false));
        assertEquals(View.GONE, home.lockEditorIcon.getVisibility());
        // showedToast looks at every toast shown in this test, not only the latest.
        assertFalse(ShadowToast.showedToast("You should watch ads to use this feature"));
    }

    @Test
    public void recordingWhoseAddressFindsNoRowTellsSomethingWentWrong() {
        // Pre-unlocks the reverse tile so its click opens the album/camera chooser.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lay_reverse", true).commit();
        // The provider starts empty, and its path match ignores appended ids, so the returned uri
        // finds no row.
        TestMedia.registerMediaStore();
        ChooseActivity home = start();
        home.findViewById(R.id.lay_reverse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void unlockedTileOpensTheChooserWhoseAlbumAndCameraStartTheirRequests() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lay_reverse", true).commit();
        ChooseActivity home = start();
        assertEquals(View.GONE, home.lockReverseIcon.getVisibility());

        home.findViewById(R.id.lay_reverse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        // Album opens the single-clip picker under code 56.
        assertPicker(shadowOf(home).getNextStartedActivityForResult(), 56, 1);

        home.findViewById(R.id.lay_reverse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        // The camera result must come back with 97 to reach its handler.
        assertEquals(97, camera.requestCode);
    }

    @Test
    public void pickerResultsGoToTheirScreenOrTellThereIsNoAudio() throws Exception {
        File withAudio = TestMedia.video("home_sound.mp4", 1, true);
        File silent = TestMedia.video("home_silent.mp4", 1, false);
        // Both clips' metadata is fed so home can tell the one with audio from the silent one.
        TestMedia.feed(withAudio);
        TestMedia.feed(silent);
        ChooseActivity home = start();

        ShadowActivity.IntentForResult picker = press(home, R.id.lay_video_to_mp3);
        // The picker returns its choice as a string list under "data".
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(withAudio.getAbsolutePath()))));
        ShadowActivity.IntentForResult progress = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ProgressActivity.class.getName(), progress.intent.getComponent().getClassName());
        assertEquals(19, progress.requestCode);
        VideoModel model = (VideoModel) progress.intent.getSerializableExtra("progressdata");
        // Video to mp3 is type 23; endTime is set to the whole clip's probed length.
        assertEquals(23, model.type);
        assertEquals(withAudio.getAbsolutePath(), model.originalPath);
        assertEquals(TestMedia.durationMs(withAudio), model.endTime);

        picker = press(home, R.id.lay_video_to_mp3);
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(silent.getAbsolutePath()))));
        assertEquals("This video haven't Audio, Try Another video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // A successful result from the progress job sends the user on to MyCreationActivity.
        shadowOf(home).receiveResult(progress.intent, Activity.RESULT_OK, null);
        assertEquals(MyCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsThePayDialogWithItsCountersAndItsUnpaidTrialButton() {
        ChooseActivity home = start();
        // The first back press only closes the showcase overlay; the second shows the pay dialog.
        home.onBackPressed();
        assertEquals(View.GONE, home.introFocusLayout.getVisibility());

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("3 days free trial, then $1.99 / month", ((TextView) dialog.findViewById(R.id.tv_pay_intro)).getText().toString());
        // Advances 2.6 s so the dialog's timed counters have ticked; the expected texts hold at
        // that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals("9", ((TextView) dialog.findViewById(R.id.tv_decrease)).getText().toString());
        assertEquals("121", ((TextView) dialog.findViewById(R.id.tv_increase)).getText().toString());
        assertEquals("57", ((TextView) dialog.findViewById(R.id.second)).getText().toString());

        // The trial button only closes the dialog: nothing is purchased and home stays open.
        dialog.findViewById(R.id.btntrial).performClick();
        step();
        assertFalse(dialog.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("purchased", false));
        assertFalse(home.isFinishing());
    }

    @Test
    public void grantedStoragePermissionMakesTheCacheFolder() {
        // Revoked before start so creation asks for them with request code 9 and makes no folder.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ChooseActivity home = start();
        File caches = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/.caches");
        assertEquals(9, shadowOf(home).getLastRequestedPermission().requestCode);
        assertFalse(caches.exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Granting alone does nothing; the folder is made when this callback runs.
        home.onRequestPermissionsResult(9, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A .nomedia file in the folder keeps the Android media scanner from indexing cached
        // files.
        assertTrue(new File(caches, ".nomedia").exists());
    }
}
