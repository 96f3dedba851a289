/*
 * Shows a swipe stack with no view cache: every data change removes all cards, asks the adapter
 * for fresh views, and hands the new top card to the single TopCardListener. That listener holds
 * the touch state (start point, drag flag, isAnimating) and turns a gesture into a tap, a fly-out
 * or a return. A fly-out ends in the fling listener, whose owner drops item 0 and notifies, which
 * runs refresh again. Item 0 of the adapter is always the top card.
 */
package chat.appointment.play.Zimui.weight.tantan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of swipe cards over an adapter: the views of its first items (at most maxVisible),
 * item 0 on top. The top card follows the finger and tilts; let go past a third of the width it
 * flies out to that side (onCardRemoved, then onLeftCardExit / onRightCardExit with its item),
 * else it comes back. A tap on it is an item click. The owner removes the item from its data and
 * calls notifyDataSetChanged, which rebuilds the stack; with minStackInAdapter items or fewer left,
 * onAdapterAboutToEmpty is called. getTopCardListener() flings the top card from code.
 */
public class ZimSwipeFlingAdapterViewZim extends FrameLayout {
    private static final long FLY_MILLIS = 300;
    private static final float MAX_ROTATION = 15f;

    private Adapter adapter;
    private OnFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private int maxVisible = 4;
    private int minStackInAdapter = 6;
    private final TopCardListener topCardListener = new TopCardListener();
    /**
     * Both a change and an invalidation rebuild the whole stack, so the owner's
     * notifyDataSetChanged is what brings up the next card.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public ZimSwipeFlingAdapterViewZim(Context context) {
        super(context);
    }

    public ZimSwipeFlingAdapterViewZim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered so its later changes no longer rebuild this view; the
        // new adapter must not be null.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        refresh();
    }

    public void setFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** How many cards show at most. */
    public void setMaxVisible(int maxVisible) {
        this.maxVisible = maxVisible;
        refresh();
    }

    /** With this many items or fewer left, the fling listener is told the adapter is about to empty. */
    public void setMinStackInAdapter(int minStackInAdapter) {
        // Unlike setMaxVisible it does not refresh, so the new threshold applies from the next
        // rebuild.
        this.minStackInAdapter = minStackInAdapter;
    }

