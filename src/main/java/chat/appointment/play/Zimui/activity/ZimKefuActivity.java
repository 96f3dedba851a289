/*
 * Shows a chat screen with a message list and an input bar, sends typed messages to a server and
 * keeps the list up to date by polling. initChat reads the ButterKnife-bound views, so it must run
 * after binding. It builds the list with a fixed greeting entry, attaches the adapter and adds a
 * draw listener that scrolls to the bottom when the list height changes. startRefreshTimer then
 * calls fetchMessages every five seconds, and sending posts a form and, on a success reply,
 * fetches again with scrolling. Each fetch reply is parsed off the main thread and handed to
 * ApplyMessages on the UI thread, which rebuilds the shared messages list the adapter displays.
 */
package chat.appointment.play.Zimui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.adapter.ZimKefuAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimKefuMsg;
import chat.appointment.play.Zimui.entity.ZimKefuMsg.DataBean;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.common.util.DensityUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimKefuActivity extends AppCompatActivity {
    ZimKefuAdapter adapter;
    @BindView(R.id.bar_edit_text)
    EditText mEditText;
    @BindView(R.id.bar_btn_send)
    Button mSend;
    @BindView(R.id.kefu_list)
    RecyclerView mRv;
    private String userId, photoUrl;
    private int page = 1;
    /**
     * Shared by the adapter and the fetch callbacks; index 0 always holds the greeting entry, so a
     * screen with no server history still shows one row.
     */
    List<DataBean> messages = new ArrayList<DataBean>();
    /**
     * Passed to DensityUtils.hideKeyboardIfNeeded on every touch; initChat fills it with the input
     * field and the send button.
     */
    private List<View> getIgnoredViews() {
        return ignoredViews;
    }
    private List<View> ignoredViews = new ArrayList<>();

    /**
     * recyclerHeight is the height read on the latest draw and lastHeight the one at the last
     * scroll; a mismatch means the list was resized, for example from 1600 to 900 pixels when the
     * keyboard opens.
     */
    private int recyclerHeight, lastHeight;
    // 软键盘弹出时RecyclerView视图高度会变化，此时自动滚动到列表底部显示数据
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //高度有变化时滚动到底部
            if (recyclerHeight != lastHeight) {
                mRv.scrollToPosition(messages.size() - 1);//参数为滚动到推定索引位置
                // Recording the height means later redraws at the same size do not scroll again,
                // so the user can still scroll up through older messages.
                lastHeight = recyclerHeight;
            }
            return false;
        }
    });
    private Timer refreshTimer;

    /**
     * With delay 0 and period 5000 ms the first fetch runs at once, then every five seconds on the
     * Timer's own thread until onDestroy cancels it; passing false keeps polling from moving the
     * user's scroll position.
     */
    private void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                fetchMessages(false);
            }
        }, 0, 5000);
    }

    private void initChat() {
        userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        photoUrl = SpUtils.getString(ZimChatApplication.getInstance(), "photoUrl", "");
        // The bound views must exist before this runs; onCreate calls it only after
        // ButterKnife.bind.
        ignoredViews.add(mEditText);
        ignoredViews.add(mSend);
        // Local greeting entry that ApplyMessages re-inserts at index 0 after every refresh, so it
        // always stays first.
        messages.add(0, new DataBean("http://chat.example/initAvatar_20201028183015931.png", "您好,有什么可以帮您", "kefu"));
        adapter = new ZimKefuAdapter(messages, photoUrl);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(adapter);
        // 添加recyclerView绘制监听器，视图高度改变时自动滚动到列表底部
        mRv.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // 注意：若有数据，则在此直接获取列表高度
                if (messages.size() > 0) {
                    //直接在此获取recyclerview的高度，并进行赋值
                    recyclerHeight = mRv.getHeight();
                    //发送延时消息在handler里处理 滚动至底部方法
                    scrollHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        });
    }

    //发送消息
    public void sendMessage(String msg, String type, String userId) {
        Log.i("2021年3月31日", "sendMessage: " + type);
        // Empty text returns before the input is cleared or any request is made.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mEditText.setText("");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // The userId parameter, not the field, is sent; the type argument goes out as sendFrom,
        // while the content type field is always text.
        builder.add("userid", userId);
        builder.add("content", msg);
        builder.add("type", "text");
        builder.add("sendFrom", type);
        FormBody formBody = builder.build();

        //第三步创建请求
        String url = "http://chat.example/chatserver//api/kefu/send";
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
                Log.i("ZimKefuActivity", "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) {
                //第六步 获取服务器返回的数据 response
                String result = null;
                try {
                    //这个地方拿到json的字符串数据
                    result = response.body().string();
                    Log.i("2021年3月31日", "onResponse: " + result);
                    JSONObject obj = JSON.parseObject(result);
                    // Only a reply whose msg is exactly success triggers a refetch with scrolling,
                    // so the sent message appears at the bottom; other replies and onFailure leave
                    // the list as it is until the next timer poll.
                    if (((String) obj.get("msg")).equals("success")) {
                        fetchMessages(true);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Requests page 1 with 25 entries for the stored userId, since page stays 1 in this class;
     * each call gets its own FetchCallback so the scrollToBottom flag of one request cannot affect
     * another.
     */
    public void fetchMessages(boolean scrollToBottom) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("page", "" + page);
        builder.add("pageSize", "" + 25);
        FormBody formBody = builder.build();
        //获取聊天信息
        //第三步创建请求
        String url = "http://chat.example/chatserver//api/kefu/get";
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        //第四步 创建call对象
        Call call = client.newCall(request);
        //第五步 调取请求enqueue 将服务器数据返回
        call.enqueue(new FetchCallback(scrollToBottom));
    }


    private class FetchCallback implements Callback {
        private boolean scrollToBottom;

        FetchCallback(boolean scrollToBottom) {
            this.scrollToBottom = scrollToBottom;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Log.i("ZimKefuActivity", "onFailure: ");
        }

        @Override
        public void onResponse(Call call, Response response) {
            //第六步 获取服务器返回的数据 response
            String result = null;
            try {
                //这个地方拿到json的字符串数据
                result = response.body().string();
                // Null, empty or non-JSON bodies are dropped without notice, leaving the current
                // list on screen.
                if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                    ZimKefuMsg msg = JSON.parseObject(result, ZimKefuMsg.class);
                    // Parsing happens on OkHttp's callback thread; the list and adapter are
                    // touched only on the UI thread through ApplyMessages.
                    runOnUiThread(new ApplyMessages(msg));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private class ApplyMessages implements Runnable {
            ZimKefuMsg msg;

            private ApplyMessages(ZimKefuMsg msg) {
                this.msg = msg;
            }

            @Override
            public void run() {
                // A reply with null or empty data keeps the old list instead of clearing it down
                // to the greeting.
                if (msg.getData() != null && msg.getData().size() > 0) {
                    //先清空数据，再重新加载聊天消息
                    messages.clear();
                    messages.add(0, new DataBean("http://chat.example/initAvatar_20201028183015931.png", "您好,有什么可以帮您", "kefu"));
                    messages.addAll(msg.getData());
                    if (scrollToBottom) {
                        mRv.scrollToPosition(messages.size() - 1);//参数为滚动到推定索引位置
                    }
                    // The list is fully rebuilt, so every row is refreshed; the scroll above
                    // already targets the new last index, e.g. the greeting plus 25 messages gives
                    // index 25.
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }


    /**
     * Runs on every touch before any view receives it, so a tap outside the input bar can close
     * the keyboard; the event is still passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //判断是否收起键盘
        DensityUtils.hideKeyboardIfNeeded(this, event, getIgnoredViews());
        return super.dispatchTouchEvent(event);
    }

    @OnClick({R.id.back, R.id.bar_btn_send, R.id.bar_edit_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bar_btn_send:
                sendMessage(mEditText.getText().toString(), "user", userId);
                break;
            case R.id.bar_edit_text:
                //点击输入框时滑到底部
                mRv.scrollToPosition(adapter.getData().size() - 1);//参数为滚动到推定索引位置
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setWindowStyle(this);//此方法可设置界面样式，可自行到工具类查看注释
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setTheme(R.style.mychat);
        setContentView(R.layout.activity_kefu);
        // Binding must come before initChat, which reads the bound views, and initChat before the
        // timer, so the adapter exists when the first poll reply arrives.
        ButterKnife.bind(this);
        SpUtils.putInt(this, "kefu_message", 0);
        initChat();
        startRefreshTimer();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops future polls after the screen closes; a request already in flight still
        // completes.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
