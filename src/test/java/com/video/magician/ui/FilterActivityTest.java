package com.video.magician.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;

import com.video.magician.R;
import com.video.magician.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

import app.model.VideoModel;

/** The editor's filter tool: the buttons set the filter code, done returns the model. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private static FilterActivity start(int filter) throws Exception {
        VideoModel project = TestMedia.project(TestMedia.video("filter1.mp4", 1, true), TestMedia.video("filter2.mp4", 1, true));
        project.type = 25;
        project.ratio = 1;
        project.filter = filter;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("progressdata", project);
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
    }

    @Test
    public void aFilterButtonSetsItsCodeAndDoneReturnsTheModel() throws Exception {
        FilterActivity filter = start(4);
        int accent = ContextCompat.getColor(filter, R.color.colorAccent);
        int white = ContextCompat.getColor(filter, android.R.color.white);
        assertEquals(accent, filter.bnwLabel.getCurrentTextColor());

        filter.findViewById(R.id.effect_vignette).performClick();
        assertEquals(30, filter.progressData.filter);
        assertEquals(accent, filter.vignetteLabel.getCurrentTextColor());
        assertEquals(white, filter.bnwLabel.getCurrentTextColor());

        filter.findViewById(R.id.iv_done).performClick();
        ShadowActivity shadow = shadowOf(filter);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        VideoModel result = (VideoModel) shadow.getResultIntent().getSerializableExtra("progressdata");
        assertEquals(30, result.filter);
        assertEquals(2, result.videoDetails.size());
    }

    @Test
    public void theButtonsGiveEachCodeFrom0To32OnceAndHighlightOnlyTheirOwnLabel() throws Exception {
        FilterActivity filter = start(0);
        int accent = ContextCompat.getColor(filter, R.color.colorAccent);
        ViewGroup strip = (ViewGroup) filter.filterScroll.getChildAt(0);
        Set<Integer> codes = new HashSet<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup button = (ViewGroup) strip.getChildAt(i);
            button.performClick();
            codes.add(filter.progressData.filter);
            TextView own = (TextView) button.getChildAt(1);
            for (int j = 0; j < strip.getChildCount(); j++) {
                TextView label = (TextView) ((ViewGroup) strip.getChildAt(j)).getChildAt(1);
                assertEquals(label == own, label.getCurrentTextColor() == accent);
            }
        }
        Set<Integer> all = new HashSet<>();
        for (int code = 0; code <= 32; code++) all.add(code);
        assertEquals(all, codes);
    }
}
