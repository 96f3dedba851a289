/*
 * Binds the one img view of a home top list holder through ButterKnife and nulls it on unbind,
 * which throws if the bindings were already cleared.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class HomeTopViewHolderBinder<T extends ZimHomeTopAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public HomeTopViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.img = finder.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;

    this.target = null;
  }
}