    /** Moves the top card from code (always the same object; it acts on whichever card is on top). */
    public TopCardListener getTopCardListener() {
        return topCardListener;
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        removeAllViews();
        int count = adapter.getCount();
        int shown = Math.min(count, maxVisible);
        // Added bottom first, so item 0 ends on top.
        for (int i = shown - 1; i >= 0; i--) {
            // Example: 10 items and maxVisible 4 add items 3, 2, 1 and 0 in that order, so item 0
            // is child 3, the last child and the one drawn on top. No old view is offered as
            // convertView.
            View card = adapter.getView(i, null, this);
            LayoutParams lp = card.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) card.getLayoutParams() : generateDefaultLayoutParams();
            // -1 is FrameLayout's unset gravity, so cards whose own params name none are centred.
            if (lp.gravity == -1) {
                lp.gravity = Gravity.CENTER;
            }
            addView(card, lp);
        }
        // With no items the listener gets a null card, so taps, selectLeft and selectRight do
        // nothing.
        topCardListener.attach(shown > 0 ? getChildAt(getChildCount() - 1) : null);
        // Fires on every rebuild while the count is at or under the threshold, zero included; with
        // the default 6 it fires at 6, 5 and so on down to 0 items.
        if (flingListener != null && count <= minStackInAdapter) {
            flingListener.onAdapterAboutToEmpty(count);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Drags, flings and taps the top card. */
    public class TopCardListener implements OnTouchListener {
        /** True while the top card flies out or comes back. */
        public boolean isAnimating;
        private View card;
        private float downX;
        private float downY;
        private boolean dragging;

        /**
         * Clears isAnimating, so a freshly attached top card accepts touches at once.
         */
        void attach(View card) {
            this.card = card;
            isAnimating = false;
            if (card != null) {
                card.setOnTouchListener(this);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches during an animation, or on a card that is no longer on top, are not taken.
            if (isAnimating || v != card) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates, so moving the card under the finger does not shift
                    // the reference point.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    // Keeps scrolling parents from taking a gesture that started on the card;
                    // returning true asks for the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Movement stays a tap until it passes the touch slop, so a shaky tap is not
                    // read as a drag.
                    if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        dragging = true;
                    }
                    if (dragging) {
                        card.setTranslationX(dx);
                        card.setTranslationY(dy);
                        // The tilt grows with the drag: with a width of 1000 px, dx 300 gives
                        // 15*300/1000 = 4.5 degrees.
                        card.setRotation(MAX_ROTATION * dx / getWidth());
                        if (flingListener != null) {
                            // Half the width counts as a full drag: with width 1000, dx 300 gives
                            // 0.6, and dx -700 is clamped to -1.
                            flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / (getWidth() / 2f))));
                        }
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    float dx = event.getRawX() - downX;
                    // A gesture that never passed the slop is a tap on item 0, whatever its small
                    // movement.
                    if (!dragging) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClicked(0, adapter.getItem(0));
                        }
                    } else if (Math.abs(dx) > getWidth() / 3f) {
                        flyOut(dx < 0);
                    } else {
                        comeBack();
                    }
                    return true;
                }
                case MotionEvent.ACTION_CANCEL:
                    comeBack();
                    return true;
                default:
                    return false;
            }
        }

        /** Flings the top card out to the left. */
        public void selectLeft() {
            if (card != null && !isAnimating) {
                flyOut(true);
            }
        }

        /** Flings the top card out to the right. */
        public void selectRight() {
            if (card != null && !isAnimating) {
                flyOut(false);
            }
        }

        /** Puts the top card straight back in the middle. */
        public void reset() {
            if (card == null) {
                return;
            }
            card.animate().cancel();
            card.setTranslationX(0);
            card.setTranslationY(0);
            card.setRotation(0);
            isAnimating = false;
        }

        private void flyOut(final boolean left) {
            // Card and item are captured now, so the exit call reports the item that was on top
            // when the fly began, even if the data has changed since.
            final View flying = card;
            final Object item = adapter.getItem(0);
            isAnimating = true;
            // Parent width plus card width carries the card fully off screen from wherever it
            // sits.
            float distance = getWidth() + flying.getWidth();
            flying.animate()
                    .translationX(left ? -distance : distance)
                    .rotation(left ? -MAX_ROTATION : MAX_ROTATION)
                    .setDuration(FLY_MILLIS)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // ViewPropertyAnimator keeps its listener for later animations of the
                            // same view, so it is cleared here.
                            flying.animate().setListener(null);
                            isAnimating = false;
                            if (flingListener != null) {
                                flingListener.onCardRemoved();
                                if (left) {
                                    flingListener.onLeftCardExit(item);
                                } else {
                                    flingListener.onRightCardExit(item);
                                }
                            }
                        }
                    })
                    .start();
        }

        private void comeBack() {
            isAnimating = true;
            final View back = card;
            back.animate()
                    .translationX(0)
                    .translationY(0)
                    .rotation(0)
                    .setDuration(FLY_MILLIS)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            back.animate().setListener(null);
                            isAnimating = false;
                        }
                    })
                    .start();
            if (flingListener != null) {
                // The drag progress is reported back to 0 at once, not when the return animation
                // ends.
                flingListener.onScroll(0f);
            }
        }
    }

    /** Hears the cards leave and the adapter run low. */
    public interface OnFlingListener {
        /** The top card has flown out: remove its item from the data. */
        void onCardRemoved();

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** The top card's drag: -1 (left) to 1 (right). */
        void onScroll(float progress);

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);
    }

    /** Hears taps on the top card (itemPosition 0). */
    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }
}
