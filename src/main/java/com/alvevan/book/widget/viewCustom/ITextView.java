package com.alvevan.book.widget.viewCustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Page text of the reader. The presenter has already broken the chapter into lines that fit the
 * content width, one line per '\n', so the lines are drawn as given and never wrapped again. The
 * line height is the one BookContentView.getLineCount counts with: the font height times the
 * spacing multiplier plus the spacing extra.
 */
public class ITextView extends TextView {

    public ITextView(Context context) {
        this(context, null);
    }

    public ITextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float lineHeight = textHeight * getLineSpacingMultiplier() + getLineSpacingExtra();
        float baseline = getPaddingTop() - fm.ascent;
        String[] lines = text.toString().split("\n");
        for (String line : lines) {
            canvas.drawText(line, getPaddingLeft(), baseline, paint);
            baseline += lineHeight;
        }
    }
}
