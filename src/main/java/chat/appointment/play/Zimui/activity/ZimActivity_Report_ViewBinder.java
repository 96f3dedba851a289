/*
 * ButterKnife view binder for the report screen: bind wraps target, finder and source in a new
 * ZimActivityReportBinding and returns it as the Unbinder.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class ZimActivity_Report_ViewBinder implements ViewBinder<ZimActivity_Report> {

    @Override
    public Unbinder bind(Finder finder, ZimActivity_Report target, Object source) {
        return new ZimActivityReportBinding<>(target, finder, source);
    }

}
