/*
 * Text view that paints its text with a vertical two-color gradient instead of a flat color.
 */
package com.video.magician.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RainbowTextView extends AppCompatTextView {
    public RainbowTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is rebuilt only when layout bounds change; it runs from y 0 to y equal to the
        // text size, and CLAMP holds the second color past that, so with 48 px text every row
        // below 48 px uses the end color.
        if (changed) {
            getPaint().setShader(new LinearGradient(0.0f, 0.0f, 0.0f, getTextSize(), Color.parseColor("#FFEB3D"), Color.parseColor("#FE9C6D"), Shader.TileMode.CLAMP));
        }
    }
}
