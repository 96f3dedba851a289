/*
 * Looks up the info fragment's five required text views in a layout source and stores them in the
 * fragment's fields. On unbind it nulls those same fields and then drops its own target reference.
 * The constructor fills the fields and unbind empties them; calling unbind a second time throws
 * IllegalStateException.
 */
package chat.appointment.play.Zimui.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimAnchorInfoFragmentUnbinder<T extends ZimAnchorInfoFragment> implements Unbinder {
  protected T target;

  public ZimAnchorInfoFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is required, so a missing id makes the lookup throw, and the quoted label names
    // the field in that error.
    target.tvPersonalName = finder.findRequiredViewAsType(source, R.id.tvPersonalName, "field 'tvPersonalName'", TextView.class);
    target.tvGrilHeight = finder.findRequiredViewAsType(source, R.id.tvGrilHeight, "field 'tvGrilHeight'", TextView.class);
    target.tvGrilWeight = finder.findRequiredViewAsType(source, R.id.tvGrilWeight, "field 'tvGrilWeight'", TextView.class);
    target.tvGrilHobby = finder.findRequiredViewAsType(source, R.id.tvGrilHobby, "field 'tvGrilHobby'", TextView.class);
    target.tvGrilJob = finder.findRequiredViewAsType(source, R.id.tvGrilJob, "field 'tvGrilJob'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPersonalName = null;
    target.tvGrilHeight = null;
    target.tvGrilWeight = null;
    target.tvGrilHobby = null;
    target.tvGrilJob = null;

    this.target = null;
  }
}
