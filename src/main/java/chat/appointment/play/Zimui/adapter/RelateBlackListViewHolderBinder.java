/*
 * Binds the name, photo, hi and tvSayHi views of ZimRelateAdapter's BlackListViewHolder through
 * ButterKnife and nulls them on unbind.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class RelateBlackListViewHolderBinder<T extends ZimRelateAdapter.BlackListViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so a missing id or a wrong view class fails construction with the
   * quoted field name. After that, unbind may run only once.
   */
  public RelateBlackListViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.hi = finder.findRequiredViewAsType(source, R.id.hi, "field 'hi'", TextView.class);
    target.tvSayHi = finder.findRequiredViewAsType(source, R.id.tvSayHi, "field 'tvSayHi'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.photo = null;
    target.hi = null;
    target.tvSayHi = null;

    this.target = null;
  }
}
