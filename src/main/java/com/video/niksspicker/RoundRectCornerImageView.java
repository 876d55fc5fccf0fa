/*
 * Draws its image clipped to a rounded rectangle the size of the view, with corners of radius
 * pixels on both axes.
 */
package com.video.niksspicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectCornerImageView extends AppCompatImageView {
    public RectF rect;
    public float radius = 10.0f;
    public Path path;

    public RoundRectCornerImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.path = new Path();

    }

    @Override
    public void onDraw(Canvas canvas) {
        rect = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        // Path is reused across draws; without reset, each frame would add another round rect to
        // it.
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip has to be in place before super.onDraw paints the image, or the corners would
        // stay square.
        canvas.clipPath(path);
        super.onDraw(canvas);

    }


}
