/*
 * Drives the filter screen two ways under Robolectric: through the editor, which launches it for a
 * result and later receives that result, and on its own from a project passed as the
 * "progressdata" extra. A button click writes a code into the screen's progressData.filter and
 * moves the accent colour to that button's label. Done hands the model back, and the editor then
 * sets the matching GL filter on its player view. open must run before done, because done replays
 * the request that open recorded.
 */
package com.video.magician.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;

import com.daasuu.gpuv.egl.filter.GlFilter;
import com.daasuu.gpuv.egl.filter.GlGrayScaleFilter;
import com.video.magician.R;
import com.video.magician.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

import app.model.VideoModel;

/** The editor's filter tool: the buttons set the filter code, done returns the model, the editor's preview takes its filter. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    /**
     * Starts the screen directly with a two-clip project carrying the given code, so the strip's
     * first highlight follows that code.
     */
    private static FilterActivity start(int filter) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("progressdata", project(filter));
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
    }

    private static VideoModel project(int filter) throws Exception {
        // Two one-second clips with sound; the first test checks that both survive the round trip
        // through the filter screen.
        VideoModel project = TestMedia.project(TestMedia.video("filter1.mp4", 1, true), TestMedia.video("filter2.mp4", 1, true));
        project.type = 25;
        project.ratio = 1;
        project.filter = filter;
        return project;
    }

    /**
     * Written by open and read by done: the editor's launch request, reused so receiveResult is
     * matched to that request.
     */
    private ShadowActivity.IntentForResult opened;

    /** The editor opens its filter tool (the pay gate passed). */
    private FilterActivity open(EditorActivity editor) {
        editor.selectedToolId = R.id.lay_filter;
        // Robolectric only records the launch, so the next lines fetch the request and build the
        // filter screen by hand from its intent.
        editor.launchSelectedTool();
        opened = shadowOf(editor).getNextStartedActivityForResult();
        return Robolectric.buildActivity(FilterActivity.class, opened.intent).setup().get();
    }

    /** Done, and the editor takes the screen's result. */
    private void done(EditorActivity editor, FilterActivity filter) {
        filter.findViewById(R.id.iv_done).performClick();
        // Passes the screen's result code and intent to the editor as if the system had returned
        // them, running the editor's result handling at once.
        shadowOf(editor).receiveResult(opened.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void aFilterButtonSetsItsCodeAndTheEditorPreviewTakesItsFilter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("progressdata", project(30));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Runs the work the editor posted during setup before the tool is opened.
        shadowOf(Looper.getMainLooper()).idle();

        FilterActivity filter = open(editor);
        int accent = ContextCompat.getColor(filter, R.color.colorAccent);
        int white = ContextCompat.getColor(filter, android.R.color.white);
        // The project was built with code 30, and the screen opens with the vignette label already
        // in the accent colour.
        assertEquals(accent, filter.vignetteLabel.getCurrentTextColor());
        filter.findViewById(R.id.effect_bnw).performClick();
        assertEquals(4, filter.progressData.filter);
        assertEquals(accent, filter.bnwLabel.getCurrentTextColor());
        assertEquals(white, filter.vignetteLabel.getCurrentTextColor());
        done(editor, filter);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(4, editor.videoModel.filter);
        assertEquals(2, editor.videoModel.videoDetails.size());
        // The player view keeps its filter in a field named glFilter, read here by reflection;
        // code 4 gives a grayscale filter.
        assertEquals(GlGrayScaleFilter.class, ReflectionHelpers.getField(editor.gPlayerView, "glFilter").getClass());

        filter = open(editor);
        filter.findViewById(R.id.effect_none).performClick();
        done(editor, filter);
        assertEquals(0, editor.videoModel.filter);
        // The exact base class is required for code 0, so a leftover grayscale filter from the
        // first round would fail here.
        assertEquals(GlFilter.class, ReflectionHelpers.getField(editor.gPlayerView, "glFilter").getClass());
    }

    @Test
    public void theButtonsGiveEachCodeFrom0To32OnceAndHighlightOnlyTheirOwnLabel() throws Exception {
        FilterActivity filter = start(0);
        int accent = ContextCompat.getColor(filter, R.color.colorAccent);
        // Each child of the scroll view's first child is one button: a group whose second child is
        // its label.
        ViewGroup strip = (ViewGroup) filter.filterScroll.getChildAt(0);
        Set<Integer> codes = new HashSet<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup button = (ViewGroup) strip.getChildAt(i);
            button.performClick();
            codes.add(filter.progressData.filter);
            TextView own = (TextView) button.getChildAt(1);
            for (int j = 0; j < strip.getChildCount(); j++) {
                TextView label = (TextView) ((ViewGroup) strip.getChildAt(j)).getChildAt(1);
                // For every label, the accent colour must hold exactly when the label belongs to
                // the clicked button, so a stale highlight anywhere fails.
                assertEquals(label == own, label.getCurrentTextColor() == accent);
            }
        }
        Set<Integer> all = new HashSet<>();
        for (int code = 0; code <= 32; code++) all.add(code);
        // The collected codes must equal 0 through 32, so every code is reachable and no button
        // gives a code outside that range.
        assertEquals(all, codes);
    }
}
