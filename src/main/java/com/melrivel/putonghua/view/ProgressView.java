/*
 * Draws a bar filling a percentage of the view's width from the left edge, using the size cached
 * in onSizeChanged and the value set through setProgress, which requests a redraw.
 */
package com.melrivel.putonghua.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressView extends View {
    private int mHeight;
    private Paint mPaint;
    private int mWidth;
    /**
     * Percentage of the width to fill; it starts at 0, so nothing is drawn until setProgress is
     * called.
     */
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        this.mPaint = new Paint();
        this.mPaint.setDither(true);
        this.mPaint.setAntiAlias(true);
        // The paint keeps the default fill style, so this stroke width does not change how the
        // rectangle is drawn.
        this.mPaint.setStrokeWidth(10.0f);
        this.mPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 400 and progress 25 give a right edge of 100.0; dividing by 100.0f keeps
        // fractions, and progress is not clamped, so values above 100 reach past the view.
        canvas.drawRect(0.0f, 0.0f, (this.mWidth * this.progress) / 100.0f, this.mHeight, this.mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.mWidth = w;
        this.mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * No invalidate here, so the new colour shows only on the next redraw.
     */
    public void setColor(int color) {
        this.mPaint.setColor(color);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
