/*
 * Draws a text string centred over the progress bar. setText stores the text and invalidates the
 * view, so the next onDraw paints it over the bar.
 */
package com.it.forum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws its text in the middle of the bar.
 */
public class TextProgressBar extends ProgressBar {

    private String text = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled pixels, so the size follows the user's font scale.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public synchronized String getText() {
        return text;
    }

    public synchronized void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so for a height of 40, ascent -13 and descent 3 the baseline is (40
        // - 3 + 13) / 2 = 25. This centres the text vertically.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.descent() - paint.ascent()) / 2f, paint);
    }
}
