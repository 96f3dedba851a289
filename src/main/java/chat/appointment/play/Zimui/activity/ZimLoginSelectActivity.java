/*
 * Entry screen where the user picks a gender to register or opens the terms pages. onCreate
 * records start-up flags, sends a one-off device activation request and mirrors the agreement
 * checkbox into agreed. onClick allows registration only when that flag is set and, unless the
 * stored coin.show value is off, only when isLocationEnabled returns true; the terms buttons are
 * always allowed. The back key moves the whole task to the background instead of closing the
 * screen.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimLoginSelectActivity extends AppCompatActivity {

    @BindView(R.id.login_select)
    CheckBox mCheckBox;

    /**
     * Kept in step with the checkbox by the listener set in onCreate; it starts false, so
     * registration is blocked until the box is ticked.
     */
    private boolean agreed  = false;


    @OnClick({R.id.boy, R.id.girl, R.id.protocol, R.id.privacy})
    public void onClick(View v) {
        // Location state and the coin.show value are read on every click; with no stored value it
        // defaults to on, so the location check applies.
        boolean locationEnabled = isLocationEnabled(this);
        String coinShow = SpUtils.getString(ZimChatApplication.getInstance(), "coin.show", "on");
        boolean verifying = coinShow.equals("off");
        switch (v.getId()) {
            case R.id.boy:
                // Agreement is checked first, then the off setting skips the location check; with
                // agreement given but location off, only the GPS message is shown.
                if (!agreed) {
                    //需要勾选完成协议之后，才能注册
                    Toast.makeText(this, "请勾选下列选项再进行下一步操作", Toast.LENGTH_SHORT).show();
                } else if (verifying) {
                    startActivity(new Intent(this, ZimBoyRegisterActivity.class));
                } else if (locationEnabled) {
                    startActivity(new Intent(this, ZimBoyRegisterActivity.class));
                } else {
                    Toast.makeText(this, "为确保此软件的正常使用请打开GPS...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.girl:
                if (verifying) {
                    if (!agreed) {
                        Toast.makeText(this, "请勾选下列选项再进行下一步操作", Toast.LENGTH_SHORT).show();
                    }else {
                        startActivity(new Intent(this, ZimBoyRegisterActivity.class));
                    }
                } else {
                    // Outside the off setting this branch works like the boy case but leads to
                    // ZimGirlRegisterActivity.
                    if (!agreed) {
                        Toast.makeText(this, "请勾选下列选项再进行下一步操作", Toast.LENGTH_SHORT).show();
                    } else if (locationEnabled) {
                        startActivity(new Intent(this, ZimGirlRegisterActivity.class));
                    } else {
                        Toast.makeText(this, "为确保此软件的正常使用请打开GPS...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.protocol:
                // Both terms pages share one screen, told apart by the isProtocol extra being yes
                // or no; no agreement is needed to view them.
                startActivity(new Intent(this, ZimTermsActivity.class).putExtra("isProtocol", "yes"));
                break;
            case R.id.privacy:
                startActivity(new Intent(this, ZimTermsActivity.class).putExtra("isProtocol", "no"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setWindowStyle(this);//此方法可设置界面样式，可自行到工具类查看注释
        ZimChatApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_select_login);
        ButterKnife.bind(this);


        // After this block isFirstStart is always stored as true, whatever it was before; the
        // second key records true for this screen on every creation.
        boolean isFirstStart = SpUtils.getBoolean(ZimChatApplication.getInstance(), "isFirstStart", false);
        SpUtils.putBoolean(ZimChatApplication.getInstance(), "ZimLoginSelectActivity",  true);
        if (!isFirstStart) {
            SpUtils.putBoolean(ZimChatApplication.getInstance(), "isFirstStart", true);
        }
        // 激活设备
        activateDevice();

        //添加监听
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });

    }

    /**
     * 按返回键时将应用退到后台
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity is not finished; all other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 判断定位是否开启，GPS或者网络定位开启一个就认为是开启的
     */
    public static final boolean isLocationEnabled(Context context) {
        boolean gps = false;
        boolean network = false;
        LocationManager lm;
        lm = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        } else {
            return false;
        }

    }


    public void weixin(View view) {

    }

    /**
     * The reply body is read and dropped and failures are ignored, so nothing on this screen waits
     * for or depends on activation.
     */
    private void activateDevice() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        Log.i("2021-6-4", "initActive: " + AppConfig.imei);
        builder.add("imei", AppConfig.imei);
        builder.add("channel", AppConfig.channel);
        FormBody formBody = builder.build();
        //第三步创建请求
        String url = "http://chat.example/chatserver//api/device/active";
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        //第四步 创建call对象
        Call call = client.newCall(request);
        //第五步 调取请求enqueue 将服务器数据返回
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                //第六步 获取服务器返回的数据 response
                String result = null;
                try {
                    //这个地方拿到json的字符串数据
                    result = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
