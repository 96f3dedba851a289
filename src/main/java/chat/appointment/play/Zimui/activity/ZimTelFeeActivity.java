/*
 * Phone credit reward screen: it shows the user's check-in streak toward 20, the claim window, and
 * a claim button that submits a phone number. loadTelFee posts the stored user id, keeps the
 * parsed ZimTelFee in telFee, and on the UI thread fills the dates, progress and button state from
 * it. A tap when the streak is 20 and the state is unclaimed saves the phone number, marks the
 * button as claimed and calls requestObtainFee. A TextWatcher on the phone field enables the
 * button whenever the field has text. If telFee has not arrived yet, a tap shows a wait message
 * and reloads.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimTelFee;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimTelFeeActivity extends AppCompatActivity {
    @BindView(R.id.return_desc)
    TextView returnDesc;

    @BindView(R.id.phone)
    EditText phone;  // 手机号码

    @BindView(R.id.sign_level)
    TextView signLevel; // 签到级别

    @BindView(R.id.process)
    ProgressBar progressBar;  // 签到进度

    /**
     * Null until the first successful loadTelFee reply. It is written on the OkHttp thread and
     * read on the UI thread by onClick and requestObtainFee.
     */
    ZimTelFee telFee;    // 服务端返回的话费信息

    @BindView(R.id.get_time)
    TextView getTime; // 领取时间

    @BindView(R.id.tel_obtain)
    TextView feeObtain; // 领取按钮

    private void loadTelFee() {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();

        // param
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        FormBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/telfee/info")
                .post(requestBody)
                .build();

        // Callbacks arrive on an OkHttp worker thread, so every view change below is posted with
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimTelFeeActivity", "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ret = response.body().string();

                Log.d("ZimTelFeeActivity", "res : " + ret);

                if(ret != null && ret.length() > 0) {
                    if(JsonUtils.isJson(ret)) {
                        JSONObject retObj = JSON.parseObject(ret);
                        // Only code 0 counts as success; any other code leaves telFee unchanged.
                        int code = retObj.getInteger("code");
                        if(code == 0) {
                            // "data" holds the reward as a nested JSON string, which is parsed a
                            // second time into ZimTelFee.
                            telFee = JSON.parseObject(retObj.getString("data"), ZimTelFee.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(telFee != null) {

                                        Date startDate = null;
                                        Date endDate = null;
                                        try {
                                            // Server dates arrive as yyyy-MM-dd and are
                                            // reformatted below into a Chinese year-month-day
                                            // pattern for the claim window label.
                                            startDate = new SimpleDateFormat("yyyy-MM-dd").parse(telFee.getStartSignInTime());
                                            endDate = new SimpleDateFormat("yyyy-MM-dd").parse(telFee.getEndSignInTime());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                                        String strDate1 = sdf.format(startDate);
                                        String strDate2 = sdf.format(endDate);

                                        getTime.setVisibility(View.VISIBLE);
                                        getTime.setText("领取时间: " + strDate1 + " - " + strDate2);

                                        // The progress bar receives the raw streak count, and the
                                        // label shows it out of 20, the streak needed to claim.
                                        progressBar.setProgress(telFee.getSignInNum());
                                        signLevel.setText("您已连续签到（" + telFee.getSignInNum() + "/20）");
                                        // The reward is claimable only at exactly 20 check-ins
                                        // with the unclaimed state, and then the button gets the
                                        // active background.
                                        if(telFee.getSignInNum() == 20 && telFee.getGetState().equals("未领取")) {
                                            Log.d("ZimTelFeeActivity", "设置领取底色");
                                            feeObtain.setBackgroundResource(R.drawable.selector_boy_register_ok_btn_bg);
                                        } else {
                                            if(telFee.getGetState().equals("已领取")) {
                                                // setText fires the TextWatcher, which enables the
                                                // button for non-empty text. The setClickable(false)
                                                // below runs afterwards and so takes effect.
                                                phone.setText(telFee.getPhone());
                                                phone.setFocusableInTouchMode(false);
                                                phone.setFocusable(false);
                                                phone.setInputType(InputType.TYPE_NULL);

                                                feeObtain.setText("已领取");
                                            }

                                            // Every non-claimable case, claimed or not, leaves the
                                            // button inactive.
                                            feeObtain.setClickable(false);
                                            feeObtain.setFocusable(false);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void underlineReturnDesc() {
        // setFlags replaces all of the paint's flags with the underline flag.
        returnDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void requestObtainFee() {
        Log.d("ZimTelFeeActivity" ,"zimTelFee ： " + telFee.toString());
        if (telFee == null) return;

        // Locks the phone field so the number cannot be edited once a claim is sent.
        phone.setFocusableInTouchMode(false);
        phone.setFocusable(false);
        phone.setInputType(InputType.TYPE_NULL);

        String phoneNumber = SpUtils.getString(ZimChatApplication.getInstance(), "UserPhoneNumber", "");
        if(TextUtils.isEmpty(phoneNumber)) {
            phone.setText(phoneNumber);
        }

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // Form values are strings, so the id is concatenated with "" and the field text is sent as
        // typed.
        builder.add("telFeeId", telFee.getTelFeeId() + "");
        builder.add("phone", phone.getText() + "");
        FormBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/telfee/obtain")
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimTelFeeActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply body is read and discarded. The button was already switched to claimed
                // in onClick before this request.
                response.body().string();
                Log.d("ZimTelFeeActivity", "res ： " + telFee.toString());
            }
        });
    }


    @OnClick({R.id.back, R.id.return_desc, R.id.tel_obtain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.return_desc:
                startActivity(new Intent(this, ZimReturnDescActivity.class));
                break;
            case R.id.tel_obtain:
                if(telFee != null) {
                    // Same claim rule as in loadTelFee: exactly 20 and unclaimed. In any other
                    // state the tap does nothing.
                    if(telFee.getSignInNum() == 20 && telFee.getGetState().equals("未领取")) {
                        if (phone.getText() == null || phone.getText().length() == 0) {
                            Toast.makeText(ZimTelFeeActivity.this, "您还没有输入手机号码", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Saves the typed number under UserPhoneNumber before the request is sent.
                        SpUtils.putString(ZimChatApplication.getInstance(), "UserPhoneNumber", phone.getText().toString());

                        // The button is switched to claimed and disabled before requestObtainFee
                        // sends anything, so a second tap cannot send a second claim.
                        feeObtain.setBackgroundResource(R.drawable.shape_tel_get_btn_bg);
                        feeObtain.setText("已领取");

                        feeObtain.setClickable(false);
                        feeObtain.setFocusable(false);

                        requestObtainFee();
                    }
                } else {
                    // A null telFee means no load has succeeded yet, so the tap retries it.
                    Toast.makeText(ZimTelFeeActivity.this, "话费信息加载中，请稍后再试", Toast.LENGTH_SHORT).show();
                    loadTelFee();
                }


                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE blocks screenshots and screen recording of this window while the app-wide
        // switch is on.
        if(AppUtils.secureWindow) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }

        setContentView(R.layout.activity_tel_fee);
        ButterKnife.bind(this);

        //手机号码输入监听
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence)) {
                    feeObtain.setBackgroundResource(R.drawable.shape_tel_get_btn_bg);
                    feeObtain.setClickable(false);
                    feeObtain.setFocusable(false);
                } else {
                    feeObtain.setBackgroundResource(R.drawable.selector_boy_register_ok_btn_bg);
                    feeObtain.setClickable(true);
                    feeObtain.setFocusable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        underlineReturnDesc();
        // Started after ButterKnife.bind, because its callback writes into the bound views.
        loadTelFee();


    }
}
