/*
 * Adds autoScrollBy to a RecyclerView, which forwards a pixel distance to smoothScrollBy so the
 * caller's timer can move the list with animation instead of jumping.
 */
package chat.appointment.play.Zimutils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of the rolling "who just bought" list on the VIP page, moved on by the screen's
 * timer.
 */
public class ZimCustomReclerView extends RecyclerView {

    public ZimCustomReclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scrolls smoothly by the given pixels.
     */
    public void autoScrollBy(int dx, int dy) {
        smoothScrollBy(dx, dy);
    }
}
