/*
 * Wires up the album screen. Two fields get their views, and the back and photo-add buttons both
 * forward taps to the activity's single onClick, which has to tell them apart by the clicked view.
 * The button views are kept here only so that unbind can detach their listeners. Calls run as the
 * constructor first, then unbind once.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimAlbumActivityBinding<T extends ZimAlbumActivity> implements Unbinder {
  private View backView;

  private View photoAddView;

  protected T target;

  public ZimAlbumActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    View view;
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // Both listeners are DebouncingOnClickListener wrappers, so a rapid repeat tap is dropped
    // before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.photo_add, "method 'onClick'");
    photoAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.mViewPager = null;

    // Removing the listeners releases the anonymous classes, which each hold a reference to the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    photoAddView.setOnClickListener(null);
    photoAddView = null;
    this.target = null;
  }
}
