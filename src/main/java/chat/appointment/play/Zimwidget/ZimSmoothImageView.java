/*
 * Plays a one-time opening animation for a full-screen picture. The image moves and grows from a
 * thumbnail rectangle, given in screen coordinates, to its fit-centre place in this view. After
 * that the view draws as a plain FIT_CENTER ImageView. Until setOriginalInfo has given a positive
 * size, every draw is plain. The first draw that has an image, a size and an origin starts a
 * ValueAnimator, and its progress drives each later frame.
 */
package chat.appointment.play.Zimwidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A full-screen picture of the post gallery that opens smoothly: the first time it has an image
 * it grows from where the thumbnail was on the screen (setOriginalInfo, screen coordinates) to the
 * picture fitted in the view, then draws as a plain fit-centre ImageView.
 */
public class ZimSmoothImageView extends AppCompatImageView {
    private static final long DURATION = 300;

    private int originLeft;
    private int originTop;
    private int originWidth;
    private int originHeight;
    /**
     * Set on the first animated draw, so the animation runs only once for this view.
     */
    private boolean opened;
    /**
     * Starts at 1 so that any draw before the animation starts treats it as already finished.
     */
    private float progress = 1f;
    private final int[] location = new int[2];
    private final RectF from = new RectF();
    private final RectF to = new RectF();
    private final RectF current = new RectF();
    private final Rect savedBounds = new Rect();

    public ZimSmoothImageView(Context context) {
        this(context, null);
    }

    public ZimSmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Where the thumbnail the picture opens from is on the screen. */
    public void setOriginalInfo(int left, int top, int width, int height) {
        originLeft = left;
        originTop = top;
        originWidth = width;
        originHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        // Without an image, an origin, a layout or a known intrinsic size there is nothing to
        // animate from. The picture draws plainly, and the check runs again on the next draw.
        if (d == null || originWidth <= 0 || originHeight <= 0 || getWidth() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        if (!opened) {
            opened = true;
            progress = 0f;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
        // At progress 1 the picture sits in its fit-centre place, which is exactly what super
        // draws.
        if (progress >= 1f) {
            super.onDraw(canvas);
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        getLocationOnScreen(location);
        // Subtracting this view's screen position from the thumbnail's screen position gives view
        // coordinates. For example, a thumbnail at screen (100, 400) with the view at (0, 50)
        // starts at (100, 350).
        from.set(originLeft - location[0], originTop - location[1],
                originLeft - location[0] + originWidth, originTop - location[1] + originHeight);
        // This is the fit-centre target. For example, a 1000×500 image in a 1080×1920 view gives
        // fit = 1.08 and a target box of 0, 690, 1080, 1230.
        float fit = Math.min(getWidth() / dw, getHeight() / dh);
        to.set((getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2,
                (getWidth() + dw * fit) / 2, (getHeight() + dh * fit) / 2);
        // Each edge is interpolated linearly, so at progress 0.5 every edge is halfway between the
        // thumbnail and the target.
        current.set(from.left + (to.left - from.left) * progress,
                from.top + (to.top - from.top) * progress,
                from.right + (to.right - from.right) * progress,
                from.bottom + (to.bottom - from.bottom) * progress);
        // Centre-cropped in the moving rectangle, as the thumbnail showed it.
        float scale = Math.max(current.width() / dw, current.height() / dh);
        // The drawable's bounds are borrowed for this frame and put back afterwards, so the bounds
        // the ImageView set for it are kept.
        d.copyBounds(savedBounds);
        int save = canvas.save();
        canvas.clipRect(current);
        // Moving to the centre minus half the scaled size centres the image in current, and the
        // clip trims whatever overflows it.
        canvas.translate(current.centerX() - dw * scale / 2, current.centerY() - dh * scale / 2);
        canvas.scale(scale, scale);
        d.setBounds(0, 0, (int) dw, (int) dh);
        d.draw(canvas);
        canvas.restoreToCount(save);
        d.setBounds(savedBounds);
    }
}
