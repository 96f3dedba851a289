// Stand-in for LabelsView (com.donkingliang.labels.LabelsView), not served from Maven Central.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of text labels laid out left to right, wrapping onto new lines. In MULTI mode a tap
 * selects or deselects a label (at most maxSelect selected, 0 meaning no limit; never fewer than
 * minSelect by deselecting); selected labels are shown filled.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {
    private final ArrayList<Object> mLabels = new ArrayList<>();
    /**
     * Positions of the selected labels, in the order they were selected.
     */
    private final ArrayList<Integer> mSelectLabels = new ArrayList<>();
    private SelectType mSelectType = SelectType.NONE;
    private int mMaxSelect;
    private int mMinSelect;
    private OnLabelClickListener mLabelClickListener;
    private final int mWordMargin;
    private final int mLineMargin;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mWordMargin = (int) (8 * density);
        mLineMargin = (int) (8 * density);
    }

    /**
     * Replaces the labels with one per item, each showing the text the provider gives for it.
     * Clears the selection.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        mSelectLabels.clear();
        removeAllViews();
        mLabels.clear();
        if (labels != null) {
            mLabels.addAll(labels);
            for (int i = 0; i < labels.size(); i++) {
                addLabel(labels.get(i), i, provider);
            }
        }
    }

    private <T> void addLabel(T data, int position, LabelTextProvider<T> provider) {
        float density = getResources().getDisplayMetrics().density;
        TextView label = new TextView(getContext());
        label.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        label.setTextSize(14);
        label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, Color.parseColor("#666666")}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, roundRect(Color.parseColor("#FF8A65"), density));
        background.addState(new int[]{}, roundRect(Color.parseColor("#F0F0F0"), density));
        label.setBackground(background);
        label.setTag(position);
        label.setOnClickListener(this);
        addView(label);
        label.setText(provider.getLabelText(label, position, data));
    }

    private static GradientDrawable roundRect(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(14 * density);
        return drawable;
    }

    /**
     * Sets how taps select labels; clears the selection when it changes.
     */
    public void setSelectType(SelectType selectType) {
        if (mSelectType != selectType) {
            mSelectType = selectType;
            clearAllSelect();
        }
    }

    /**
     * The most labels selectable in MULTI mode; 0 means no limit. Clears the selection when it
     * changes in MULTI mode.
     */
    public void setMaxSelect(int maxSelect) {
        if (mMaxSelect != maxSelect) {
            mMaxSelect = maxSelect;
            if (mSelectType == SelectType.MULTI) {
                clearAllSelect();
            }
        }
    }

    /**
     * The fewest labels that must stay selected: deselecting stops there.
     */
    public void setMinSelect(int minSelect) {
        mMinSelect = minSelect;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mLabelClickListener = listener;
    }

    /**
     * The data of the selected labels, in the order they were selected.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> datas = new ArrayList<>();
        for (Integer position : mSelectLabels) {
            datas.add((T) mLabels.get(position));
        }
        return datas;
    }

    public void clearAllSelect() {
        for (Integer position : mSelectLabels) {
            getChildAt(position).setSelected(false);
        }
        mSelectLabels.clear();
    }

    @Override
    public void onClick(View v) {
        TextView label = (TextView) v;
        Integer position = (Integer) label.getTag();
        if (mSelectType == SelectType.MULTI) {
            if (label.isSelected()) {
                if (mSelectLabels.size() > mMinSelect) {
                    label.setSelected(false);
                    mSelectLabels.remove(position);
                }
            } else if (mMaxSelect <= 0 || mSelectLabels.size() < mMaxSelect) {
                label.setSelected(true);
                mSelectLabels.add(position);
            }
        }
        if (mLabelClickListener != null) {
            mLabelClickListener.onLabelClick(label, mLabels.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int width = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + mWordMargin + width > maxWidth) {
                contentHeight += lineHeight + mLineMargin;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mWordMargin : 0) + width;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            contentWidth = Math.max(contentWidth, lineWidth);
        }
        contentHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + width > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + width, y + child.getMeasuredHeight());
            x += width + mWordMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    /**
     * Gives the text a label shows for its data.
     */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    /**
     * Told when a label is tapped (after its selection changed).
     */
    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /**
     * How taps select labels: NONE (no selection) or MULTI (several).
     */
    public enum SelectType {
        NONE, MULTI
    }
}
