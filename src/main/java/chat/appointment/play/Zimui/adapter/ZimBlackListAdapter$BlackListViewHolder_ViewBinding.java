/*
 * Fills the name and photo fields of a BlackListViewHolder from its row and clears both on unbind,
 * so the holder's fields are usable only between creation and that call.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimBlackListAdapter$BlackListViewHolder_ViewBinding<T extends ZimBlackListAdapter.BlackListViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the row lacks that id or the view has another type, so the layout must
   * hold both views.
   */
  public ZimBlackListAdapter$BlackListViewHolder_ViewBinding(T target, Finder finder, Object source) {
    // target is kept only so that unbind can reach the fields later.
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws; the binder is single use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.photo = null;

    this.target = null;
  }
}
