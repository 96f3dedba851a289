/*
 * Builds two equal-width text tabs in code and draws a 20×3 dp indicator under the selected one. A
 * tab click calls setSelectItem and then the listener. setSelectItem on its own recolours the
 * titles and asks for a redraw, and dispatchDraw places the indicator from the selected tab's
 * laid-out position. The selected index is the only state shared between selection and drawing.
 */
package chat.appointment.play.Zimwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip over the pages of ZimAnchorDetailActivity: album (0) and profile (1). A click
 * selects the tab and tells the listener, which turns the pager; setSelectItem follows the pager
 * without calling back.
 */
public class ZimTabLayoutAnchorView extends LinearLayout {
    private static final String[] TITLES = {"相册", "资料"};
    private static final int COLOR_SELECTED = 0xFFFF6A8E;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final TextView[] tabs = new TextView[TITLES.length];
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indicatorWidth;
    private final float indicatorHeight;
    private int selected;
    private TabItemListener listener;

    public ZimTabLayoutAnchorView(Context context) {
        this(context, null);
    }

    public ZimTabLayoutAnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorWidth = 20 * density;
        indicatorHeight = 3 * density;
        indicatorPaint.setColor(COLOR_SELECTED);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting before the callback means the strip is already updated when the
                    // listener turns the pager.
                    setSelectItem(index);
                    if (listener != null) {
                        listener.onTabItemSelected(index);
                    }
                }
            });
            // A width of 0 with weight 1 splits the strip's width equally between the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
        // Starts on the album tab, so the colours and indicator are set before anyone calls in.
        setSelectItem(0);
    }

    public void setOnItemClickListener(TabItemListener listener) {
        this.listener = listener;
    }

    /** Marks tab item as the current one. */
    public void setSelectItem(int item) {
        // item must be 0 or 1, because dispatchDraw reads tabs[selected].
        selected = item;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == item ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The indicator is drawn after the children so it lies over them along the bottom edge.
        super.dispatchDraw(canvas);
        TextView tab = tabs[selected];
        // This is the tab's centre in the strip's coordinates. For example, with tabs 540 px wide,
        // the second indicator is centred at (540 + 1080) / 2 = 810.
        float cx = (tab.getLeft() + tab.getRight()) / 2f;
        canvas.drawRect(cx - indicatorWidth / 2, getHeight() - indicatorHeight,
                cx + indicatorWidth / 2, getHeight(), indicatorPaint);
    }

    /** Told when the user clicks a tab. */
    public interface TabItemListener {
        void onTabItemSelected(int item);
    }
}
