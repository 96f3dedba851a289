/*
 * Runs a background loop that, while the service is bound, periodically decides at random whether
 * to stage an incoming video call from an anchor fetched from the server. onBind starts two
 * fixed-rate timers: one lowers the shared ZimRuntimeConfig.simulationWeight every two minutes,
 * and one only counts seconds for logging. After each weight change, scheduleTimerMessage hands a
 * message to messageHandler on the main looper, which keeps exactly one of shortTimer or longTimer
 * running to call runProbabilityCheck. A hit goes through startSimulation to either the text path
 * (RTM invite, then a delayed message 333 into jumpToVideoChat) or the video path (open
 * ZimVideoChatViewActivity at once). ZimRuntimeConfig.simulationRunning blocks a second simulation
 * while one is in progress.
 */
package chat.appointment.play.Zimui.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.ZimMiscUtils;
import chat.appointment.play.Zimconfig.ZimRuntimeConfig;
import chat.appointment.play.Zimmodel.send.ZimSendMessageBean;
import chat.appointment.play.Zimui.activity.ZimVideoChatViewActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.app.RtmManager;
import chat.appointment.play.Zimui.entity.ZimAnchorUser;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.NotificationHelper;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.io.IOException;
import java.net.Proxy;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description:增强版模拟通话
 */
public class ZimMyTimerService extends Service {

    private String userId;
    /**
     * Fires every two minutes to lower the weight and to re-pick the check interval.
     */
    private Timer weightTimer;
    /**
     * Only counts elapsed seconds for the log and never changes the weight.
     */
    private Timer simulationTimer; //模拟时间记录
    /**
     * Check timer used while the weight is above 55; messageHandler cancels it whenever it starts
     * longTimer, so the two are not both live.
     */
    private Timer shortTimer;
    /**
     * Check timer used while the weight is 55 or less; it is swapped with shortTimer in the same
     * way.
     */
    private Timer longTimer;


    private RtmManager rtmManager;

    private RtmClient rtmClient;
    /**
     * Once true, the two-minute task stops reading and raising the stored "deleteWeight" counter
     * and uses the larger step of 12.
     */
    private boolean weightReset = false; //权重是否重置过
    /**
     * Amount subtracted from simulationWeight on each two-minute tick; it is static, so every
     * instance of this class sees one shared value.
     */
    public static int weightStep = 7; //权重的加减值

    /**
     * Plain Binder returned to clients, so a bound client gets no service-specific methods from
     * it.
     */
    private final IBinder binder = new Binder();//绑定专用

    /**
     * Wraps back to 0 at 120, so it only ever holds 0 to 119.
     */
    private int elapsedSeconds = 0; //已经过了多少秒

