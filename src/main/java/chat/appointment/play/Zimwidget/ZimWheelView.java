/*
 * Draws a vertical wheel of strings in which position, counted in items, is the index at the
 * centre line. A drag changes position directly. On release, an OverScroller fling runs in pixels
 * (position × itemHeight), and computeScroll copies its value back on each frame. When the fling
 * ends, a short glide moves the wheel onto the nearest whole index, which is then reported through
 * select. setItems and setSeletion jump without telling the listener. itemHeight is the view's
 * height divided into offset × 2 + 1 rows.
 */
package chat.appointment.play.Zimwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: a vertical list of texts dragged or flung under a centre line, always coming to
 * rest on one item, which is the selection. offset items show above and below it. The listener
 * hears of each new selection made by the user.
 */
public class ZimWheelView extends View {
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int COLOR_LINE = 0xFFFF6A8E;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final float density;
    private VelocityTracker velocityTracker;
    private OnWheelViewListener listener;
    /**
     * The default of 1 gives three rows: one above, the selected one, and one below.
     */
    private int offset = 1;
    private int selectedIndex;
    /** The item at the centre line, in items (fractional while moving). */
    private float position;
    private float itemHeight;
    private float lastY;
    /**
     * True while the final glide onto a whole index runs, so computeScroll does not start a second
     * one.
     */
    private boolean settling;

    public ZimWheelView(Context context) {
        this(context, null);
    }

    public ZimWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        scroller = new OverScroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
        linePaint.setStrokeWidth(density);
    }

    /** How many items show above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
        // Rows are resized now against the current height, and again in onSizeChanged once the new
        // measure changes it.
        updateItemHeight();
        invalidate();
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Jumps to the first item without calling the listener.
        setSeletion(0);
    }

    /** Puts item index at the centre, without telling the listener. */
    public void setSeletion(int index) {
        // Stops any running fling or glide, which would otherwise move position away again.
        scroller.forceFinished(true);
        settling = false;
        // Clamped to the list. On an empty list, size − 1 is −1, and the max turns that into 0.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        position = selectedIndex;
        invalidate();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40 dp per row; for example, offset 2 at density 2 asks for 400 px. The parent's
        // spec can still override this.
        int wanted = (int) (40 * density * (offset * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateItemHeight();
    }

    private void updateItemHeight() {
        itemHeight = getHeight() / (float) (offset * 2 + 1);
        // The text is half a row high, capped at 18 dp. For example, a 100 px row at density 3
        // gives 50 px, which is under the 54 px cap.
        textPaint.setTextSize(Math.min(itemHeight * 0.5f, 18 * density));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout, or without items, there is nothing to scroll, and returning false lets
        // the touch go elsewhere.
        if (items.isEmpty() || itemHeight <= 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = event.getY();
                // Keeps scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // Dragging down (positive dy) moves toward earlier items. For example, 50 px down
                // with 100 px rows lowers position by 0.5.
                position = clamp(position - dy / itemHeight);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. It is negated because a downward finger moves
                // position toward smaller values.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // The fling is bounded in pixels at the last item's offset; for example, 10 items
                // of 100 px give a range of 0 to 900.
                int max = (int) ((items.size() - 1) * itemHeight);
                scroller.fling(0, (int) (position * itemHeight), 0, -velocity, 0, 0, 0, max);
                // Cleared so that computeScroll starts a fresh glide once this fling ends.
                settling = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (itemHeight <= 0) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // Converts the scroller's pixel y back into items, kept within the list.
            position = clamp(scroller.getCurrY() / itemHeight);
            invalidate();
            return;
        }
        int nearest = Math.round(position);
        // When the float position already sits on a whole index, the glide is skipped.
        if (!settling && position != nearest) {
            // The fling is over: glide onto the nearest item.
            settling = true;
            int y = (int) (position * itemHeight);
            scroller.startScroll(0, y, 0, (int) (nearest * itemHeight) - y, 200);
            invalidate();
            return;
        }
        // After the glide, position snaps exactly onto the index, removing the rounding left by
        // the int pixel conversion.
        if (settling) {
            settling = false;
            position = nearest;
            invalidate();
        }
        // Runs on every idle computeScroll pass; select ignores an unchanged index, so the
        // listener hears only real changes.
        select(nearest);
    }

    private void select(int index) {
        // Prevents repeated reports of the same index from the idle passes.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        if (listener != null) {
            listener.onSelected(index, items.get(index));
        }
    }

    private float clamp(float p) {
        return Math.max(0, Math.min(p, items.size() - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // Two lines mark the centre row, inset by a sixth of the width on each side.
        canvas.drawLine(cx / 3, centerY - itemHeight / 2, getWidth() - cx / 3, centerY - itemHeight / 2, linePaint);
        canvas.drawLine(cx / 3, centerY + itemHeight / 2, getWidth() - cx / 3, centerY + itemHeight / 2, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // This offset centres the text on its y: ascent is negative, so the result is half the
        // glyph height.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Draws only the rows that can be on screen, plus one extra on each side for rows that are
        // partly shown. For example, position 5.3 with offset 1 draws items 3 to 8.
        int first = Math.max(0, (int) Math.floor(position) - offset - 1);
        int last = Math.min(items.size() - 1, (int) Math.ceil(position) + offset + 1);
        for (int i = first; i <= last; i++) {
            float distance = Math.abs(i - position);
            // setColor also sets the alpha from the colour, so the fade has to be applied after
            // it.
            textPaint.setColor(distance < 0.5f ? COLOR_SELECTED : COLOR_NORMAL);
            // Rows fade with distance from the centre, down to a floor of 20%. For example, offset
            // 1 at distance 1 gives (int) (255 × 0.5) = 127.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (offset + 1))));
            canvas.drawText(items.get(i), cx, centerY + (i - position) * itemHeight + baseline, textPaint);
        }
    }

    /** Told when the user settles the wheel on another item. */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
