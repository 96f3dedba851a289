package chat.appointment.play.Zimconfig;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ZimRecyclerViewBugLayoutManager extends LinearLayoutManager {

	public ZimRecyclerViewBugLayoutManager(Context context) {
		super(context);
	}

	public ZimRecyclerViewBugLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Predictive item animations are turned off, so layout runs without the pre-layout pass.
	 */
	@Override
	public boolean supportsPredictiveItemAnimations() {
		return false;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Any exception thrown during layout is printed and swallowed, so it never leaves this
		// method.
		try {
			super.onLayoutChildren(recycler, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
