/*
 * Fills the photo field of a RecommendViewHolder from its row view and clears it on unbind. The
 * holder's constructor reaches this class through ButterKnife.bind, so each inflated tile runs
 * this lookup once.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class TuiJianAdapter$RecommendViewHolder_ViewBinding<T extends TuiJianAdapter.RecommendViewHolder> implements Unbinder {
    protected T target;

    public TuiJianAdapter$RecommendViewHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Binds only the photo field. Butter Knife throws if R.id.photo is missing or is not an
        // ImageView.
        target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'",  ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because target is cleared after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulls the holder's field first, then the binder's own target, which is what marks the
        // binder as used.
        target.photo = null;
        this.target = null;
    }
}
