/*
 * Wires the eighteen view fields of a dynamic-feed recommendation row holder to views found by
 * ButterKnife ids, and clears them again. The constructor looks up each view in the given source
 * once and stores it straight into the holder. unbind later nulls the same fields and drops the
 * holder, so it must follow construction and may run only once.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class DynamicRecommendViewHolderBinder<T extends ZimDynamicAdapter.RecommendViewHolder> implements Unbinder {
  /**
   * Holder being filled. It stays set from construction until unbind, and a null value afterwards
   * marks the bindings as cleared.
   */
  protected T target;

  /**
   * Source is whatever the finder searches, such as a row's root view. Every lookup is required,
   * so if the layout lacks any of these ids, or holds a view of another class at one, construction
   * fails with an error naming the quoted field.
   */
  public DynamicRecommendViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.topic = finder.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
    target.onlyOneImage = finder.findRequiredViewAsType(source, R.id.onlyOneImage, "field 'onlyOneImage'", ImageView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.likeIcon = finder.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    target.llLiked = finder.findRequiredViewAsType(source, R.id.ll_liked, "field 'llLiked'", LinearLayout.class);
    target.likeNum = finder.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
    // The field mAttention is read from the id attention. The quoted description follows the field
    // name, so a lookup error reports mAttention.
    target.mAttention = finder.findRequiredViewAsType(source, R.id.attention, "field 'mAttention'", TextView.class);
    target.topInfo = finder.findRequiredViewAsType(source, R.id.top_info, "field 'topInfo'", LinearLayout.class);
    target.play = finder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.comment = finder.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.fl_dynamic_photo = finder.findRequiredViewAsType(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
    target.tvSayHi = finder.findRequiredViewAsType(source, R.id.tvSayHi, "field 'tvSayHi'", TextView.class);
    target.tvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.btn_layout = finder.findRequiredViewAsType(source, R.id.btn_layout, "field 'btn_layout'", RelativeLayout.class);
    target.ic_img = finder.findRequiredViewAsType(source, R.id.ic_img, "field 'ic_img'", ImageView.class);
    target.btn_layout_txt = finder.findRequiredViewAsType(source, R.id.btn_layout_txt, "field 'btn_layout_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind ends here, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.photo = null;
    target.topic = null;
    target.onlyOneImage = null;
    target.time = null;
    target.likeIcon = null;
    target.llLiked = null;
    target.likeNum = null;
    target.mAttention = null;
    target.topInfo = null;
    target.play = null;
    target.comment = null;
    target.fl_dynamic_photo = null;
    target.tvSayHi = null;
    target.tvNumber = null;
    target.btn_layout = null;
    target.ic_img = null;
    target.btn_layout_txt = null;

    // Nulling the holder reference last is what lets the guard above reject repeat calls.
    this.target = null;
  }
}
