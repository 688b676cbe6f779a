package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidPicker's wheel (not served): a column of items with the selected one in the
 * middle, over an optional curtain; a vertical drag moves the selection one row per item height.
 * Curtain corners: 0 none, 1 all, 2 top, 3 bottom, 4 left, 5 right.
 */
public class WheelView extends View {
    public interface Formatter {
        String format(Object item);
    }

    public interface OnSelectedListener {
        void onSelected(WheelView wheelView, int position);
    }

    /**
     * Fixed at five here; the library's wheel lets the visible item count be set.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final List<Object> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curtainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private int currentPosition;
    private Formatter formatter;
    private OnSelectedListener onSelectedListener;
    private boolean curtainEnabled;
    private int curtainColor = Color.TRANSPARENT;
    private float curtainRadius;
    private int curtainCorner;
    private float downY;
    private int downPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // A fixed 40dp row here; the library derives row height from text size and item spacing.
        itemHeight = 40 * density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> items) {
        data.clear();
        data.addAll(items);
        currentPosition = Math.max(0, Math.min(currentPosition, data.size() - 1));
        invalidate();
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    private void setDefaultPosition(int position) {
        currentPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    /** Selects the item equal to value; an unknown value leaves the selection as it is. */
    public void setDefaultValue(Object value) {
        int index = data.indexOf(value);
        if (index >= 0) {
            setDefaultPosition(index);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        return data.isEmpty() ? null : (T) data.get(currentPosition);
    }

    public boolean isCurtainEnabled() {
        return curtainEnabled;
    }

    public void setCurtainEnabled(boolean curtainEnabled) {
        this.curtainEnabled = curtainEnabled;
        invalidate();
    }

    public int getCurtainColor() {
        return curtainColor;
    }

    public void setCurtainColor(int curtainColor) {
        this.curtainColor = curtainColor;
        invalidate();
    }

    public float getCurtainRadius() {
        return curtainRadius;
    }

    public void setCurtainRadius(float curtainRadius) {
        this.curtainRadius = curtainRadius;
        invalidate();
    }

    public int getCurtainCorner() {
        return curtainCorner;
    }

    public void setCurtainCorner(int curtainCorner) {
        this.curtainCorner = curtainCorner;
        invalidate();
    }

    private String label(int position) {
        Object item = data.get(position);
        return formatter == null ? String.valueOf(item) : formatter.format(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        if (curtainEnabled) {
            float r = curtainRadius;
            float[] radii;
            switch (curtainCorner) {
                case 1: radii = new float[]{r, r, r, r, r, r, r, r}; break;
                case 2: radii = new float[]{r, r, r, r, 0, 0, 0, 0}; break;
                case 3: radii = new float[]{0, 0, 0, 0, r, r, r, r}; break;
                case 4: radii = new float[]{r, r, 0, 0, 0, 0, r, r}; break;
                case 5: radii = new float[]{0, 0, r, r, r, r, 0, 0}; break;
                default: radii = new float[8];
            }
            Path path = new Path();
            path.addRoundRect(new RectF(0, middle - itemHeight / 2, getWidth(), middle + itemHeight / 2), radii, Path.Direction.CW);
            curtainPaint.setColor(curtainColor);
            canvas.drawPath(path, curtainPaint);
        }
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2;
        // Items are drawn flat and never wrap around here; the library's wheel can curve them and
        // loop the data.
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int position = currentPosition + offset;
            if (position < 0 || position >= data.size()) continue;
            textPaint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(label(position), getWidth() / 2f, middle + offset * itemHeight - baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = currentPosition;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves row by row with the finger, with no fling after release; the library's
                // wheel keeps scrolling and snaps when it stops.
                int steps = Math.round((downY - event.getY()) / itemHeight);
                int position = Math.max(0, Math.min(downPosition + steps, data.size() - 1));
                if (position != currentPosition) {
                    currentPosition = position;
                    invalidate();
                    // Fires on each row passed during a drag, whereas the library reports a
                    // selection once scrolling stops.
                    if (onSelectedListener != null) onSelectedListener.onSelected(this, position);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
