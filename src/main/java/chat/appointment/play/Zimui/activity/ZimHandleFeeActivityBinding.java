/*
 * Binds the fee screen. The recycler view goes into a field, while the back and fee-handle buttons
 * are not stored on the activity; instead they get debounced listeners that call its onClick.
 * unbind clears the field, detaches both listeners and drops the target, in that order, and throws
 * if it is run twice.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimHandleFeeActivityBinding<T extends ZimHandleFeeActivity> implements Unbinder {
  private View backView;

  private View feeHandleView;

  protected T target;

  public ZimHandleFeeActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // This is looked up before the buttons, so a missing list fails construction before any
    // listener is attached.
    target.freeRecycler = finder.findRequiredViewAsType(source, R.id.freeRecycler, "field 'freeRecycler'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fee_handle, "method 'onClick'");
    feeHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.freeRecycler = null;

    backView.setOnClickListener(null);
    backView = null;
    feeHandleView.setOnClickListener(null);
    feeHandleView = null;
    this.target = null;
  }
}
