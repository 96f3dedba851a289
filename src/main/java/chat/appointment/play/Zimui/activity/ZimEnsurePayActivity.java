/*
 * Shows a confirmation screen for a coin or membership purchase and starts payment through Alipay
 * or WeChat Pay. initOrderInfo runs once from onCreate and reads the intent extras. It fills
 * coins, type, price and itemName, which both pay methods later post to the server, so it must run
 * before any pay button is handled. The Alipay path fetches a signed order string on an OkHttp
 * thread, then runs PayTask on its own thread and hands the result to payHandler on the main
 * thread. The WeChat path saves the returned order id in preferences under "WXorderid", and
 * onResume sees that value and queries the server once for the trade state.
 */
package chat.appointment.play.Zimui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.ChargeExitDialog;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.pay.PayResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 确认付款页面
 */
public class ZimEnsurePayActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife in onCreate and null until ButterKnife.bind runs, so initOrderInfo,
     * which writes to these views, must come after it.
     */
    @BindView(R.id.rmb_amount)
    TextView RMBAmount;
    @BindView(R.id.coin_amount)
    TextView coinAmount;
    /**
     * Order fields filled by initOrderInfo and read by both pay methods. They keep their defaults,
     * 0 or null, when the intent carries neither a known amount nor a known membership type.
     */
    private int coins;
    private String type;
    private String itemName;                // UM分析友盟统计付费使用
    private String price;                   // UM分析友盟统计付费使用
    /**
     * Set from the Alipay server response on the OkHttp callback thread and read later on the
     * PayTask thread. The WeChat path puts this same field in its analytics map, while the id it
     * receives there is kept only in preferences.
     */
    private String orderId;
    /**
     * Created on the first showExitDialog call and reused on later calls.
     */
    private ChargeExitDialog chargeExitDialog;
    /**
     * Created and registered in initOrderInfo; payWithWechat sends its PayReq through it.
     */
    private IWXAPI wxApi;


    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 is the only one sent, by payWithAlipay; msg.obj then holds the map
                // returned by payV2.
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    // Any status other than "9000" leaves the page open with no feedback, so the
                    // user can pick a payment method again.
                    String resultStatus = payResult.getResultStatus();
                    // 9000表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 跳转到其他的页面

                        showMessageAndFinish(ZimEnsurePayActivity.this, "支付成功");

                        // Announces success with action "pay.reportsucc" to any registered
                        // receiver. The extra carries ZimVIPActivity.vipType, not this page's type
                        // field.
                        Intent intent = new Intent();
                        intent.putExtra("pay", ZimVIPActivity.vipType);
                         intent.setAction("pay.reportsucc");
                        sendBroadcast(intent);

                        // The home screen is started and this page finished in the same pass,
                        // without waiting for the success dialog to be dismissed.
                        Intent intent1 = new Intent(ZimEnsurePayActivity.this, ZimHomeActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };



    // 显示出来
    private void showMessageAndFinish(Context context, String messageText) {
        // Wraps showMessageDialog with a dismiss listener that finishes this activity, however the
        // dialog is closed.
        showMessageDialog(context, messageText, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ZimEnsurePayActivity.this.finish();
            }
        });
    }

    private void showMessageDialog(Context context, String messageText, DialogInterface.OnDismissListener onDismissListener) {
        // The dialog is shown only on API 17 and above. On older versions nothing appears and the
        // dismiss listener never runs, so this path does not finish the activity.
        if (Build.VERSION.SDK_INT >= 17) {
            new AlertDialog.Builder(context).setMessage(messageText)
                    .setPositiveButton(R.string.confirm, null).setOnDismissListener(onDismissListener).show();
        }
    }


    /**
     * 初始化要付款的订单信息
     */
    private void initOrderInfo() {
        // The "amount" extra picks one of four coin packages. Any other amount, including the
        // default 0, falls back to the "type" extra to pick a membership plan. Example: amount
        // 9000 gives coins 9000, price "99.00" and itemName "9000金币", and type is replaced by the
        // recharge label.
        Intent intent = getIntent();
        int amount = intent.getIntExtra("amount", 0);
        type = intent.getStringExtra("type");

        Log.d("EnsurePayActivity", "需要充的金额 : " + intent.getIntExtra("amount", 2500));

        // All four coin packages overwrite type with the same recharge label, so the server gets
        // the same subject for each of them.
        if ( amount == 2500) {
            coins = amount;
            type = "充值";
            price = "29.00";    // UM分析统计
            itemName = "2500金币";  // UM分析统计
            RMBAmount.setText("￥29.00");
            coinAmount.setText("金币数量:　" + amount);
        }else if (amount == 9000 ) {
            coins = amount;
            type = "充值";
            price = "99.00";    // UM分析统计
            itemName = "9000金币";  // UM分析统计
            RMBAmount.setText("￥99.00");
            coinAmount.setText("金币数量:　" + amount);
        } else if (amount == 30000) {
            coins = amount;
            type = "充值";
            price = "299.00";    // UM分析统计
            itemName = "30000金币";  // UM分析统计
            RMBAmount.setText("￥299.00");
            coinAmount.setText("金币数量:　" + amount);
        } else if (amount == 65000) {
            coins = amount;
            type = "充值";
            price = "599.00";    // UM分析统计
            itemName = "65000金币";  // UM分析统计
            RMBAmount.setText("￥599.00");
            coinAmount.setText("金币数量:　" + amount);
        } else{
            // Every membership plan sets coins to 1800, and coinAmount shows the plan's duration
            // instead of a coin count. A type that matches no plan leaves price and itemName null
            // and the views at their layout text.
            if ("黄金会员".equals(type)) {
                coins = 1800;
                price = "69.00";    // UM分析统计
                itemName = "黄金会员";  // UM分析统计
                RMBAmount.setText("￥69.00");
                coinAmount.setText("会员类型: 　一个月");
            } else if ("铂金会员".equals(type)) {
                coins = 1800;
                price = "138.00";   // UM分析统计
                itemName = "铂金会员";  // UM分析统计
                RMBAmount.setText("￥138.00");
                coinAmount.setText("会员类型: 　六个月");
            } else if ("钻石会员".equals(type)) {
                coins = 1800;
                price = "139.00";   // UM分析统计
                itemName = "钻石会员";  // UM分析统计
                RMBAmount.setText("￥139.00");
                coinAmount.setText("会员类型: 　终身");
            } else if ("七日会员".equals(type)) {
                coins = 1800;
                price = "15.00";    // UM分析统计
                itemName = "七日会员";  // UM分析统计
                RMBAmount.setText("￥15.00");
                coinAmount.setText("会员类型: 　七日");
            }
        }

        // 注册要用到的Api
        wxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(),
                ZimChatApplication.getInstance().getResources().getString(R.string.wx_api_key), true);
        wxApi.registerApp(ZimChatApplication.getInstance().getResources().getString(R.string.wx_api_key));

    }

    /**
     * 用支付宝付款
     */
    private void payWithAlipay() {
        // Posts the order fields and the stored user id to the server; the user id is an empty
        // string if none is stored. The server answers with a signed "orderString" and an
        // "orderid".
        final String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("subject", type);      // 订单标题
        builder.add("totalAmount", price);   // 订单总金额，单位为元
        builder.add("coinAmount", coins + "");  // 购买的虚拟币数量
        builder.add("packName", "jytvik");  // 包名

        FormBody formBody = builder.build();

        Request request = new Request.Builder()
                .url("https://pay-server.example/chatserver//api/ali/order/info")
                .post(formBody).build();

        // enqueue runs both callbacks on an OkHttp worker thread. A network failure is only logged
        // and the user sees nothing.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("EnsurePayActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body as a string. An empty body or invalid JSON ends the flow
                // with nothing shown.
                String result = response.body().string();
                Log.i("2021年7月2日", "onResponse: " + result);

                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValid(result)) {
                        JSONObject resultObj = JSON.parseObject(result);

                        // When a key is absent, fastjson's getString returns null, and payInfo or
                        // orderId is passed on as null.
                        final String payInfo = resultObj.getString("orderString");
                        orderId = resultObj.getString("orderid");

                        Log.d("2021年1月18日", "result : " + result);

                        // payV2 blocks until the Alipay UI returns and must not run on the main
                        // thread. It runs on a new thread, and its result map is posted to
                        // payHandler with what set to 1.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(ZimEnsurePayActivity.this);
                                Map<String, String> result = alipay.payV2(payInfo,true);
                                // The analytics event is sent after payV2 returns, whatever the
                                // payment status.
                                Map<String, String> map = new HashMap<>();
                                map.put("userid", userId);                         // 用户id
                                map.put("orderid", orderId + "");                  // 订单id
                                map.put("item", itemName);                         // 商品类型
                                map.put("amount", price + "");                     // 付费金额

                                // UM分析的统计方法，新增付费请求的数据
                                MobclickAgent.onEvent(getApplicationContext(),"__submit_payment", map);

                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
            }
        });

    }

    /**
     * 用微信付款
     */
    private void payWithWechat() {

        // Sends price as chargeAmount and the order type with chargeType "WN". The server replies
        // with the PayReq fields plus an "orderid".
        final String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("chargeAmount", price);   // 订单总金额，单位为元
        builder.add("chargeType", "WN");      // 微信支付传WN
        builder.add("type", type);            // 订单类型
        builder.add("coinAmount", coins + "");// 购买的虚拟币数量
        builder.add("packName", "jytvik");         // 包名

        FormBody formBody = builder.build();

        Request request = new Request.Builder()
                .url("https://pay-server.example/chatserver/api/wx/pay")
                .post(formBody).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged; no PayReq is sent and the user gets no message.
                Log.d("EnsurePayActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();

                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValid(result)) {
                        final JSONObject resultObj = JSON.parseObject(result);

                        try {
                            // The PayReq is built and sent on the main thread. The surrounding try
                            // only covers posting the runnable, not exceptions thrown inside run.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PayReq request = new PayReq();
                                    // A missing key leaves the matching PayReq field unset.
                                    if (resultObj.getString("appid") != null) {
                                        request.appId = resultObj.getString("appid");
                                    }
                                    if (resultObj.getString("mch_id") != null) {
                                        request.partnerId = resultObj.getString("mch_id");
                                    }
                                    if (resultObj.getString("prepayId") != null) {
                                        request.prepayId = resultObj.getString("prepayId");
                                    }
                                    if (resultObj.getString("nonceStr") != null) {
                                        request.nonceStr = resultObj.getString("nonceStr");
                                    }
                                    if (resultObj.getString("timeStamp") != null) {
                                        request.timeStamp = resultObj.getString("timeStamp");
                                    }

                                    // The WeChat app-pay API expects the fixed value "Sign=WXPay".
                                    request.packageValue = "Sign=WXPay";

                                    if (resultObj.getString("paySign") != null) {
                                        request.sign = resultObj.getString("paySign");
                                    }
                                    request.extData = "app data";

                                    // The id is saved so that onResume, when control returns from
                                    // the WeChat app, can query the result. getLong returns null
                                    // for an absent key, and then nothing is saved and no query
                                    // follows.
                                    if (resultObj.getLong("orderid") != null) {
                                        long orderId = resultObj.getLong("orderid");
                                        SpUtils.put(ZimEnsurePayActivity.this, "WXorderid", orderId);
                                    }

                                    Log.d("EnsurePayActivity", "orderid : " + orderId);

                                    Map<String, String> map = new HashMap<>();
                                    map.put("userid", userId + "");                    // 用户id
                                    map.put("orderid", orderId + "");                  // 订单id
                                    map.put("item", itemName);                         // 商品类型
                                    map.put("amount", price + "");                     // 付费金额

                                    // UM分析的统计方法，新增付费请求的数据
                                    MobclickAgent.onEvent(getApplicationContext(),"__submit_payment", map);

                                    // Hands off to the WeChat app. The outcome is not read here;
                                    // it comes from the later query in onResume.
                                    wxApi.sendReq(request);

                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the saved order id and posts it with the user id. The saved value is reset to 0 before
     * the request completes, so each saved order is queried at most once, even if the request
     * fails.
     */
    private void queryWechatPayResult() {

        final String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        // 0 is the "nothing pending" value that onResume checks against.
        long orderid = SpUtils.getLong(this, "WXorderid", 0L);
        builder.add("orderid", orderid + "");
        // 查询一次后清除保存的订单号
        SpUtils.put(this, "WXorderid", 0L);

        FormBody formBody = builder.build();

        Request request = new Request.Builder()
                .url("https://pay-server.example/chatserver/api/wx/pay/query")
                .post(formBody).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("EnsurePayActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();

                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValid(result)) {
                        final JSONObject resultObj = JSON.parseObject(result);
                        final String tradeState = resultObj.getString("tradeState");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only "SUCCESS" goes to the home screen and finishes. Any other
                                // state, or a failed request, leaves the page open with the saved
                                // id already cleared.
                                if ("SUCCESS".equals(tradeState)) {
                                    Intent intent = new Intent(ZimEnsurePayActivity.this, ZimHomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * On first use, inflates the confirmation dialog, wires its buttons and blocks dismissal by an
     * outside touch. "ok" only closes the dialog and keeps the user here; "cancel" closes it and
     * finishes the page.
     */
    private void showExitDialog() {
        if (chargeExitDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_charge_exit_tip, null);
            chargeExitDialog = new ChargeExitDialog(this, view, R.style.DialogTheme);
            chargeExitDialog.setCanceledOnTouchOutside(false);
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chargeExitDialog.dismiss();
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargeExitDialog.dismiss();
                    finish();
                }
            });
        }
        chargeExitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止截屏
        if (AppUtils.flagSecure)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_ensure_pay);
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // Must run before initOrderInfo, which writes to the bound TextViews.
        ButterKnife.bind(this);
        initOrderInfo();
    }

    /**
     * Each tap on a payment row sends a new order request to the server.
     */
    @OnClick({R.id.back, R.id.ll_zhifubao, R.id.ll_weixin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                showExitDialog();
                break;

            case R.id.ll_zhifubao:
                payWithAlipay();
                break;

            case R.id.ll_weixin:
                payWithWechat();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is still passed to the superclass after the dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume for the analytics session statistics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // A non-zero saved id means a WeChat payment was started and not yet queried. Coming back
        // from the WeChat app resumes this activity and triggers the query.
        long orderid = SpUtils.getLong(this, "WXorderid", 0L);
        if ( orderid != 0L)
            queryWechatPayResult();

    }
}
