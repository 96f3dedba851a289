/*
 * Shows the customer service notice and routes its two buttons through one Butter Knife handler.
 * Back closes the page, and service_vip opens ZimVIPActivity on top of it, so returning from VIP
 * lands here again.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimutils.AppUtils;

/**
 * The system customer service page that "联系客服" opens for users without VIP (the chat with
 * customer service, ZimKefuActivity, is for VIP users): it says so and leads to buying VIP.
 */
public class ZimServiceActivity extends AppCompatActivity {

    @OnClick({R.id.back, R.id.service_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.service_vip:
                startActivity(new Intent(this, ZimVIPActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setWindowStyle(this);
        setContentView(R.layout.activity_service);
        // The binder needs the content view set first, because it looks up both ids in it.
        ButterKnife.bind(this);
    }
}
