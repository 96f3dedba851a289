/*
 * Supplies ButterKnife's view binding for ZimTopicListActivity by handing the activity, finder and
 * source to a TopicListActivityBinding.
 */
package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZimTopicListActivity_ViewBinder implements ViewBinder<ZimTopicListActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimTopicListActivity target, Object source) {
    // The binding object is returned as the Unbinder that the caller later uses to release the
    // bound views.
    return new TopicListActivityBinding<>(target, finder, source);
  }
}
