// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), not served
// from Maven Central; built on androidx SwipeRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.LinkedList;

/**
 * A pull-to-refresh layout around one content view (as in an XML layout). Pulling down calls the
 * refresh listener; scrolling the content's list to its end calls the load-more listener. The
 * header is shown at the top while refreshing (the content moves down under it unless header
 * translation is off), the footer at the bottom while loading more. A layout given no header or
 * footer gets them from the default creators when it is attached to a window.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /**
     * The spinner SwipeRefreshLayout adds itself (it moves it to the front while pulling).
     */
    private final View mSpinner;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    // Written out in full: the bare name means SwipeRefreshLayout's own nested listener here.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mLoading;
    /**
     * The vertically scrolling view inside the content, watched while attached.
     */
    private View mScrollable;
    private int mLastScrollY;

    private final RecyclerView.OnScrollListener mListScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkLoadMore();
            }
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mTreeScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            int scrollY = mScrollable.getScrollY();
            if (scrollY > mLastScrollY) {
                checkLoadMore();
            }
            mLastScrollY = scrollY;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpinner = getChildAt(0);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout setOnRefreshListener(
            com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    /**
     * Whether the content moves down under the header while refreshing (true by default) or the
     * header is drawn over it.
     */
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addEdgeView(header.getView(), isRefreshing());
        return this;
    }

    /**
     * Private here, so a footer can only come from the default creator; the library's
     * setRefreshFooter is public.
     */
    private void setRefreshFooter(RefreshFooter footer) {
        mRefreshFooter = footer;
        addEdgeView(footer.getView(), mLoading);
    }

    private void addEdgeView(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Starts a refresh as if the user had pulled: shows the spinner and header and calls the
     * refresh listener. Returns false when a refresh or load-more is already in progress.
     */
    public boolean autoRefresh() {
        if (isRefreshing() || mLoading) {
            return false;
        }
        // The listener runs inside this call; the library first animates the header open after a
        // short delay and calls the listener afterwards.
        setRefreshing(true);
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The header is hidden at once; the library shows the header's finished state and closes
        // it with an animation.
        setRefreshing(false);
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setVisibility(View.GONE);
        }
        return this;
    }

    private void startRefresh() {
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setVisibility(View.VISIBLE);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    /**
     * Only scrolling to the end starts a load-more here; the library also starts one when the user
     * pulls up past the end.
     */
    private void checkLoadMore() {
        if (mLoadMoreListener != null && !mLoading && !isRefreshing()
                && !mScrollable.canScrollVertically(1)) {
            mLoading = true;
            if (mRefreshFooter != null) {
                mRefreshFooter.getView().setVisibility(View.VISIBLE);
            }
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /**
     * The content: the first child that is neither SwipeRefreshLayout's spinner nor the header or
     * footer.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mSpinner && (mRefreshHeader == null || child != mRefreshHeader.getView())
                    && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    /**
     * The first view, breadth first from the content, that scrolls vertically; the content itself
     * when none does.
     */
    private static View findScrollable(View content) {
        LinkedList<View> queue = new LinkedList<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof RecyclerView) {
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
                if (layoutManager != null && layoutManager.canScrollVertically()) {
                    return view;
                }
            } else if (view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof AbsListView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (mRefreshFooter == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
        View content = getContentView();
        if (content != null) {
            mScrollable = findScrollable(content);
            if (mScrollable instanceof RecyclerView) {
                ((RecyclerView) mScrollable).addOnScrollListener(mListScrollListener);
            } else {
                mLastScrollY = mScrollable.getScrollY();
                getViewTreeObserver().addOnScrollChangedListener(mTreeScrollListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mScrollable instanceof RecyclerView) {
            ((RecyclerView) mScrollable).removeOnScrollListener(mListScrollListener);
        } else if (mScrollable != null) {
            getViewTreeObserver().removeOnScrollChangedListener(mTreeScrollListener);
        }
        mScrollable = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRefreshHeader != null && mRefreshHeader.getView().getVisibility() != View.GONE) {
            measureChild(mRefreshHeader.getView(), widthMeasureSpec, heightMeasureSpec);
        }
        if (mRefreshFooter != null && mRefreshFooter.getView().getVisibility() != View.GONE) {
            measureChild(mRefreshFooter.getView(), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int childLeft = getPaddingLeft();
        int childRight = getMeasuredWidth() - getPaddingRight();
        float contentOffset = 0;
        if (mRefreshHeader != null && mRefreshHeader.getView().getVisibility() != View.GONE) {
            View header = mRefreshHeader.getView();
            int headerTop = getPaddingTop();
            header.layout(childLeft, headerTop, childRight, headerTop + header.getMeasuredHeight());
            if (mEnableHeaderTranslationContent) {
                contentOffset += header.getMeasuredHeight();
            }
        }
        if (mRefreshFooter != null && mRefreshFooter.getView().getVisibility() != View.GONE) {
            View footer = mRefreshFooter.getView();
            int footerBottom = getMeasuredHeight() - getPaddingBottom();
            footer.layout(childLeft, footerBottom - footer.getMeasuredHeight(), childRight, footerBottom);
            contentOffset -= footer.getMeasuredHeight();
        }
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(contentOffset);
        }
    }
}
