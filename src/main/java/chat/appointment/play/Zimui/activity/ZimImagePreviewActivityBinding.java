/*
 * Binds five views of the image preview screen into the activity's fields: two image views, two
 * text views and a relative layout. unbind nulls them and marks the binding as cleared.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimImagePreviewActivityBinding<T extends ZimImagePreviewActivity> implements Unbinder {
  protected T target;

  public ZimImagePreviewActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The field called viewPager receives an ImageView found under id viewpage, so the activity's
    // field must be typed to accept an ImageView.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpage, "field 'viewPager'", ImageView.class);
    target.tvPersonalHome = finder.findRequiredViewAsType(source, R.id.tvPersonalHome, "field 'tvPersonalHome'", TextView.class);
    target.tvText = finder.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    // tvHiTip is bound as a RelativeLayout, not as a TextView.
    target.tvHiTip = finder.findRequiredViewAsType(source, R.id.tvHiTip, "field 'tvHiTip'", RelativeLayout.class);
    target.ivTip = finder.findRequiredViewAsType(source, R.id.ivTip, "field 'ivTip'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tvPersonalHome = null;
    target.tvText = null;
    target.tvHiTip = null;
    target.ivTip = null;

    this.target = null;
  }
}
