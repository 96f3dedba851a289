/*
 * Shows log entries in a vertical list: each entry's level picks a background drawable and its
 * message fills a text view in a log_item_layout row. The entries live in the outer view's logs
 * list, and the inner adapter reads that list directly, so any change to it needs a matching
 * adapter notify call before it shows. All three constructors go through init, which installs the
 * adapter, the layout manager and the spacing decoration.
 */
package chat.appointment.play.Zimui.logger;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ZimLoggerRecyclerView extends RecyclerView {
	private LogAdapter adapter = new LogAdapter();
	private OffsetItemDecoration itemDecoration = new OffsetItemDecoration();
	private LayoutInflater inflater;
	private List<LogEntry> logs = new ArrayList<>();
	/**
	 * Pixel gap added above and below every row; set from a dimension resource in setLayout.
	 */
	private int itemOffset = 0;

	private int getItemOffset(Context context) {
		// getDimension returns pixels as a float scaled for screen density, and the cast
		// truncates, so 4.5px becomes 4.
		return (int) context.getResources().getDimension(R.dimen.log_item_offset);

	}

	public ZimLoggerRecyclerView(Context context) {
		super(context);
		init(context);
	}

	public ZimLoggerRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZimLoggerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		setAdapter(adapter);
		setLayout(context);
	}

	private void setLayout(Context context) {
		LinearLayoutManager layoutManager = new ZimRecyclerViewBugLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		setLayoutManager(layoutManager);
		addItemDecoration(itemDecoration);
		// The decoration reads itemOffset on every layout pass, so assigning it after
		// addItemDecoration still takes effect before rows are measured.
		itemOffset = getItemOffset(context);
	}

	private class OffsetItemDecoration extends RecyclerView.ItemDecoration {

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Top and bottom offsets add up between neighbours: with an offset of 4px, adjacent
			// rows sit 8px apart, while the first and last rows are 4px from the list edges.
			outRect.top = itemOffset;
			outRect.bottom = itemOffset;
		}
	}

	@Override
	public LogAdapter getAdapter() {
		return adapter;
	}

	private class LogViewHolder extends RecyclerView.ViewHolder {
		LinearLayout backgroundLayout;
		TextView textView;

		LogViewHolder(View itemView) {
			super(itemView);
			backgroundLayout = (LinearLayout) itemView.findViewById(R.id.log_back);
			textView = (TextView) itemView.findViewById(R.id.log_text);
		}

		void bind(LogEntry logEntry) {
			// Every LogLevel constant has a case, so -1 never reaches setBackgroundResource; a
			// null level would throw in the switch instead.
			int backgroundResId = -1;
			switch (logEntry.level) {
				case ERROR:
					backgroundResId = R.drawable.log_back_error;
					break;
				case WARN:
					backgroundResId = R.drawable.log_back_warn;
					break;
				case INFO:
					backgroundResId = R.drawable.log_back_info;
					break;
			}
			backgroundLayout.setBackgroundResource(backgroundResId);
			textView.setText(logEntry.message);
		}
	}

	private enum LogLevel {
		ERROR,
		WARN,
		INFO,
	}

	public static class LogEntry {
		LogLevel level;
		String message;
	}

	public class LogAdapter extends RecyclerView.Adapter<LogViewHolder> {
		@Override
		public void onBindViewHolder(LogViewHolder holder, int position) {
			// position indexes straight into logs, so getItemCount must stay equal to logs.size()
			// for every position RecyclerView asks for.
			holder.bind(logs.get(position));
		}

		@Override
		public int getItemCount() {
			return logs.size();
		}

		@Override
		public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView adds the row itself; the parent is still
			// passed so the row's layout params from the XML are applied.
			View view = inflater.inflate(R.layout.log_item_layout, parent, false);
			return new LogViewHolder(view);
		}
	}
}
