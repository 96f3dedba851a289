/*
 * Fills the two view fields of the all-blind-date screen, ivLeft and the list rv, from the given
 * source; unbind sets them back to null.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimAllBlindDateActivityBinding<T extends ZimAllBlindDateActivity> implements Unbinder {
  protected T target;

  public ZimAllBlindDateActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.rv = finder.findRequiredViewAsType(source, R.id.allBinDingRv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind may run only once. With target already null, it throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.rv = null;

    this.target = null;
  }
}
