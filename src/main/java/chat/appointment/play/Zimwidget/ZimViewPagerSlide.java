/*
 * Turns off swiping: both touch methods return false, so the pager never intercepts or consumes a
 * touch, and touches reach the page's children. Pages change only through setCurrentItem.
 */
package chat.appointment.play.Zimwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of ZimHomeActivity's tabs. Swiping is off: pages change only through setCurrentItem
 * (the bottom navigation), and touches go to the page's own views.
 */
public class ZimViewPagerSlide extends ViewPager {

    public ZimViewPagerSlide(Context context) {
        super(context);
    }

    public ZimViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also leaves touches on empty parts of a page unhandled by the
        // pager.
        return false;
    }
}
