package ty.time.shizhongpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * One line of text scrolling across the view, sized from the view's height. Direction 0 enters
 * from the left edge and moves right, 1 enters from the right edge and moves left. The motion is
 * driven by posting to this view, so it runs on the main looper.
 */
public class MarqueeView extends View implements Runnable {

    private static final long FRAME_MS = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private int mDirection = 0;
    private boolean mRepeat = true;
    private int mSpeed = 50;
    /** Distance the text has travelled from the starting edge of the current pass. */
    private float mOffset;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public void setRepeat(boolean repeat) {
        mRepeat = repeat;
    }

    /** A higher value scrolls faster; 0 leaves the text in place. */
    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    /** Starts a new pass from the starting edge of the current direction. */
    public void startScroll() {
        stopScroll();
        mOffset = 0;
        invalidate();
        postDelayed(this, FRAME_MS);
    }

    public void stopScroll() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (mOffset > getWidth() + mPaint.measureText(mText)) {
            // The text has left the view: one pass is made.
            if (!mRepeat) {
                return;
            }
            mOffset = 0;
        } else {
            mOffset += mSpeed / 5f;
        }
        invalidate();
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPaint.setTextSize(h / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText.isEmpty()) {
            return;
        }
        float x = mDirection == 0 ? mOffset - mPaint.measureText(mText) : getWidth() - mOffset;
        float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
        canvas.drawText(mText, x, y, mPaint);
    }
}
