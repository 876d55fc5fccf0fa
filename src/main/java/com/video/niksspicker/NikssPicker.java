/*
 * Runs a screen for picking videos or images and hands the chosen file paths back to the activity
 * that started it. The "type" extra picks the first fragment placed in the container: an album
 * list for images or one for videos. switchToSubFragment then pushes a MediaPickerFragment2 for
 * one album onto the back stack. The selection lives in static lists on MediaPickerFragment2
 * (mediaPaths, mediaSelected, selectedPaths), shared with the fragments and the bottom-strip
 * SelectedAdapter. The fragments change those lists and then call refreshItems or onItemRemoved
 * here, which update the strip, the count and the next button. Next returns selectedPaths under
 * "data" with RESULT_OK.
 */
package com.video.niksspicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import d.u.AppUtils;

import app.picker.LayoutIds;
import app.picker.MediaPickerFragment;
import app.picker.MediaPickerFragment2;
import app.picker.PreferenceStore;
import app.picker.VideoFragment;
import app.picker.ViewIds;
import app.picker.adapter.SelectedAdapter;

import java.util.List;

public class NikssPicker extends AppCompatActivity {
    public static String TYPE_VIDEO = "video";
    public static String TYPE_IMAGE = "image";
    /**
     * Static, so fragments can read it without a reference to this activity; onCreate overwrites
     * it from the "max" extra, which reads as 0 if the extra is absent.
     */
    public static int maxCount = 1;
    public static int pickedCount = 0;

    public RecyclerView recyclerView;
    public AppCompatButton nextButton;
    public TextView maxLabel;
    public TextView countText;
    public TextView clipImageText;
    public String type;
    /**
     * refreshItems and onItemRemoved touch its adapters only while this is non-null; before it is
     * set, only the bottom strip is refreshed.
     */
    public MediaPickerFragment2 subFragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Must run before the findViewById calls below, which otherwise return null.
        setContentView(LayoutIds.activity_nikss_picker);


