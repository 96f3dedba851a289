// Stand-in for SmartRefreshLayout 1.x's header module (com.scwang.smartrefresh.header.MaterialHeader).
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The Material header: a spinning arc on a white disc, cycling through the color scheme while it
 * is shown (the layout shows it while refreshing).
 */
public class MaterialHeader extends View implements RefreshHeader {
    private final CircularProgressDrawable mProgress;
    private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialHeader(Context context) {
        super(context);
        mProgress = new CircularProgressDrawable(context);
        mProgress.setStyle(CircularProgressDrawable.DEFAULT);
        mProgress.setCallback(this);
        mDiscPaint.setColor(0xfffafafa);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        mProgress.setColorSchemeColors(colors);
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mProgress || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (64 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        mProgress.stop();
        super.onDetachedFromWindow();
    }

    /**
     * Spins whenever the view is shown; the library's header instead follows the pull distance and
     * spins only while refreshing.
     */
    private void updateAnimation() {
        if (isShown()) {
            mProgress.start();
        } else {
            mProgress.stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = 20 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, half, mDiscPaint);
        mProgress.setBounds((int) (cx - half), (int) (cy - half), (int) (cx + half), (int) (cy + half));
        mProgress.draw(canvas);
    }
}
