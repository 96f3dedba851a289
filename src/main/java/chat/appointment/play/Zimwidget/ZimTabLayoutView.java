/*
 * Lays out a row built in code: two wrap-content tabs, a city label that takes the leftover width,
 * and an action label at the end. The action label's text and click target depend on the selected
 * tab. setSelectItem is the only place that changes selected: it recolours and resizes the tabs,
 * swaps the action text and asks for a redraw. dispatchDraw then puts a 20×3 dp indicator under
 * the selected tab. The action click reads selected at click time, so it follows setSelectItem
 * whether the call came from a tab click or from the pager.
 */
package chat.appointment.play.Zimwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.appointment.play.Zimutils.AppUtils;

import java.util.List;

/**
 * The tab strip of ZimNavAppointFragment: appointments (0) and places (1), then the user's city,
 * then one action for the page shown: on the appointments page "筛选" asks for the appointment
 * type (OnChatPeopleClickListener), on the places page "想去" opens the places the user wants
 * (OnChatPlaceClickListener). A tab click selects it and tells OnItemClickListener, which turns
 * the pager; setSelectItem follows the pager without calling back.
 */
public class ZimTabLayoutView extends LinearLayout {
    private static final String[] TITLES = {"约会", "地点"};
    private static final int COLOR_SELECTED = 0xFFFF6A8E;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final TextView[] tabs = new TextView[TITLES.length];
    private final TextView cityView;
    private final TextView actionView;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indicatorWidth;
    private final float indicatorHeight;
    private int selected;
    private OnItemClickListener itemListener;
    private OnChatPlaceClickListener placeListener;
    private OnChatPeopleClickListener peopleListener;

    public ZimTabLayoutView(Context context) {
        this(context, null);
    }

    public ZimTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorWidth = 20 * density;
        indicatorHeight = 3 * density;
        indicatorPaint.setColor(COLOR_SELECTED);
        // The tabs and the action label share 12 dp of horizontal padding; for example, 36 px at
        // density 3.
        int padding = (int) (12 * density);
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated before the listener runs, so the strip already matches
                    // when the pager turns.
                    setSelectItem(index);
                    if (itemListener != null) {
                        itemListener.selectTab(index);
                    }
                }
            });
            // With wrap-content width, each tab is only as wide as its text, which grows when the
            // tab is selected at 18 sp.
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tabs[i] = tab;
        }
        cityView = new TextView(context);
        cityView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        cityView.setTextColor(COLOR_NORMAL);
        cityView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        cityView.setSingleLine(true);
        cityView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the city label all the space left between the tabs and the
        // action label. Long names are cut with an ellipsis.
        addView(cityView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        actionView = new TextView(context);
        actionView.setGravity(Gravity.CENTER);
        actionView.setPadding(padding, 0, padding, 0);
        actionView.setTextColor(COLOR_SELECTED);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected 0 is the appointments page, which passes AppUtils.getTypeList to the
                // people listener. Any other value is treated as the places page.
                if (selected == 0) {
                    if (peopleListener != null) {
                        peopleListener.showCityPicker(AppUtils.getTypeList());
                    }
                } else if (placeListener != null) {
                    placeListener.openMyWant();
                }
            }
        });
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Starts on the first tab with the appointments page's action text.
        setSelectItem(0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setOnChatPalceClickListener(OnChatPlaceClickListener listener) {
        placeListener = listener;
    }

    public void setOnChatPeopleClickListener(OnChatPeopleClickListener listener) {
        peopleListener = listener;
    }

    /** Marks tab position as the current one and shows that page's action. */
    public void setSelectItem(int position) {
        selected = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            // Changing the text size asks for a new layout, and the indicator then uses the tabs'
            // positions from that layout.
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? 18 : 15);
        }
        actionView.setText(position == 0 ? "筛选" : "想去");
        invalidate();
    }

    /** Shows the city the user is in. */
    public void setCity(String city) {
        // Only the label changes; the selection and the action are left as they are.
        cityView.setText(city);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The indicator is drawn after the children so it lies over them along the bottom edge.
        super.dispatchDraw(canvas);
        TextView tab = tabs[selected];
        // The tabs differ in width, so the centre comes from this tab's own edges. For example,
        // left 36 and right 156 give 96.
        float cx = (tab.getLeft() + tab.getRight()) / 2f;
        canvas.drawRect(cx - indicatorWidth / 2, getHeight() - indicatorHeight,
                cx + indicatorWidth / 2, getHeight(), indicatorPaint);
    }

    /** Told when the user clicks a tab. */
    public interface OnItemClickListener {
        void selectTab(int position);
    }

    /** Told when the user asks for the places he wants to go to. */
    public interface OnChatPlaceClickListener {
        void openMyWant();
    }

    /** Asked to offer the appointment types to filter by. */
    public interface OnChatPeopleClickListener {
        void showCityPicker(List<String> typeList);
    }
}
