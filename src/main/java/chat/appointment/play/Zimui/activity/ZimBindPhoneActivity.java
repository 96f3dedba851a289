/*
 * Shows the stored phone number for editing. On confirm, it saves the trimmed text if it is
 * exactly 11 characters long, then closes; only the length is tested. Back closes without saving.
 */
package chat.appointment.play.Zimui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;

/**
 * Binds the user's phone number: an 11-digit number is kept under "UserPhoneNumber", the number
 * ZimTelFeeActivity sends the phone credit to.
 */
public class ZimBindPhoneActivity extends AppCompatActivity {

    @BindView(R.id.phone)
    EditText phone;

    /**
     * Called by ZimBindPhoneActivityUnbinder for both ids, and the switch picks the action by view
     * id.
     */
    @OnClick({R.id.back, R.id.bind_phone_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bind_phone_ok:
                String number = phone.getText().toString().trim();
                // Empty and wrong-length input each get their own toast and return without saving,
                // so the screen stays open. For example, a 10-digit entry is refused and an
                // 11-digit one is stored.
                if (number.length() == 0) {
                    Toast.makeText(this, "您还没有输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (number.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Written with the application context under the same key that onCreate reads, so
                // reopening the screen shows this number.
                SpUtils.putString(ZimChatApplication.getInstance(), "UserPhoneNumber", number);
                Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setWindowStyle(this);
        setContentView(R.layout.activity_bind_phone);
        // Must follow setContentView so the views exist. The next line uses phone, which is null
        // until bind assigns it.
        ButterKnife.bind(this);
        // Falls back to an empty string when nothing is stored yet. The following line moves the
        // cursor to the end.
        phone.setText(SpUtils.getString(ZimChatApplication.getInstance(), "UserPhoneNumber", ""));
        phone.setSelection(phone.getText().length());
    }
}