        RelativeLayout relativeLayout = findViewById(ViewIds.ad_container);
        PreferenceStore preferenceStore = new PreferenceStore(this);
        // Publishes the store through a static field on AppUtils so other classes can reach the
        // same preferences.
        AppUtils.pickerPreferences = preferenceStore;
        // A missing "purchased" key reads as false, so the banner is shown by default.
        if (preferenceStore.prefs.getBoolean("purchased", false)) {
            relativeLayout.setVisibility(View.GONE);
            Log.e("ShowInterstial", "Ad is blocked");
        } else {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("YOUR_AD_UNIT_ID");
            adView.loadAd(new AdRequest.Builder().build());
            relativeLayout.addView(adView);

        }
        maxLabel = findViewById(ViewIds.tv_max);
        countText = findViewById(ViewIds.tv_clip_count);
        clipImageText = findViewById(ViewIds.tv_clip_image);
        recyclerView = findViewById(ViewIds.bottom_recyler);
        nextButton = findViewById(ViewIds.btn_next);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        // Install the toolbar as the support action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The intent must carry extras, as startPicker supplies; with none, getExtras() is null
        // and this line throws.
        type = getIntent().getExtras().getString("type");
        maxCount = getIntent().getExtras().getInt("max");
        // Only "image" or "video" set a fragment; any other type leaves it null for the replace
        // call below.
        Fragment mediaPickerFragment = null;
        if (type.equals("image")) {
            setTitle("Select Images");
            clipImageText.setText("Images");
            mediaPickerFragment = new MediaPickerFragment();
        } else if (type.equals("video")) {
            setTitle("Select Clips");
            clipImageText.setText("Clips");
            mediaPickerFragment = new VideoFragment();
        }
        // For example, max 5 gives the label "(5 maximum)".
        maxLabel.setText("(" + maxCount + " maximum)");
        // Not added to the back stack, so Back from this first screen leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, mediaPickerFragment).commit();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new SelectedAdapter(this));
        // The lists are static and outlive earlier picker sessions; clearing them here keeps old
        // picks out of this one.
        MediaPickerFragment2.mediaPaths.clear();
        MediaPickerFragment2.mediaSelected.clear();
        MediaPickerFragment2.selectedPaths.clear();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Hands over the shared static list itself as the result, so its contents at the
                // moment of the click are what the caller gets.
                intent.putStringArrayListExtra("data", MediaPickerFragment2.selectedPaths);
                NikssPicker.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's up arrow, enabled in onCreate; it takes the same path
        // as the system Back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the title is restored here, after super.onBackPressed has popped the album grid.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            if (type.equals("image")) {
                setTitle("Select Images");
            } else if (type.equals("video")) {
                setTitle("Select Clips");
            }
        }
    }

    /**
     * Always requests videos.
     */
    public static void startPicker(Activity activity, int requestCode, int max) {
        Intent intent = new Intent(activity, NikssPicker.class);
        intent.putExtra("type", "video");
        // The caller gets max back as maxCount, and the picked paths arrive in its
        // onActivityResult under "data" with this requestCode.
        intent.putExtra("max", max);
        activity.startActivityForResult(intent, requestCode);
    }

    public void updateNextButton() {
        // The count is turned into a String first because TextView.setText(int) would treat the
        // number as a resource id.
        countText.setText("" + MediaPickerFragment2.selectedPaths.size());
        // Keeps Next disabled while nothing is picked, so an empty list is never returned through
        // the button.
        if (MediaPickerFragment2.selectedPaths.size() == 0) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * Callers must change selectedPaths first. On add, the new path is taken to be last: after a
     * third pick the size is 3, so row 2 is inserted. On remove, the range notify rebinds rows
     * from position onward, because their indices shifted down. If any notify throws, both
     * adapters fall back to a full refresh.
     */
    public void refreshItems(boolean add, int position) {
        try {
            if (add) {
                recyclerView.getAdapter().notifyItemInserted(MediaPickerFragment2.selectedPaths.size() - 1);
            } else {
                recyclerView.getAdapter().notifyItemRemoved(position);
                recyclerView.getAdapter().notifyItemRangeChanged(position, MediaPickerFragment2.selectedPaths.size());
            }
        } catch (Exception e) {
            recyclerView.getAdapter().notifyDataSetChanged();
            if (subFragment != null) {
                subFragment.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        updateNextButton();
    }

    /**
     * stripPosition is the row in the bottom strip. gridIndex is the index into mediaSelected, or -1
     * to leave the selection flags alone.
     */
    public void onItemRemoved(int stripPosition, int gridIndex) {
        // Same removal notifications as refreshItems, but with no fallback if they throw.
        this.recyclerView.getAdapter().notifyItemRemoved(stripPosition);
        this.recyclerView.getAdapter().notifyItemRangeChanged(stripPosition, MediaPickerFragment2.selectedPaths.size());
        MediaPickerFragment2 mediaPickerFragment2 = this.subFragment;
        if (mediaPickerFragment2 != null) {
            if (mediaPickerFragment2 == null) {
                throw null;
            } else if (gridIndex != -1) {
                List<Boolean> list = MediaPickerFragment2.mediaSelected;
                // Flips the flag rather than clearing it. gridIndex must be below the size of
                // mediaSelected, or the list throws.
                list.set(gridIndex, !list.get(gridIndex).booleanValue());
                // Rebinds only the grid cell whose flag changed, so its selected look follows
                // mediaSelected.
                mediaPickerFragment2.adapter.notifyItemChanged(gridIndex);
            }
        }
        updateNextButton();
    }

    /**
     * Pushed onto the back stack so Back returns to the album list, and onBackPressed puts the
     * type title back. The album name becomes the title until then.
     */
    public void switchToSubFragment(String albumName) {
        setTitle(albumName);
        Log.e("switchtoSubFragment", "switchtoSubFragment: " + albumName);
        Fragment mediaPickerFragment2 = new MediaPickerFragment2();
        Bundle bundle = new Bundle();
        // The fragment gets the same "type" as this activity; any other type leaves the bundle
        // empty.
        if (type.equals("image")) {
            bundle.putString("type", "image");
        } else if (type.equals("video")) {
            bundle.putString("type", "video");
        }
        mediaPickerFragment2.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_container, mediaPickerFragment2).addToBackStack(null).commit();
    }
}
