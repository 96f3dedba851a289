/*
 * Hands ButterKnife's binding for ZimReleaseDynamicActivity to a
 * ZimReleaseDynamicActivity_ViewBinding, which is returned as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimReleaseDynamicActivity_ViewBinder implements ViewBinder<ZimReleaseDynamicActivity> {
    @Override
    public Unbinder bind(Finder finder, ZimReleaseDynamicActivity target, Object source) {
        return new ZimReleaseDynamicActivity_ViewBinding<>(target, finder, source);
    }
}
