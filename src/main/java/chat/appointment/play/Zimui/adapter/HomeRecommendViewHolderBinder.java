/*
 * Binds the eleven view fields of a home recommendation row holder through ButterKnife and clears
 * them on unbind. The constructor must finish before unbind is called. unbind may run only once,
 * since it nulls the stored holder and any later call is rejected.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeRecommendViewHolderBinder<T extends ZimHomeAdapter.RecommendViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required. A missing id, or a view of the wrong class, ends construction with
   * an error naming the field from the quoted description.
   */
  public HomeRecommendViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // Here photo is typed as CircleImageView, unlike the plain ImageView that the dynamic and
    // block-list binders in this package use for their photo field.
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", CircleImageView.class);
    target.topInfo = finder.findRequiredViewAsType(source, R.id.top_info, "field 'topInfo'", RelativeLayout.class);
    target.line = finder.findRequiredViewAsType(source, R.id.line, "field 'line'", RelativeLayout.class);
    target.status = finder.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.status_txt = finder.findRequiredViewAsType(source, R.id.status_txt, "field 'status_txt'", TextView.class);
    target.btn_layout = finder.findRequiredViewAsType(source, R.id.btn_layout, "field 'btn_layout'", RelativeLayout.class);
    target.btn_layout_txt = finder.findRequiredViewAsType(source, R.id.btn_layout_txt, "field 'btn_layout_txt'", TextView.class);
    target.bottom_km = finder.findRequiredViewAsType(source, R.id.bottom_km, "field 'bottom_km'", TextView.class);
    target.km_view = finder.findRequiredViewAsType(source, R.id.km_view, "field 'km_view'", RelativeLayout.class);
    target.ic_img = finder.findRequiredViewAsType(source, R.id.ic_img, "field 'ic_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This is reached when unbind is repeated, because the previous call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.photo = null;
    target.topInfo = null;
    target.line = null;
    target.status = null;
    target.status_txt = null;
    target.btn_layout = null;
    target.btn_layout_txt = null;
    target.bottom_km = null;
    target.km_view = null;
    target.ic_img = null;

    this.target = null;
  }
}
