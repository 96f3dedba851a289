/*
 * Shows the user's coin balance and offers four fixed amounts, each of which opens
 * ZimEnsurePayActivity with that amount as an int extra named "amount". onCreate first shows the
 * "coin" value cached in SpUtils. Every onResume then posts the stored userid to the user info
 * endpoint, and a usable reply updates both the label and that cache. The reply arrives on an
 * OkHttp worker thread, so it is parsed into the shared user field there and views are touched
 * only through runOnUiThread.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimUserBean;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimCoinActivity extends AppCompatActivity {

    /**
     * Public and static, so it is shared by every instance and outlives them. This class only
     * writes it: true on an amount click, false in onCreate and onDestroy.
     */
    public static boolean selectingAmount = false;  // 可能打开了支付界面

    @BindView(R.id.coin_num)
    TextView coinNum;

    /**
     * Written on the network thread and read on the UI thread. Nothing here resets it, so a reply
     * that fails the checks leaves the user from an earlier fetch in place.
     */
    private ZimUserBean user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectingAmount = false;

        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);  // 截屏黑屏
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }

        setContentView(R.layout.activity_coin);
        ButterKnife.bind(this);

        showCoinBalance();
    }

    private void showCoinBalance() {
        Context context = getApplicationContext();
        // Falls back to 0 when nothing is cached yet, so a first launch shows 0 until
        // fetchUserInfo gets an answer.
        int val = SpUtils.getInt(context, "coin", 0);
        coinNum.setText(val + "");
    }

    @OnClick({R.id.back, R.id.select_2500, R.id.select_9000, R.id.select_30000, R.id.select_65000})
    public void onClick(View v) {
        int amount;

        // Built on every click, though the back case never uses it.
        Intent intent = new Intent(ZimCoinActivity.this, ZimEnsurePayActivity.class);

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_2500:
                selectingAmount = true;
                amount = 2500;
                // For example, tapping select_9000 starts ZimEnsurePayActivity with "amount" =
                // 9000.
                intent.putExtra("amount", amount);
                startActivity(intent);
                break;
            case R.id.select_9000:
                selectingAmount = true;
                amount = 9000;
                intent.putExtra("amount", amount);
                startActivity(intent);
                break;
            case R.id.select_30000:
                selectingAmount = true;
                amount = 30000;
                intent.putExtra("amount", amount);
                startActivity(intent);
                break;
            case R.id.select_65000:
                selectingAmount = true;
                amount = 65000;
                intent.putExtra("amount", amount);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectingAmount = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 加载用户信息
        fetchUserInfo();
    }

    /**
     * Called on every resume, so the balance is refreshed whenever the activity comes back to the
     * foreground. A missing or empty userid skips the request, and the cached balance stays on
     * screen.
     */
    public void fetchUserInfo() {
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        if (userid == null || userid.length() == 0) {
            return;
        }

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userid);
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/user/info")
                .post(body)
                .build();

        // enqueue returns at once. The callbacks run later on an OkHttp thread, which is why views
        // change only inside runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimCoinActivity", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("ZimCoinActivity", "result : " + result);

                // The reply must be non-empty and pass JsonUtils.isJson before fastjson parses it.
                // Its "data" member is read as a string and then parsed a second time into
                // ZimUserBean.
                if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                    JSONObject object = JSON.parseObject(result);
                    String data = object.getString("data");

                    if (data != null) {
                        user = JSON.parseObject(data, ZimUserBean.class);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Also writes the fetched coin count back to SpUtils, so the next onCreate
                        // shows it before the network answers.
                        if (user != null) {
                            coinNum.setText(user.getCoin() + "");
                            SpUtils.putInt(getApplicationContext(), "coin", user.getCoin());
                        }
                    }
                });
            }
        });
    }
}
