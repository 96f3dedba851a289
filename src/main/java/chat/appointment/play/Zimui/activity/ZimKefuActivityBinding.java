/*
 * Binds a message list, an input box and a send button to the activity, and routes taps on the
 * input box, the send button and back to the activity's onClick. The input box and send button are
 * stored as fields on the activity and are also kept here as plain views so that their listeners
 * can be removed; back is kept only here. unbind clears the three fields, then the three
 * listeners, then the target.
 */
package chat.appointment.play.Zimui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import chat.appointment.play.R;

public class ZimKefuActivityBinding<T extends ZimKefuActivity> implements Unbinder {
  private View editTextView;

  private View sendView;

  private View backView;

  protected T target;

  public ZimKefuActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRv = finder.findRequiredViewAsType(source, R.id.kefu_list, "field 'mRv'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click listener: castView reuses the found view and
    // checks that it is an EditText.
    view = finder.findRequiredView(source, R.id.bar_edit_text, "field 'mEditText' and method 'onClick'");
    target.mEditText = finder.castView(view, R.id.bar_edit_text, "field 'mEditText'", EditText.class);
    editTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.bar_btn_send, "field 'mSend' and method 'onClick'");
    target.mSend = finder.castView(view, R.id.bar_btn_send, "field 'mSend'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRv = null;
    target.mEditText = null;
    target.mSend = null;

    // Listeners are detached through the views saved here rather than through the target's fields,
    // because those fields were nulled just above.
    editTextView.setOnClickListener(null);
    editTextView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    backView.setOnClickListener(null);
    backView = null;
    this.target = null;
  }
}
