/*
 * Implements ButterKnife's ViewBinder for ZimReturnDescActivity by creating a
 * ZimReturnDescActivity_ViewBinding and returning it as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimReturnDescActivity_ViewBinder implements ViewBinder<ZimReturnDescActivity> {
    @Override
    public Unbinder bind(Finder finder, ZimReturnDescActivity target, Object source) {
        return new ZimReturnDescActivity_ViewBinding<>(target, finder, source);
    }
}
