package chat.appointment.play.Zimui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.AutoReplyManager;
import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimconfig.ZimRuntimeConfig;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimmodel.entity.ZimPushBean;
import chat.appointment.play.Zimmodel.send.ZimSendMessageBean;
import chat.appointment.play.Zimui.adapter.MainPagerAdapter;
import chat.appointment.play.Zimui.adapter.ZimDialogLotAdapter;
import chat.appointment.play.Zimui.app.RtmManager;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.CoinDialog;
import chat.appointment.play.Zimui.entity.KefuEntity;
import chat.appointment.play.Zimui.entity.ZimEventBusEntity;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimui.entity.ZimGirlPagerRefreshEntity;
import chat.appointment.play.Zimui.entity.ZimSignInEntity;
import chat.appointment.play.Zimui.entity.ZimisVibrateEntity;
import chat.appointment.play.Zimui.fragment.ZimNavMessageFragment;
import chat.appointment.play.Zimui.service.ZimHeartService;
import chat.appointment.play.Zimui.service.ZimMyChatService;
import chat.appointment.play.Zimui.service.ZimMyDateService;
import chat.appointment.play.Zimui.service.ZimMySocketService;
import chat.appointment.play.Zimui.service.ZimMyTimerService;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.NotificationHelper;
import chat.appointment.play.Zimutils.RandomUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.TimeUtils;
import chat.appointment.play.Zimutils.VibrateUtils;
import chat.appointment.play.Zimwidget.ZimViewPagerSlide;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.umeng.analytics.MobclickAgent;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class ZimHomeActivity extends AppCompatActivity implements ZimNavMessageFragment.UnreadCountListener {
    private static final String TAG = ZimHomeActivity.class.getName();
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigation; // 底部导航
    @BindView(R.id.view_pager)
    ZimViewPagerSlide viewPager; // viewPager
    @BindView(R.id.home_pro)
    ProgressBar progressBar; // 进度条
    MainPagerAdapter pagerAdapter; // viewPager适配器
    MainPagerAdapter secondPagerAdapter;
    private TextView badgeText; // 消息提醒
    private View badgeView; // 消息提醒
    private TextView kefuBadgeText; // 客服消息提醒
    private View kefuBadgeView; // 客服消息提醒
    private int messageCount; // 消息数量
    private boolean

            tab4Selected;
    private int vipLevel;

    private ChatSocket chatRobotClient;
    private UpdateUiReceiver updateReceiver;

    private PowerManager powerManager;
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    if (lotCount == 6) {
                        String lastShowTime = SpUtils.getString(ZimChatApplication.getInstance(), "topic_dialog_show_time", "0");
                        long curr_time = new Date().getTime();
                        long lastTime = Long.valueOf(lastShowTime);
                        long offTime = curr_time - lastTime;
                        long hm = (offTime) / (1000 * 60 * 60);
                        if (lastTime == 0 || (hm > 24)) { // 24小时后再弹出
                            recommendDialog.show();
                            SpUtils.putString(ZimChatApplication.getInstance(), "topic_dialog_show_time", String.valueOf(curr_time));
                        }
                    }
                }
                break;
                case 2: {
                    showCoinDialog();
                }
                break;
            }
        }
    };
    ZimSendMessageBean lastMessage;
    Handler mainHandler = new Handler();
    private RtmClient rtmClient; // rtm Client
    private ZimRtmListener rtmListener;
    private RtmManager rtmManager;
    private List<ZimGirlBean> firstList = new ArrayList<>();
    private List<ZimGirlBean> shownList = new ArrayList<>();
    private Dialog recommendDialog;
    private ZimDialogLotAdapter lotAdapter;
    private RecyclerView recommendRecycler;
    private Button accostButton;
    private CheckBox noLotCheckBox;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    Random random = new Random();
    private int lotCount = 0;
    EventCallback chatCallback = new EventCallback() {
        @Override
        public void onEventPost(int userid, String updateTime) {
            EventBus.getDefault().post(new ZimEventBusEntity(userid, updateTime));
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean newMessage = AppConfig.messagePageVisible;
                    pagerAdapter.setMessageFlag(!newMessage);
                }
            }, 200);
        }
    };
    private int pushIndex = 0;
    Handler pushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //有钱的时候就不需要发推送了
                int coin = SpUtils.getInt(getApplicationContext(), "coin", 0);
                int vip = SpUtils.getInt(getApplicationContext(), "vip", 0);
                if (coin > 0 || vip > 0) {
                    pushHandler.removeMessages(0);
                    return;
                }
                pushIndex++;
                if (AppConfig.pushBeans.containsKey(pushIndex)) {
                    ZimPushBean bean = AppConfig.pushBeans.get(pushIndex);
                    if (bean != null) {
                        Log.d(TAG, bean.getContent());
                        if (bean.getContent().equals("")) {
                            startVideoChat(bean);
                        } else {
                            sendChatMessage(bean.getAnchorId(), bean.getContent());
                        }
                    }
                }
                pushHandler.sendEmptyMessageDelayed(0, 1000);
                if (pushIndex >= 220) {
                    pushHandler.removeMessages(0);
                }
            }
        }
    };

    public interface PushInfoCallback {
        void onPushRequest(String time);
    }

    public PushInfoCallback pushCallback = new PushInfoCallback() {
        @Override
        public void onPushRequest(String curr_time) {
            String endTime = SpUtils.getString(ZimChatApplication.getInstance(), "endTime", "");
            long hTime = TimeUtils.hoursSince(endTime);
            if (hTime < 12) {
                return;
            }
            if (!powerManager.isScreenOn()) {
                return;
            }
            if (AppConfig.isCalling) {
                return;
            }
            OkHttpClient client = new OkHttpClient();
            RequestBody body = new FormBody.Builder()
                    .add("userid", curr_time)
                    .build();
            Request request = new Request.Builder()
                    .url("http://chat-api.example/chatserver//api/anchor/push/info")
                    .post(body).build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "http request error");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    if (result != null && result.length() > 0) {
                        if (JsonUtils.isValidJson(result) == true) {
                            int show = ZimChatApplication.getInstance().getStartedCount();
                            JSONObject uploadObj = JSON.parseObject(result);
                            if (uploadObj.getString("data") != null) {
                                String dateJson = uploadObj.getString("data");
                                final ZimGirlBean girl = JSON.parseObject(dateJson, ZimGirlBean.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (girl == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(ZimHomeActivity.this, ZimVoiceChatViewActivity.class);
                                        intent.putExtra("channelName", girl.getUserid() + "");
                                        intent.putExtra("isSelfCall", false);
                                        intent.putExtra("name", girl.getName());
                                        intent.putExtra("peerPhoto", girl.getPhotoUrl());
                                        intent.putExtra("friendid", girl.getUserid() + "");
                                        intent.putExtra("state", girl.getState());
                                        intent.putExtra("isFromServer", false);
                                        AppConfig.currentPeerId = "" + girl.getUserid();
                                        startActivity(intent);
                                        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                                        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
                                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                        boolean isScreenOn = pm.isScreenOn();
                                        if (!isScreenOn || (isScreenOn && flag) || show == 0) {
                                            PowerManager.WakeLock wl = pm.newWakeLock
                                                    (PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                                            wl.acquire();
                                            mainHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (wl.isHeld()) {
                                                        wl.release();
                                                    }
                                                }
                                            }, 5000);
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    NotificationHelper.showNotification(ZimHomeActivity.this, girl.getUserid() + "",
                                                            girl.getName(), "", intent);
                                                }
                                            }).start();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    };


    private void sendChatMessage(long userId, String content) {
        String myUserId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("userid", "" + userId)
                .add("friendid", "" + myUserId)
                .add("content", content)
                .build();
        Request request = new Request.Builder()
                .url("http://chat-api.example/chatserver//api/message/add")
                .post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pagerAdapter.setMessageFlag(true);
                            }
                        }, 200);
                    }
                });
            }
        });
    }


    /**
     * 发送RTM消息
     *
     * @param event
     */
    private void sendRtmMessage(ZimEventBean event) {
        String address = SpUtils.getString(getApplicationContext(), "address", "");
        RtmMessage rtmMessage = rtmClient.createMessage();
        ZimSendMessageBean sendBean = new ZimSendMessageBean();
        sendBean.setContent(event.getContent());
        sendBean.setSenderid(event.getSenderid());
        sendBean.setSenderPhoto(event.getSenderPhoto());
        sendBean.setSenderName(event.getSenderName());
        sendBean.setType(event.getType());
        sendBean.setAddress(address);
        String sendData = JSON.toJSONString(sendBean);
        rtmMessage.setText(sendData);
        rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("", "发送视频请求失败=" + errorInfo.getErrorCode() + "   " + "errorInfo.toString()" + errorInfo.toString());
            }
        });
    }

    /**
     * 启动视频通话
     *
     * @param bean
     */
    private void startVideoChat(ZimPushBean bean) {
        if (AppConfig.isCalling) {
            return;
        }
        Intent intent = new Intent(this, ZimVideoChatViewActivity.class);
        intent.putExtra("channelName", bean.getAnchorId() + "");
        intent.putExtra("isSelfCall", false);
        intent.putExtra("name", bean.getName());
        intent.putExtra("peerPhoto", bean.getPhone());
        intent.putExtra("friendid", "" + bean.getAnchorId());
        startActivity(intent);
    }

    /**
     * 发送招呼
     */
    private void sendGreetings(List<ZimGirlBean> list) {
        for (int i = 0; i < list.size(); i++) {
            boolean sends = SpUtils.getBoolean(ZimChatApplication.getInstance(), "" + list.get(i).getUserid(), false);
            String greeting = ZimChatTemplates.getRandomReply();
            if (!sends) {
                SpUtils.putBoolean(ZimChatApplication.getInstance(), "" + list.get(i).getUserid(), true);
                int readTime = random.nextInt(95) + 5;
                SpUtils.putInt(ZimChatApplication.getInstance(), list.get(i).getUserid() + "newShowRead", readTime);
                boolean onLine = list.get(i).getOnlineState().equals("");
                int showTime = onLine ? RandomUtils.randomBetween(15, 35) : RandomUtils.randomBetween(200, 230);
                Integer sendTime = RandomUtils.randomBetween(0, 100);
                if (sendTime < 70) {
                    int type = RandomUtils.randomBetween(0, 100);
                    if (type < 35) {
                        AppUtils.insertMessage(this, greeting, list.get(i).getUserid() + "", AppUtils.getUserId(this), true);
                    } else if (type < 75) {
                        AppUtils.insertMessage(this, greeting, list.get(i).getUserid() + "", AppUtils.getUserId(this), true);
                        chatRobotClient.sendGreetingReply(String.valueOf(list.get(i).getUserid()), greeting, showTime);
                    } else {
                        AppUtils.insertMessage(this, greeting, list.get(i).getUserid() + "", AppUtils.getUserId(this), true);
                        chatRobotClient.sendRandomReply(String.valueOf(list.get(i).getUserid()), showTime);
                    }
                } else {
                    Integer sendAsk = RandomUtils.randomBetween(0, 100);
                    String askContent = "";
                    String replyContent = "";
                    int chatType = random.nextInt(100);
                    int chatType22 = random.nextInt(100);
                    if (chatType < 50) {
                        askContent = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                        if (chatType22 < 50) {
                            replyContent = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest1", "");
                        } else {
                            replyContent = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest2", "");
                        }
                    } else {
                        askContent = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");
                        if (chatType22 < 50) {
                            replyContent = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest1", "");
                        } else {
                            replyContent = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest2", "");
                        }
                    }
                    SpUtils.putBoolean(ZimChatApplication.getInstance(), list.get(i).getUserid() + askContent + "auction", true);
                    AppUtils.insertMessage(this, askContent, list.get(i).getUserid() + "", AppUtils.getUserId(this), true);
                    if (sendAsk >= 40) {
                        chatRobotClient.sendReply(String.valueOf(list.get(i).getUserid()), replyContent, showTime);
                    }
                }
                int index = i;
                if (onLine) {
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            SpUtils.putBoolean(ZimChatApplication.getInstance(), list.get(index).getUserid() + "showRead", true);
                        }
                    };
                    Integer time = RandomUtils.randomBetween(6, 13);
                    handler.postDelayed(runnable, time * 1000);
                } else {
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            SpUtils.putBoolean(ZimChatApplication.getInstance(), list.get(index).getUserid() + "showRead", true);
                        }
                    };
                    Integer time = RandomUtils.randomBetween(60, 200);
                    handler.postDelayed(runnable, time * 1000);
                }
                EventBus.getDefault().post(new ZimGirlPagerRefreshEntity(true));
            }
        }
    }

    private void loginRtm() {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        if (userId == null) {
            return;
        }

        rtmManager = ZimChatApplication.getInstance().getRtmHelper();
        rtmClient = rtmManager.getRtmClient();
        if (rtmClient == null) {
            rtmManager.initRtm();
            rtmClient = rtmManager.getRtmClient();
        }
        rtmClient.login(null, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("", "onSuccess: ");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("", "onFailure: ");
            }
        });
    }

    private void logoutRtm() {
        rtmClient.logout(null);
    }

    /**
     * 初始化RTM
     *
     */
    private void initRtmListener() {
        rtmListener = new ZimRtmListener();
        rtmManager.addListener(rtmListener);
    }

    private void initRecommendDialog() {
        firstList = new ArrayList<>();
        shownList = new ArrayList<>();
        recommendDialog = new Dialog(this, R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tuijian2, null);
        view.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        lotAdapter = new ZimDialogLotAdapter(shownList);
        recommendRecycler = view.findViewById(R.id.dialog_rv);
        accostButton = view.findViewById(R.id.dialog_accost);
        noLotCheckBox = view.findViewById(R.id.no_lot_bx);
        View cl_lot = view.findViewById(R.id.close);
        cl_lot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recommendDialog.cancel();
            }
        });
        recommendDialog.setContentView(view);
        //设置显示数据和监听
        recommendRecycler.setAdapter(lotAdapter);
        String listJson = SpUtils.getString(this, "firstList", "");
        if (!TextUtils.isEmpty(listJson)) {
            firstList = JSON.parseArray(listJson, ZimGirlBean.class);
            Collections.reverse(firstList);
            for (int i = 0; i < firstList.size(); i++) {
                if (lotCount == 6) {
                    break;
                }
                lotCount++;
                shownList.add(firstList.get(i));
            }
            lotAdapter.notifyDataSetChanged();
            if (lotCount == 6) {
                GridLayoutManager manager = new GridLayoutManager(this, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                recommendRecycler.setLayoutManager(manager);
                accostButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String greeting = ZimChatTemplates.getRandomReply();
                        recommendDialog.cancel();
                        if (TextUtils.isEmpty(greeting)) {
                            for (int i = 0; i < shownList.size(); i++) {
                                SpUtils.putBoolean(ZimChatApplication.getInstance(), "" + shownList.get(i).getUserid(), true);
                            }
                        } else {
                            sendGreetings(shownList);
                        }
                    }
                });
            }
        }

        noLotCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SpUtils.getBoolean(ZimChatApplication.getInstance(), "", false)) {
                    SpUtils.putBoolean(ZimChatApplication.getInstance(), "", true);
                } else {
                    SpUtils.putBoolean(ZimChatApplication.getInstance(), "", false);
                }
            }
        });
        lotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!firstList.get(position).isShow()) {
                    shownList.get(position).setShow(true);
                } else {
                    shownList.get(position).setShow(false);
                }
            }
        });

        if (!SpUtils.getBoolean(ZimChatApplication.getInstance(), "", false)) {
            messageHandler.sendEmptyMessageDelayed(1, 1500);
        }
    }

    private void loadEndTime() {
        SpUtils.getString(getApplicationContext(), "endTime", "");
    }

    private void startMatching() {
        String age = SpUtils.getString(getApplicationContext(), "age", "30");
        Date curDate = new Date();
        String part = "";
        if (curDate.getHours() < 11) {
            part = "";
        } else if (curDate.getHours() < 13) {
            part = "";
        } else if (curDate.getHours() < 18) {
            part = "";
        } else if (curDate.getHours() < 24) {
            part = "";
        } else {
            part = "";
        }
        ZimChatTemplates.buildGreetings(Integer.parseInt(age), ChatSocket.type, part);
    }

    private void initBadge() {
        String show = SpUtils.getString(ZimChatApplication.getInstance(), "appointment.show", "");
        int index = 4;
        if (vipLevel == 0) {
            if (show.equals("off")) {
                index = 3;
            }
        }
        BottomNavigationMenuView menuView = ((BottomNavigationMenuView) bottomNavigation.getChildAt(0));
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(index);
        kefuBadgeView = LayoutInflater.from(this).inflate(
                R.layout.menu_badge, menuView, false);
        kefuBadgeText = kefuBadgeView.findViewById(R.id.tv_msg_count);
        itemView.addView(kefuBadgeView);
        kefuBadgeView.setVisibility(View.INVISIBLE);
    }

    private void updateTabTitle() {
        if (vipLevel > 0) {
            bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle("");
        } else {
            bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle("");
        }
    }

    private void uploadLocation() {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient mOkHttpClient = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("userid", userId)
                .add("lat", "" + ZimMyDateService.latitude)
                .add("lng", "" + ZimMyDateService.longitude)
                .build();
        Request request = new Request.Builder()
                .url("http://chat-api.example/chatserver//api/user/location/save")
                .post(formBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d("", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("", "" + result + "lat,lng" + ZimMyDateService.latitude + ZimMyDateService.longitude + "userId" + userId);
            }
        });
    }

    private void showCoinDialog() {
        String show = SpUtils.getString(ZimChatApplication.getInstance(), "coin.show", "off");
        boolean off = show.equals("off");
        Dialog dialog;
        if (vipLevel == 0) {
            if (off) {
                return;
            }
            dialog = new CoinDialog(this, "", "");
        } else {
            dialog = new CoinDialog(this, "", "");
        }
        dialog.show();
    }

    /**
     * 用户签到
     */
    private void signIn() {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("userid", userId)
                .build();
        Request request = new Request.Builder()
                .url("http://chat-api.example/chatserver//api/fee/sign")
                .post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                ZimSignInEntity signIn;
                try {
                    signIn = JSON.parseObject(result, ZimSignInEntity.class);
                } catch (JSONException e) {
                    return;
                }
                if (signIn != null && signIn.getMsg() != null && !signIn.getMsg().equals("")) {
                    messageHandler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        });
    }

    /**
     * 消息数量变化
     *
     * @param delta
     */
    @Override
    public void onUnreadCountChanged(int delta) {
        updateMessageCount(delta);
    }

    public void updateMessageCount(int count) {
        Log.d(TAG, "" + count);
        messageCount = SpUtils.getInt(this, "messageCount", 0);
        messageCount += count;
        badgeText.setText("" + messageCount);
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(ZimEventBean event) {
        if ("".equals(event.getType()) || "".equals(event.getType()) || "".equals(event.getType())) {
            sendRtmMessage(event);
        } else if ("".equals(event.getType())) {
            Log.d(TAG, "" + event.getFriendid());
            RtmMessage rtmMessage = rtmClient.createMessage();
            ZimSendMessageBean sendBean = new ZimSendMessageBean();
            sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            sendBean.setType("");
            String sendData = JSON.toJSONString(sendBean);
            rtmMessage.setText(sendData);
            rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        } else if ("".equals(event.getType())) {
            Log.d(TAG, "");
            RtmMessage rtmMessage = rtmClient.createMessage();
            ZimSendMessageBean sendBean = new ZimSendMessageBean();
            sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            sendBean.setType("");
            String sendData = JSON.toJSONString(sendBean);
            rtmMessage.setText(sendData);
            rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        } else if ("".equals(event.getType())) {
            Log.d(TAG, "");
            RtmMessage rtmMessage = rtmClient.createMessage();
            ZimSendMessageBean sendBean = new ZimSendMessageBean();
            sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            sendBean.setType("");
            String sendData = JSON.toJSONString(sendBean);
            rtmMessage.setText(sendData);
            rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        } else if ("".equals(event.getType())) {
            RtmMessage rtmMessage = rtmClient.createMessage();
            ZimSendMessageBean sendBean = new ZimSendMessageBean();
            sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            sendBean.setType("");
            String sendData = JSON.toJSONString(sendBean);
            rtmMessage.setText(sendData);
            rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        } else if ("".equals(event.getType())) {
            RtmMessage rtmMessage = rtmClient.createMessage();
            ZimSendMessageBean sendBean = new ZimSendMessageBean();
            sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            sendBean.setType("");
            sendBean.setContent(event.getContent());
            String sendData = JSON.toJSONString(sendBean);
            rtmMessage.setText(sendData);
            rtmClient.sendMessageToPeer(event.getFriendid(), rtmMessage, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        }

    }

    @SuppressLint("WrongConstant")
    public void setupBottomNavigation() {
        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
        bottomNavigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_tab2:
                        ZimRuntimeConfig.simulationStep = 2;
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(1, false);
                        tab4Selected = false;
                        return true;
                    case R.id.item_tab1:
                        ZimRuntimeConfig.simulationStep = 0;
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(0, false);
                        // Android5.0以上修改状态栏的颜色
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                        }
                        tab4Selected = false;
                        return true;
                    case R.id.item_tab3:
                        ZimRuntimeConfig.simulationStep = 3;
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(2, false);
                        tab4Selected = false;
                        return true;
                    case R.id.item_tab4:
                        ZimRuntimeConfig.simulationStep = 4;
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", false);
                        viewPager.setCurrentItem(3, false);
                        pagerAdapter.setMessageFlag(false);
                        tab4Selected = true;
                        return true;
                    case R.id.item_tab5:
                        ZimRuntimeConfig.simulationStep = 5;
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(4, false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                        }
                        tab4Selected = false;
                        pagerAdapter.loadMyData();
                        pagerAdapter.doNothing();
                        return true;
                }
                return false;
            }
        });
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        pagerAdapter.setMessageListener(this);
        viewPager.setAdapter(pagerAdapter);
        bottomNavigation.setItemIconTintList(null);
        // Android5.0以上修改状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        int index = 3;
        String show = SpUtils.getString(ZimChatApplication.getInstance(), "appointment.show", "");
        if (vipLevel == 0) {
            if (show.equals("off")) {
                index = 2;
                bottomNavigation.getMenu().removeItem(R.id.item_tab2);
            }

        }
        BottomNavigationMenuView menuView = ((BottomNavigationMenuView) bottomNavigation.getChildAt(0));
        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(index);
        badgeView = LayoutInflater.from(this).inflate(
                R.layout.menu_badge, menuView, false);
        badgeText = badgeView.findViewById(R.id.tv_msg_count);
        itemView.addView(badgeView);
        badgeView.setVisibility(View.INVISIBLE);
        // 加载kefu
        initBadge();
        updateTabTitle();
        loginRtm();
        initRtmListener();
        // 启动心跳timer
        Intent heartIntent = new Intent(this, ZimHeartService.class);
        startService(heartIntent);
        Intent intent = new Intent(ZimHomeActivity.this, ZimMyChatService.class);
        chatRobotClient.setPushCallback(pushCallback);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Intent mSocketService = new Intent(ZimHomeActivity.this, ZimMySocketService.class);
        bindService(mSocketService, serviceConnection, Context.BIND_AUTO_CREATE);
        AutoReplyManager.getInstance(this).setCallback(chatCallback);
    }

    public void refreshVipState() {
        if (null != pagerAdapter) {
            if (SpUtils.getBoolean(ZimChatApplication.getInstance(), "isvipsuccess", false)) {
                pagerAdapter.showChatPeopleTabs();
                bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle("");
                pagerAdapter.notifyDataSetChanged();
                SpUtils.putBoolean(ZimChatApplication.getInstance(), "isvipsuccess", false);
            }
        }
    }

    public interface EventCallback {
        public void onEventPost(int userid, String updateTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(KefuEntity event) {
        SpUtils.putInt(this, "kefu_message", SpUtils.getInt(this, "kefu_message", 0) + 1);
        refreshKefuBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(ZimisVibrateEntity event) {
        if (event.isVibrate()) {
            EventBus.getDefault().post(new ZimEventBusEntity(Integer.valueOf(event.getUserid()), event.getUserid()));
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean newMessage = AppConfig.messagePageVisible;
                    pagerAdapter.setMessageFlag(!newMessage);
                }
            }, 200);
        }
    }

    public void refreshKefuBadge() {
        int kefu = SpUtils.getInt(this, "kefu_message", 0);
        if (kefu > 0) {
            kefuBadgeView.setVisibility(View.VISIBLE);
            kefuBadgeText.setText("" + kefu);
        } else {
            kefuBadgeView.setVisibility(View.INVISIBLE);
        }
        if (pagerAdapter != null) {
            pagerAdapter.refreshMyData();
            pagerAdapter.refreshMessages();
        }
    }

    public void sendSystemMessageIfNeeded() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long apartNum = AppUtils.daysBetween(SpUtils.getString(ZimHomeActivity.this, "RegistTime", ""),
                        AppUtils.currentDate());
                if (apartNum > 3) {
                    AppUtils.insertMessage(ZimHomeActivity.this,
                            ZimChatTemplates.getVipPromo(),
                            AppUtils.getUserId(ZimHomeActivity.this), "1",
                            false);
                    SpUtils.putInt(getApplicationContext(), "postSystemNum", 2);
                }
            }
        }).start();
    }


    public void bindTimerService() {
        Intent intent = new Intent(ZimHomeActivity.this, ZimMyTimerService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        secondPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        secondPagerAdapter.setMessageListener(this);
        viewPager.setAdapter(secondPagerAdapter);
        SpUtils.putBoolean(ZimChatApplication.getInstance(), "ZimLoginSelectActivity", false);
        // 加载结束时间;
        loadEndTime();
        vipLevel = SpUtils.getInt(getApplicationContext(), "vip", 0);

        if (vipLevel > 0) {
            if (!SpUtils.getBoolean(ZimChatApplication.getInstance(), "isFirstStart", false)) {
                SpUtils.putBoolean(ZimChatApplication.getInstance(), "isFirstStart", true);
            }
        } else {
            initRecommendDialog();
            if (!SpUtils.getBoolean(ZimChatApplication.getInstance(), "isFirstStart", false)) {
                SpUtils.putBoolean(ZimChatApplication.getInstance(), "isFirstStart", true);
            }
            if (!SpUtils.getBoolean(ZimChatApplication.getInstance(), "isFirstStartDialog", false)) {
                SpUtils.putBoolean(ZimChatApplication.getInstance(), "isFirstStartDialog", true);
                messageHandler.sendEmptyMessageDelayed(1, 1500);
            }
        }
        chatRobotClient = ChatSocket.create("ws://chat-api.example/chatserver/robot/chat/" + AppUtils.getUserId(ZimChatApplication.getInstance()));
        updateReceiver = new UpdateUiReceiver();
        IntentFilter intentFilter = new IntentFilter();
        powerManager = (PowerManager) ZimChatApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        intentFilter.addAction("updateUI");
        registerReceiver(updateReceiver, intentFilter);
        EventBus.getDefault().register(this);
        ZimChatApplication.getInstance().addActivity(this);
        setupBottomNavigation();
        uploadLocation();
        if (SpUtils.getInt(getApplicationContext(), "postSystemNum", 0) == 1) {
            sendSystemMessageIfNeeded();
        }
        startMatching();
        pushHandler.sendEmptyMessageDelayed(0, 1000);
    }

    //广播接收器
    private class UpdateUiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logoutRtm();
        unbindService(serviceConnection);
        unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        Uri data = intent.getData();
        if (data != null && data.getScheme().equals("wechat")
                && data.getPath().contains("/conversation")) {
            String conversationType = data.getQueryParameter("conversationType");
            String targetId = data.getQueryParameter("targetId");
            String targetName = data.getQueryParameter("title");
            String targetPhoto = data.getQueryParameter("photo");
            Log.d(TAG, "conversationType : " + conversationType + ", targetId: " + targetId + ", target name : " + targetName);
            String userId = SpUtils.getString(getApplicationContext(), "userid", "");
            Intent messageIntent = new Intent(this, ZimMessageActivity.class);
            messageIntent.putExtra("chatMode", true);
            messageIntent.putExtra("targetName", targetName);
            messageIntent.putExtra("userId", userId);
            messageIntent.putExtra("friendId", targetId);
            messageIntent.putExtra("photoUrl", targetPhoto);
            viewPager.setCurrentItem(3, false);
            bottomNavigation.getMenu().findItem(R.id.item_tab4).setChecked(true);
            startActivity(messageIntent);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZimRuntimeConfig.simulationRunning = false;
        viewPager.getCurrentItem();
        MobclickAgent.onResume(this);
        new Thread(new Runnable() {
            @Override
            public void run() {

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(System.currentTimeMillis());
                String dateStr = format.format(date);
                if (!ZimRuntimeConfig.stringCache.containsKey(dateStr)) {
                    ZimRuntimeConfig.stringCache.put(dateStr, "YES");
                    signIn();
                }
            }
        }).start();
        if (SpUtils.getString(ZimChatApplication.getInstance(), "coin.show", "off").equals("off")) {
            if (vipLevel == 0) {
                pagerAdapter.refreshDynamic();
            }
        }
        if (vipLevel > 0) {
            refreshKefuBadge();
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {

            ex.printStackTrace();
            return false;
        }
    }

    class ZimRtmListener implements RtmClientListener {
        int receivedCount = 0;

        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING: {
                            Log.d(TAG, ZimChatApplication.getInstance().
                                    getString(R.string.reconnecting));

                            break;
                        }

                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED: {
                            Log.d(TAG, ZimChatApplication.getInstance().
                                    getString(R.string.account_offline));

                            setResult(1);

                            break;
                        }

                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onMessageReceived(final RtmMessage message, final String peerId) {
            receivedCount++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int activityCount1 = ZimChatApplication.getInstance().getActivityCount();
                    String sendData = message.getText();
                    Log.e("", sendData + "");
                    if (sendData != null && sendData.length() > 0) {
                        try {
                            lastMessage = JSON.parseObject(sendData, ZimSendMessageBean.class);
                        } catch (JSONException e) {
                            return;
                        }
                        if (lastMessage != null) {
                            Log.e("", lastMessage.getType() + "");
                            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                            boolean isScreenOn = pm.isScreenOn();
                            Log.d("", "屏幕是黑的，开始点亮" + isScreenOn + lastMessage.getType());
                            if (lastMessage.getType().equals("")) {
                                pagerAdapter.loadMyData();
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pagerAdapter.setMessageFlag(true);
                                        VibrateUtils.vibrate(ZimHomeActivity.this, 300);
                                    }
                                }, 1500);
                                if (activityCount1 == 0) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(ZimHomeActivity.this, ZimMessageActivity.class);
                                            intent.putExtra("chatMode", true);
                                            intent.putExtra("targetName", lastMessage.getSenderName());
                                            intent.putExtra("userId", AppUtils.getUserId(ZimHomeActivity.this) + "");
                                            intent.putExtra("friendId", lastMessage.getSenderid() + "");
                                            intent.putExtra("photoUrl", lastMessage.getSenderPhoto());
                                            NotificationHelper.showNotification(ZimHomeActivity.this, lastMessage.getSenderid(),
                                                    lastMessage.getSenderName(), lastMessage.getContent(), intent);
                                        }
                                    }).start();
                                }
                                if (!isScreenOn) {
                                    Log.d(TAG, "屏幕是黑的，开始点亮");
                                    PowerManager.WakeLock wl = pm.newWakeLock
                                            (PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                                    wl.acquire();
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (wl != null) {
                                                wl.release();
                                            }
                                        }
                                    }, 5000);
                                }
                            } else if (lastMessage.getType().equals("") ||
                                    lastMessage.getType().equals("")) {
                                Log.e("Homeactivity", lastMessage.getType());

                                if (AppConfig.isCalling) {
                                    RtmMessage rtmMessage = rtmClient.createMessage();
                                    ZimSendMessageBean sendBean = new ZimSendMessageBean();
                                    sendBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
                                    sendBean.setType("");
                                    sendData = JSON.toJSONString(sendBean);
                                    rtmMessage.setText(sendData);
                                    Log.d("", "屏幕是黑的，开始点亮" + isScreenOn);
                                    if (!isScreenOn) {
                                        PowerManager.WakeLock wl = pm.newWakeLock
                                                (PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
                                        wl.acquire();
                                        mainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (wl != null) {
                                                    wl.release();
                                                }
                                            }
                                        }, 5000);
                                    }
                                    rtmClient.sendMessageToPeer(peerId, rtmMessage, new ResultCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                        }

                                        @Override
                                        public void onFailure(ErrorInfo errorInfo) {
                                        }
                                    });
                                    return;
                                }
                                Intent intent = null;
                                if (lastMessage.getType().equals("")) {
                                    intent = new Intent(ZimHomeActivity.this, ZimVideoChatViewActivity.class);
                                    intent.putExtra("peerPhoto", lastMessage.getSenderPhoto());
                                    intent.putExtra("name", lastMessage.getSenderName());
                                } else if (lastMessage.getType().equals("")) {
                                    intent = new Intent(ZimHomeActivity.this, ZimVoiceChatViewActivity.class);
                                    if (!TextUtils.isEmpty(SpUtils.getString(ZimChatApplication.getInstance(), lastMessage.getSenderid() + "MessageSpecialIdsUrl", ""))) {
                                        intent.putExtra("peerPhoto", SpUtils.getString(ZimChatApplication.getInstance(), lastMessage.getSenderid() + "MessageSpecialIdsUrl", ""));
                                        intent.putExtra("name", SpUtils.getString(ZimChatApplication.getInstance(), lastMessage.getSenderid() + "MessageSpecialIdsName", ""));
                                    } else {
                                        intent.putExtra("peerPhoto", lastMessage.getSenderPhoto());
                                        intent.putExtra("name", lastMessage.getSenderName());
                                    }
                                }
                                intent.putExtra("channelName", lastMessage.getSenderid() + "");
                                intent.putExtra("isSelfCall", false);
                                intent.putExtra("friendid", lastMessage.getSenderid() + "");
                                String onLineState = "";
                                if (lastMessage.getState() == null ||
                                        lastMessage.getState().length() == 0) {
                                    onLineState = AppConfig.getOnlineState(Long.parseLong(lastMessage.getSenderid()));
                                } else {
                                    onLineState = lastMessage.getState();
                                }
                                intent.putExtra("state", onLineState);
                                boolean isFromServer = false;
                                if (lastMessage.getContent() != null &&
                                        lastMessage.getContent().length() != 0 &&
                                        lastMessage.getContent().equals("")) {
                                    isFromServer = true;
                                }
                                intent.putExtra("isFromServer", isFromServer);
                                AppConfig.currentPeerId = lastMessage.getSenderid();
                                startActivity(intent);
                            } else if (lastMessage.getType().equals("")) {
                                if (!AppConfig.currentPeerId.equals(lastMessage.getSenderid())) {
                                    return;
                                }
                                ZimEventBean entity = new ZimEventBean();
                                Log.d(TAG, "");
                                entity.setType("");
                                EventBus.getDefault().post(entity);
                            } else if (lastMessage.getType().equals("")) {
                                if (!AppConfig.currentPeerId.equals(lastMessage.getSenderid())) {
                                    return;
                                }
                                Log.d(TAG, "");
                                ZimEventBean entity = new ZimEventBean();
                                entity.setType("");
                                EventBus.getDefault().post(entity);
                            } else if (lastMessage.getType().equals("")) {
                                if (!AppConfig.currentPeerId.equals(lastMessage.getSenderid())) {
                                    return;
                                }
                                Log.d(TAG, "");
                                ZimEventBean entity = new ZimEventBean();
                                entity.setType("");
                                EventBus.getDefault().post(entity);
                            } else if (lastMessage.getType().equals("")) {
                                if (!AppConfig.currentPeerId.equals(lastMessage.getSenderid())) {
                                    return;
                                }
                                Log.d(TAG, "");
                                ZimEventBean entity = new ZimEventBean();
                                entity.setType("");
                                EventBus.getDefault().post(entity);
                            } else if (lastMessage.getType().equals("")) {
                                if (!AppConfig.currentPeerId.equals(lastMessage.getSenderid())) {
                                    return;
                                }
                                Log.d("", "");
                                ZimEventBean entity = new ZimEventBean();
                                entity.setType("");
                                EventBus.getDefault().post(entity);
                            }
                        }
                    }
                }
            });

        }

        @Override
        public void onTokenExpired() {

        }
    }
}
