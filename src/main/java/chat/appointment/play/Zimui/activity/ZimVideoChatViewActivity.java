/*
 * Runs a one-to-one video call screen. It rings while waiting, lets the user accept or refuse,
 * joins an RtcEngine channel for audio and video, and charges coins kept in shared preferences at
 * 500 per started minute. Control goes from onCreate through initFromIntent and the permission
 * checks into initVideoEngine and startCallFlow. A call is accepted either by onAcceptClicked or
 * by an EventBus ZimEventBean of type "接收". After that a one-second Timer drives callTimeHandler,
 * which updates the clock, deducts coins, reports minutes to the server and ends the call when
 * coins run short or the peer has hung up. The fields hourText/minuteText/secondText, peerHungUp
 * and callEnded carry state between the timer, the RTC callbacks, the event receiver and the
 * end-of-call paths, and onDestroy tears it all down.
 */
package chat.appointment.play.Zimui.activity;

import android.Manifest;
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
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.VideoChatConfig;
import chat.appointment.play.Zimconfig.ZimRuntimeConfig;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimmodel.entity.ZimUserBean;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.ChargeSelectDialog;
import chat.appointment.play.Zimui.dialog.GiftDialog;
import chat.appointment.play.Zimui.dialog.chat.ZimChargeChattingDialog;
import chat.appointment.play.Zimui.entity.message.ZimMsgRuleRecord;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.VibrateUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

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
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZimVideoChatViewActivity extends AppCompatActivity {
    private static final String TAG = ZimVideoChatViewActivity.class.getSimpleName();
    /**
     * The order matters: index 0..2 is read by the checks in onCreate and startCallFlow and by
     * grantResults[0..2] in onRequestPermissionsResult. checkPermission always asks for all three
     * at once, so the result array has three entries.
     */
    private static final String[] requiredPermissions = {

            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Created only by createRtcEngine, which runs once all three permissions are granted.
     * leaveChannel checks it for null because teardown can run before that.
     */
    private RtcEngine rtcEngine;
    /**
     * Starts false, so the first tap on the mute button mutes local audio.
     */
    private boolean isMuted;
    /**
     * Created by startCallTimer only once a call is accepted. It is cancelled on every end path in
     * callTimeHandler and in onDestroy, which null-checks it because an unanswered call never
     * creates it.
     */
    private Timer callTimer;
    /**
     * Local and remote renderer views live in their containers. removeLocalView and
     * removeRemoteView null them after detaching, so a second release finds nothing to remove.
     */
    private SurfaceView localView;
    private FrameLayout localVideoContainer;
    private SurfaceView remoteView;
    private RelativeLayout remoteVideoContainer;
    /**
     * Read from the "channelName" intent extra. For incoming calls that are neither self nor push
     * calls it also serves as the peer id: it is the anchorUserid in records, the friendid of
     * reply events, and the sender of chat messages.
     */
    private String channelName = "";
    private SoundPool soundPool;
    /**
     * Sample id returned by soundPool.load. The load-complete listener plays it in an endless loop
     * (-1) until autoPause/release.
     */
    private int ringtoneId;
    /**
     * The peer's id from the intent. onAcceptClicked and sendChatMessage parse it as a long, so it
     * must be numeric on those paths.
     */
    private String friendId = "";
    /**
     * Key for the per-minute temporary call records. It is built in initFromIntent as friendId +
     * own userid + AppUtils.randomNumber(100, 999). For example, friendId "123", userid "456" and
     * a draw of 789 give "123456789".
     */
    private String tmpCallId;


    /**
     * Views injected by ButterKnife.bind in onCreate. They are valid only after that call, which
     * is why initFromIntent runs after binding.
     */
    @BindView(R.id.control_panel)
    RelativeLayout controlPanel;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;
    @BindView(R.id.loadingTips)
    TextView loadingTips;
    @BindView(R.id.call_time_calc)
    TextView callTime;
    @BindView(R.id.acceptController)
    LinearLayout acceptController;
    @BindView(R.id.gift)
    ImageView mGift;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.txt_cancel)
    TextView txt_cancel;
    @BindView(R.id.btn_cancel)
    ImageView btn_cancel;
    @BindView(R.id.noMoneyTip)
    ImageView noMoneyTip;
    @BindView(R.id.photo)
    ImageView mPeerPhoto;
    @BindView(R.id.photo_small)
    ImageView mPhotoSmall;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.videoCover)
    FrameLayout videoCover;
    private String peerPhoto = "";
    private String peerName = "";
    /**
     * A call that arrived through a push. Accepting it goes through checkPeerOnline and the
     * eight-second countdown instead of joining a channel directly.
     */
    private boolean isFromPush = false;
    private boolean isFromServer = false;
    /**
     * True when this user placed the call. Accepting a push call also sets it, which switches
     * records, chat messages and the back key to the outgoing direction.
     */
    boolean isSelfCall = false;
    /**
     * Set by the RTC offline callback, the "挂断" event and the end button. callTimeHandler reads it
     * on its next tick to send the duration and close the call, so closing lags by up to one
     * second.
     */
    boolean peerHungUp = false;
    /**
     * When true, startCallFlow joins the channel at once, and initFromIntent loads no ringtone.
     */
    boolean isBeg = false;

    /**
     * Snapshot of the "coin" preference taken at start. Only onResume refreshes it, after a
     * recharge; per-minute deductions go to the preference, not to this field.
     */
    private int coinBalance;
    /**
     * A value of 0 makes onAcceptClicked open the VIP page instead of accepting a non-push call.
     */
    private int vipLevel;
    private int tickCount = 0;
    /**
     * Created during field initialisation on the main thread, so everything posted here runs on
     * the UI thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * Runs once per second while waiting for an answer. It cycles through four tips: idx is
     * tickCount mod 4, so ticks 0,1,2,3,4 show tips 0,1,2,3,0.
     */
    private Runnable tipRotator = new Runnable() {
        @Override
        public void run() {
            int idx = tickCount % 4;
            tips.setText(AppUtils.getWaitingTips()[idx]);
            // Reposts itself before the checks, so it keeps running until a path calls
            // removeCallbacks; endCall, refuseCall and the accept paths all do.
            uiHandler.postDelayed(this, 1000);
            tickCount++;
            // After 15 ticks, about 15 seconds, the caller gets the cancel button.
            if (tickCount >= 15 && isSelfCall) {
                btn_cancel.setVisibility(View.VISIBLE);
                txt_cancel.setVisibility(View.VISIBLE);
            }
            // After 25 ticks the call counts as unanswered. Setting callEnded makes endCall post
            // the hang-up event, and recordCall(true) logs the attempt with zero time.
            if (tickCount >= 25) {
                callEnded = true;
                if (isSelfCall) {
                    recordCall(true);
                }
                sendMessage("#未接听s#");
                endCall();
            }
        }
    };

    private void initLayout() {

    }

    /**
     * Two-digit clock parts. The Timer thread writes them each second; callTimeHandler and
     * recordCall read them on the main thread.
     */
    private String hourText = "00", minuteText = "00", secondText = "00";
    /**
     * The last minute count that passed the balance checks. onResume subtracts it when deciding
     * whether a recharge covers the call.
     */
    private int chargedMinutes;
    /**
     * The highest minute already deducted from the stored coins. Comparing against it keeps the
     * deduction to once per minute even though the handler runs every second.
     */
    private int billedMinutes = 0;
    int elapsedMinutes = 0;
    /**
     * Receives one message per second from startCallTimer, with msg.obj holding "HH:MM:SS".
     * Billing and end-of-call decisions are all made here.
     */
    final Handler callTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (callTime != null) {
                // Counts the current started minute: 00:00:05 gives 0*60+0+1 = 1, and 01:02:30
                // gives 60+2+1 = 63. The first second of a call is therefore already billed as
                // minute 1.
                elapsedMinutes = Integer.parseInt(hourText) * 60 + Integer.parseInt(minuteText);
                elapsedMinutes++;
                // 币少于500了要截断
                if (coinBalance < 500) {
                    // The timer is cancelled first so no later tick repeats this path. The peer
                    // then gets a "回复挂断" event, and endCall runs one second later so the toast and
                    // event go out before the screen closes.
                    callTimer.cancel();
                    showChargeDialog();
                    releaseVideoViews();
                    uiHandler.removeCallbacks(tipRotator);
                    if (isFromPush) {
                        uiHandler.removeCallbacks(countdownRunnable);
                    }

                    ZimEventBean bean2 = new ZimEventBean();
                    String userid2 = SpUtils.getString(getApplicationContext(), "userid", "");
                    bean2.setSenderid(userid2);
                    bean2.setFriendid(friendId);
                    bean2.setType("回复挂断");
                    EventBus.getDefault().post(bean2);

                    Toast.makeText(ZimVideoChatViewActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endCall();

                        }
                    }, 1000);
                    return;
                }

                // Only reached when the balance is at least 500, so chargedMinutes records a
                // minute the balance was checked for.
                chargedMinutes = elapsedMinutes;

                // Warns when less than 1000 would remain after this minute. For example, balance
                // 2000 at minute 3 gives 2000-1500 = 500, so the tip shows; showNoMoneyTip ignores
                // repeats while it is visible.
                if ((coinBalance - elapsedMinutes * 500) < 1000) {
                    showNoMoneyTip();
                }


                // Ends once the started minutes cost more than the balance. Balance 1200 at minute
                // 2 costs 1000 and continues; at minute 3 it costs 1500 and ends.
                if (elapsedMinutes * 500 > coinBalance) {
                    callTimer.cancel();
                    // The duration message drops the hour when it is zero, so 00:05:12 is sent as
                    // "#通话时长s#05:12".
                    if (Integer.parseInt(hourText) == 0) {
                        sendChatMessage("#通话时长s#" + minuteText + ":" + secondText);
                    } else {
                        sendChatMessage("#通话时长s#" + hourText + ":" + minuteText + ":" + secondText);
                    }


                    releaseVideoViews();
                    uiHandler.removeCallbacks(tipRotator);
                    if (isFromPush) {
                        uiHandler.removeCallbacks(countdownRunnable);
                    }

                    ZimEventBean bean2 = new ZimEventBean();
                    String userid2 = SpUtils.getString(getApplicationContext(), "userid", "");
                    bean2.setSenderid(userid2);
                    bean2.setFriendid(friendId);
                    bean2.setType("回复挂断");
                    EventBus.getDefault().post(bean2);


                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endCall();

                        }
                    }, 1000);
                } else {
                    if (elapsedMinutes > billedMinutes) {
                        // 每过一分钟本地再减 500
                        int coinBalance = SpUtils.getInt(getApplicationContext(), "coin", 0);
                        // Uses the stored "coin" preference, not the coinBalance field, and floors
                        // it at zero. For example, 800 becomes 300, and 300 becomes 0.
                        int coinNow = coinBalance - 500;
                        if (coinNow < 0) {
                            coinNow = 0;
                        }
                        SpUtils.putInt(getApplicationContext(), "coin", coinNow);
                        billedMinutes = elapsedMinutes;
                    }
                    // A hang-up from either side is acted on here, at the next tick: the duration
                    // is sent and endCall runs one second later.
                    if (peerHungUp) {
                        callTimer.cancel();
                        if (Integer.parseInt(hourText) == 0) {
                            sendChatMessage("#通话时长s#" + minuteText + ":" + secondText);
                        } else {
                            sendChatMessage("#通话时长s#" + hourText + ":" + minuteText + ":" + secondText);
                        }
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                endCall();

                            }
                        }, 1000);
                    } else {
                        callTime.setText((String) msg.obj);
                        // secondText is "00" at the start of each minute. Because the timer's
                        // first tick fires at 00:00:00, minute 1 is reported at once and every
                        // later minute as it begins.
                        if ((Integer.parseInt(secondText) % 60) == 0) {
                            recordTempCall(false, 500, "视频");
                        }


                    }
                }
            }
        }
    };
    /**
     * Base taken from SystemClock.elapsedRealtime, so wall-clock changes do not shift the call
     * duration.
     */
    private long startElapsedMs;
    /**
     * RtcEngine delivers these callbacks off the main thread, so each one moves to runOnUiThread
     * before touching views or shared flags.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Attaches the remote renderer only once the first remote frame is decoded, so
                    // the view appears with video rather than blank.
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes the remote view and marks the peer as gone; the next timer tick then
                    // finishes the call.
                    onPeerOffline();
                    peerHungUp = true;

                }
            });
        }
    };
    /**
     * Shows the charge dialog when its delayed message arrives. startCallFlow schedules it, and
     * onDestroy removes any pending message so the dialog cannot appear after teardown.
     */
    private Handler chargeTipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            showChargeDialog();
        }
    };
    /**
     * noMoneyShown makes onResume re-fetch the balance after the low-coin tip was shown.
     * allowNoMoneyTip is cleared after a recharge is confirmed, so the tip is not offered again.
     */
    private boolean noMoneyShown = false;
    private boolean allowNoMoneyTip = true;
    private ImageView muteButton;
    ZimUserBean currentUser = null;
    ZimChargeChattingDialog chargeDialog;

    /**
     * Starts at 8 and drops by one per run of countdownRunnable.
     */
    private int countdownSeconds = 8;
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself first and runs until removed by the "接收" event, refusal, end paths or
            // onDestroy. The text shows 8, 7, … 1, then stays at 0 while the field keeps
            // decreasing.
            uiHandler.postDelayed(this, 1000);
            int delSeconds = countdownSeconds--;
            if (delSeconds <= 0) {
                delSeconds = 0;
            }
            loadingTips.setText("还有" + delSeconds + "秒抵达战场...");
        }
    };
    private boolean callEnded = false;

    /**
     * Joins with no token. The RTC uid comes from the "userid" preference parsed as an int, so
     * that preference must hold a numeric id.
     */
    private void joinChannel(String channel) {
        String token = null;
        if (TextUtils.isEmpty(token) || TextUtils.equals(token, "#YOUR ACCESS TOKEN#")) {
            token = null; // default, no token
        }
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        rtcEngine.joinChannel(token, channel, "Extra Optional ZimData", Integer.parseInt(userid));
    }

    /**
     * Posts a consume record with the amount and type. The response is only logged and parsed, and
     * failures are only logged, so a lost request is never retried.
     */
    private void recordConsume(int coin, String type) {
        final String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        // 通过okhttp3 进行http请求服务器
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("userid", userid);
        bodyBuilder.add("consumeAmount", coin + "");
        bodyBuilder.add("consumeType", type);


        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.backend.example/chatserver//api/user/consume/record/insert")
                .post(formBody)
                .build();
        // OkHttp runs these callbacks on its worker threads, so any view work must go through
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "result : " + res);

                if (res != null && res.length() > 0) {
                    if (JsonUtils.isValidJson(res)) {
                        JSONObject obj2 = JSON.parseObject(res);

                    }
                }
            }
        });

    }

    /**
     * Used when accepting a push call. It asks the server for the peer's state and only acts when
     * "code" is 0. If onlineState is "在线" or "上线" and rtmState is "Y", the bean goes out over
     * EventBus; if online but rtmState differs, pushMessage sends it instead. Otherwise the screen
     * closes after two seconds.
     */
    private void checkPeerOnline(long friendId, final ZimEventBean bean) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("userid", friendId + "");
        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.backend.example/chatserver//api/anchor/online/state")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0) {
                    if (JsonUtils.isValidJson(res)) {
                        JSONObject obj2 = JSON.parseObject(res);
                        int code = obj2.getInteger("code");
                        final String rtmState = obj2.getString("rtmState");
                        final String onlineState = obj2.getString("onlineState");
                        if (code == 0) {
                            // Hops to the UI thread because the branches post events, schedule on
                            // uiHandler and call finish.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (onlineState != null
                                            && (onlineState.equals("在线") || onlineState.equals("上线"))) {
                                        if (rtmState != null && rtmState.equals("Y")) {
                                            EventBus.getDefault().post(bean);
                                        } else {
                                            //rtm下线
                                            Log.d(TAG, "对方rtm下线");
                                            pushMessage(friendId + "", bean);
                                        }
                                    } else {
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
     * Posts the call bean to the push endpoint for a peer whose rtmState was not "Y". The
     * "address" preference is sent as the content; the response is only logged.
     */
    private void pushMessage(String anchorId, final ZimEventBean bean) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("anchorId", anchorId);
        bodyBuilder.add("senderName", bean.getSenderName());
        bodyBuilder.add("senderid", bean.getSenderid());
        bodyBuilder.add("senderPhoto", bean.getSenderPhoto());
        bodyBuilder.add("content", SpUtils.getString(getApplicationContext(), "address", ""));
        bodyBuilder.add("type", bean.getType());
        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.backend.example/chatserver//api/msg/push")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "res : " + res);

            }
        });
    }

    /**
     * Reports a call record. Time is hours*60 + minutes + 1, so 01:02:xx gives 63; "00" parts are
     * skipped before parsing. With endCall true, time and coin are sent as 0 and callType as "2".
     * Otherwise callType is 1 for self or push calls, keyed by friendId, and 3 for incoming calls,
     * keyed by channelName.
     */
    private void recordCall(boolean endCall) {
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        // 通过okhttp3 进行http请求服务器
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();

        int hour = 0;
        if (!hourText.equals("00")) {
            hour = Integer.parseInt(hourText) * 60;
        }
        int minute = 0;
        if (!minuteText.equals("00")) {
            minute = Integer.parseInt(minuteText);
        }
        int time = hour + minute + 1;
        int callType = 1;
        if (isSelfCall || isFromPush) {
            bodyBuilder.add("anchorUserid", friendId);
        } else {
            bodyBuilder.add("anchorUserid", channelName);
            callType = 3;
        }
        bodyBuilder.add("userid", userid);
        bodyBuilder.add("callTime", AppUtils.getCurrentTime());
        bodyBuilder.add("type", "视频");

        if (endCall) {
            bodyBuilder.add("continueTime", 0 + "");
            bodyBuilder.add("callType", "2");
            bodyBuilder.add("coin", "0");
        } else {
            bodyBuilder.add("continueTime", time + "");
            bodyBuilder.add("callType", callType + "");
            bodyBuilder.add("coin", (time * 500) + "");
        }


        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.backend.example/chatserver//api/anchor/call/record/insert")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {

            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0) {
                    if (JsonUtils.isValidJson(res)) {
                        JSONObject obj2 = JSON.parseObject(res);

                    }
                }
            }
        });
    }

    /**
     * Posts one minute of a temporary call record keyed by tmpCallId. continueTime is fixed at 1
     * and coin at "500", while the coin argument only fills consumeAmount. The anchor and callType
     * follow the same split as recordCall.
     */
    private void recordTempCall(boolean endCall, int coin, String type) {
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        // 通过okhttp3 进行http请求服务器
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        int callType = 1;
        if (isSelfCall || isFromPush) {
            bodyBuilder.add("anchorUserid", friendId);
            callType = 1;
        } else {
            bodyBuilder.add("anchorUserid", channelName);
            callType = 3;
        }

        bodyBuilder.add("id", tmpCallId);
        bodyBuilder.add("consumeAmount", coin + "");
        bodyBuilder.add("consumeType", type);
        bodyBuilder.add("continueTime", 1 + "");
        bodyBuilder.add("callType", callType + "");
        bodyBuilder.add("coin", "500");
        bodyBuilder.add("userid", userid);
        bodyBuilder.add("callTime", AppUtils.getCurrentTime());
        bodyBuilder.add("type", "视频");

        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.backend.example/chatserver//api/anchor/call/record/tmp/insert")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {

            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();

            }
        });
    }

    /**
     * Returns false and asks for all three permissions whenever the given one is missing. The
     * answer comes back through onRequestPermissionsResult with PERMISSION_REQ_ID_RECORD_AUDIO.
     */
    private boolean checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, requiredPermissions, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Always sends from the own userid to friendId, whatever the call direction. Used for gift
     * names and the unanswered marker.
     */
    private void sendMessage(String message) {
        final String userid = SpUtils.getString(getApplicationContext(), "userid", "");

        // 通过okhttp3 进行http请求服务器
        OkHttpClient client = new OkHttpClient();


        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("userid", userid);
        bodyBuilder.add("friendid", friendId);
        bodyBuilder.add("content", message);
        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.backend.example/chatserver//api/message/add")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "result : " + res);

            }
        });
    }

    /**
     * Sends a chat message in the direction of the call: own id to friendId for self or push
     * calls, otherwise from channelName to the own id, so the caller appears as the sender.
     */
    private void sendChatMessage(String message) {
        final String userid = SpUtils.getString(getApplicationContext(), "userid", "");

        // 通过okhttp3 进行http请求服务器
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // friendId must parse as a long. Ids from 3 to 999999 get the text wrapped as a
        // ZimMsgRuleRecord JSON tagged "call": "500" is wrapped, while "2000000" is sent raw.
        if (Long.valueOf(friendId) < 1000000 && Long.valueOf(friendId) > 2) {
            ZimMsgRuleRecord personalMessage = new ZimMsgRuleRecord(message, "call");
            message = JSON.toJSONString(personalMessage);
        }

        if (isSelfCall || isFromPush) {

            bodyBuilder.add("userid", userid);
            bodyBuilder.add("friendid", friendId);
        } else {

            Log.d(TAG, "channelName : " + channelName);
            bodyBuilder.add("userid", channelName);
            bodyBuilder.add("friendid", userid);
        }

        bodyBuilder.add("content", message);
        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.backend.example/chatserver//api/message/add")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "result : " + res);

            }
        });
    }

    /**
     * Can be called from any thread because it posts the toast to the UI thread.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Records a gift against the same anchor choice as the call records, with callid fixed at "0".
     */
    private void sendGiftRecord(int coin) {
        final String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        // 通过okhttp3 进行http请求服务器
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();

        if (isSelfCall || isFromPush) {
            bodyBuilder.add("anchorUserid", friendId);
        } else {
            bodyBuilder.add("anchorUserid", channelName);
        }
        bodyBuilder.add("userid", userid);
        bodyBuilder.add("giftType", "视频聊天赠送");
        bodyBuilder.add("coin", coin + "");
        bodyBuilder.add("callid", "0");
        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.backend.example/chatserver//api/anchor/gift/insert")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0) {
                    if (JsonUtils.isValidJson(res)) {
                        JSONObject obj2 = JSON.parseObject(res);

                    }
                }
            }
        });
    }

    /**
     * Checks children tagged with this uid so a repeated first-frame callback adds no second
     * renderer. The tag is set after the view is added, and the peer id is stored under
     * "session_key_friendid".
     */
    private void setupRemoteVideo(int uid) {
        int count = remoteVideoContainer.getChildCount();
        View view = null;
        for (int i = 0; i < count; i++) {
            View v = remoteVideoContainer.getChildAt(i);
            if (v.getTag() instanceof Integer && ((int) v.getTag()) == uid) {
                view = v;
            }
        }
        if (view != null) {
            return;
        }
        remoteView = RtcEngine.CreateRendererView(getBaseContext());
        remoteVideoContainer.addView(remoteView);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        remoteView.setTag(uid);
        SpUtils.putString(ZimChatApplication.getInstance(), "session_key_friendid", friendId + "");
    }

    /**
     * Recomputes the duration from elapsedRealtime on every tick instead of counting ticks, so
     * late ticks do not add drift. For example, 3725 s formats as 01:02:05. The TimerTask runs on
     * the Timer's own thread and hands each result to callTimeHandler.
     */
    private void startCallTimer() {
        startElapsedMs = SystemClock.elapsedRealtime();
        callTimer = new Timer("开机计时器");
        // Delay 0 makes the first tick immediate, which is what bills minute 1 at 00:00:00.
        callTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                int time = (int) ((SystemClock.elapsedRealtime() - startElapsedMs) / 1000);
                hourText = new DecimalFormat("00").format(time / 3600);
                minuteText = new DecimalFormat("00").format(time % 3600 / 60);
                secondText = new DecimalFormat("00").format(time % 60);
                String hour = new String(hourText + ":" + minuteText + ":" + secondText);
                Message msg = new Message();
                msg.obj = hour;
                callTimeHandler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * Detaches both renderers before leaving the channel.
     */
    private void releaseVideoViews() {
        removeLocalView();
        removeRemoteView();
        leaveChannel();
    }

    /**
     * Posts "回复挂断" to the peer only when callEnded is set or the call came from a push; otherwise
     * it just releases video and finishes.
     */
    private void endCall() {
        releaseVideoViews();
        uiHandler.removeCallbacks(tipRotator);
        if (callEnded || isFromPush) {
            ZimEventBean bean = new ZimEventBean();
            String userid = SpUtils.getString(getApplicationContext(), "userid", "");
            bean.setSenderid(userid);
            bean.setFriendid(friendId);
            bean.setType("回复挂断");
            EventBus.getDefault().post(bean);
        }


        finish();
    }

    /**
     * Only for isBeg calls. Each missing permission returns early, and onRequestPermissionsResult
     * calls back in once all are granted. After that the waiting UI hides, the channel is joined
     * and the charge dialog is scheduled.
     */
    private void startCallFlow() {
        if (!isBeg) {
            return;
        }
        if (!checkPermission(requiredPermissions[0], PERMISSION_REQ_ID_RECORD_AUDIO)) {
            return;
        }
        if (!checkPermission(requiredPermissions[1], PERMISSION_REQ_ID_RECORD_AUDIO)) {
            return;
        }
        if (!checkPermission(requiredPermissions[2], PERMISSION_REQ_ID_RECORD_AUDIO)) {
            return;
        }
        acceptController.setVisibility(View.INVISIBLE);
        controlPanel.setVisibility(View.INVISIBLE);
        videoCover.setVisibility(View.INVISIBLE);
        mGift.setVisibility(View.VISIBLE);
        uiHandler.removeCallbacks(tipRotator);
        joinChannel(channelName);
        loading.setVisibility(View.VISIBLE);
        showLoading();
        // show the charge dialog after 2-3 s
        int randomTime = new Random().nextInt(2) + 2;
        chargeTipHandler.sendEmptyMessageDelayed(0, randomTime * 1000);
    }

    /**
     * The order matters: the engine must exist before video is configured and the local view
     * attached. setupLocalVideo needs localVideoContainer, which initFromIntent looks up.
     */
    private void initVideoEngine() {
        createRtcEngine();
        configureVideo();
        setupLocalVideo();
    }

    /**
     * A single-stream pool on the music stream: the builder on API 21 and up, the older
     * constructor below that.
     */
    private void createSoundPool() {
        SoundPool.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * Reads the intent and the stored coin and vip values, prepares the ringtone, loads both
     * avatars, starts the waiting tips and wires the gift button. Views must already be bound.
     */
    private void initFromIntent() {

        createSoundPool();
        Intent intent = getIntent();
        coinBalance = SpUtils.getInt(getApplicationContext(), "coin", 0);
        vipLevel = SpUtils.getInt(getApplicationContext(), "vip", 0);


        channelName = intent.getStringExtra("channelName");

        friendId = intent.getStringExtra("friendid");
        peerPhoto = intent.getStringExtra("peerPhoto");
        peerName = intent.getStringExtra("name");
        String state = intent.getStringExtra("state");
        isSelfCall = intent.getBooleanExtra("isSelfCall", false);

        isBeg = intent.getBooleanExtra("isBeg", false);
        isFromPush = intent.getBooleanExtra("isFromPush", false);
        isFromServer = intent.getBooleanExtra("isFromServer", false);
        Log.d(TAG, "isSelfCall : " + isSelfCall);


        if (!isBeg) {
            // An outgoing call plays R.raw.call with the accept buttons hidden. An incoming call
            // plays R.raw.receiver, shows them and starts vibrating.
            if (isSelfCall) {
                tips.setVisibility(View.VISIBLE);
                acceptController.setVisibility(View.INVISIBLE);
                ringtoneId = soundPool.load(getApplicationContext(), R.raw.call, 1);

            } else {
                ringtoneId = soundPool.load(getApplicationContext(), R.raw.receiver, 1);
                acceptController.setVisibility(View.VISIBLE);

                VibrateUtils.vibrate(this, new long[]{1000, 1400}, 0);
            }

            // Playing waits for the load to complete, because a sample cannot play before it is
            // loaded. A status of 0 means success, and the loop count -1 repeats until autoPause
            // or release.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) {
                        soundPool.play(ringtoneId, 1, 1, 1, -1, 1);
                    }
                }
            });//设置音频池的监听
        }


        Log.d(TAG, "channel name is : " + channelName);

        localVideoContainer = (FrameLayout) findViewById(R.id.local_video_view_container);
        remoteVideoContainer = (RelativeLayout) findViewById(R.id.remote_video_view_container);
        muteButton = (ImageView) findViewById(R.id.btn_mute);

        // Blurred full-screen background from the peer photo, with img_060 as the fallback on
        // error.
        Glide.with(this).load(peerPhoto)
                .dontAnimate()
                .error(R.drawable.img_060)
                .bitmapTransform(new BlurTransformation(this, 14, 4))
                .into(mPeerPhoto);

        mName.setText(peerName);

        // Small round avatar: the bitmap is center-cropped, then wrapped in a circular
        // RoundedBitmapDrawable.
        Glide.with(this)
                .load(peerPhoto)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(mPhotoSmall) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(ZimVideoChatViewActivity.this.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mPhotoSmall.setImageDrawable(circularBitmapDrawable);
                    }
                });

        initLayout();
        // Starts the waiting tips for every call type; startCallFlow and the accept paths remove
        // them again.
        uiHandler.post(this.tipRotator);

        mGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GiftDialog(ZimVideoChatViewActivity.this, new GiftDialog.OnGiftSendListener() {
                    @Override
                    public void onGiftSend(String giftName, int coins) {
                        // An empty gift name means nothing was chosen, so nothing is charged or
                        // sent.
                        if (TextUtils.isEmpty(giftName)) {
                            return;
                        }
                        // The gift cost is subtracted from the stored coins right away, before the
                        // server records come back.
                        int before = SpUtils.getInt(getApplicationContext(), "coin", 0);
                        SpUtils.putInt(getApplicationContext(), "coin", before - coins);
                        recordConsume(coins, "礼物");
                        sendGiftRecord(coins);
                        sendMessage(giftName);
                        // Tells the peer about the gift through a "礼物" event carrying this user's
                        // id, name and photo.
                        ZimEventBean bean = new ZimEventBean();
                        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
                        String userName = SpUtils.getString(getApplicationContext(), "userName", "");
                        String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
                        bean.setSenderid(userid);
                        bean.setSenderName(userName);
                        bean.setSenderPhoto(photoUrl);
                        bean.setType("礼物");
                        bean.setContent(giftName);
                        bean.setFriendid(friendId);
                        EventBus.getDefault().post(bean);

                        Toast toast = Toast.makeText(ZimVideoChatViewActivity.this, "赠送成功", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }).show();
            }
        });

        // Built last, once friendId has been read from the intent.
        tmpCallId = friendId +
                SpUtils.getString(getApplicationContext(), "userid", "") +
                AppUtils.randomNumber(100, 999);
    }

    /**
     * Any creation failure is rethrown as a RuntimeException with the stack trace, so the activity
     * crashes instead of running without an engine.
     */
    private void createRtcEngine() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    private void onPeerOffline() {
        removeRemoteView();
    }

    /**
     * Calls from neither a push nor the server get a "回复拒绝" event to channelName and a refusal
     * chat message. Push calls instead lower simulationWeight by 6 and persist it; accepting
     * raises it by 20. Either way the ringtone, vibration and tips stop before finishing.
     */
    private void refuseCall() {

        if (!this.isFromPush && !this.isFromServer) {
            ZimEventBean bean = new ZimEventBean();
            String userid = SpUtils.getString(getApplicationContext(), "userid", "");
            bean.setSenderid(userid);
            bean.setFriendid(channelName);
            bean.setType("回复拒绝");
            EventBus.getDefault().post(bean);
            sendChatMessage("#拒绝s#");
        }

        if (this.isFromPush) {
            ZimRuntimeConfig.simulationWeight = ZimRuntimeConfig.simulationWeight - 6;
            SpUtils.putInt(ZimChatApplication.getInstance(), "SimulationWeight", ZimRuntimeConfig.simulationWeight);
        }

        uiHandler.removeCallbacks(this.tipRotator);
        soundPool.autoPause();
        soundPool.release();
        VibrateUtils.cancel(this);
        finish();
    }

    private void removeLocalView() {
        if (localView != null) {
            localVideoContainer.removeView(localView);
        }
        localView = null;
    }

    private void removeRemoteView() {
        if (remoteView != null) {
            remoteVideoContainer.removeView(remoteView);
        }
        remoteView = null;
    }

    /**
     * setZOrderMediaOverlay places the local preview surface above the remote one so both stay
     * visible; uid 0 marks the local stream.
     */
    private void setupLocalVideo() {
        localView = RtcEngine.CreateRendererView(getBaseContext());
        localView.setZOrderMediaOverlay(true);
        localVideoContainer.addView(localView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * Video is 640x360 at 15 fps, with 0 as the bitrate argument and orientation fixed to
     * portrait. Audio goes to the speakerphone.
     */
    private void configureVideo() {
        rtcEngine.enableVideo();
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        ));
        rtcEngine.setEnableSpeakerphone(true);
    }

    /**
     * Cannot be closed by an outside tap. Both buttons dismiss it and finish this screen; "ok"
     * first opens ZimCoinActivity to recharge.
     */
    private void showChargeDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_charge_select_tip, null);
        final ChargeSelectDialog dialog =
                new ChargeSelectDialog(this, view, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZimVideoChatViewActivity.this, ZimCoinActivity.class);
                startActivity(intent);
                dialog.dismiss();
                finish();

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });

        dialog.show();
    }

    /**
     * Returns early while the tip is visible so the listener is not reattached every second. Once
     * a recharge clears allowNoMoneyTip, it does nothing.
     */
    private void showNoMoneyTip() {
        if (noMoneyTip.getVisibility() == View.VISIBLE) {
            return;
        }
        if (allowNoMoneyTip) {
            noMoneyShown = true;
            noMoneyTip.setVisibility(View.VISIBLE);
            noMoneyTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap, and chargeDialog keeps the latest one so
                    // onResume can report a successful recharge to it.
                    chargeDialog = new ZimChargeChattingDialog(ZimVideoChatViewActivity.this);
                    if (!chargeDialog.isShowing()) {
                        chargeDialog.show();
                    }
                }
            });
        }


    }

    /**
     * Consumes every back key event, down and up alike, so the back key cannot leave the call
     * screen.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 拦截返回键 进行处理
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shared by all three permission requests, so a single result handler covers them.
     */
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;

    /**
     * Delivered on the main thread. "拒绝" records a refused call and closes; "接收" starts the call
     * on the caller side; "挂断" only sets the flag the timer reads; "取消" and "忙碌" close the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventReceiver(ZimEventBean bean) {
        String content = "";

        if ("拒绝".equals(bean.getType())) {

            Log.d(TAG, "对方已拒绝");
            content = "对方已拒绝";
            sendChatMessage("#拒绝s#");
            uiHandler.removeCallbacks(tipRotator);
            if (isFromPush) {
                uiHandler.removeCallbacks(countdownRunnable);
            }
            // Logs the attempt with zero time and callType 2 before finishing.
            recordCall(true);
            Toast.makeText(this, content, Toast.LENGTH_LONG).show();
            finish();
        } else if ("接收".equals(bean.getType())) {
            Log.d("视频接受", "对方已接收");
            if (isFromPush) {
                hideLoading();
                loading.setVisibility(View.INVISIBLE);
                loadingTips.setVisibility(View.INVISIBLE);
                uiHandler.removeCallbacks(countdownRunnable);
            }

            videoCover.setVisibility(View.INVISIBLE);
            mGift.setVisibility(View.VISIBLE);

            controlPanel.setVisibility(View.VISIBLE);

            // The pool is released here, so the ringtone cannot restart after the call starts.
            soundPool.autoPause();
            soundPool.release();

            startCallTimer();
            uiHandler.removeCallbacks(tipRotator);
            String myChannel = SpUtils.getString(getApplicationContext(), "userid", "");
            // The caller joins the channel named after its own userid, while the callee joins its
            // channelName in onAcceptClicked. Both sides meet only when those two values are
            // equal.
            joinChannel(myChannel);
        } else if ("挂断".equals(bean.getType())) {
            Log.d(TAG, "开始挂断");
            peerHungUp = true;
        } else if ("取消".equals(bean.getType())) {
            Log.d(TAG, "对方取消");
            sendChatMessage("#取消y#");
            releaseVideoViews();
            uiHandler.removeCallbacks(tipRotator);
            finish();
        } else if ("忙碌".equals(bean.getType())) {
            Log.d(TAG, "对方忙碌");
            content = "对方忙碌";
            uiHandler.removeCallbacks(tipRotator);
            Toast.makeText(this, content, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    void showLoading() {
        loading.show();
    }

    void hideLoading() {
        loading.hide();
    }

    /**
     * Push calls go through the simulated flow: a balance check, the countdown, then
     * checkPeerOnline with a "模拟视频" bean. Other calls need a VIP level and at least 500 coins,
     * then reply "回复接收", join channelName and start the timer at once.
     */
    public void onAcceptClicked(View view) {
        if (this.isFromPush) {
            ZimRuntimeConfig.simulationWeight = ZimRuntimeConfig.simulationWeight + 20;
            SpUtils.putInt(ZimChatApplication.getInstance(), "SimulationWeight", ZimRuntimeConfig.simulationWeight);
            // 500 is the price of the first minute, so a smaller balance cannot start a call; the
            // charge dialog is shown instead.
            if (coinBalance < 500) {
                soundPool.autoPause();
                soundPool.release();
                VibrateUtils.cancel(this);
                // 币不足检测 显示dialog
                uiHandler.removeCallbacks(tipRotator);
                showChargeDialog();
                ZimRuntimeConfig.simulationRunning = false;
                return;
            }
            acceptController.setVisibility(View.INVISIBLE);
            controlPanel.setVisibility(View.INVISIBLE);
            videoCover.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.VISIBLE);
            loadingTips.setVisibility(View.GONE);
            showLoading();
            uiHandler.post(countdownRunnable);
            soundPool.autoPause();
            soundPool.release();
            VibrateUtils.cancel(this);
            // From here on the accepted push call is treated as outgoing.
            isSelfCall = true;
            String uid = SpUtils.getString(getApplicationContext(), "userid", "");
            String userName = SpUtils.getString(getApplicationContext(), "userName", "");
            String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
            ZimEventBean bean = new ZimEventBean();
            bean.setSenderid(uid);
            bean.setSenderName(userName);
            bean.setSenderPhoto(photoUrl);
            bean.setType("模拟视频");
            bean.setContent("");
            bean.setFriendid(friendId);
            checkPeerOnline(Long.parseLong(friendId), bean);

        } else {
            // Returns with the ringtone and vibration still running, so the user can come back and
            // still accept or refuse.
            if (vipLevel == 0) {
                // 没有vip 开通vip
                Intent intent = new Intent(ZimVideoChatViewActivity.this, ZimVIPActivity.class);
                startActivity(intent);
                return;
            }


            if (coinBalance < 500) {
                // 回复拒绝
                if (!this.isFromServer) {
                    ZimEventBean bean = new ZimEventBean();
                    String userid = SpUtils.getString(getApplicationContext(), "userid", "");
                    bean.setSenderid(userid);
                    bean.setFriendid(channelName);
                    bean.setType("回复拒绝");
                    EventBus.getDefault().post(bean);
                    sendChatMessage("#拒绝s#");

                }
                soundPool.autoPause();
                soundPool.release();
                VibrateUtils.cancel(this);
                // 币不足检测 显示dialog
                uiHandler.removeCallbacks(tipRotator);
                showChargeDialog();
                return;
            }


            ZimEventBean bean = new ZimEventBean();
            String userid = SpUtils.getString(getApplicationContext(), "userid", "");
            bean.setSenderid(userid);
            bean.setFriendid(channelName);
            bean.setType("回复接收");
            EventBus.getDefault().post(bean);
            soundPool.autoPause();
            soundPool.release();
            VibrateUtils.cancel(this);
            Log.d(TAG, "channelName" + channelName);
            joinChannel(channelName);
            startCallTimer();
            uiHandler.removeCallbacks(tipRotator);


            videoCover.setVisibility(View.INVISIBLE);
            mGift.setVisibility(View.VISIBLE);

            controlPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops video and tips, tells the peer "回复取消", then finishes one second later so the message
     * and event go out first.
     */
    public void onCallCancelClicked(View view) {
        releaseVideoViews();
        uiHandler.removeCallbacks(tipRotator);
        sendChatMessage("#取消s#");
        ZimEventBean bean = new ZimEventBean();
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        bean.setSenderid(userid);
        bean.setFriendid(friendId);
        bean.setType("回复取消");
        EventBus.getDefault().post(bean);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();

            }
        }, 1000);
    }

    /**
     * Does not end the call directly. It sets the flags the next timer tick acts on, and callEnded
     * makes endCall notify the peer. Outgoing calls also hang up through AppUtils at once.
     */
    public void onCallEndClicked(View view) {
        peerHungUp = true;
        callEnded = true;
        if (isSelfCall) {
            AppUtils.hangUpCall(friendId, AppUtils.getCallerInfo(this), true);
        }
    }

    /**
     * The order matters: views are bound before initFromIntent uses them, and EventBus is
     * registered before any event can arrive. The engine starts here only if all permissions are
     * already granted; otherwise onRequestPermissionsResult starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        // These flags stay set for the screen's lifetime; onDestroy clears them.
        ZimRuntimeConfig.simulationRunning = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,//高亮
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_chat_view);
        ButterKnife.bind(this);
        AppConfig.isCalling = true;
        EventBus.getDefault().register(this);

        initFromIntent();
        if (checkPermission(requiredPermissions[0], PERMISSION_REQ_ID_RECORD_AUDIO)
                && checkPermission(requiredPermissions[1], PERMISSION_REQ_ID_RECORD_AUDIO)
                && checkPermission(requiredPermissions[2], PERMISSION_REQ_ID_RECORD_AUDIO)) { // Granted
            initVideoEngine();
        }
        // Resets the shared "duration" entry at start, and again in onDestroy.
        VideoChatConfig.chatInfo.put("duration", 0);

        startCallFlow();


    }

    /**
     * Releases everything a call can hold: sound, vibration, channel, the RtcEngine instance,
     * pending runnables and messages, the timer and the EventBus registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.isCalling = false;
        VideoChatConfig.chatInfo.put("duration", 0);

        ZimRuntimeConfig.simulationRunning = false;
        soundPool.autoPause();
        soundPool.release();
        VibrateUtils.cancel(this);
        leaveChannel();
        RtcEngine.destroy();
        uiHandler.removeCallbacks(tipRotator);
        if (isFromPush) {
            uiHandler.removeCallbacks(countdownRunnable);
        }

        // Drops a charge-dialog message that may still be pending from startCallFlow.
        chargeTipHandler.removeCallbacksAndMessages(null);
        if (callTimer != null) {
            callTimer.cancel();
        }
        // Drops timer ticks already queued, since the handler would otherwise touch views after
        // destroy.
        callTimeHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls the user did not place use the default key handling. For outgoing calls a back key
        // reaching here clears simulationRunning and hangs up through AppUtils.
        if (!isSelfCall) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            ZimRuntimeConfig.simulationRunning = false;
            AppUtils.hangUpCall(friendId, AppUtils.getCallerInfo(this), true);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Toggles the local audio stream and swaps the button icon to match the new state.
     */
    public void onLocalAudioMuteClicked(View view) {
        isMuted = !isMuted;
        rtcEngine.muteLocalAudioStream(isMuted);

        @DrawableRes int res = isMuted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        muteButton.setImageResource(res);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.d(TAG, "onpause");
    }

    public void onRefuseClicked(View view) {
        refuseCall();
    }

    /**
     * Reading grantResults[0..2] relies on checkPermission having asked for all three permissions
     * together. If any is denied, a toast lists them and the screen closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQ_ID_RECORD_AUDIO && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    ) { // Granted
                initVideoEngine();
                if (isBeg) {
                    startCallFlow();
                }

            } else {
                showToast("Need permissions " + requiredPermissions[0] + "/" + requiredPermissions[1] + "/" + requiredPermissions[2]);
                finish();
            }
        }
    }

    /**
     * After the low-coin tip was shown, the balance is fetched again one second after resuming,
     * which covers returning from a recharge page.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        if (this.noMoneyShown) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String userid = SpUtils.getString(getApplicationContext(), "userid", "");
                    if (userid == null || userid.length() == 0) {
                        return;
                    }
                    OkHttpClient client = new OkHttpClient();
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    bodyBuilder.add("userid", userid);
                    FormBody formBody = bodyBuilder.build();
                    Request request = new Request.Builder()
                            .url("http://api.backend.example/chatserver//api/user/info")
                            .post(formBody)
                            .build();
                    client.newCall(request).enqueue(new Callback() {
                        public void onFailure(Call call, IOException e) {
                            Log.d(TAG, "获取用户信息失败");
                        }

                        public void onResponse(Call call, Response response) throws IOException {
                            String res = response.body().string();
                            Log.d("", "result : " + res);
                            if (res != null && res.length() > 0) {
                                if (JsonUtils.isValidJson(res)) {
                                    JSONObject obj1 = JSON.parseObject(res);
                                    String user = obj1.getString("data");
                                    if (user != null) {
                                        // Written on the OkHttp thread and read in the UI runnable
                                        // posted just after.
                                        currentUser = JSON.parseObject(user, ZimUserBean.class);
                                    }
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A recharge counts when the server balance minus the minutes
                                    // already checked stays above 1500. For example, 5000 coins
                                    // with chargedMinutes 3 gives 3500, so it is accepted.
                                    // coinBalance becomes 5000 and the stored coins become 5000 -
                                    // elapsedMinutes*500.
                                    if (currentUser != null
                                            && currentUser.getCoin() - chargedMinutes * 500 > 1500) {
                                        allowNoMoneyTip = false;
                                        coinBalance = currentUser.getCoin();
                                        int newCoin = currentUser.getCoin() - elapsedMinutes * 500;
                                        SpUtils.putInt(getApplicationContext(), "coin", newCoin);
                                        noMoneyTip.setVisibility(View.INVISIBLE);
                                        if (chargeDialog != null) {
                                            chargeDialog.onChargeSuccess();
                                        }
                                        noMoneyShown = false;
                                    }
                                }
                            });
                        }
                    });
                }
            }, 1000);
        }

        Log.d(TAG, "onresume");
    }

    /**
     * Flips between the front and rear camera on the running engine.
     */
    public void onSwitchCameraClicked(View view) {
        rtcEngine.switchCamera();
    }
}
