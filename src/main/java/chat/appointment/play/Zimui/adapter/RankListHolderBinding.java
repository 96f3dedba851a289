/*
 * Binds a rank-list row's four views (rank number, photo, consume amount, name) into its holder by
 * resource id and clears them again in unbind. Unbinding twice throws, because the first unbind
 * nulls the target.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class RankListHolderBinding<T extends ZimWeeklyRankAdapter.RankListHolder> implements Unbinder {
  protected T target;

  public RankListHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is of another class.
    target.rankNo = finder.findRequiredViewAsType(source, R.id.rank_no, "field 'rankNo'", TextView.class);
    target.mPhoto = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
    target.mConsumeAmount = finder.findRequiredViewAsType(source, R.id.consume_amount, "field 'mConsumeAmount'", TextView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rankNo = null;
    target.mPhoto = null;
    target.mConsumeAmount = null;
    target.mName = null;

    this.target = null;
  }
}
