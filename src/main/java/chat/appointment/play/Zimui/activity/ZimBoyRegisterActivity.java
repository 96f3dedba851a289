/*
 * onCreate prepares the age wheel and a random nickname, and the next-step button calls register.
 * register checks the nickname and posts the form with OkHttp. The reply arrives on a background
 * thread, where stored values are written directly but every view change goes through
 * runOnUiThread. The non-cancelable progress dialog stays up until the callback dismisses it: on
 * success before opening the home screen, or through showToast on failure or a rejected reply.
 */
package chat.appointment.play.Zimui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimmodel.entity.ZimUserBean;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimwidget.ZimWheelView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registration of a new user (from the start screen and the gender choice): a nickname, pre-filled
 * with a random one, and the age from a wheel. The account is created on the server
 * (api/user/register); the answer is stored as a login's is, with the registration day
 * ("RegistTime") and the age, then the home screen opens.
 */
public class ZimBoyRegisterActivity extends AppCompatActivity {
    /**
     * Set by ZimMyGirlPagerService once the first page of anchors is cached for the home screen.
     */
    public static boolean isRegistering;

    /**
     * Index i holds age 18+i, giving 52 entries from 18 to 69. Index 7 is "25岁", which becomes
     * "25" once the suffix is stripped.
     */
    private static final String[] ageOptions = {"18岁", "19岁", "20岁", "21岁", "22岁", "23岁", "24岁", "25岁", "26岁", "27岁", "28岁",
            "29岁", "30岁", "31岁", "32岁", "33岁", "34岁", "35岁", "36岁", "37岁", "38岁", "39岁", "40岁", "41岁", "42岁", "43岁", "44岁",
            "45岁", "46岁", "47岁", "48岁", "49岁", "50岁", "51岁", "52岁", "53岁", "54岁", "55岁", "56岁", "57岁", "58岁", "59岁", "60岁", "61岁",
            "62岁", "63岁", "64岁", "65岁", "66岁", "67岁", "68岁", "69岁"};

    private ZimWheelView ageWheel;
    private EditText nickName;
    /**
     * Starts as ageOptions[7] in onCreate and is then replaced by whatever item the wheel reports.
     */
    private String selectedAge;
    private ProgressDialog progressDialog;

    /**
     * One listener serves the three buttons and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.register_back:
                    finish();
                    break;
                case R.id.random_name:
                    setRandomName();
                    break;
                case R.id.next_step:
                    register();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_register);
        AppUtils.init(this);
        ZimChatApplication.getInstance().addActivity(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在注册...");
        progressDialog.setCancelable(false);

        TextView boyTv = (TextView) findViewById(R.id.register_boy_tv);
        boyTv.setText(Html.fromHtml("选择<font color='#E91E63'>真实</font>的年龄，帮你推荐合适的对象哦"));

        ageWheel = (ZimWheelView) findViewById(R.id.age_wv);
        ageWheel.setOffset(1);
        ageWheel.setItems(Arrays.asList(ageOptions));
        // selectedAge is set by hand to match the initial selection because the wheel listener is
        // attached only after it.
        ageWheel.setSeletion(7);
        selectedAge = ageOptions[7];
        ageWheel.setOnWheelViewListener(new ZimWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedAge = item;
            }
        });

        nickName = (EditText) findViewById(R.id.nickName);
        // Pre-fills the name, so register has one unless the user clears the field.
        setRandomName();

        findViewById(R.id.register_back).setOnClickListener(clickListener);
        findViewById(R.id.random_name).setOnClickListener(clickListener);
        findViewById(R.id.next_step).setOnClickListener(clickListener);
    }

    private void setRandomName() {
        // Picks uniformly among AppUtils.getNickNames(), so repeating the current name is
        // possible.
        int nameIndex = new Random().nextInt(AppUtils.getNickNames().length);
        nickName.setText(AppUtils.getNickNames()[nameIndex]);
        nickName.setSelection(nickName.getText().length());
    }

    private void register() {
        String name = nickName.getText().toString().trim();
        // The name is trimmed, so a name made only of spaces counts as empty and no request is
        // sent.
        if (name.length() == 0) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Final so the callback can capture it. For example, "25岁" becomes "25", which is both
        // sent as "age" and stored under "age".
        final String age = selectedAge.replace("岁", "");
        progressDialog.show();

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("nickName", name);
        formBuilder.add("age", age);
        formBuilder.add("imei", AppConfig.imei);
        formBuilder.add("channel", AppConfig.channel);
        FormBody formBody = formBuilder.build();
        final Request request = new Request.Builder()
                .url("http://chat.example/chatserver//api/user/register")
                .post(formBody)
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once, and the callback runs on an OkHttp worker thread rather than
        // the UI thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("请连接网络！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and can be called only once.
                String responseBody = response.body().string();
                // An empty or non-JSON body skips this block and ends at the failure toast below.
                if (responseBody != null && responseBody.length() > 0 && JsonUtils.isJson(responseBody)) {
                    JSONObject jsonObject = JSON.parseObject(responseBody);
                    // Only code 0 counts as success. The user fields come from the nested "data"
                    // string, parsed as ZimUserBean.
                    if (jsonObject.getInteger("code") == 0) {
                        ZimUserBean dataBean = JSON.parseObject(
                                jsonObject.getString("data"), ZimUserBean.class);

                        // userid and the create time are stored as strings by appending "", while
                        // coin and vip are stored as ints.
                        SpUtils.putString(getApplicationContext(), "userid",
                                dataBean.getUserid() + "");
                        SpUtils.putString(getApplicationContext(), "usercreatetime",
                                dataBean.getCreateTime() + "");
                        SpUtils.putString(getApplicationContext(), "photoUrl",
                                dataBean.getPhoto());
                        SpUtils.putString(getApplicationContext(), "userName",
                                dataBean.getNickName());
                        SpUtils.putInt(getApplicationContext(), "coin",
                                dataBean.getCoin());
                        SpUtils.putInt(getApplicationContext(), "vip", dataBean.getVip());
                        SpUtils.putString(getApplicationContext(), "address", dataBean.getAddress());
                        // isNeedPush is written only when the new account starts with coins;
                        // otherwise the key keeps whatever it held.
                        if (dataBean.getCoin() > 0) {
                            SpUtils.putString(getApplicationContext(), "isNeedPush", "YES");
                        }
                        SpUtils.putString(getApplicationContext(), "RegistTime", AppUtils.currentDate());
                        SpUtils.putString(getApplicationContext(), "age", age);

                        // Finishing after starting home means back from the home screen does not
                        // return here.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                startActivity(new Intent(ZimBoyRegisterActivity.this, ZimHomeActivity.class));
                                finish();
                            }
                        });
                        // Skips the failure toast below.
                        return;
                    }
                }
                // Reached for an empty, non-JSON or non-zero-code reply.
                showToast("注册失败，请稍后再试");
            }
        });
    }

    /**
     * Safe to call from any thread. It dismisses the dialog and shows the message on the UI
     * thread, leaving the form ready for another try.
     */
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(ZimBoyRegisterActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
