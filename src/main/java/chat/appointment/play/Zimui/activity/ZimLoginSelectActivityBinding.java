/*
 * Binds the login selection screen. The checkbox goes into the activity's mCheckBox field, and the
 * four views boy, girl, privacy and protocol each get a debounced listener that calls the same
 * onClick on the activity. Those four views are kept only in this binding, which lets unbind
 * detach every listener; the activity must therefore branch on the clicked view's id.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimLoginSelectActivityBinding<T extends ZimLoginSelectActivity> implements Unbinder {
  private View boyView;

  private View girlView;

  private View privacyView;

  private View protocolView;

  protected T target;

  public ZimLoginSelectActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The checkbox gets no listener here, so any reaction to it has to be set up by the activity.
    target.mCheckBox = finder.findRequiredViewAsType(source, R.id.login_select, "field 'mCheckBox'", CheckBox.class);
    View view;
    view = finder.findRequiredView(source, R.id.boy, "method 'onClick'");
    // Each view is looked up with findRequiredView, which fails if the id is absent, so the layout
    // must contain all four ids.
    boyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.girl, "method 'onClick'");
    girlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.protocol, "method 'onClick'");
    protocolView = view;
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

    target.mCheckBox = null;

    boyView.setOnClickListener(null);
    boyView = null;
    girlView.setOnClickListener(null);
    girlView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    // After this, a second unbind throws at the null check.
    this.target = null;
  }
}