    @Override
    public IBinder onBind(Intent intent) {
        // All timers and the RTM client are set up here rather than in onCreate, so nothing runs
        // until a client binds.
        userId = SpUtils.getValue(ZimChatApplication.getInstance(), "userid", "");
        shortTimer = new Timer();
        longTimer = new Timer();
        weightTimer = new Timer("权重计算");
        simulationTimer = new Timer("模拟时间记录");

        rtmManager = ZimChatApplication.getInstance().getRtmHelper();
        rtmClient = rtmManager.getRtmClient();

        // The stored counter survives restarts, so a counter that reached 49 earlier puts the step
        // at 12 from the first tick.
        int deleteWeight = SpUtils.getValue(ZimChatApplication.getInstance(), "deleteWeight", 0);
        Log.i("加强版模拟通话", "存入的权重减等值为" + deleteWeight);
        appendLog("加强版模拟通话:存入的权重减等值为" + deleteWeight);
        if (deleteWeight == 49) {
            weightReset = true;
            weightStep = 12;
        }
        if (weightReset) {
            weightStep = 12;
        }



        //每两分钟更新一次模拟权重
        weightTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Worked example from a stored 0 with step 7: ticks one to seven store 7, 14 … 49;
                // the eighth tick reads 49, sets weightReset and switches the step to 12, so the
                // larger step applies after about 16 minutes.
                if (!weightReset) { //如果权重没被重制
                    int deleteWeight = SpUtils.getValue(ZimChatApplication.getInstance(), "deleteWeight", 0);
                    Log.i("加强版模拟通话", "存入的权重减等值为" + deleteWeight);
                    appendLog("加强版模拟通话:存入的权重减等值为" + deleteWeight);
                    if (deleteWeight == 49) {
                        weightReset = true;
                        weightStep = 12;
                    } else { //如果还没到49 那么就存入数据
                        deleteWeight += weightStep;
                        SpUtils.putValue(ZimChatApplication.getInstance(), "deleteWeight", deleteWeight);
                    }
                }
                // Clamping at 0 keeps the weight inside the ranges runProbabilityCheck tests,
                // whose last branch starts at 0; a weight of 5 with step 12 stores 0, not -7.
                ZimRuntimeConfig.simulationWeight -= weightStep;
                if (ZimRuntimeConfig.simulationWeight < 0) {
                    ZimRuntimeConfig.simulationWeight = 0;
                }
                // Saved so the lowered weight is still there after the process restarts.
                SpUtils.putValue(ZimChatApplication.getInstance(), "SimulationWeight", ZimRuntimeConfig.simulationWeight);
                Log.i("加强版模拟通话", "权重计算，当前权重为" + ZimRuntimeConfig.simulationWeight);
                appendLog("加强版模拟通话:权重计算，当前权重为" + ZimRuntimeConfig.simulationWeight);
                // Called on the timer thread; this is safe for the handler because it only posts a
                // message to the main looper.
                scheduleTimerMessage();
            }
        }, 2 * 60 * 1000, 2 * 60 * 1000);
        // Picks the check interval from the current weight at once, without waiting for the first
        // two-minute tick.
        scheduleTimerMessage();





        simulationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                Log.i("加强版模拟通话", "模拟时间记录 " + elapsedSeconds + "秒");
                // Example: after 120 one-second ticks the counter goes back to 0, matching the
                // two-minute weight period for the logs only.
                if (elapsedSeconds == 2 * 60) {
                    Log.i("加强版模拟通话", "模拟时间记录 " + elapsedSeconds + "秒轮序了一次权重将会减少");
                    elapsedSeconds = 0;
                }
            }
        }, 0, 1000);
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks guard against onDestroy running without a prior onBind, which is the only
        // place the timers are created.
        if (weightTimer != null) {
            weightTimer.cancel();
        }
        if (simulationTimer != null) {
            simulationTimer.cancel();
        }
        // Removes any pending delayed 333 message, so a text simulation in progress cannot open
        // the call screen after the service is gone.
        messageHandler.removeCallbacksAndMessages(null);
        if (shortTimer != null) {
            shortTimer.cancel();
            shortTimer = null;
        }
        if (longTimer != null) {
            longTimer.cancel();
            longTimer = null;
        }
    }



    /**
     * Maps the weight to a handler code: above 55 gives 111 (20 s checks); 55 or less gives 222
     * (50 s checks). For example, a weight of 60 gives 111 and a weight of 55 gives 222.
     */
    private void scheduleTimerMessage() {
        Message message;
        if (ZimRuntimeConfig.simulationWeight > 55) {
            message = new Message();
            message.what = 111;
        } else {
            message = new Message();
            message.what = 222;
        }
        // Sending through the handler means that timer creation and cancellation all happen on the
        // main thread, even when called from weightTimer.
        messageHandler.sendMessage(message);
    }

    private void appendLog(String log) {

    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    // The old timer is cancelled before a new one is made, because a cancelled
                    // java.util.Timer cannot be scheduled again; rescheduling every two minutes
                    // therefore always starts from a fresh Timer.
                    if (shortTimer != null) {
                        shortTimer.cancel();
                        shortTimer = null;
                    }
                    shortTimer = new Timer(); //每20秒计算
                    if (longTimer != null) {
                        longTimer.cancel();
                        longTimer = null;
                    }
                    shortTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runProbabilityCheck();
                        }
                    }, 10 * 1000, 20 * 1000);
                    break;
                case 222:
                    if (longTimer != null) {
                        longTimer.cancel();
                        longTimer = null;
                    }
                    longTimer = new Timer(); //每50秒计算
                    if (shortTimer != null) {
                        shortTimer.cancel();
                        shortTimer = null;
                    }
                    longTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runProbabilityCheck();
                        }
                    }, 10 * 1000, 50 * 1000);
                    break;
                // Reached only from sendSimulationInvite's delayed message, whose obj is the
                // anchor's DataBean serialised to JSON and read back here.
                case 333:
                    Log.i("加强版模拟通话", "接受到了");
                    String json = (String) msg.obj;
                    ZimAnchorUser.DataBean dataBean = JSON.parseObject(json, ZimAnchorUser.DataBean.class);
                    jumpToVideoChat(dataBean);
                    break;
            }
        }
    };


    /**
     * random is 0–99, so "random < n" is true with n% chance. Example: a weight of 95 takes the ">
     * 90" branch and starts a simulation when random is 0–24, a 25% chance.
     */
    private void runProbabilityCheck() {
        int random = (int) (Math.random() * 100);
        Log.i("加强版模拟通话", "概率计算当前权重为" + ZimRuntimeConfig.simulationWeight + "模拟的数据为" + random);
        appendLog("加强版模拟通话:概率计算当前权重为" + ZimRuntimeConfig.simulationWeight + "模拟的数据为" + random);

        //按当前权重分档决定触发模拟的概率
        if (ZimRuntimeConfig.simulationWeight > 100) {
            if (random < 30) { //30%几率触发一次
                startSimulation();
            }
        } else if (ZimRuntimeConfig.simulationWeight > 90) {
            if (random < 25) { //25%几率触发一次
                startSimulation();
            }
        } else if (ZimRuntimeConfig.simulationWeight > 80) {
            if (random < 20) { //20%几率触发一次
                startSimulation();
            }
        } else if (ZimRuntimeConfig.simulationWeight > 70) {
            if (random < 15) { //15%几率触发一次
                startSimulation();
            }
        } else if (ZimRuntimeConfig.simulationWeight > 55) {
            if (random < 10) { //10%几率触发一次
                startSimulation();
            }
        } else if (ZimRuntimeConfig.simulationWeight > 40) {
            if (random < 20) { //20%几率触发一次
                startSimulation();
            }
        } else if (ZimRuntimeConfig.simulationWeight > 20) {
            if (random < 15) { //15%几率触发一次
                startSimulation();
            }
        } else if (ZimRuntimeConfig.simulationWeight >= 0) {
            if (random < 8) { //8%几率触发一次
                startSimulation();
            }
        }
    }

    /**
     * 发送模拟邀请
     */
    private void sendSimulationInvite(ZimAnchorUser.DataBean content) {
        // Sends an RTM peer message to the anchor, built from this user's id and the anchor's own
        // photo and nickname, with type "模拟通话". A failed send is only logged, so no call screen
        // follows.
        RtmMessage message = rtmClient.createMessage();
        ZimSendMessageBean bean = new ZimSendMessageBean();
        bean.setContent("模拟通话啊");
        bean.setSenderid(userId);
        bean.setSenderPhoto(content.getPhoto());
        bean.setType("模拟通话"); //设置模拟通话类型
        bean.setSenderName(content.getNickName()); //设置姓名
        String jsonString = JSON.toJSONString(bean);
        message.setText(jsonString);
        rtmClient.sendMessageToPeer(String.valueOf(content.getUserid()), message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The 6000–12000 ms delay is passed straight to sendMessageDelayed. Example: 9000
                // ms logs "9秒" and delivers message 333 nine seconds later.
                int time = ZimMiscUtils.randomInt(6000, 12000);
                Log.i("加强版模拟通话", "保存消息成功 发送视频请求" + (time / 1000) + "秒后将会收到请求");
                appendLog("加强版模拟通话:保存消息成功 发送视频请求" + (time / 1000) + "秒后将会收到请求");
                Message msg = Message.obtain();
                msg.what = 333;
                // The bean goes through the message as a JSON string and the handler parses it
                // back, so the handler never uses the callback's object.
                msg.obj = JSON.toJSONString(content);
                messageHandler.sendMessageDelayed(msg, time); //延时后跳转页面，模拟对方请求
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("加强版模拟通话", "onFailure: " + errorInfo.toString());
                appendLog("加强版模拟通话:onFailure: " + errorInfo.toString());
            }
        });
    }

    /**
     * 跳转到视频聊天
     */
    private void jumpToVideoChat(ZimAnchorUser.DataBean content) {

        // Set before the null check so that startSimulation rejects new attempts while the call
        // screen is opening. Only the empty-data branch below clears it.
        ZimRuntimeConfig.simulationRunning = true;
        Log.i("加强版模拟通话", "进行跳转了 " + content);
        appendLog("加强版模拟通话:进行跳转了 " + content);
        if (content != null && !TextUtils.isEmpty(content.getNickName()) && !TextUtils.isEmpty(content.getPhoto())) {
            Intent invite = new Intent(ZimMyTimerService.this, ZimVideoChatViewActivity.class);
            // The channel name is this user's own id, and isSelfCall false tells the activity that
            // the peer is the caller.
            invite.putExtra("channelName", userId + "");

            invite.putExtra("isSelfCall", false); //记得这里对方是拨打没自己是接收请求
            invite.putExtra("name", content.getNickName()); //传入呼叫人姓名
            invite.putExtra("peerPhoto", content.getPhoto()); //传入呼叫人头像
            invite.putExtra("friendid", content.getUserid() + "");
            invite.putExtra("state", content.getState());
            invite.putExtra("isFromPush", true); //是否是从离线消息进去
            AppConfig.currentPeerId = content.getUserid() + ""; //记录当前通话对象id


            // Needed because startActivity is called from a Service context, which has no task of
            // its own.
            invite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(invite);

            KeyguardManager keyguardManager = (KeyguardManager) ZimMyTimerService.this.getSystemService(ZimMyTimerService.this.KEYGUARD_SERVICE);
            boolean screenLock = keyguardManager.inKeyguardRestrictedInputMode(); //判断是否锁屏
            //true在锁屏状态  false不在锁屏状态
            PowerManager powerManager = (PowerManager) ZimMyTimerService.this.getSystemService(ZimMyTimerService.this.POWER_SERVICE);
            boolean screenOn = powerManager.isScreenOn();
            // Same as "screen off or locked". The wake lock is acquired and released at once only
            // to turn the screen on, with ON_AFTER_RELEASE keeping it lit briefly, and the
            // notification carries the same intent for the lock screen.
            if (!screenOn || (screenOn && screenLock)) {
                PowerManager.WakeLock mWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ZimMyTimerService");
                mWakeLock.acquire();
                mWakeLock.release();
                NotificationHelper.showNotification(ZimChatApplication.getInstance(), String.valueOf(content.getUserid()), content.getNickName(), "邀请您视频通话", invite); //发送推送消息
            }


        } else {
            ZimRuntimeConfig.simulationRunning = false;
            Log.i("加强版模拟通话", "为空了 ");
            appendLog("加强版模拟通话:为空了 ");
        }
    }

    /**
     * 开始模拟
     */
    private void startSimulation() {
        Log.i("加强版模拟通话", "开始模拟了");
        appendLog("加强版模拟通话:开始模拟了");
        // Checked before any network request, so overlapping probability hits while one simulation
        // is in progress do nothing.
        if (ZimRuntimeConfig.simulationRunning) {
            Log.i("加强版模拟通话", "正在执行其他操作直接返回谢谢！ ");
            appendLog("加强版模拟通话:正在执行其他操作直接返回谢谢");
            return;
        }
        // Example: analysis 0–34 (35%) takes the text path, which has the RTM invite and a delay;
        // 35–99 (65%) opens the call screen as soon as the fetch returns.
        int analysis = (int) (Math.random() * 100);
        Log.i("加强版模拟通话", "模拟什么类型分析" + analysis + "模拟结果");
        appendLog("加强版模拟通话:模拟什么类型分析" + analysis + "模拟结果");

        if (analysis < 35) {
            startTextSimulation(); //文字模拟
        } else {
            startVideoSimulation(); //视频模拟
        }
    }

    private void startVideoSimulation() {
        // Same GET as the text path, with proxy disabled and the userid query parameter; a failed
        // request leaves simulationRunning unchanged.
        OkHttpClient httpClient = new OkHttpClient().newBuilder().proxy(Proxy.NO_PROXY).build();
        Request.Builder getBuild = new Request.Builder();
        HttpUrl.Builder httpBuild = HttpUrl.parse("http://api.example/chatserver//api/anchor/fetch/get").newBuilder();
        httpBuild.addQueryParameter("userid", userId);
        Request getRequest = getBuild.url(httpBuild.build()).get().build();
        Call call = httpClient.newCall(getRequest);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread, so the body is read here and the UI
                // work is posted to messageHandler.
                String body = response.body().string();
                if (body != null && body.length() > 0) {
                    if (JsonUtils.isValid(body)) {
                        // Set right away on the worker thread, before parsing, so a check that
                        // fires before the posted Runnable runs is already blocked.
                        ZimRuntimeConfig.simulationRunning = true;
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ZimAnchorUser anchorUser = JSON.parseObject(body, ZimAnchorUser.class);
                                ZimAnchorUser.DataBean content = anchorUser.getData();
                                Log.i("加强版模拟通话", "进行跳转了 " + content);
                                appendLog("加强版模拟通话:进行跳转了 " + content);
                                // Same launch logic as jumpToVideoChat, but run directly without
                                // the RTM message or the random delay.
                                if (content != null && !TextUtils.isEmpty(content.getNickName()) && !TextUtils.isEmpty(content.getPhoto())) {
                                    Intent invite = new Intent(ZimMyTimerService.this, ZimVideoChatViewActivity.class);
                                    invite.putExtra("channelName", userId + "");

                                    invite.putExtra("isSelfCall", false); //记得这里对方是拨打没自己是接收请求
                                    invite.putExtra("name", content.getNickName()); //传入呼叫人姓名
                                    invite.putExtra("peerPhoto", content.getPhoto()); //传入呼叫人头像
                                    invite.putExtra("friendid", content.getUserid() + "");
                                    invite.putExtra("state", content.getState());
                                    invite.putExtra("isFromPush", true); //是否是从离线消息进去
                                    AppConfig.currentPeerId = content.getUserid() + ""; //记录当前通话对象id


                                    invite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(invite);

                                    KeyguardManager keyguardManager = (KeyguardManager) ZimMyTimerService.this.getSystemService(ZimMyTimerService.this.KEYGUARD_SERVICE);
                                    boolean screenLock = keyguardManager.inKeyguardRestrictedInputMode(); //判断是否锁屏
                                    //true在锁屏状态  false不在锁屏状态
                                    PowerManager powerManager = (PowerManager) ZimMyTimerService.this.getSystemService(ZimMyTimerService.this.POWER_SERVICE);
                                    boolean screenOn = powerManager.isScreenOn();
                                    if (!screenOn || (screenOn && screenLock)) {
                                        PowerManager.WakeLock mWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ZimMyTimerService");
                                        mWakeLock.acquire();
                                        mWakeLock.release();
                                        NotificationHelper.showNotification(ZimChatApplication.getInstance(), String.valueOf(content.getUserid()), content.getNickName(), "邀请您视频通话", invite); //发送推送消息
                                    }


                                } else {
                                    // The only reset on this path, for a response whose data has
                                    // no nickname or photo; an invalid or empty body leaves the
                                    // flag already set above.
                                    ZimRuntimeConfig.simulationRunning = false;
                                    Log.i("加强版模拟通话", "为空了 ");
                                    appendLog("加强版模拟通话:为空了 ");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 文字模拟
     */
    private void startTextSimulation() {
        Log.i("加强版模拟通话", "文字模拟通话");
        appendLog("加强版模拟通话:文字模拟通话");
        OkHttpClient httpClient = new OkHttpClient().newBuilder().proxy(Proxy.NO_PROXY).build();
        Request.Builder getBuild = new Request.Builder();
        HttpUrl.Builder httpBuild = HttpUrl.parse("http://api.example/chatserver//api/anchor/fetch/get").newBuilder();
        httpBuild.addQueryParameter("userid", userId);
        Request getRequest = getBuild.url(httpBuild.build()).get().build();
        Call call = httpClient.newCall(getRequest);
        // Unlike the video path, simulationRunning is not set here; jumpToVideoChat sets it only
        // when the delayed message 333 arrives.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (body != null && body.length() > 0) {
                    if (JsonUtils.isValid(body)) {
                        // Posting to the main-looper handler keeps RTM sending and the later
                        // delayed message on that thread.
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ZimAnchorUser anchorUser = JSON.parseObject(body, ZimAnchorUser.class);
                                ZimAnchorUser.DataBean content = anchorUser.getData();
                                Log.i("加强版模拟通话", "run: " + content);
                                appendLog("加强版模拟通话:run: " + content);
                                if (content != null && !TextUtils.isEmpty(content.getNickName()) && !TextUtils.isEmpty(content.getPhoto())) {
                                    Log.i("加强版模拟通话", "抓到了真实主播 ");
                                    appendLog("加强版模拟通话:抓到了真实主播");
                                    // Only an anchor with both a nickname and a photo gets the
                                    // invite, since jumpToVideoChat needs both to open the call
                                    // screen.
                                    sendSimulationInvite(content);
                                } else {
                                    // Cleared here as well, so an empty anchor result never leaves
                                    // the flag blocking later simulations.
                                    ZimRuntimeConfig.simulationRunning = false;
                                    Log.i("加强版模拟通话", "文字模拟为空了 ");
                                    appendLog("加强版模拟通话:文字模拟为空了");
                                }
                            }
                        });
                    }
                }
            }
        });
    }


}
