// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The classic text header: a small spinner and "正在刷新..." while the layout refreshes.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        setPadding(0, padding, 0, padding);
        int size = (int) (20 * density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView title = new TextView(context);
        // Fixed text; the library's header changes its title with the pull state and also shows
        // the last update time.
        title.setText("正在刷新...");
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#666666"));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (10 * density);
        addView(title, params);
    }

    @Override
    public View getView() {
        return this;
    }
}
