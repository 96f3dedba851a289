/*
 * Implements ButterKnife's ViewBinder for ZimServiceActivity by returning a new
 * ZimServiceActivity_ViewBinding as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimServiceActivity_ViewBinder implements ViewBinder<ZimServiceActivity> {
    @Override
    public Unbinder bind(Finder finder, ZimServiceActivity target, Object source) {
        return new ZimServiceActivity_ViewBinding<>(target, finder, source);
    }
}
