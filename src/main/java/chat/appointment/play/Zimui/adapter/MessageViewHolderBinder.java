/*
 * Binds the twenty-six views of a chat message row holder. The holder carries a left set and a
 * right set of avatar, media, play, text, layout, container, call and voice views, plus shared
 * time, map, title and read views. The constructor fills every field from the source in one pass.
 * unbind nulls the same fields and then the holder reference, so it must follow construction and
 * run only once.
 */
package chat.appointment.play.Zimui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;
import chat.appointment.play.Zimwidget.ZimRoundRectImageView;

public class MessageViewHolderBinder<T extends ZimMessageAdapter.MyViewHolder> implements Unbinder {
  /**
   * Holder under binding; it is non-null from construction until unbind clears it.
   */
  protected T target;

  /**
   * All lookups are required, so the row layout must contain every one of these ids for both sides
   * at once. Otherwise construction fails with an error naming the quoted field.
   */
  public MessageViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Several field names differ from their ids: for example, photo_l reads item_photo_l and
    // ll_voice_l reads fl_voice_l. The quoted description always uses the field name, and that
    // name is what a lookup error reports.
    target.photo_l = finder.findRequiredViewAsType(source, R.id.item_photo_l, "field 'photo_l'", ImageView.class);
    // The media views on each side are ZimRoundRectImageView, so the layout must declare that
    // class at both image_and_video_l and image_and_video_r.
    target.image_and_video_l = finder.findRequiredViewAsType(source, R.id.image_and_video_l, "field 'image_and_video_l'", ZimRoundRectImageView.class);
    target.play_l = finder.findRequiredViewAsType(source, R.id.play_l, "field 'play_l'", ImageView.class);
    target.textViewOtherMsg = finder.findRequiredViewAsType(source, R.id.item_msg_l, "field 'textViewOtherMsg'", TextView.class);
    target.photo_r = finder.findRequiredViewAsType(source, R.id.item_photo_r, "field 'photo_r'", ImageView.class);
    target.image_and_video_r = finder.findRequiredViewAsType(source, R.id.image_and_video_r, "field 'image_and_video_r'", ZimRoundRectImageView.class);
    target.paiyipai = finder.findRequiredViewAsType(source, R.id.weixin_pyp, "field 'paiyipai'", TextView.class);
    target.paiyipaiJump = finder.findRequiredViewAsType(source, R.id.weixin_pyp_jump, "field 'paiyipaiJump'", TextView.class);
    target.llPyp = finder.findRequiredViewAsType(source, R.id.ll_weixin_pyp, "field 'llPyp'", LinearLayout.class);
    target.play_r = finder.findRequiredViewAsType(source, R.id.play_r, "field 'play_r'", ImageView.class);
    target.textViewSelfMsg = finder.findRequiredViewAsType(source, R.id.item_msg_r, "field 'textViewSelfMsg'", TextView.class);
    target.layoutLeft = finder.findRequiredViewAsType(source, R.id.item_layout_l, "field 'layoutLeft'", RelativeLayout.class);
    target.layoutRight = finder.findRequiredViewAsType(source, R.id.item_layout_r, "field 'layoutRight'", RelativeLayout.class);
    target.fl_container_l = finder.findRequiredViewAsType(source, R.id.fl_container_l, "field 'fl_container_l'", FrameLayout.class);
    target.fl_container_r = finder.findRequiredViewAsType(source, R.id.fl_container_r, "field 'fl_container_r'", FrameLayout.class);
    target.sendTime = finder.findRequiredViewAsType(source, R.id.send_time, "field 'sendTime'", TextView.class);
    target.call_l = finder.findRequiredViewAsType(source, R.id.item_call_l, "field 'call_l'", TextView.class);
    target.call_r = finder.findRequiredViewAsType(source, R.id.item_call_r, "field 'call_r'", TextView.class);
    target.voice_r = finder.findRequiredViewAsType(source, R.id.item_voice_r, "field 'voice_r'", TextView.class);
    target.voice_l = finder.findRequiredViewAsType(source, R.id.item_voice_l, "field 'voice_l'", TextView.class);
    target.ll_voice_l = finder.findRequiredViewAsType(source, R.id.fl_voice_l, "field 'll_voice_l'", LinearLayout.class);
    target.item_voice_l_image = finder.findRequiredViewAsType(source, R.id.item_voice_l_image, "field 'item_voice_l_image'", ImageView.class);
    target.fl_map_container = finder.findRequiredViewAsType(source, R.id.fl_map_container, "field 'fl_map_container'", FrameLayout.class);
    target.mapImage = finder.findRequiredViewAsType(source, R.id.mapImage, "field 'mapImage'", ImageView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.readImage = finder.findRequiredViewAsType(source, R.id.readImage, "field 'readImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat call finds target already null from the previous unbind and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photo_l = null;
    target.image_and_video_l = null;
    target.play_l = null;
    target.textViewOtherMsg = null;
    target.photo_r = null;
    target.image_and_video_r = null;
    target.paiyipai = null;
    target.paiyipaiJump = null;
    target.llPyp = null;
    target.play_r = null;
    target.textViewSelfMsg = null;
    target.layoutLeft = null;
    target.layoutRight = null;
    target.fl_container_l = null;
    target.fl_container_r = null;
    target.sendTime = null;
    target.call_l = null;
    target.call_r = null;
    target.voice_r = null;
    target.voice_l = null;
    target.ll_voice_l = null;
    target.item_voice_l_image = null;
    target.fl_map_container = null;
    target.mapImage = null;
    target.title = null;
    target.readImage = null;

    // Clearing the holder reference after its fields is what arms the null check above.
    this.target = null;
  }
}
