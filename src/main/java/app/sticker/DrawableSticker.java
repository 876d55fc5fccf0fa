/*
 * Sticker that paints a Drawable at its intrinsic size, transformed by the inherited matrix.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public  class DrawableSticker extends Sticker {
  public Drawable drawable;
    public Rect bounds;
  public DrawableSticker(Drawable drawable) {
    this.drawable=drawable;
     // Bounds are fixed here from the intrinsic size, and a null drawable fails at this line
     // through getWidth.
     bounds = new Rect(0, 0, getWidth(), getHeight());
  }
  @Override public void draw(Canvas canvas) {
    canvas.save();
    canvas.concat(matrix);
      drawable.setBounds(bounds);
    drawable.draw(canvas);
    canvas.restore();
  }
  @Override public Drawable getDrawable() {
    return drawable;
  }
  @Override public int getWidth() {
    return drawable.getIntrinsicWidth();
  }
  @Override public int getHeight() {
    return drawable.getIntrinsicHeight();
  }
  /**
   * After release, draw, getWidth and getHeight would dereference a null drawable, so none of them
   * may be called.
   */
  @Override public void release() {
    if (drawable != null) {
      drawable = null;
    }
  }
}
