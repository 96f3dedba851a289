/*
 * Runs one voice call screen, either placing a call or answering one, and drives it from ringing
 * through the timed, billed conversation to hang-up. loadCallIntent reads the call parameters and
 * starts the ringtone and ring ticker. Either answerCall (the local user answers) or the EventBus
 * subscriber voiceReceiver (the peer answers) then joins the RtcEngine channel and starts
 * startTimer. A background Timer rewrites the shared hours/minutes/seconds strings every second
 * and hands each tick to callTimerHandler on the main thread, which charges per started minute and
 * ends the call. Every exit path stops ringTickRunnable and leaves the channel before finish();
 * onDestroy releases everything the screen holds.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.ZimRuntimeConfig;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.GiftDialog;
import chat.appointment.play.Zimui.dialog.chat.ZimChargeChattingDialog;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.VibrateUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.wang.avi.AVLoadingIndicatorView;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener itself, so every clickable control is routed through the single
 * onClick switch.
 */
public class ZimVoiceChatViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The views below are bound by ButterKnife in onCreate and are null before that call, so
     * nothing may read them earlier.
     */
    @BindView(R.id.ivBigPhoto)
    ImageView ivBigPhoto;

    @BindView(R.id.ivSmallPhoto)
    ImageView ivSmallPhoto;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.ivScaleVoice)
    ImageView ivScaleVoice;

    @BindView(R.id.tips)
    TextView tips;

    @BindView(R.id.voiceTime)
    TextView voiceTime;

    @BindView(R.id.ivAnswerVoice)
    ImageView ivAnswerVoice;

    @BindView(R.id.ivCancleVoice)
    ImageView ivCancleVoice;

    @BindView(R.id.ivGift)
    ImageView ivGift;

    @BindView(R.id.noMoneyTip)
    ImageView noMoneyTip;

    @BindView(R.id.llRefuse)
    LinearLayout llRefuse;

    @BindView(R.id.llAnswerVoice)
    LinearLayout llAnswerVoice;

    @BindView(R.id.llCloseVoice)
    LinearLayout llCloseVoice;

    @BindView(R.id.voiceAddress)
    TextView voiceAddress;

    /**
     * Its label text decides what the cancel button does in handleCancel, so setting this text
     * also changes that button's behaviour.
     */
    @BindView(R.id.tvRefuseText)
    TextView tvRefuseText;

    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;

    /**
     * Shown only on the push answer path in answerCall as a countdown overlay, and hidden again
     * when the peer accepts.
     */
    @BindView(R.id.tipFrameLayout)
    FrameLayout tipFrameLayout;

    @BindView(R.id.loadingTips)
    TextView loadingTips;
    /**
     * Kept in a field so the dialog opened from the low-balance tip stays reachable after its
     * click listener returns.
     */
    private ZimChargeChattingDialog chargeDialog;
    private SoundPool soundPool; //声音池，播放提示音用
    private int ringtoneId; //声音的id
    private String callId; //通话的唯一标识（friendId + 自己的userid + 随机数拼接）
    private RtcEngine rtcEngine; //声网的封装对象
    /**
     * From the "channelName" intent extra; on the non-self-call paths it is used as the peer's id
     * for records, messages and reply events.
     */
    private String channelName = "";
    /**
     * From the "friendid" intent extra; parsed with Integer.valueOf or Long.valueOf in several
     * places, so it must be a numeric string or those calls throw NumberFormatException.
     */
    private String friendId = "";
    private boolean fromPush = false; //是否来自于获取推送
    private boolean fromServer = false; //是否服务端发起的通话
    private boolean selfCall = false;// 是否自己主动呼叫主播方
    private boolean timedOut = false; //是否已经超时了（超时挂断，无人应答）
    /**
     * From the "isBeg" intent extra; when true the ringtone is skipped and startPendingCall joins
     * the channel right away.
     */
    private boolean isBeg = false;
    private boolean peerHungUp = false; //对方是否挂断了
    /**
     * Gates showNoMoneyTip; the shown code only reads it, so the tip can appear whenever the
     * balance is low.
     */
    private boolean noMoneyTipEnabled = true;
    //拨打和接听时间使用
    private String hours = "00";
    private String minutes = "00";
    private String seconds = "00";

    private int elapsedMinutes = 0; //记录累计通话分钟数
    private int ringTicks = 0; //响铃和未接通的计时器
    private int coinBalance; //当前用户的余额
    private int billedMinutes; //通话时间里面已近扣费计算的分钟数
    private int vipLevel; //用户的vip等级
    private Handler uiHandler = new Handler(); //主线程Handler对象
    //拨打和接听的计时器线程
    private Timer timer;
    /**
     * Base for elapsed time, taken from SystemClock.elapsedRealtime so wall-clock changes do not
     * disturb the call timer.
     */
    private long startTime;

    /**
     * Ring ticker: runs on uiHandler once a second by reposting itself, and only stops when some
     * exit path calls removeCallbacks.
     */
    private Runnable ringTickRunnable = new Runnable() {
        @Override
        public void run() {
            // Cycles through the first four dialing tips, e.g. ticks 0..7 show tips
            // 0,1,2,3,0,1,2,3, so getDialingTips must return at least four entries.
            int index = ringTicks % 4;
            tips.setText(AppUtils.getDialingTips()[index]);
            uiHandler.postDelayed(this, 1000);
            ringTicks++;
            // From the 15th tick, roughly 15 seconds in, the caller gets a cancel button on the
            // refuse slot.
            if (ringTicks >= 15 && selfCall) {
                llRefuse.setVisibility(View.VISIBLE);
                tvRefuseText.setText(R.string.cancel);
            }

            // At 25 ticks the call counts as unanswered: timedOut makes finishCall post the
            // hang-up reply to the peer.
            if (ringTicks >= 25) {
                timedOut = true;

                // A missed-call record (recordCall(true), zero coins) and a missed message are
                // written only for outgoing calls to ids above 1000000.
                if (selfCall && (Integer.valueOf(friendId) > 1000000)) {
                    recordCall(true);
                    saveMessage("#未接听y#");
                }
                finishCall();
            }
        }
    };

    /**
     * Seconds shown on the push answer overlay; counted down by countdownRunnable and never reset
     * in this class.
     */
    int loadingCountdown = 8;
    /**
     * Updates the overlay once a second; the value is clamped at zero, so after 8 ticks the text
     * stays at 0 seconds while the runnable keeps reposting until removed.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            uiHandler.postDelayed(this, 1000);
            // Post-decrement: the first run shows 8, the next 7, and so on down to 0, after which
            // negative counter values still display as 0.
            int current = loadingCountdown--;
            int countdown = current <= 0 ? 0 : current;
            loadingTips.setText("还有" + countdown + "秒抵达战场...");
        }
    };
    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity
     * (the main thread) and can safely touch views for the Timer's background ticks.
     */
    final Handler callTimerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Skips the tick when the view is gone, for example after teardown when a tick is
            // already queued.
            if (voiceTime != null) {
                //强制转化成整数
                int hour = Integer.parseInt(hours);
                int minute = Integer.parseInt(minutes);
                int second = Integer.parseInt(seconds);
                // Counts the minute in progress as a whole minute: at 00:00:00 elapsedMinutes is
                // 1, at 00:01:00 it is 2, at 01:05:20 it is 66.
                elapsedMinutes = hour * 60 + minute + 1; //获取已经通话的分钟数
                // coinBalance is only loaded in loadCallIntent, so all checks here compare against
                // the balance from the start of the call, at 300 coins per minute.
                if (coinBalance < 300) { //余额已经不足1分钟--强制挂断
                    // Cancels the Timer first so no further ticks arrive while the one-second
                    // delayed finish is pending.
                    timer.cancel();
                    AppUtils.showChargeDialog(ZimVoiceChatViewActivity.this);
                    leaveChannel();
                    uiHandler.removeCallbacks(ringTickRunnable);

                    // countdownRunnable is only posted on the push answer path, so it is only
                    // removed here for push calls.
                    if (fromPush) {
                        uiHandler.removeCallbacks(countdownRunnable);
                    }

                    // 发送消息结束对方的计时
                    ZimEventBean bean = new ZimEventBean();
                    // Posts a hang-up reply to the peer; this subscriber ignores its own "回复挂断"
                    // event because voiceReceiver has no branch for that type.
                    bean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
                    bean.setFriendid(friendId);
                    bean.setType("回复挂断");
                    EventBus.getDefault().post(bean);

                    Toast.makeText(ZimVoiceChatViewActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();

                    // The one-second delay lets the toast and the reply event go out before
                    // finishCall leaves and closes the screen.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishCall();
                        }
                    }, 1000);
                } else {//余额足够
                    // Example with a starting balance of 1000: tick at 00:00 gives 1 minute,
                    // 1000-300=700 (no tip, call continues); at 01:00 gives 2, 1000-600=400<600
                    // shows the tip; at 03:00 gives 4, 1200>1000 ends the call.
                    billedMinutes = elapsedMinutes;
                    // Warns when fewer than two more minutes (600 coins) would remain after the
                    // minutes already started.
                    if ((coinBalance - elapsedMinutes * 300) < 600) {//余额不足--弹窗提醒
                        showNoMoneyTip();
                    }

                    // Ends the call once the started minutes would cost more than the starting
                    // balance, after first sending the duration message.
                    if ((elapsedMinutes * 300) > coinBalance) { // 刚好通话消耗完结束通话
                        timer.cancel();
                        // The duration text drops the hour part when it is zero, e.g.
                        // "#通话时长y#05:20" versus "#通话时长y#01:05:20".
                        if (Integer.parseInt(hours) == 0) {
                            sendChatMessage("#通话时长y#" + minutes + ":" + seconds);
                        } else {
                            sendChatMessage("#通话时长y#" + hours + ":" + minutes + ":" + seconds);
                        }

                        // Same teardown as the out-of-balance branch: leave the channel, stop
                        // ringing and countdown, tell the peer, then finish after one second.
                        leaveChannel();
                        uiHandler.removeCallbacks(ringTickRunnable);
                        if (fromPush) {
                            uiHandler.removeCallbacks(countdownRunnable);
                        }

                        // 发送消息结束对方的计时
                        ZimEventBean bean = new ZimEventBean();
                        bean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
                        bean.setFriendid(friendId);
                        bean.setType("回复挂断");
                        EventBus.getDefault().post(bean);

                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishCall();
                            }
                        }, 1000);
                    } else {
                        // Deducts 300 from the stored coin balance once per started minute: the
                        // first tick (minute 1) charges at once, then once more each time the
                        // minute count grows, never below zero.
                        if (elapsedMinutes > lastChargedMinute) {
                            // Reads the stored balance each time rather than coinBalance, so gift
                            // deductions made during the call are included.
                            int newCoin = SpUtils.getInt(getApplicationContext(), "coin", 0) - 300;
                            if (newCoin < 0) {
                                newCoin = 0;
                            }

                            SpUtils.putInt(getApplicationContext(), "coin", newCoin);
                            lastChargedMinute = elapsedMinutes;
                        }
                        // Set by onUserOffline, by the peer's "挂断" event or by the local hang-up
                        // button; the call then ends on the next tick with a duration message.
                        if (peerHungUp) {
                            timer.cancel();
                            if (Integer.parseInt(hours) == 0) {
                                sendChatMessage("#通话时长y#" + minutes + ":" + seconds);
                            } else {
                                sendChatMessage("#通话时长y#" + hours + ":" + minutes + ":" + seconds);
                            }

                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finishCall();
                                }
                            }, 1000);
                        } else {
                            // msg.obj is the "hh:mm:ss" string built by startTimer for this tick.
                            voiceTime.setText((String) msg.obj);
                            // second is 0 at elapsed times 0, 60, 120 seconds and so on, so one
                            // interim 300-coin record is sent per started minute, starting at the
                            // first tick.
                            if (second % 60 == 0) {
                                recordTmpCall(false, 300, "语音");
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Invoked on the UI thread from onUserOffline before peerHungUp is set; its body is empty, so
     * the flag alone decides what happens next.
     */
    private void onPeerOffline(int uid, int reason) {

    }

    /**
     * Sends one consumption record (amount and type) for the current user; the request is
     * asynchronous and a failure is only logged.
     */
    private void reportConsume(int coin, String type) {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("userid", userId)
                .add("consumeAmount", coin + "")
                .add("consumeType", type)
                .build();

        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/user/consume/record/insert")
                .post(formBody)
                .build();

        // enqueue runs the callbacks on OkHttp's worker thread, so nothing in them may touch views
        // directly.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("语音聊天：", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                    }
                }
            }
        });
    }

    /**
     * Invoked on the UI thread from onUserMuteAudio; its body is empty, so mute changes have no
     * visible effect.
     */
    private void onPeerAudioMuted(int uid, boolean muted) {

    }


    /**
     * Asks the server whether the peer is online before ringing them on the push answer path;
     * channelId is the peer's numeric id.
     */
    private void callAnchor(final long channelId, final ZimEventBean bean) {
        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("userid", channelId + "")
                .build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/anchor/online/state")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "获取主播的在线状态接口http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // Only a response with code 0 leads to any action; other codes and
                        // non-JSON replies leave the screen waiting.
                        int code = jsonObject.getInteger("code");
                        final String rtmState = jsonObject.getString("rtmState");
                        final String onlineState = jsonObject.getString("onlineState");
                        // The decision touches views, toasts and finish, so it is moved onto the
                        // UI thread.
                        if (code == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // "在线" or "上线" both count as online; anything else, including
                                    // a missing field, is treated as busy or offline.
                                    if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {
                                        // With rtmState "Y" the call request goes out as an in-app
                                        // EventBus event; otherwise the same bean is sent as a
                                        // server push via pushMessage.
                                        if (rtmState != null && rtmState.equals("Y")) {
                                            Log.e("语音聊天：", "对方rtm在线");
                                            EventBus.getDefault().post(bean);
                                        } else {
                                            Log.e("语音聊天：", "对方rtm下线");
                                            //发送推送
                                            pushMessage(channelId + "", bean);
                                        }
                                    } else {
                                        // The two-second delay lets the toast be seen before the
                                        // screen closes.
                                        Toast.makeText(getApplicationContext(), "当前用户忙碌或者已下线", Toast.LENGTH_SHORT).show();
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 2000);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Handler passed to RtcEngine.create in initRtcEngine; the log-only callbacks change no state,
     * and the two peer callbacks hop to the UI thread before touching activity state.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onRtcStats(RtcStats stats) {
            super.onRtcStats(stats);
            Log.i("2021年5月12日", "onRtcStats: " + JSON.toJSON(stats));
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.i("2021年5月12日", "onConnectionStateChanged: " + state + "reason" + reason);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            Log.i("2021年5月12日", "onError: " + err);
        }

        @Override
        public void onLeaveChannel(RtcStats rtcStats) {
            super.onLeaveChannel(rtcStats);
            Log.i("2021年5月12日", "onLeaveChannel: " + rtcStats);
        }

        /**
         * 声网SDK
         * @param uid 主播的用户id
         * @param muted 主播是否静音
         */
        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            // Forwards to onPeerAudioMuted on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("2021年5月12日", "onUserMuteAudio ");
                    onPeerAudioMuted(uid, muted);
                }
            });
        }

        /**
         * 声网服务器回调
         * @param uid rtc聊天的对方id
         * @param reason 回调的原因，是退出还是掉线
         */
        @Override
        public void onUserOffline(final int uid, final int reason) {
            // Marks the peer as gone so the next callTimerHandler tick sends the duration message
            // and ends the call; before the timer starts nothing reads the flag.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("2021年5月12日", "run:对方已离线 ");
                    onPeerOffline(uid, reason);
                    // Set after onPeerOffline runs, so that hook sees the flag still false.
                    peerHungUp = true;
                }
            });
        }
    };


    /**
     * 加入声网频道
     * @param channelName 频道名称
     */
    private void joinChannel(String channelName) {
        // The local RTC uid is the stored userid parsed with Integer.parseInt, so it must be a
        // numeric string within int range; the token passed is null, as the placeholder check only
        // clears a value that is already null.
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        String accessToken = null;
        if (!TextUtils.isEmpty(accessToken)) {
            if (TextUtils.equals(accessToken, "#YOUR ACCESS TOKEN#")) {
                accessToken = null;
            }
        }
        Log.i("2021年5月12日", "joinChannel: 加入了" + channelName);
        // 本地用户的uid为自己的userid
        rtcEngine.joinChannel(accessToken, channelName, "Extra Optional ZimData", Integer.parseInt(userid));
    }

    /**
     * Order matters here: ButterKnife.bind must precede loadCallIntent, which writes to views, and
     * joinCall must run before startPendingCall because joinChannel needs the engine created in
     * initRtcEngine.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不锁频
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_voice_chat_view);
        // Global flag cleared again in onDestroy, so it is true exactly while this screen exists.
        ZimRuntimeConfig.simulationRunning = true;
        AppUtils.initActivity(this);

        ButterKnife.bind(this);
        // Registration pairs with the unregister in onDestroy; events posted before this line
        // would not reach voiceReceiver.
        EventBus.getDefault().register(this);//接收对方的发送过来的消息
        // Reads the intent and starts ringing and the ring ticker.
        loadCallIntent();
        // Creates the RTC engine and joins channelName straight away when friendId is at least
        // 1000000 or at most 2.
        joinCall();
        ivScaleVoice.setOnClickListener(this);
        ivCancleVoice.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivAnswerVoice.setOnClickListener(this);
        // Global call flag and duration, both reset by onDestroy.
        AppConfig.isCalling = true; //当前正在通话
        AppConfig.callData.put("duration", 0);
        // Only does something for calls started with the "isBeg" extra.
        startPendingCall();
    }

    /**
     * Pushes a call notification to the peer (anchorId) carrying the caller's name, id, photo,
     * type and the stored "address" as content; the reply is only logged.
     */
    private void pushMessage(String channelId, ZimEventBean bean) {
        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("anchorId", channelId) //给主播推送
                .add("senderName", bean.getSenderName())
                .add("senderid", bean.getSenderid())
                .add("senderPhoto", bean.getSenderPhoto())
                .add("content", SpUtils.getString(getApplicationContext(), "address", ""))
                .add("type", bean.getType())
                .build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/msg/push")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                Log.e("语音聊天：", "res : " + msg);

            }
        });
    }

    /**
     * 记录本次通话的情况到服务器，含有计扣费
     * @param type true--未接通，不计费
     */
    private void recordCall(boolean type) {
        // Sends the final call record, billing every started minute at 300 coins, or a zero-coin
        // missed call when type is true.
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        // 此次通话花费的时间
        int hava_call_durtion;
        // Minutes are rebuilt from the shared time strings, then the current minute is added:
        // 01:05:20 gives 60+5+1=66 minutes and 19800 coins.
        if (!hours.equals("00")) {
            hava_call_durtion = 60 * Integer.parseInt(hours);
        } else {
            hava_call_durtion = 0;
        }
        if (!minutes.equals("00")) {
            hava_call_durtion += Integer.parseInt(minutes);
        }
        hava_call_durtion++; //本次通话花费的分钟数
        int calltype = 1;
        // Calls placed by the user or answered from a push use callType 1 with friendId as the
        // anchor; other incoming calls use callType 3 with channelName as the anchor.
        if (selfCall || fromPush) {
            calltype = 1;
            builder.add("anchorUserid", friendId);
        } else {
            calltype = 3;
            builder.add("anchorUserid", channelName);
        }
        builder.add("userid", userid)
                .add("callTime", AppUtils.getCurrentTime())
                .add("type", "语音");

        String coin;
        // A missed call overrides the type to "2" and sends zero duration and zero coins.
        if (type) { //未接通--则calltype置为2
            coin = "0";
            builder.add("continueTime", "0")
                    .add("callType", "2");
        } else { //已接通--按通话分钟数计费
            builder.add("continueTime", hava_call_durtion + "")
                    .add("callType", calltype + "");
            coin = hava_call_durtion * 300 + "";
        }
        builder.add("coin", coin);
        RequestBody formBody = builder.build();


        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/anchor/call/record/insert")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                    }
                }
            }
        });
    }


    /**
     * 用户已经接通了，此次通话话费累计进行了一次计费，和已经使用的通话分钟数记录到一次临时的数据库中
     * @param isFinish  false--未完成本次通话 true--已完成本次通话
     * @param coin 此次计费多少鲜花
     * @param type  消费类型
     */
    private void recordTmpCall(boolean isFinish, int coin, String type) {
        // Sends the interim per-minute record under callId, always with a one-minute duration and
        // a fixed 300 coins; the coin argument only fills consumeAmount.
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient okHttpClient = new OkHttpClient();
        int callType = 3;
        RequestBody formBody;

        // Same anchor choice as recordCall: friendId with callType 1 for own or push calls,
        // otherwise channelName with callType 3.
        if (selfCall || fromPush) {
            callType = 1;
            formBody = new FormBody.Builder()
                    .add("anchorUserid", friendId)
                    .add("id", callId)
                    .add("consumeAmount", coin + "")
                    .add("consumeType", type)
                    .add("continueTime", 1 + "")
                    .add("callType", callType + "")
                    .add("coin", "300") //扣费300金币
                    .add("userid", userid)
                    .add("callTime", AppUtils.getCurrentTime())
                    .add("type", "语音")
                    .build();
        } else {
            formBody = new FormBody.Builder()
                    .add("anchorUserid", channelName)
                    .add("id", callId)
                    .add("consumeAmount", coin + "")
                    .add("consumeType", type)
                    .add("continueTime", 1 + "")
                    .add("callType", callType + "")
                    .add("coin", "300") //扣费300金币
                    .add("userid", userid)
                    .add("callTime", AppUtils.getCurrentTime())
                    .add("type", "语音")
                    .build();
        }


        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/anchor/call/record/tmp/insert")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the body so the response is consumed; its content is not used.
                response.body().string();
            }
        });
    }

    /**
     * Stores a chat message from the current user to friendId, with no friendId range check and a
     * fixed direction, unlike sendChatMessage.
     */
    private void saveMessage(String content) {
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("userid", userid)
                .add("friendid", friendId)
                .add("content", content)
                .build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/message/add")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "保存信息http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                Log.e("语音聊天：", "保存信息result : " + msg);
            }
        });
    }


    /**
     * Stores a call-related chat message, but only when friendId is at least 1000000 or at most 2;
     * for other ids it sends nothing.
     */
    private void sendChatMessage(String content) {
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        // Long.valueOf is used here, so ids beyond int range pass, while Integer.valueOf elsewhere
        // in the class would throw for them.
        if (Long.valueOf(friendId) >= 1000000 || Long.valueOf(friendId) <= 2) {
            // im消息交流

            // 主动发起通话--被动接听
            if (selfCall || fromPush) {
                // Own or push calls store userid as sender and friendId as receiver; other
                // incoming calls store channelName as sender and the user as receiver.
                builder.add("userid", userid);
                userid = friendId;
            } else {
                Log.e("语音聊天：", "channelName : " + channelName);
                builder.add("userid", channelName);
            }
            // userid here is either friendId (after the reassignment above) or still the user's
            // own id, matching the two branches.
            RequestBody formBody = builder
                    .add("friendid", userid)
                    .add("content", content)
                    .build();

            Request request = new Request.Builder()
                    .url("http://api.example/chatserver//api/message/add")
                    .post(formBody)
                    .build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("语音聊天：", "http request error");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String msg = response.body().string();
                    Log.e("语音聊天：", "result : " + msg);


                }
            });
        }
    }


    /**
     * Records a gift sent during the call; the anchor is friendId for own or push calls and
     * channelName otherwise, with callid fixed at "0".
     */
    private void recordGift(int coin) {
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody formBody;

        if (selfCall || fromPush) {
            formBody = new FormBody.Builder()
                    .add("anchorUserid", friendId)
                    .add("userid", userid)
                    .add("giftType", "语音聊天赠送")
                    .add("coin", coin + "")
                    .add("callid", "0")
                    .build();
        } else {
            formBody = new FormBody.Builder()
                    .add("anchorUserid", channelName)
                    .add("userid", userid)
                    .add("giftType", "语音聊天赠送")
                    .add("coin", coin + "")
                    .add("callid", "0")
                    .build();
        }

        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/anchor/gift/insert")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "主播礼物记录插入接口http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                    }
                }
            }
        });
    }

    /**
     * 处理取消、拒绝和挂断按钮
     */
    private void handleCancel() {
        // For ids below 1000000 the button only hangs up through AppUtils on outgoing calls and
        // then closes; the label text is not consulted.
        if (Integer.valueOf(friendId) < 1000000) {
            if (selfCall) {
                AppUtils.hangUp(friendId, AppUtils.getActivityTag(this), true);
            }
            finish();
        } else {
            // The label set from R.string.cancel, refuse or hangUp is compared against these
            // literals, so a branch only runs when the string resource text equals the literal.
            if (TextUtils.equals("取消", tvRefuseText.getText().toString())) {
                cancelCall();
            } else if (TextUtils.equals("拒绝", tvRefuseText.getText().toString())) {
                rejectCall();
            } else if (TextUtils.equals("挂断", tvRefuseText.getText().toString())) {
                // Hang-up does not close at once: peerHungUp makes the next timer tick send the
                // duration and finish, and timedOut makes finishCall post the hang-up reply to the
                // peer.
                timedOut = true;
                peerHungUp = true;
            }
        }
    }

    /**
     * Highest minute already deducted from the stored balance in callTimerHandler; starts at 0 so
     * the first tick charges.
     */
    private int lastChargedMinute = 0;

    /**
     * Starts the call clock: each tick splits the elapsed seconds into two-digit strings shared
     * with callTimerHandler and recordCall.
     */
    private void startTimer() {
        // Restarting the timer resets the clock to zero.
        startTime = SystemClock.elapsedRealtime();
        timer = new Timer("开机计时器");
        // First tick fires immediately (delay 0), then every 1000 ms; fixed-rate scheduling
        // catches up after delays.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                long nowTime = SystemClock.elapsedRealtime();
                // Example: 3925 seconds gives hours 01, minutes 05 (3925%3600=325, /60=5), seconds
                // 25.
                int onLineSecond = (int) ((nowTime - startTime) / 1000);//算出计时开始至今秒数
                hours = new DecimalFormat("00").format(onLineSecond / 3600);//小时
                minutes = new DecimalFormat("00")
                        .format(onLineSecond % 3600 / 60);//分钟
                seconds = new DecimalFormat("00")
                        .format(onLineSecond % 3600 % 60);//秒
                String strTime = new String(hours + ":" + minutes + ":"
                        + seconds);
                // The fields are written on the Timer thread and read on the main thread when this
                // message is handled.
                Message message = new Message();
                message.obj = strTime;
                callTimerHandler.sendMessage(message);
            }

        }, 0, 1000);

    }

    /**
     * Common close path: leave the channel, stop ringing, optionally tell the peer, then finish,
     * which triggers onDestroy cleanup.
     */
    private void finishCall(){
        leaveChannel();
        uiHandler.removeCallbacks(ringTickRunnable);
        // send notify to release call
        // 超时了或者来自推送--通知对方挂断
        if (timedOut || fromPush) {
            // Sent only after a timeout or for push calls, with friendId as the peer.
            ZimEventBean event = new ZimEventBean();
            event.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            event.setFriendid(friendId);
            event.setType("回复挂断");
            EventBus.getDefault().post(event);
        }

        // finish does not cancel the Timer; that happens in onDestroy or in the timer branches
        // before this is reached.
        finish();
    }

    /**
     * For "isBeg" calls: if the microphone is granted, stops ringing, joins the channel, shows
     * loading and schedules the charge dialog.
     */
    private void startPendingCall() {
        // When permission is missing, joinPermission starts the system request and returns false,
        // so nothing here runs.
        if (isBeg && joinPermission("android.permission.RECORD_AUDIO", 22)) {
            ivGift.setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(ringTickRunnable);
            joinChannel(channelName);
            loading.setVisibility(View.VISIBLE);
            showLoading();
            Random random = new Random();
            // nextInt(2) returns 0 or 1, so the charge dialog appears after 2 or 3 seconds.
            int delayTimes = random.nextInt(2) + 2;
            delayHandler.sendEmptyMessageDelayed(0, delayTimes * 1000);
        }
    }

    /**
     * Always creates the engine, even when no channel is joined yet, so later joinChannel calls in
     * answerCall or voiceReceiver can use it.
     */
    private void joinCall() {
        initRtcEngine();
        // Same id range check as sendChatMessage; other ids join only later, on answer.
        if (Long.valueOf(friendId) >= 1000000 || Long.valueOf(friendId) <= 2) {
            joinChannel(channelName);
        }
    }

    /**
     * One stream is enough because only the looping ringtone plays; both branches route it to the
     * music stream.
     */
    private void initSoundPool() {
        // SoundPool.Builder and AudioAttributes need API 21, so older devices use the deprecated
        // constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数是可以支持的声音数量，第二个是声音类型，第三个是声音品质
             */
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }


    /**
     * Any message shows the charge dialog; the only sender is startPendingCall, and pending
     * messages are dropped in onDestroy.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            AppUtils.showChargeDialog(ZimVoiceChatViewActivity.this);
        }
    };

    /**
     * Must run before any joinChannel or speaker toggle, which dereference rtcEngine.
     */
    private void initRtcEngine() {
        try {
            // The app id comes from the agora_app_id string resource; events are delivered to
            // rtcEventHandler.
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
            //通信场景
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        } catch (Exception e) {
            // Creation failure is rethrown as an unchecked exception, so it escapes onCreate
            // instead of leaving rtcEngine null.
            Log.e("语音聊天：", Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * The null check matters because onDestroy sets rtcEngine to null while delayed runnables may
     * still call this.
     */
    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Shows the low-balance badge only the first time, since later calls see it already visible;
     * clicking it opens the charge dialog.
     */
    private void showNoMoneyTip() {
        if (noMoneyTip.getVisibility() != View.VISIBLE && noMoneyTipEnabled) {
            noMoneyTip.setVisibility(View.VISIBLE);
            noMoneyTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargeDialog = new ZimChargeChattingDialog(ZimVoiceChatViewActivity.this);
                    chargeDialog.show();
                }
            });
        }
    }
    /**
     * Returns true only when the permission is already granted; otherwise it asks for it under
     * requestCode and returns false at once.
     */
    public boolean joinPermission(String permission, int requestCode) {
        boolean flag = true;
        int ret = ContextCompat.checkSelfPermission(this, permission);

        if (ret != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    permission
            }, requestCode);
            flag = false;
        }

        return flag;
    }


    /**
     * Declines an incoming call; the peer is only told (reply event and "#拒绝y#" message) when the
     * call came neither from a push nor from the server.
     */
    public void rejectCall() {
        if (!fromPush && !fromServer) {
            ZimEventBean event = new ZimEventBean();
            event.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            event.setFriendid(channelName);
            event.setType("回复拒绝");
            EventBus.getDefault().post(event);
            sendChatMessage("#拒绝y#");
        }
        // Declining a push call lowers the runtime simulationWeight by 6 and persists the new
        // value.
        if (fromPush) {
            ZimRuntimeConfig.simulationWeight = ZimRuntimeConfig.simulationWeight - 6;
            SpUtils.putInt(ZimChatApplication.getInstance(), "SimulationWeight", ZimRuntimeConfig.simulationWeight);
        }
        // Stops ringing, sound and vibration before closing; the SoundPool released here is
        // released again in onDestroy.
        uiHandler.removeCallbacks(ringTickRunnable);
        soundPool.autoPause();
        soundPool.release();
        VibrateUtils.cancel(this);
        finish();
    }


    /**
     * Withdraws an outgoing call: leaves, stops ringing, stores "#取消y#", posts the cancel reply
     * for friendId, then closes after one second.
     */
    public void cancelCall() {
        leaveChannel();
        uiHandler.removeCallbacks(ringTickRunnable);
        sendChatMessage("#取消y#");
        ZimEventBean event = new ZimEventBean();
        event.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
        event.setFriendid(friendId);
        event.setType("回复取消");
        EventBus.getDefault().post(event);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }


    public void loadCallIntent() {
        //  读取传递过来的打电话的主播参数设置
        initSoundPool();
        // Must run after ButterKnife.bind and after initSoundPool, since it writes to views and
        // loads into soundPool.
        Intent intent = getIntent();
        // Snapshot of balance and VIP level; the billing in callTimerHandler uses this value for
        // the whole call.
        coinBalance = SpUtils.getInt(getApplicationContext(), "coin", 0);//初始化用户的鲜花余额
        vipLevel = SpUtils.getInt(getApplicationContext(), "vip", 0);//初始化用户的vip状态
        // getStringExtra returns null for a missing extra, and several later parses of friendId
        // need a numeric value.
        channelName = intent.getStringExtra("channelName");
        friendId = intent.getStringExtra("friendid");
        String peerPhoto = intent.getStringExtra("peerPhoto");
        boolean iszid = intent.getBooleanExtra("iszid", false);
        String zid = intent.getStringExtra("zid");
        selfCall = intent.getBooleanExtra("isSelfCall", false);
        isBeg = intent.getBooleanExtra("isBeg", false);
        fromPush = intent.getBooleanExtra("isFromPush", false);
        fromServer = intent.getBooleanExtra("isFromServer", false);

        Log.d("语音聊天：", "isSelfCall : " + selfCall);

        name.setText(intent.getStringExtra("name"));

        // "isBeg" calls get no ringtone, vibration or answer buttons.
        if (!isBeg) {
            if (selfCall) {//自己主动呼叫对方
                tips.setVisibility(View.VISIBLE);
                ringtoneId = soundPool.load(getApplicationContext(), R.raw.call, 1);
            } else {//被动被呼叫起的通话--同意接通还是取消通话
                //加载播放通话的背景声
                ringtoneId = soundPool.load(getApplicationContext(), R.raw.receiver, 1);
                llRefuse.setVisibility(View.VISIBLE);
                llAnswerVoice.setVisibility(View.VISIBLE);
                tvRefuseText.setText(R.string.refuse);
                tips.setText(R.string.invite_voice_chat);

                // Pattern of 1000 ms and 1400 ms handed to VibrateUtils with index 0; it is
                // cancelled on every exit path through VibrateUtils.cancel.
                long[] pattern = {1000L, 1400L};
                VibrateUtils.vibrate(this, pattern, 0);

            }

            //播放--提示音加载完成回调
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                // Loading is asynchronous, so playback can only start from this callback.
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    // Plays the loaded sound at full volume on both channels with loop -1, which
                    // repeats it until autoPause or release.
                    if (i1 == 0) { // status=0为加载成功，非0加载错误
                        soundPool.play(ringtoneId, 1, 1, 1, -1, 1);
                    }                }
            });
        }

        //加载对方的头像
        Glide.with(this).load(peerPhoto).dontAnimate().error(R.color.transparent)
                .bitmapTransform(new BlurTransformation(this)).into(ivBigPhoto);

        // The small avatar is centre-cropped and drawn as a circle; the large one above is
        // blurred, with a transparent fallback on error.
        Glide.with(this).load(peerPhoto).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivSmallPhoto) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                ivSmallPhoto.setImageDrawable(circularBitmapDrawable);
            }
        });

        // Starts the ring ticker for every call type, including "isBeg", where startPendingCall
        // removes it again.
        uiHandler.post(ringTickRunnable);
        // callId joins friendId, the user's id and a random number from 100 to 999 into one string
        // and tags every interim record from recordTmpCall.
        callId = friendId + SpUtils.getString(getApplicationContext(), "userid", "") + AppUtils.randomInt(100, 999);
    }


    /**
     * Handles the answer button: non-VIP users are sent to the VIP screen, balances under 300 get
     * the charge dialog, and otherwise the call is accepted.
     */
    public void answerCall() {
        // For push calls, answering means calling the anchor back and waiting for their "接收" event
        // rather than joining at once.
        if (fromPush) {//被叫方--推送通知调用
            if (vipLevel == 0) {//立即成为 vip
                Intent i = new Intent(ZimVoiceChatViewActivity.this, ZimVIPActivity.class);
                startActivity(i);
            } else if (coinBalance < 300) {
                soundPool.autoPause();
                soundPool.release();
                VibrateUtils.cancel(this);
                uiHandler.removeCallbacks(ringTickRunnable);
                AppUtils.showChargeDialog(this);
            } else {
                // Swaps the answer buttons for the countdown overlay; voiceReceiver hides it again
                // when the peer accepts.
                llAnswerVoice.setVisibility(View.GONE);
                llRefuse.setVisibility(View.GONE);
                tipFrameLayout.setVisibility(View.VISIBLE);
                loadingTips.setText(name.getText() + "还有8秒抵达战场...");
                showLoading();
                uiHandler.post(countdownRunnable);

                soundPool.autoPause();
                soundPool.release();
                VibrateUtils.cancel(this);
                // From here the call is treated as an outgoing one, so records and messages use
                // friendId as the anchor.
                selfCall = true;

                String uid = SpUtils.getString(getApplicationContext(), "userid", "");
                String userName = SpUtils.getString(getApplicationContext(), "userName", "");
                String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");

                ZimEventBean bean = new ZimEventBean();
                bean.setSenderid(uid);
                bean.setSenderName(userName);
                bean.setSenderPhoto(photoUrl);
                bean.setType("语音");
                bean.setContent("");
                bean.setFriendid(friendId);

                // friendId must parse as a long here.
                callAnchor(Long.parseLong(friendId), bean);
            }
        } else {//正常使用流程
            // requestCode 1 is matched in onActivityResult, where a "回去" reply declines the call.
            if (vipLevel == 0) {//立即成为 vip
                Intent intent = new Intent(ZimVoiceChatViewActivity.this, ZimVIPActivity.class);
                intent.putExtra("isOnVideo", true);
                startActivityForResult(intent, 1);
            } else if (coinBalance < 300) {
                if (!fromServer) {
                    ZimEventBean event = new ZimEventBean();
                    event.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
                    event.setFriendid(channelName);
                    event.setType("回复拒绝");
                    EventBus.getDefault().post(event);
                    sendChatMessage("#拒绝y#");
                }
                soundPool.autoPause();
                soundPool.release();
                VibrateUtils.cancel(this);
                uiHandler.removeCallbacks(ringTickRunnable);
                AppUtils.showChargeDialog(this);
            } else {
                // Accepting notifies the peer with "回复接收", addressed to channelName, before
                // joining.
                ZimEventBean event = new ZimEventBean();
                event.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
                event.setFriendid(channelName);
                event.setType("回复接收");
                EventBus.getDefault().post(event);

                soundPool.autoPause();
                soundPool.release();
                VibrateUtils.cancel(this);

                // Joins channelName and starts the call clock at once; the local user is the
                // callee here, so no "接收" event is awaited.
                joinChannel(channelName);

                // Billing in callTimerHandler starts with the first timer tick.
                startTimer();

                uiHandler.removeCallbacks(ringTickRunnable);
                ivGift.setVisibility(View.VISIBLE);
                llRefuse.setVisibility(View.VISIBLE);
                llCloseVoice.setVisibility(View.VISIBLE);
                llAnswerVoice.setVisibility(View.GONE);
                voiceTime.setVisibility(View.VISIBLE);
                tvRefuseText.setText(R.string.hangUp);
            }
        }
    }

    /**
     * Opens the gift picker; a non-empty gift message deducts the gift's coins, records it three
     * ways and notifies the peer.
     */
    public void showGiftDialog() {
        GiftDialog giftDialog = new GiftDialog(ZimVoiceChatViewActivity.this, new GiftDialog.OnGiftSendListener() {

            @Override
            public void onGiftSend(String giftMsg, int coin) {
                if (!TextUtils.isEmpty(giftMsg)) {
                    // Works on the stored balance; the coinBalance field used by call billing is
                    // not changed here.
                    int coinBalance = SpUtils.getInt(getApplicationContext(), "coin", 0);
                    int newCoinBalance = coinBalance - coin;
                    SpUtils.putInt(getApplicationContext(), "coin", newCoinBalance);

                    // Three separate requests: a consumption record, a gift record and a chat
                    // message with the gift text.
                    reportConsume(coin, "礼物");
                    recordGift(coin);
                    saveMessage(giftMsg);

                    // Posted as type "礼物", which voiceReceiver ignores, so only other subscribers
                    // act on it.
                    ZimEventBean event = new ZimEventBean();

                    String userid = SpUtils.getString(getApplicationContext(), "userid", "");
                    String userName = SpUtils.getString(getApplicationContext(), "userName", "");
                    String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
                    event.setSenderid(userid);
                    event.setSenderName(userName);
                    event.setSenderPhoto(photoUrl);
                    event.setType("礼物");
                    event.setContent(giftMsg);
                    event.setFriendid(friendId);
                    EventBus.getDefault().post(event);

                    Toast toast = Toast.makeText(ZimVoiceChatViewActivity.this, "赠送成功", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        giftDialog.show();
    }

    void showLoading() {
        loading.show();
    }

    void hideLoading() {
        loading.hide();
    }


    /**
     * Only a non-null result with requestCode 1 and resultCode 101 carrying "jump" = "回去" declines
     * the call; other results leave it ringing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        if (requestCode == 1 && resultCode == 101) {
            String info = data.getStringExtra("jump");
            if (TextUtils.equals(info, "回去")) {
                rejectCall();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivScaleVoice: { //免提
                // Selected means speaker off: the first tap shows the mute icon and disables the
                // speakerphone, the next tap enables it again.
                if (ivScaleVoice.isSelected()) {
                    ivScaleVoice.setSelected(false);
                    ivScaleVoice.setImageResource(R.drawable.btn_speaker);
                    rtcEngine.setEnableSpeakerphone(true);
                } else {
                    ivScaleVoice.setSelected(true);
                    ivScaleVoice.setImageResource(R.drawable.btn_mute);
                    rtcEngine.setEnableSpeakerphone(false);
                }
                break;
            }
            case R.id.ivCancleVoice: { //取消
                handleCancel();
                break;
            }
            case R.id.ivGift: { //送礼物
                showGiftDialog();
                break;
            }
            case R.id.ivAnswerVoice: { //应答
                answerCall();
                break;
            }
        }
    }

    /**
     * Teardown runs for every exit path; it cancels everything that could still run a callback
     * against this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.isCalling = false; //当前结束了通话
        AppConfig.callData.put("duration", 0);
        // After this, peer events are no longer delivered, so pending replies cannot reach a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        soundPool.autoPause();
        soundPool.release();
        VibrateUtils.cancel(this);
        // rtcEngine is only null here if it was never created, and then the peer is told "#取消y#"
        // instead.
        if (rtcEngine == null) {//引擎不存在时，发消息通知对方取消
            sendChatMessage("#取消y#");
        } else {
        leaveChannel();
        }
        // Destroys the engine after leaving; the field is cleared so later leaveChannel calls do
        // nothing.
        RtcEngine.destroy();
        rtcEngine = null;

        //清除倒数计时器
        if (fromPush) {
            uiHandler.removeCallbacks(countdownRunnable);
        }

        uiHandler.removeCallbacks(ringTickRunnable);
        if (timer != null) {
            timer.cancel();
        }
        // Drops timer ticks already queued on the main thread so none runs after destroy.
        callTimerHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        // Pairs with the true set in onCreate.
        ZimRuntimeConfig.simulationRunning = false;
    }

    /**
     * While placing a call, Back hangs up through AppUtils and consumes the key instead of closing
     * the screen directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (selfCall && keyCode == KeyEvent.KEYCODE_BACK) {
            AppUtils.hangUp(friendId, AppUtils.getActivityTag(this), true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Peer signalling arrives here on the main thread; the "回复..." events this screen posts itself
     * also arrive, but match no branch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voiceReceiver(ZimEventBean event) {
        // Rejected: stores "#拒绝y#", stops ringing and countdown, records a zero-coin missed call,
        // then falls through to finish.
        if ("拒绝".equals(event.getType())) { //被拒绝--更新通话记录--拨打阶段，接听阶段
            Log.e("语音聊天：", "对方已拒绝");
            sendChatMessage("#拒绝y#");//对已拒绝发消息到服务器
            uiHandler.removeCallbacks(ringTickRunnable);
            if (fromPush) {
                uiHandler.removeCallbacks(countdownRunnable);
            }
            recordCall(true);
        } else if ("接收".equals(event.getType())) { //对方接收--开始计时--拨打阶段
            // Accepted by the peer: switches to the in-call layout, silences the ringtone and
            // starts the call clock; the screen stays open.
            Log.e("语音聊天：", "对方已接收");
            if (fromPush) {
                hideLoading();
                tipFrameLayout.setVisibility(View.GONE);
                uiHandler.removeCallbacks(countdownRunnable);
            }
            llRefuse.setVisibility(View.VISIBLE);
            llCloseVoice.setVisibility(View.VISIBLE);
            voiceTime.setVisibility(View.VISIBLE);
            ivGift.setVisibility(View.VISIBLE);
            tips.setVisibility(View.GONE);

            soundPool.autoPause();
            soundPool.release();

            // The timer starts before the channel join, so billing counts from the moment of
            // acceptance.
            startTimer();

            uiHandler.removeCallbacks(ringTickRunnable);

            // The channel joined is named by the user's own id, and only for ids in the same range
            // as sendChatMessage.
            if (Long.valueOf(friendId) >= 1000000 || Long.valueOf(friendId) <= 2) {
                // 由于对方已经接受通话，所以我方发起加入频道的动作
                // 这里使用自己的“userid”作为频道名称
                String userId = SpUtils.getString(getApplicationContext(), "userid", "");
                joinChannel(userId);
            }
            // Returns so the shared finish at the end is skipped and the call continues.
            return;
        } else if ("取消".equals(event.getType())) { //对方取消
            // Peer cancelled: releases sound, stores "#取消y#", leaves and stops ringing, then falls
            // through to finish.
            Log.e("语音聊天：", "对方取消");
            soundPool.autoPause();
            soundPool.release();
            sendChatMessage("#取消y#");
            leaveChannel();
            uiHandler.removeCallbacks(ringTickRunnable);
        } else if ("忙碌".equals(event.getType())) { //对方忙碌
            // Busy: stops ringing, shows a toast and falls through to finish.
            Log.e("语音聊天：", "对方忙碌");
            uiHandler.removeCallbacks(ringTickRunnable);
            Toast.makeText(this, "对方忙碌", Toast.LENGTH_LONG).show();
        } else if ("挂断".equals(event.getType())) {//通话过程中--对方挂断--我方也要挂断
            // Only sets the flag; the next timer tick sends the duration message and closes, and
            // before the timer starts the flag has no effect.
            Log.e("语音聊天：", "开始挂断");
            peerHungUp = true;
            return;
        } else {
            // Any other type, including this screen's own posts, is ignored.
            return;
        }
        // Reached only by the reject, cancel and busy branches.
        finish();
    }

}
