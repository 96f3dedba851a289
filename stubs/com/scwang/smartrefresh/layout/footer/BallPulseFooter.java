// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.BallPulseFooter).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A footer of three balls that pulse one after another while it is shown (the layout shows it
 * while loading more), in the animating color; in the normal color while still.
 */
public class BallPulseFooter extends View implements RefreshFooter {
    private static final long PULSE_MILLIS = 750;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = 0xffeeeeee;
    private int mAnimatingColor = 0xffe75946;

    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter setNormalColor(int color) {
        mNormalColor = color;
        invalidate();
        return this;
    }

    public BallPulseFooter setAnimatingColor(int color) {
        mAnimatingColor = color;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pulses whenever the view is shown; the library's footer pulses between its
        // start-animator and finish callbacks.
        boolean animating = isShown();
        mPaint.setColor(animating ? mAnimatingColor : mNormalColor);
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        float spacing = 4 * density;
        float x = getWidth() / 2f - 2 * radius - spacing;
        float y = getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            float scale = 1f;
            if (animating) {
                double phase = 2 * Math.PI * ((now + i * PULSE_MILLIS / 6) % PULSE_MILLIS) / PULSE_MILLIS;
                scale = 0.3f + 0.7f * (float) Math.abs(Math.cos(phase / 2));
            }
            canvas.drawCircle(x + i * (2 * radius + spacing), y, radius * scale, mPaint);
        }
        if (animating) {
            postInvalidateOnAnimation();
        }
    }
}
