/*
 * Exercises the image and text sticker screens under Robolectric's native graphics, so drawn
 * bitmaps hold real pixels that the tests read back. The screen tests pick a sticker from a strip
 * or a dialog, move it with synthetic touches, press done and check the 1280x1280 PNG whose path
 * comes back in the result model. The last tests build a bare 400x400 StickerView whose listener
 * records events. Against 100x100 squares, they check hit-testing, dragging and the delete icon.
 * The helpers at the top start a screen, send touches and read the saved PNG.
 */
package com.video.magician.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.video.magician.R;
import com.video.magician.TestMedia;
import com.video.magician.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import app.editor.callbacks.StickerEventAdapter;
import app.model.VideoModel;
import app.sticker.DrawableSticker;
import app.sticker.Sticker;
import app.sticker.TextSticker;

/** Image and text stickers: placed, moved and saved as the 1280x1280 overlay PNG; and the sticker view's rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {

    private static <T extends Activity> T start(Class<T> screen) throws Exception {
        // Every screen starts on a project of one generated clip, passed under "progressdata".
        VideoModel project = TestMedia.project(TestMedia.video("sticker.mp4", 1, true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("progressdata", project);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idle() {
        // Runs every main-looper task already due, so work posted by a click, such as adding a
        // sticker, has run before counts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant and no modifier keys are set;
        // dispatchTouchEvent delivers the event straight to the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Down, a move to the midpoint, a move to the end, then up, so the view sees real movement
        // before the release.
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private static BufferedImage savedPng(Activity activity, boolean text) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        VideoModel result = (VideoModel) shadow.getResultIntent().getSerializableExtra("progressdata");
        // Text screens save their overlay under thumbnailPath; image stickers save under
        // watermarkPath.
        String path = text ? result.thumbnailPath : result.watermarkPath;
        assertTrue(path.contains(".caches"));
        BufferedImage png = ImageIO.read(new File(path));
        // Whatever the view's size, the saved overlay is 1280 on each side.
        assertEquals(1280, png.getWidth());
        assertEquals(1280, png.getHeight());
        return png;
    }

    private static Dialog openTextDialog(TextStickerActivity activity, String text) {
        // The first item of stickerList opens the text dialog, which is then taken as the latest
        // dialog shown.
        activity.stickerList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText(text);
        return dialog;
    }

    @Test
    public void aStickerAddedMovedAndSavedLandsInThePngWhereItWasLeft() throws Exception {
        StickerActivity activity = start(StickerActivity.class);
        RecyclerView strip = activity.stickerRecycler;
        // Item 1 of the strip adds an image sticker in the middle of the view.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        StickerView view = activity.stickerView;
        assertEquals(1, view.getStickerCount());
        float size = view.getWidth();
        // The view is square, so one scale maps it onto the square PNG.
        assertEquals(size, view.getHeight(), 0f);

        // from the centre, where it lands, to the middle of the top-left quarter
        drag(view, size / 2, size / 2, size / 4, size / 4);
        activity.findViewById(R.id.iv_done).performClick();

        BufferedImage png = savedPng(activity, false);
        // size / 4 in the view maps to 1280 / 4 = 320 in the PNG, so the moved sticker's centre
        // pixel must be opaque and red.
        int left = png.getRGB(320, 320);
        assertEquals(255, Color.alpha(left));
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 100);
        // The centre, where the sticker was first placed, is now fully transparent.
        assertEquals(0, Color.alpha(png.getRGB(640, 640)));
    }

    @Test
    public void aTextStickerSavedGivesAPngWithTheTextInTheMiddle() throws Exception {
        TextStickerActivity activity = start(TextStickerActivity.class);
        Dialog dialog = openTextDialog(activity, "Hello");
        dialog.findViewById(R.id.color3).performClick();
        // color3 sets the text colour that the red count below looks for.
        dialog.findViewById(R.id.btn_add_text).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, activity.stickerView.getStickerCount());

        activity.findViewById(R.id.iv_done).performClick();

        // the 600x200 text box lands centred at half the view's width: 640x213 of the PNG
        BufferedImage png = savedPng(activity, true);
        int red = 0;
        for (int y = 0; y < 1280; y += 2) {
            for (int x = 0; x < 1280; x += 2) {
                int pixel = png.getRGB(x, y);
                if (Color.alpha(pixel) > 128) {
                    // Worked bounds: centre 640 with width 640 gives x 320..960, and centre 640
                    // with height 213 gives y of about 533..747; every opaque pixel sampled on the
                    // even grid must fall inside.
                    assertTrue(x > 320 && x < 960 && y > 533 && y < 747);
                    // Pixels strong in red and weak in green count as drawn text; more than 100 of
                    // them on the half-density grid shows the text really rendered.
                    if (Color.red(pixel) > 200 && Color.green(pixel) < 120) {
                        red++;
                    }
                }
            }
        }
        assertTrue("text pixels: " + red, red > 100);
    }

    @Test
    public void emptyTextShowsTheMessageAndAddsNothing() throws Exception {
        TextStickerActivity activity = start(TextStickerActivity.class);
        // Text made only of spaces counts as empty.
        Dialog dialog = openTextDialog(activity, "   ");
        dialog.findViewById(R.id.btn_add_text).performClick();
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.stickerView.getStickerCount());
        // The dialog stays open so the text can be corrected.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void textShrinksToFitItsBoxAndIsCutWithAnEllipsisAtTheSmallestSize() throws Exception {
        TextStickerActivity activity = start(TextStickerActivity.class);
        // Eight copies of a 27-character phrase, 216 characters ending in a space, overflow the
        // box at full size but fit before the minimum size.
        String longer = String.join("", Collections.nCopies(8, "lorem ipsum dolor sit amet "));
        // Both dialogs are opened and confirmed before idling, so both stickers end up in the list
        // in that order.
        openTextDialog(activity, longer).findViewById(R.id.btn_add_text).performClick();
        // 2400 copies of "word " make 12000 characters, too many to fit even at minTextSize.
        String longest = String.join("", Collections.nCopies(2400, "word "));
        openTextDialog(activity, longest).findViewById(R.id.btn_add_text).performClick();
        idle();

        TextSticker fitted = (TextSticker) activity.stickerView.stickers.get(0);
        // The stored text is trimmed, dropping the trailing space.
        assertEquals(longer.trim(), fitted.text);
        assertTrue(fitted.textPaint.getTextSize() < fitted.textSize);
        assertTrue(fitted.textPaint.getTextSize() > fitted.minTextSize);
        // The paint size lies strictly between minTextSize and textSize, and the laid-out height
        // fits inside the box.
        assertTrue(fitted.layout.getHeight() <= fitted.textBounds.height());

        TextSticker cut = (TextSticker) activity.stickerView.stickers.get(1);
        assertEquals(cut.minTextSize, cut.textPaint.getTextSize(), 0f);
        // At minTextSize the text is cut and ends in an ellipsis character, so it is shorter than
        // what was typed.
        assertTrue(cut.text.endsWith("\u2026"));
        assertTrue(cut.text.length() < longest.length());
    }

    private static StickerView laidOutView(List<String> events) {
        Context context = RuntimeEnvironment.getApplication();
        StickerView view = new StickerView(context);
        // Exact 400 measure specs and a layout at the origin give the view its size without a
        // window.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // The listener writes one string per event, so tests can compare the exact event list.
        view.stickerListener = new StickerEventAdapter(null) {
            @Override
            public void onStickerDragged(Sticker sticker) {
                events.add("dragged");
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                events.add("deleted");
            }
        };
        return view;
    }

    // 100x100, placed centred at twice its size: 100..300 in a 400x400 view
    private static Sticker square() {
        Context context = RuntimeEnvironment.getApplication();
        // The bitmap is fully transparent, yet it is still found by findSticker, so hits come from
        // the sticker's bounds, not its pixels.
        return new DrawableSticker(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aTouchPicksTheTopStickerUnderTheFingerAndDragsIt() {
        List<String> events = new ArrayList<>();
        StickerView view = laidOutView(events);
        Sticker below = square();
        Sticker above = square();
        view.addStickerImmediately(below, 1);
        view.addStickerImmediately(above, 1);
        // The sticker added last is on top, so the shared centre picks it; (50,50) lies outside
        // both 100..300 squares.
        assertSame(above, view.findSticker(200, 200));
        assertNull(view.findSticker(50, 50));

        // The drag starts at (150,150), inside both squares; the top one moves 100 each way, to
        // 200..400.
        drag(view, 150, 150, 250, 250);
        assertSame(above, view.currentSticker);
        // The two move events give a single "dragged" entry.
        assertEquals(Collections.singletonList("dragged"), events);
        assertSame(above, view.findSticker(390, 390));
        // (390,390) now lies only inside the moved sticker, and (120,120) only inside the one left
        // at 100..300.
        assertSame(below, view.findSticker(120, 120));

        // A down on empty space at (20,20) clears the selection.
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        assertNull(view.currentSticker);
    }

    @Test
    public void theDeleteIconAtTheTopLeftCornerRemovesTheSelectedSticker() {
        List<String> events = new ArrayList<>();
        StickerView view = laidOutView(events);
        view.setShowBorder(true);
        view.setShowIcons(true);
        Sticker sticker = square();
        view.addStickerImmediately(sticker, 1);
        // One draw pass onto a spare 400x400 bitmap runs before the tap, with border and icons on.
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));

        // (100,100) is the top-left corner of the square at 100..300, where the delete icon sits;
        // a down and up there remove the sticker and report "deleted" once.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(0, view.getStickerCount());
        assertNull(view.currentSticker);
        assertEquals(Collections.singletonList("deleted"), events);
    }
}
