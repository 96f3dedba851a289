/*
 * Binds eighteen views of ZimVoiceChatViewActivity into its fields: seven image views, six text
 * views, three linear layouts, one AVLoadingIndicatorView and one frame layout. No listeners are
 * attached, so all clicks must be handled by the activity itself. unbind nulls every field in the
 * same order as they were bound and then drops the target.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

import com.wang.avi.AVLoadingIndicatorView;

public class ZimVoiceChatViewActivityBinding<T extends ZimVoiceChatViewActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups run in order. If any id is missing, the exception leaves the earlier fields set and
   * the later ones untouched, and this binding is never returned, so nothing can unbind it.
   */
  public ZimVoiceChatViewActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivScaleVoice = finder.findRequiredViewAsType(source, R.id.ivScaleVoice, "field 'ivScaleVoice'", ImageView.class);
    target.ivCancleVoice = finder.findRequiredViewAsType(source, R.id.ivCancleVoice, "field 'ivCancleVoice'", ImageView.class);
    target.ivSmallPhoto = finder.findRequiredViewAsType(source, R.id.ivSmallPhoto, "field 'ivSmallPhoto'", ImageView.class);
    target.ivBigPhoto = finder.findRequiredViewAsType(source, R.id.ivBigPhoto, "field 'ivBigPhoto'", ImageView.class);
    target.ivGift = finder.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", ImageView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.voiceAddress = finder.findRequiredViewAsType(source, R.id.voiceAddress, "field 'voiceAddress'", TextView.class);
    target.voiceTime = finder.findRequiredViewAsType(source, R.id.voiceTime, "field 'voiceTime'", TextView.class);
    target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.llRefuse = finder.findRequiredViewAsType(source, R.id.llRefuse, "field 'llRefuse'", LinearLayout.class);
    target.tvRefuseText = finder.findRequiredViewAsType(source, R.id.tvRefuseText, "field 'tvRefuseText'", TextView.class);
    target.loadingTips = finder.findRequiredViewAsType(source, R.id.loadingTips, "field 'loadingTips'", TextView.class);
    target.llCloseVoice = finder.findRequiredViewAsType(source, R.id.llCloseVoice, "field 'llCloseVoice'", LinearLayout.class);
    target.llAnswerVoice = finder.findRequiredViewAsType(source, R.id.llAnswerVoice, "field 'llAnswerVoice'", LinearLayout.class);
    target.noMoneyTip = finder.findRequiredViewAsType(source, R.id.noMoneyTip, "field 'noMoneyTip'", ImageView.class);
    target.ivAnswerVoice = finder.findRequiredViewAsType(source, R.id.ivAnswerVoice, "field 'ivAnswerVoice'", ImageView.class);
    // loading comes from the AVLoadingIndicatorView widget library, so its layout entry must be
    // that type or the cast fails.
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
    target.tipFrameLayout = finder.findRequiredViewAsType(source, R.id.tipFrameLayout, "field 'tipFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, and the check makes a repeat call throw rather
    // than proceed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivScaleVoice = null;
    target.ivCancleVoice = null;
    target.ivSmallPhoto = null;
    target.ivBigPhoto = null;
    target.ivGift = null;
    target.name = null;
    target.voiceAddress = null;
    target.voiceTime = null;
    target.tips = null;
    target.llRefuse = null;
    target.tvRefuseText = null;
    target.loadingTips = null;
    target.llCloseVoice = null;
    target.llAnswerVoice = null;
    target.noMoneyTip = null;
    target.ivAnswerVoice = null;
    target.loading = null;
    target.tipFrameLayout = null;

    // Clearing the target last keeps the null check above meaningful for any later call.
    this.target = null;
  }
}
