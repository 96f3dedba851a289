/*
 * Wires the view fields of ZimClipImageActivity to views found by id in source, and later releases
 * them. The constructor looks up each id through the Finder and casts the view to the field's
 * type, and it fails if a view is absent. unbind nulls those fields and then the target, so the
 * activity's views are no longer held, and it may run only once.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimutils.ZimClipViewLayout;

/**
 * Binds the 5 views that ZimClipImageActivity declares with @BindView. unbind clears them, then the
 * target.
 */
public class ClipImageActivityUnbinder<T extends ZimClipImageActivity> implements Unbinder {
    protected T target;

    public ClipImageActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.zimClipViewLayout1 = finder.findRequiredViewAsType(source, R.id.clipViewLayout1, "field 'zimClipViewLayout1'", ZimClipViewLayout.class);
        target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.btnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        target.btnOk = finder.findRequiredViewAsType(source, R.id.bt_ok, "field 'btnOk'", TextView.class);
        target.zimClipViewLayout2 = finder.findRequiredViewAsType(source, R.id.clipViewLayout2, "field 'zimClipViewLayout2'", ZimClipViewLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.zimClipViewLayout1 = null;
        target.iv_back = null;
        target.btnCancel = null;
        target.btnOk = null;
        target.zimClipViewLayout2 = null;

        this.target = null;
    }
}
