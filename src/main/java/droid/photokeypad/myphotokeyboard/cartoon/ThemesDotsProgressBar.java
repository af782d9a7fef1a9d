/*
 * Draws a horizontal row of equal-size dots, centred in the view, with one dot in a darker paint
 * that steps back and forth along the row every 300 ms. A self-reposting runnable on a handler
 * moves the index and invalidates the view. onDraw then lays out the dots from the measured width
 * and the fixed radius and spacing.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class ThemesDotsProgressBar extends View {
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius;
    private int viewWidth, viewHeight;
    private Handler handler = new Handler();
    /**
     * Index of the dark dot. The start value is -1, which the first step turns into a real index.
     */
    private int activeIndex = 0;
    private int dotSpacing = 4;
    private int dotsCount = 5;
    private int step = 1;
    /**
     * With 5 dots the index runs 0,1,2,3,4,3,2,1,0,1,...: stepping past either end reflects it
     * inward and flips step. With one dot, dotsCount - 2 is negative, so the index stays at 0.
     */
    private Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            activeIndex += step;

            if (activeIndex < 0) {
                activeIndex = 1;
                step = 1;
            } else if (activeIndex > dotsCount - 1) {
                if (dotsCount - 2 >= 0) {
                    activeIndex = dotsCount - 2;
                    step = -1;
                } else {
                    activeIndex = 0;
                    step = 1;
                }
            }

            invalidate();
            // Reposts itself, so the loop runs until the callback is removed when the view leaves
            // its window.
            handler.postDelayed(stepRunnable, 300);
        }
    };

    public ThemesDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        dotRadius = 10;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xff000000);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(0x99000000);

        startAnimation();
    }

    /**
     * Removing pending callbacks before posting keeps only one loop running, since both the
     * constructor and onAttachedToWindow call this. step is not reset, so if it was -1 the first
     * run goes from -1 to -2 and the reflection lands on 1.
     */
    public void startAnimation() {
        activeIndex = -1;

        handler.removeCallbacks(stepRunnable);
        handler.post(stepRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: width 300, 5 dots, radius 10, spacing 4 gives (300 - 100 - 16) / 2 + 10 = 102 for
        // the first dot's centre.
        float centerX = (viewWidth - dotsCount * dotRadius * 2 - (dotsCount - 1) * dotSpacing) / 2 + dotRadius;
        float centerY = viewHeight / 2;

        for (int i = 0; i < dotsCount; i++) {
            canvas.drawCircle(centerX,
                    centerY,
                    (i == activeIndex) ? dotRadius : dotRadius,
                    (i == activeIndex) ? fillPaint : inactivePaint);

            centerX += dotRadius * 2 + dotSpacing;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(stepRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The cast applies to dotRadius before the multiply, giving 20 plus vertical padding. The
        // width is taken from the spec as it is, whatever the mode.
        viewHeight = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Read at the next step and draw; this call requests no redraw itself.
     */
    public void setDotsCount(int dotsCount) {
        this.dotsCount = dotsCount;
    }
}
