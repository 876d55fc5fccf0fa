/*
 * Sticker that renders a text StaticLayout over an optional background, both transformed by the
 * inherited matrix. Its size, and its drawable, come from a transparent background loaded from
 * resources. The constructor sets the default sizes, center alignment and two guide paths; layout
 * is not built here and must be assigned before draw.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.video.magician.R;

public  class TextSticker extends Sticker {
  public final Context context;
    public final Rect bounds;
  public final Rect textBounds;

  public final TextPaint textPaint;

  public Drawable transparentBackground;
  public Drawable background;

  public StaticLayout layout;

  public float minTextSize;
  public float textSize;




  public float lineSpacingMultiplier = 1.0f;

  public float lineSpacingExtra = 0.0f;

  public Layout.Alignment alignment;

  public String text;
  public Path topGuide;
  public Path middleGuide;

  public TextSticker(Context context) {
    this.context = context;
    transparentBackground=null;
    // getWidth and getHeight read this drawable, so it has to be loaded before the bounds below
    // are computed.
    transparentBackground = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
    background=null;

    textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);


      bounds = new Rect(0,0,getWidth(), getHeight());
      textBounds = new Rect(0, 0, getWidth(), getHeight());
    //default
      minTextSize = context.getResources().getDisplayMetrics().scaledDensity * 6.0f;
    textSize = context.getResources().getDisplayMetrics().scaledDensity * 32.0f;
      alignment = Layout.Alignment.ALIGN_CENTER;


    textPaint.setTextSize(textSize);

      topGuide = new Path();
      // The top guide is a vertical line through the horizontal center that extends a fifth of the
      // height past the top and bottom. The middle guide is a horizontal line through the vertical
      // center that extends a fifth of the width past each side. For 200 by 100 bounds these run
      // from (100,-20) to (100,120) and from (-40,50) to (240,50).
      float textBoundWidth=textBounds.width();
      float textBoundHeight=textBounds.height();
      topGuide.reset();
      topGuide.moveTo(textBounds.left + textBoundWidth/2, textBounds.top - textBoundHeight/5);
      topGuide.lineTo(textBounds.left + textBoundWidth/2, textBounds.top + textBoundHeight*6/5);
      middleGuide = new Path();
      middleGuide.moveTo(textBounds.left-textBoundWidth/5, textBounds.top + textBoundHeight/2);
      middleGuide.lineTo(textBounds.left + textBoundWidth*6/5, textBounds.top + textBoundHeight/2);
  }

  public void draw(Canvas canvas) {
      float resolution = (float) Math.min(720, 1280);
      Matrix matrix = this.matrix;
      canvas.save();
      canvas.concat(matrix);
      if (background != null) {
          background.setBounds(bounds);
          background.draw(canvas);
      }
      canvas.restore();

      canvas.save();
      canvas.concat(matrix);

      if (textBounds.width() == getWidth()) {
          // Integer halves center the layout vertically in the whole sticker; for example, a
          // height of 200 and a layout height of 90 give a shift of 55. Narrower textBounds
          // instead shift the layout to their corner and center it within their height.
          canvas.translate(0, getHeight() / 2 - layout.getHeight() / 2);
      } else {
          canvas.translate(textBounds.left, textBounds.top + textBounds.height() / 2 - layout.getHeight() / 2);
      }
      Paint paint = new Paint();
      paint.setColor(Color.GRAY);
      paint.setStyle(Paint.Style.STROKE);
      float textLineWidth = (resolution / 120.0f);
      if (textLineWidth <= 0l) {
          textLineWidth = 5.0f;
      }
      paint.setStrokeWidth(textLineWidth);
      paint.setPathEffect(new DashPathEffect(new float[]{textLineWidth, textLineWidth}, 0));
      layout.draw(canvas);
      canvas.restore();
  }

  @Override public Drawable getDrawable() {
     return transparentBackground;
  }

  @Override public int getWidth() {
    return transparentBackground.getIntrinsicWidth();
  }

  @Override public int getHeight() {
    return transparentBackground.getIntrinsicHeight();
  }

  @Override public void release() {
    if (transparentBackground != null) {
      transparentBackground = null;
    }
  }

    /**
     * Leaves textPaint at the given size, so later use of textPaint draws at that size. The
     * temporary layout uses the current alignment and line spacing, with padding included.
     */
    public int measureTextHeight(CharSequence text, int width, float textSize) {
    textPaint.setTextSize(textSize);
    StaticLayout measureLayout = new StaticLayout(text, textPaint, width, alignment, lineSpacingMultiplier, lineSpacingExtra, true);
    return measureLayout.getHeight();
  }
}
