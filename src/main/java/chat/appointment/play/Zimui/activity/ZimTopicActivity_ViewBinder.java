package chat.appointment.play.Zimui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives ButterKnife the binding for ZimTopicActivity by returning a TopicActivityBinding built
 * from the target, finder and source.
 */
public final class ZimTopicActivity_ViewBinder implements ViewBinder<ZimTopicActivity> {
  @Override
  public Unbinder bind(Finder finder, ZimTopicActivity target, Object source) {
    return new TopicActivityBinding<>(target, finder, source);
  }
}
