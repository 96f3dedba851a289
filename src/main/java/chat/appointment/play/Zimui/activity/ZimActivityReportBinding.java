/*
 * Connects the report screen's views to fields of its activity. The constructor looks up seven
 * views by id in the given source and stores each one in the matching field, and unbind later
 * clears them all so the activity no longer holds them. No click handling is installed here; the
 * binding only fills and empties fields.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimActivityReportBinding<T extends ZimActivity_Report> implements Unbinder {
  protected T target;

  public ZimActivityReportBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.editv = finder.findRequiredViewAsType(source, R.id.report_editv, "field 'editv'", EditText.class);
    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.addIv = finder.findRequiredViewAsType(source, R.id.report_add_image, "field 'addIv'", ImageView.class);
    target.rv = finder.findRequiredViewAsType(source, R.id.report_rv, "field 'rv'", RecyclerView.class);
    target.commit = finder.findRequiredViewAsType(source, R.id.report_commit, "field 'commit'", TextView.class);
    target.linearLayout = finder.findRequiredViewAsType(source, R.id.report_ll, "field 'linearLayout'", LinearLayout.class);
    target.sure = finder.findRequiredViewAsType(source, R.id.report_sure, "field 'sure'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails with
    // IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editv = null;
    target.back = null;
    target.addIv = null;
    target.rv = null;
    target.commit = null;
    target.linearLayout = null;
    target.sure = null;

    // Dropping the target is what makes any later unbind call hit the check above.
    this.target = null;
  }
}
