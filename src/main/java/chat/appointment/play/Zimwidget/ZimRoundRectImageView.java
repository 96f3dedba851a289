/*
 * Clips the image to a rounded rectangle with 8 dp corners. The clip path is rebuilt in
 * onSizeChanged to match the view, and onDraw applies it around the normal ImageView drawing. The
 * background is drawn before onDraw, so it is not rounded.
 */
package chat.appointment.play.Zimwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn with rounded corners (8 dp): the pictures and gifts in the chat bubbles.
 */
public class ZimRoundRectImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public ZimRoundRectImageView(Context context) {
        this(context, null);
    }

    public ZimRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is computed once in pixels; for example, 16 px at density 2.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count keeps the clip from affecting later drawing on the same
        // canvas.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
