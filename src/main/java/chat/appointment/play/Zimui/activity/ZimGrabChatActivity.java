package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimui.dialog.ChargeSelectDialog;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.SpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 抢占聊天
 */
public class ZimGrabChatActivity extends AppCompatActivity {

    @BindView(R.id.photo_small)
    ImageView photoSmall;
    @BindView(R.id.photo)
    ImageView photoBg;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.state)
    TextView mState;
    @BindView(R.id.tips)
    TextView tips;

    @OnClick({R.id.back, R.id.grab_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.grab_btn:
                if (currentGirl == null)
                    break;
                tips.setText("抢占中，请稍等...");
                messageHandler.removeMessages(0);
                messageHandler.sendEmptyMessageDelayed(2, random.nextInt(3) * 1000 + 2000);
                grabBtn.setClickable(false);
                grabBtn.setFocusable(false);
                break;
        }
    }

    @BindView(R.id.grab_btn)
    ImageView grabBtn;

    private List<ZimGirlBean> girlList = new ArrayList<>();

    private int index = 0;
    private Random random = new Random();
    private ZimGirlBean currentGirl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init(this);
        setContentView(R.layout.activity_grab_chat);
        ButterKnife.bind(this);
        loadGirls();
    }

    private void showGirl(ZimGirlBean girl) {
        grabBtn.setClickable(true);
        grabBtn.setFocusable(true);
        currentGirl = girl;
        Glide.with(this)
                .load(girl.getPhotoUrl())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(photoSmall) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        photoSmall.setImageDrawable(circularBitmapDrawable);
                    }
                });
        ImageLoader.load(this, girl.getPhotoUrl(), photoBg);
        mName.setText(girl.getName());
        mState.setText(girl.getSign());
    }


    private void loadGirls() {
        Collections.shuffle(AppConfig.girls);
        List<ZimGirlBean> girlBeans = AppConfig.girls;
        if (girlBeans != null && girlBeans.size() > 0) {
            for (ZimGirlBean bean : AppConfig.girls) {
                if (bean.getOnlineState().equals("在线")) {
                    girlList.add(bean);
                    if (girlList.size() >= 10)
                        break;
                }
            }
        }

        messageHandler.sendEmptyMessage(0);
    }

    private void showChargeDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_charge_select_tip, null);
        final ChargeSelectDialog dialog = new ChargeSelectDialog(this, view, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZimGrabChatActivity.this, ZimCoinActivity.class);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (girlList.size() > 0 && index < girlList.size()) {
                        showGirl(girlList.get(index));
                    }
                    sendEmptyMessageDelayed(0, random.nextInt(4) * 1000 + 2000);

                    index++;
                    if (index == girlList.size())
                        index = 0;
                    break;
                case 1:
                    Log.d("ZimGrabChatActivity", "连接成功");
                    tips.setText("连接成功");
                    Toast.makeText(ZimGrabChatActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
                    tips.setVisibility(View.VISIBLE);
                    showChargeDialog();
                    break;
                case 2:
                    int coins = SpUtils.getInt(getApplicationContext(), "coin", 0);
                    if (random.nextInt(3) == 2) {
                        tips.setText("手慢了，很抱歉，正在为您切换下一个...");
                        messageHandler.sendEmptyMessage(0);
                    } else if (coins < 500) {
                        tips.setVisibility(View.VISIBLE);
                        tips.setText("恭喜您抢到了,正在连接");
                        messageHandler.removeMessages(0);
                        messageHandler.sendEmptyMessageDelayed(1, random.nextInt(4) * 1000 + 2000);


                    } else {
                        tips.setText("恭喜您抢到了");
                        String selfid = SpUtils.getString(getApplicationContext(), "userid", "");
                        String selfName = SpUtils.getString(getApplicationContext(), "userName", "");
                        String selfPhoto = SpUtils.getString(getApplicationContext(), "photoUrl", "");

                        ZimEventBean bean = new ZimEventBean();
                        bean.setSenderid(selfid);
                        bean.setSenderName(selfName);
                        bean.setSenderPhoto(selfPhoto);
                        bean.setType("视频");
                        bean.setContent("");
                        bean.setFriendid(currentGirl.getUserid() + "");
                        EventBus.getDefault().post(bean);
                        Intent intent = new Intent(ZimGrabChatActivity.this, ZimVideoChatViewActivity.class);
                        intent.putExtra("channelName", selfid);
                        intent.putExtra("isSelfCall", true);
                        intent.putExtra("name", currentGirl.getName());
                        intent.putExtra("photo", selfPhoto);
                        intent.putExtra("friendid", currentGirl.getUserid() + "");
                        intent.putExtra("peerPhoto", currentGirl.getPhotoUrl());
                        startActivity(intent);
                        finish();

                    }
                    break;
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        messageHandler.removeMessages(0);
        messageHandler.removeMessages(1);
    }

    @Override
    protected void onDestroy() {
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
