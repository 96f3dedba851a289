/*
 * Draws a radar face of four evenly spaced rings and a cross, with a pink sweep gradient rotated
 * by angle. startScan sets scanning and posts the turn runnable on the animation tick. Each tick
 * adds STEP degrees, redraws and posts itself again, until stopScan clears the flag and removes
 * it. The shader is only built in onSizeChanged, so no sweep is drawn before the first layout.
 */
package chat.appointment.play.Zimwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar: rings and a cross, with a sweep that turns while scanning (startScan / stopScan).
 * Shown by ZimBegChatActivity while it looks for someone to chat with.
 */
public class ZimRadarView extends View {
    /** Degrees the sweep turns per frame. */
    private static final float STEP = 3f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private float angle;
    private boolean scanning;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The flag ends the loop on the next tick after stopScan, even if a run was already
            // queued.
            if (!scanning) {
                return;
            }
            // The modulo keeps angle between 0 and 357. At 3 degrees a frame, a full turn takes
            // 120 frames, about two seconds at 60 frames a second.
            angle = (angle + STEP) % 360;
            invalidate();
            postOnAnimation(this);
        }
    };

    public ZimRadarView(Context context) {
        this(context, null);
    }

    public ZimRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        linePaint.setColor(0x88FFFFFF);
        sweepPaint.setStyle(Paint.Style.FILL);
    }

    /** Starts turning the sweep. */
    public void startScan() {
        // A second posted turn would start two loops, each adding STEP per frame, and the sweep
        // would spin twice as fast.
        if (scanning) {
            return;
        }
        scanning = true;
        postOnAnimation(turn);
    }

    /** Stops the sweep where it is. */
    public void stopScan() {
        scanning = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient goes from transparent, through a clear pink at 60%, to a stronger pink at
        // the end of the turn, so the sweep fades in behind its leading edge. It is rebuilt on
        // every size change because its centre is fixed in pixels.
        sweepPaint.setShader(new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.TRANSPARENT, 0x00FF6A8E, 0xAAFF6A8E}, new float[]{0f, 0.6f, 1f}));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is taken off so the outer ring is not clipped at the view's edge. For
        // example, a 200×300 px view at density 2 gives a radius of 100 − 2 = 98.
        float radius = Math.min(cx, cy) - linePaint.getStrokeWidth();
        for (int i = 1; i <= 4; i++) {
            canvas.drawCircle(cx, cy, radius * i / 4f, linePaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, linePaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, linePaint);
        if (sweepPaint.getShader() != null) {
            // Rotating the shader's local matrix about the centre turns the gradient without
            // building a new one; the filled circle itself does not move.
            matrix.setRotate(angle, cx, cy);
            sweepPaint.getShader().setLocalMatrix(matrix);
            canvas.drawCircle(cx, cy, radius, sweepPaint);
        }
    }
}
