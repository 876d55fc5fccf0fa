/*
 * Abstract base for stickers: each owns a transform matrix and reusable float arrays, and
 * subclasses supply the drawing, the drawable and the untransformed size.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public  abstract class Sticker
{
    public final float[] matrixValues = new float[9];
  public final float[] boundPoints = new float[8];
  public final float[] mappedPoint = new float[2];
  public final float[] mappedPoints = new float[8];
  public final float[] tempPoints = new float[8];
  public final RectF mappedBounds = new RectF();
  public final Matrix matrix = new Matrix();
  /**
   * Writes the four corners as x,y pairs, in the order top-left, top-right, bottom-left,
   * bottom-right; for a 100 by 50 sticker that gives 0,0,100,0,0,50,100,50.
   */
  public void initBoundsPoints(float[] boundsPoints) {
    boundsPoints[0] = 0;
    boundsPoints[1] = 0;
    boundsPoints[2] = getWidth();
    boundsPoints[3] = 0;
    boundsPoints[4] = 0;
    boundsPoints[5] = getHeight();
    boundsPoints[6] = getWidth();
    boundsPoints[7] = getHeight();
  }
  /**
   * Maps the untransformed center through matrix into pointFDst; for a 100 by 50 sticker scaled by
   * 2, the result is (100,50).
   */
  public void mapCenter(PointF pointFDst, float[] mappedPoint, float[] point) {
    pointFDst.set(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
    point[0] = pointFDst.x;
    point[1] = pointFDst.y;
    matrix.mapPoints(mappedPoint, point);
    pointFDst.set(mappedPoint[0], mappedPoint[1]);
  }
  public abstract void draw(Canvas canvas);
  public abstract Drawable getDrawable();
  public abstract int getWidth();
  public abstract  int getHeight();
  public void release(){};
}
