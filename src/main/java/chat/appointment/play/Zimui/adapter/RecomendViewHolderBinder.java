/*
 * Binds the image, name and state views of ZimRecomendAdapter's recommendation holder, and nulls
 * them on unbind, which throws if run twice.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class RecomendViewHolderBinder<T extends ZimRecomendAdapter.RecommendViewHolder> implements Unbinder {
  protected T target;

  public RecomendViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.ivUrl = finder.findRequiredViewAsType(source, R.id.iv_url, "field 'ivUrl'", ImageView.class);
    // tvName reads the id name, and mState is typed as an ImageView at the id state. Both lookups
    // are required and fail construction if missing.
    target.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.mState = finder.findRequiredViewAsType(source, R.id.state, "field 'mState'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUrl = null;
    target.tvName = null;
    target.mState = null;

    this.target = null;
  }
}
