package chat.appointment.play.Zimconfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * RecyclerView that measures its full height, for use inside a ScrollView.
 */
public class ZimRecylerViewScrollView extends RecyclerView {

    public ZimRecylerViewScrollView(Context context) {
        super(context);
    }

    public ZimRecylerViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measure the height with a very large AT_MOST bound so all items are laid out
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 fits below the two mode bits of a MeasureSpec, so this large
        // AT_MOST size measures the list to its full content height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Glide.clear cancels and releases any image load tied to the removed child.
        if (child != null) {
            Glide.clear(child);
        }
    }
}
