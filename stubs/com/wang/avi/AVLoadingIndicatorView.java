// Stand-in for AVLoadingIndicatorView (com.wang.avi.AVLoadingIndicatorView), not served from Maven
// Central.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: three white balls pulsing one after another while the view is shown.
 * show() makes it visible, hide() removes it (GONE).
 */
public class AVLoadingIndicatorView extends View {
    private static final long PULSE_MILLIS = 750;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        // XML attributes such as the indicator name and color are ignored here.
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Shows at once; the library's show waits a short delay first, and its hide keeps a shown
     * indicator up for a minimum time.
     */
    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = 4 * getResources().getDisplayMetrics().density;
        float radius = Math.min((getWidth() - 2 * spacing) / 6, getHeight() / 2f);
        float x = getWidth() / 2f - 2 * radius - spacing;
        float y = getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            double phase = Math.PI * ((now + i * PULSE_MILLIS / 6) % PULSE_MILLIS) / PULSE_MILLIS;
            float scale = 0.3f + 0.7f * (float) Math.abs(Math.cos(phase));
            canvas.drawCircle(x + i * (2 * radius + spacing), y, radius * scale, mPaint);
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
