/*
 * Binds the message navigation fragment's list and count text and routes clicks on the contact
 * view to the fragment's onClick. The contact view is kept in a field so that unbind can remove
 * the listener. Without that, the view would keep a listener that still holds the fragment after
 * unbind.
 */
package chat.appointment.play.Zimui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimNavMessageFragmentUnbinder<T extends ZimNavMessageFragment> implements Unbinder {
  protected T target;

  private View contactView;

  public ZimNavMessageFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.mUnderTv = finder.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'mUnderTv'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.msg_contact, "method 'onClick'");
    contactView = view;
    // DebouncingOnClickListener passes accepted clicks to doClick, which forwards the clicked view
    // unchanged to the fragment.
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

    target.mRecyclerView = null;
    target.mUnderTv = null;

      // Removing the listener drops the anonymous class's reference to target.
      contactView.setOnClickListener(null);
      contactView = null;

    this.target = null;
  }
}
