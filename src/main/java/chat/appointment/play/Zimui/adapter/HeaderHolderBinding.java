/*
 * Binds the ten views of a weekly-rank header holder. The constructor looks up each view by
 * resource id in the given source and stores it in the matching holder field, and unbind later
 * nulls those fields and the stored target. Each binding is meant to be unbound once; a second
 * unbind throws.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class HeaderHolderBinding<T extends ZimWeeklyRankAdapter.HeaderHolder> implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  public HeaderHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class;
    // the quoted field name only labels that failure. The photo, name and consume views come in
    // sets for ranks one, two and three.
    target.mChampionPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_champion, "field 'mChampionPhoto'", ImageView.class);
    target.mSecondPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_second, "field 'mSecondPhoto'", ImageView.class);
    target.mThirdPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_third, "field 'mThirdPhoto'", ImageView.class);
    target.mBack = finder.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.name_1 = finder.findRequiredViewAsType(source, R.id.name_1, "field 'name_1'", TextView.class);
    target.name_2 = finder.findRequiredViewAsType(source, R.id.name_2, "field 'name_2'", TextView.class);
    target.name_3 = finder.findRequiredViewAsType(source, R.id.name_3, "field 'name_3'", TextView.class);
    target.consume_1 = finder.findRequiredViewAsType(source, R.id.consume_1, "field 'consume_1'", TextView.class);
    target.consume_2 = finder.findRequiredViewAsType(source, R.id.consume_2, "field 'consume_2'", TextView.class);
    target.consume_3 = finder.findRequiredViewAsType(source, R.id.consume_3, "field 'consume_3'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChampionPhoto = null;
    target.mSecondPhoto = null;
    target.mThirdPhoto = null;
    target.mBack = null;
    target.name_1 = null;
    target.name_2 = null;
    target.name_3 = null;
    target.consume_1 = null;
    target.consume_2 = null;
    target.consume_3 = null;

    this.target = null;
  }
}
