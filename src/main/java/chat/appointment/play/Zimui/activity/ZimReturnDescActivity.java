/*
 * Shows a static text page in the window style that AppUtils sets; its only action is the back
 * button, which Butter Knife wires to onClick once onCreate binds the inflated layout.
 */
package chat.appointment.play.Zimui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimutils.AppUtils;

/**
 * The rules of the phone-credit reward (the "规则" link of ZimTelFeeActivity): a text page.
 */
public class ZimReturnDescActivity extends AppCompatActivity {

    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setWindowStyle(this);
        setContentView(R.layout.activity_return_desc);
        // Must come after setContentView, because the binder looks up R.id.back in the inflated
        // layout.
        ButterKnife.bind(this);
    }
}
