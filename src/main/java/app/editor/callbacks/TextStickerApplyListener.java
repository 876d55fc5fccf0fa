/*
 * On the apply click, builds a TextSticker from the typed text, the font picked by fontIndex and
 * the selected color. Its bounds are set to the sticker's own width and height. The font size is
 * then shrunk until the text fits those bounds, and if it still overflows at the minimum size the
 * text is cut and ellipsized. The sticker is added to the sticker view, or posted there if the
 * view has not been laid out, and the dialog is closed.
 */
package app.editor.callbacks;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import app.sticker.StickerRefreshTask;
import app.sticker.TextSticker;
import com.video.magician.R;
import com.video.magician.sticker.StickerView;
import com.video.magician.ui.TextStickerActivity;

/**
 * Render the entered text onto a new sticker and add it to the sticker view.
 */
public class TextStickerApplyListener implements View.OnClickListener {

  public final TextStickerActivity activity;

  public final int fontIndex;

  public TextStickerApplyListener(TextStickerActivity activity, int fontIndex) {
    this.activity = activity;
    this.fontIndex = fontIndex;
  }

  @Override
  public void onClick(View v) {

    // Whitespace-only input counts as empty; the toast is shown and the dialog stays open.
    if (activity.textInput.getText().toString().trim().length() == 0) {
      Toast.makeText(activity, "Enter Text", Toast.LENGTH_SHORT).show();
      return;
    }
    TextSticker text = new TextSticker(activity);
    text.transparentBackground =
            ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.sticker_transparent_background);
    // Both rects span the sticker's own width and height, so fitting measures against that size.
    text.bounds.set(0, 0, text.getWidth(), text.getHeight());
    text.textBounds.set(0, 0, text.getWidth(), text.getHeight());
    // fontIndex must be a valid index into fontResIds, or the array access throws.
    Typeface typeface = ResourcesCompat.getFont(activity, activity.fontResIds[fontIndex]);
    text.textPaint.setTypeface(typeface);
    text.alignment = Layout.Alignment.ALIGN_CENTER;
    int color = activity.getResources().getColor(activity.selectedColorRes);
    text.textPaint.setColor(color);
    text.text = activity.textInput.getText().toString().trim();

    // Shrink the text until it fits the sticker; ellipsize the last line if the minimum size still overflows
    int availableHeight = text.textBounds.height();
    int availableWidth = text.textBounds.width();
    String content = text.text;
    // Fitting is skipped for empty text or a zero-sized rect, and then no layout is built
    // here.
    if (content != null && content.length() > 0 && availableHeight > 0 && availableWidth > 0) {
      float targetTextSize = text.textSize;
      // A non-positive textSize skips both the fitting and the final layout build.
      if (!(targetTextSize <= 0.0f)) {
        int textHeight;
        // The size drops 2 at a time but never below the minimum; from 40 with minimum 13 it goes
        // 38, 36 and so on to 14, then 13. At 13 the loop breaks if the text still overflows.
        for (textHeight = text.measureTextHeight(content, availableWidth, targetTextSize);
             textHeight > availableHeight;
             textHeight = text.measureTextHeight(content, availableWidth, targetTextSize)) {
          float minTextSize = text.minTextSize;
          if (!(targetTextSize > minTextSize)) {
            break;
          }
          targetTextSize = Math.max(targetTextSize - 2.0f, minTextSize);
        }
        // The float equality holds because Math.max set targetTextSize to exactly minTextSize.
        if (targetTextSize == text.minTextSize && textHeight > availableHeight) {
          TextPaint paint = new TextPaint(text.textPaint);
          paint.setTextSize(targetTextSize);
          StaticLayout layout = new StaticLayout(content, paint, availableWidth, text.alignment,
                  text.lineSpacingMultiplier, text.lineSpacingExtra, false);
          if (layout.getLineCount() > 0) {
            int lastLine = layout.getLineForVertical(availableHeight) - 1;
            if (lastLine >= 0) {
              int lineStart = layout.getLineStart(lastLine);
              int lineEnd = layout.getLineEnd(lastLine);
              float lineWidth = layout.getLineWidth(lastLine);
              float ellipsisWidth = paint.measureText("\u2026");
              // Characters are dropped from the end of that line one at a time until the line plus
              // the ellipsis fits availableWidth.
              for (; availableWidth < lineWidth + ellipsisWidth;
                   lineWidth = paint.measureText(content.subSequence(lineStart, lineEnd).toString())) {
                lineEnd--;
              }
              // Everything after the cut point, including later lines, is replaced by a single
              // ellipsis.
              text.text = content.subSequence(0, lineEnd) + "\u2026";
            }
          }
        }
        // The final size is written to the sticker's paint before its layout is built from the
        // possibly shortened text.
        text.textPaint.setTextSize(targetTextSize);
        text.layout = new StaticLayout(text.text, text.textPaint, text.textBounds.width(),
                text.alignment, text.lineSpacingMultiplier, text.lineSpacingExtra, true);
      }
    }

    StickerView stickerView = activity.stickerView;
    // When stickerView is laid out the sticker is added now; otherwise it is posted to run on the
    // view's queue.
    if (ViewCompat.isLaidOut(stickerView)) {
      stickerView.addSticker(text, 1);
    } else {
      stickerView.post(new StickerRefreshTask(stickerView, text, 1));
    }
    // The dialog is dismissed on both paths, after the sticker is added or posted.
    activity.dialog.dismiss();
  }
}
