/*
 * Binds the views of a video list item to the fields of a VideoAdapter.VideoViewHolder and
 * releases them again. The constructor looks up each required view by id through the Finder and
 * assigns it to the holder. It then connects the video-enter frame to the holder's onClick through
 * a debouncing listener. unbind clears every assigned field, detaches that listener and drops the
 * holder, so each binding can be unbound only once.
 */
package chat.appointment.play.Zimijkplayer.media;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

import com.donkingliang.labels.LabelsView;

public class VideoViewHolderBinding<T extends VideoAdapter.VideoViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind removes the click listener from the same view it was set on.
   */
  private View videoEnterView;

  public VideoViewHolderBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.scrollContainer = finder.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollContainer'", LinearLayout.class);
    target.videoContainer = finder.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", LinearLayout.class);
    target.videoLayout = finder.findRequiredViewAsType(source, R.id.layout_video, "field 'videoLayout'", FrameLayout.class);
    target.showView = finder.findRequiredViewAsType(source, R.id.showview, "field 'showView'", RelativeLayout.class);
    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.videoCoverBg = finder.findRequiredViewAsType(source, R.id.image_bg, "field 'videoCoverBg'", ImageView.class);
    target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.goodAtLabelsView = finder.findRequiredViewAsType(source, R.id.goodAtLabels, "field 'goodAtLabelsView'", LabelsView.class);
    // The view is looked up as a plain View first because it is both a bound field and the click
    // source; the typed cast comes next.
    View view = finder.findRequiredView(source, R.id.fl_video_enter, "field 'videoEnter' and method 'onClick'");
    target.videoEnter = finder.castView(view, R.id.fl_video_enter, "field 'videoEnter'", FrameLayout.class);
    videoEnterView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap reaches
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.scrollContainer = null;
    target.videoContainer = null;
    target.videoLayout = null;
    target.showView = null;
    target.back = null;
    target.videoCoverBg = null;
    target.labelsView = null;
    target.goodAtLabelsView = null;
    target.videoEnter = null;

    videoEnterView.setOnClickListener(null);
    videoEnterView = null;

    this.target = null;
  }
}
