package cn.com.quarito.widget.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar with evenly spaced nodes (positions 0 to NODE_COUNT - 1) and a thumb that sits
 * on one of them. The thumb follows a drag and snaps to the nearest node on release; a release
 * on another node than before is reported to OnSeekChoiceListener.
 */
public class NodeSeekBarView extends View {

    /**
     * One node per reader text size.
     */
    private static final int NODE_COUNT = 5;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float density;
    private int position = 0;
    /**
     * x of the thumb while it is dragged, or -1 when it rests on position.
     */
    private float dragX = -1;
    private OnSeekChoiceListener onChoiceListener;

    public interface OnSeekChoiceListener {
        void onSeekChoice(int position);
    }

    public NodeSeekBarView(Context context) {
        super(context);
        init(context);
    }

    public NodeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NodeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#CCCCCC"));
        trackPaint.setStrokeWidth(2 * density);
        nodePaint.setColor(Color.parseColor("#999999"));
        thumbPaint.setColor(Color.parseColor("#A40000"));
    }

    public void setOnChoiceListener(OnSeekChoiceListener onChoiceListener) {
        this.onChoiceListener = onChoiceListener;
    }

    /**
     * Moves the thumb without telling the listener. Values outside the nodes are clamped.
     */
    public void setSeekBarPosition(int position) {
        this.position = Math.max(0, Math.min(NODE_COUNT - 1, position));
        dragX = -1;
        invalidate();
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float startX() {
        return getPaddingLeft() + thumbRadius();
    }

    private float endX() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float nodeX(int index) {
        return startX() + (endX() - startX()) * index / (NODE_COUNT - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (200 * density), widthMeasureSpec);
        int height = resolveSize((int) (2 * thumbRadius()) + getPaddingTop() + getPaddingBottom() + (int) (8 * density),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(startX(), centerY, endX(), centerY, trackPaint);
        for (int i = 0; i < NODE_COUNT; i++) {
            canvas.drawCircle(nodeX(i), centerY, 4 * density, nodePaint);
        }
        float thumbX = dragX >= 0 ? dragX : nodeX(position);
        canvas.drawCircle(thumbX, centerY, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = Math.max(startX(), Math.min(endX(), event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a parent such as a scroll view from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int nearest = Math.round((x - startX()) / (endX() - startX()) * (NODE_COUNT - 1));
                boolean changed = nearest != position;
                setSeekBarPosition(nearest);
                if (changed && onChoiceListener != null) {
                    onChoiceListener.onSeekChoice(position);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setSeekBarPosition(position);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
