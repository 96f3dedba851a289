/*
 * Binds the image, edit text and button fields of ZimCommissionActivity to views looked up by id,
 * each required to exist and to match its field type. No click listeners are set, so unbind only
 * nulls the three fields and the target, and it throws if it runs again.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 3 views that ZimCommissionActivity declares with @BindView. unbind clears them, then
 * the target.
 */
public class CommissionActivityUnbinder<T extends ZimCommissionActivity> implements Unbinder {
    protected T target;

    public CommissionActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.edtContent = finder.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
        target.btnConfirmationShould = finder.findRequiredViewAsType(source, R.id.btnConfirmationShould, "field 'btnConfirmationShould'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivLeft = null;
        target.edtContent = null;
        target.btnConfirmationShould = null;

        this.target = null;
    }
}
