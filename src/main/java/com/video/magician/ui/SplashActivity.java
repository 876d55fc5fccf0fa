/*
 * Shows a splash screen, copies bundled asset files into internal storage, then after three
 * seconds moves on to the next screen. Creation copies the "grayscale.acv" asset and every file
 * under the "song" asset folder into the app's files directory. Each onResume schedules the move,
 * which onPause cancels. The destination depends on two stored flags: "purchased" goes straight to
 * ChooseActivity, "bceadsjoi" shows an interstitial first, and otherwise IntroVideoActivity opens.
 * A Branch session is started on each start and restarted on new intents, and any referring
 * channel is saved to the default shared preferences.
 */
package com.video.magician.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.video.magician.R;
import com.video.magician.ui.startup.IntroVideoActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdCallback;
import app.ads.InterstitialAdManager;
import app.picker.PreferenceStore;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created anew in each onResume; onPause clears its queue, so leaving within three seconds
     * cancels navigation and coming back restarts the full delay.
     */
    public Handler delayHandler;
    public PreferenceStore prefsHelper;
    /**
     * Created only when the "bceadsjoi" flag is true, the same flag that guards its use in
     * onResume.
     */
    public InterstitialAdManager interstitialAdLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the window extend past the screen's normal bounds, behind the system bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        Log.e("onCreate", "onCreate: " + getResources().getConfiguration().locale.getCountry());

        prefsHelper = new PreferenceStore(this);
        if (prefsHelper.prefs.getBoolean("bceadsjoi", false)) {
            interstitialAdLoader = new InterstitialAdManager(this);
        }

        setContentView(R.layout.activity_main);

        AssetManager assetManager = getAssets();
        // Stays null if listing the folder fails, which skips the copy loop.
        String[] files = null;

        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open("grayscale.acv");
            // FileOutputStream truncates an existing file, so the copy is redone from scratch on
            // every creation; a failure is only logged and startup continues.
            out = new FileOutputStream(new File(getFilesDir(), "grayscale.acv"));
            copyStream(in, out);
        } catch(IOException e) {
            Log.e("tag", "Failed to copy asset file: ", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other; close errors are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }

        try {
            files = assetManager.list("song");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if(files != null){
            for(String filename : files) {
                in = null;
                out = null;
                try {
                    in = assetManager.open("song/" + filename);
                    // Copies go to files/song/<name>, and the folder is created the first time it
                    // is missing.
                    File outFile = new File(getFilesDir() + "/" + "song",  filename);
                    if(!outFile.getParentFile().exists()){
                        outFile.getParentFile().mkdirs();
                    }
                    out = new FileOutputStream(outFile);
                    copyStream(in, out);
                } catch(IOException e) {
                    // A failing file is logged and the loop moves on to the rest.
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        delayHandler = new Handler();
        delayHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (prefsHelper.prefs.getBoolean("purchased", false)) {
                            // Opens without finish, so this screen stays in the back stack beneath
                            // ChooseActivity.
                            startActivity(new Intent(SplashActivity.this, ChooseActivity.class));
                        }
                        else if (prefsHelper.prefs.getBoolean("bceadsjoi", false)) {
                            interstitialAdLoader.showAd(new AdCallback() {
                                @Override
                                public void onAdFailed() {
                                    // On failure only a message is shown and no screen is opened,
                                    // so the user stays on the splash.
                                    Toast.makeText(SplashActivity.this, "Please turn on Internet and restart application", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(SplashActivity.this, ChooseActivity.class));
                                    finish();
                                }
                            });
                        } else {
                            startActivity(new Intent(SplashActivity.this, IntroVideoActivity.class));
                            finish();
                        }

                    }
                }, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (delayHandler != null) {
            // A null token removes every pending callback and message, including the three-second
            // navigation.
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream; it does not close either
     * stream, so callers must.
     */
    public final void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
        Log.e("copyFile", "copyFile: ");
    }

    /**
     * On success, logs the referring parameters and stores a non-empty "~channel" value under
     * "adChannel"; commit writes synchronously, and any exception from the write is ignored. On
     * error, only the message is logged.
     */
    public Branch.BranchReferralInitListener branchInitListener = new Branch.BranchReferralInitListener(){
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            if (error == null) {
                Log.d("BRANCH SDK", referringParams.toString());

                // optString returns the given empty default when the key is absent, which the
                // emptiness check then skips.
                String channel = referringParams.optString("~channel", "");
                if (!TextUtils.isEmpty(channel)) {
                    try {
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("adChannel", channel).commit();
                    } catch (Exception e) {
                    }
                }
            } else {
                Log.d("BRANCH SDK", error.getMessage());
            }
        }
    };

    /**
     * Starts the Branch session with the launching intent's data, passing null when there is no
     * intent.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Branch init
        Branch.sessionBuilder(this).withCallback(branchInitListener).withData(this.getIntent() != null ? this.getIntent().getData() : null).init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one before the
        // session is reinitialised for it.
        this.setIntent(intent);

        // Branch reinit
        Branch.sessionBuilder(this).withCallback(branchInitListener).reInit();
    }
}
