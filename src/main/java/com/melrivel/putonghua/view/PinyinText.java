/*
 * Lays out (text, pinyin) pairs as labelled cells. setPinyinText builds one centred TextView per
 * pair and records, at the same index, whether the pair is a line break. onMeasure measures every
 * cell at its natural size and runs layoutChildren without placing anything, which gives the
 * height. onLayout runs the same pass again and places the cells. Both passes share one wrapping
 * routine, so the measured height matches where the cells end up.
 */
package com.melrivel.putonghua.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Lays out (text, pinyin) pairs in lines, each pinyin above its text. A pair whose text is "\n"
 * starts a new line.
 */
public class PinyinText extends ViewGroup {
    /**
     * Indexed by child position in layoutChildren, so this list must stay exactly as long as the
     * child list.
     */
    private final List<Boolean> lineBreaks = new ArrayList<>();

    public PinyinText(Context context) {
        this(context, null);
    }

    public PinyinText(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setPinyinText(List<Pair<String, String>> data) {
        removeAllViews();
        lineBreaks.clear();
        for (Pair<String, String> pair : data) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextSize(18);
            // A break pair still gets an empty TextView, so the child indices keep matching
            // lineBreaks.
            boolean lineBreak = "\n".equals(pair.getFirst());
            if (!lineBreak) {
                String pinyin = pair.getSecond();
                SpannableString s = new SpannableString(pinyin + "\n" + pair.getFirst());
                // Only the pinyin part is shrunk. For ("我", "wǒ") the text is "wǒ\n我", and
                // characters 0 to 2 are drawn at 60% size.
                s.setSpan(new RelativeSizeSpan(0.6f), 0, pinyin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(s);
            }
            lineBreaks.add(lineBreak);
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, maxWidth becomes Integer.MAX_VALUE and no cell ever wraps.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Each cell is measured without limits, so a cell wider than the row keeps its full width.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = layoutChildren(maxWidth, false);
        // An unbounded width asks resolveSize for 0. Otherwise the view asks for the whole
        // available width plus padding.
        setMeasuredDimension(resolveSize(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Places the children left to right, wrapping at maxWidth, and returns the height they take.
     */
    private int layoutChildren(int maxWidth, boolean place) {
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A break moves down by the current line's height and is laid out at zero size. A
            // second break in a row adds 0, so it leaves no blank line.
            if (lineBreaks.get(i)) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
                if (place) child.layout(0, 0, 0, 0);
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 check keeps an oversized cell at the start of its line. For example, with
            // maxWidth 100, a cell of width 30 at x 80 wraps, but a cell of width 150 at x 0 stays
            // and overflows.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            if (place) child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Adds the last line's height. With no children the result is 0.
        return y + lineHeight;
    }
}
