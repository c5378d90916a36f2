// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator), which no
// registry serves: a line along the bottom under the selected tab that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is as wide as the whole tab. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is as wide as the tab's content. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private List<Integer> mColors = new ArrayList<>();
    private List<Rect> mOuter = new ArrayList<>();
    private List<Rect> mInner = new ArrayList<>();
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void setTitleBounds(List<Rect> outer, List<Rect> inner) {
        mOuter = outer;
        mInner = inner;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Rect> bounds = mMode == MODE_WRAP_CONTENT ? mInner : mOuter;
        if (bounds.isEmpty()) {
            return;
        }
        Rect from = bounds.get(Math.max(0, Math.min(mPosition, bounds.size() - 1)));
        Rect to = bounds.get(Math.max(0, Math.min(mPosition + 1, bounds.size() - 1)));
        float left = from.left + (to.left - from.left) * mOffset;
        float right = from.right + (to.right - from.right) * mOffset;
        if (!mColors.isEmpty()) {
            // The color jumps from one entry to the next here, while the library blends the colors
            // of this position and the next by the scroll offset.
            mPaint.setColor(mColors.get(Math.abs(mPosition) % mColors.size()));
        }
        // The line has square corners here, while the library draws a rounded rectangle with a
        // corner radius that can be set.
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
