/*
 * Takes optional text from the user. On confirmation it shows a toast, posts an ApplyEvent
 * carrying that text to the default EventBus and closes. The left icon just closes the screen.
 */
package chat.appointment.play.Zimui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.data.event.ApplyEvent;

import org.greenrobot.eventbus.EventBus;

public class ZimCommissionActivity extends AppCompatActivity {

  @BindView(R.id.ivLeft)
  ImageView ivLeft;
  @BindView(R.id.edtContent)
  EditText edtContent;  // 内容输入框
  @BindView(R.id.btnConfirmationShould)
  Button btnConfirmationShould;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_commission);
    AppUtils.setupWindow(this);
    ButterKnife.bind(this);

    ivLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    btnConfirmationShould.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The toast appears immediately, with no request or reply involved on this screen.
        Toast.makeText(ZimCommissionActivity.this, "应约成功", Toast.LENGTH_SHORT).show();

        ApplyEvent applyEvent = new ApplyEvent();
        // Content is set only when the box holds text, so an empty box posts an ApplyEvent whose
        // content was never set.
        if (!TextUtils.isEmpty(edtContent.getText().toString())) {
          applyEvent.setContent(edtContent.getText().toString());
        }
        EventBus.getDefault().post(applyEvent);

        finish();
      }
    });
  }
}
