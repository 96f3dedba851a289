/*
 * Binds the map search screen's five views into the activity's fields: the ivLeft icon, the tvSure
 * text, the searchRecycler and poiRecycler lists, and the edtSearch auto-complete box. unbind
 * nulls all of them.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimMapSearchActivityBinding<T extends ZimMapSearchActivity> implements Unbinder {
  protected T target;

  public ZimMapSearchActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.tvSure = finder.findRequiredViewAsType(source, R.id.tvSure, "field 'tvSure'", TextView.class);
    target.searchRecycler = finder.findRequiredViewAsType(source, R.id.searchRecycler, "field 'searchRecycler'", RecyclerView.class);
    target.poiRecycler = finder.findRequiredViewAsType(source, R.id.poiRecycler, "field 'poiRecycler'", RecyclerView.class);
    // edtSearch must be an AutoCompleteTextView in the layout; a plain EditText there makes the
    // cast inside findRequiredViewAsType fail.
    target.edtSearch = finder.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: once the target is cleared, calling again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.tvSure = null;
    target.searchRecycler = null;
    target.poiRecycler = null;
    target.edtSearch = null;

    this.target = null;
  }
}
