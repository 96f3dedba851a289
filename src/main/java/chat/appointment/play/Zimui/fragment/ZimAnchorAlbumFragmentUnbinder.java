/*
 * Binds the album fragment's required scroll container from a layout source when constructed, and
 * clears it on unbind. The constructor must run first, and unbind works only once per instance.
 */
package chat.appointment.play.Zimui.fragment;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimAnchorAlbumFragmentUnbinder<T extends ZimAnchorAlbumFragment> implements Unbinder {
  protected T target;

  public ZimAnchorAlbumFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.scrollContainer = finder.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so each binder clears its target
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollContainer = null;

    this.target = null;
  }
}
