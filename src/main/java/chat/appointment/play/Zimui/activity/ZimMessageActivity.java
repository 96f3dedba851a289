/*
 * Runs a one-to-one chat screen with the peer held in friendId, and joins several message sources
 * into the single messages list that the adapter renders. In onCreate the steps run in a fixed
 * order: initViews, initRtmClient, initSelectors, registerReplyCallbacks. That order matters
 * because each later step uses views, friendId or rtmClient set by an earlier one. History comes
 * first from a per-peer preferences cache and then from the HTTP message list endpoint. Outgoing
 * text goes over Agora RTM when the server reports the peer's RTM state as "Y", and otherwise as
 * an HTTP push. Replies from the reply managers and from EventBus rule records pass through the
 * main-thread handler into handleChatMessage, which appends them. OkHttp callbacks run on
 * background threads, so all view and list updates are handed back with runOnUiThread.
 */
package chat.appointment.play.Zimui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.AutoReplyManager;
import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimconfig.ZimLikeReplyHandler;
import chat.appointment.play.Zimconfig.ZimMsgRuleHandler;
import chat.appointment.play.Zimconfig.ZimPushAnchorChecker;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimmodel.entity.ZimMessage;
import chat.appointment.play.Zimmodel.entity.ZimMessageBean;
import chat.appointment.play.Zimmodel.entity.ZimMessageListBean;
import chat.appointment.play.Zimmodel.send.ZimSendMessageBean;
import chat.appointment.play.Zimui.adapter.GalleryPagerAdapter;
import chat.appointment.play.Zimui.adapter.ZimMessageAdapter;
import chat.appointment.play.Zimui.app.RtmManager;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.GiftDialog;
import chat.appointment.play.Zimui.entity.ZhiNengHuiFu;
import chat.appointment.play.Zimui.entity.ZimEventBusEntity;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimui.entity.ZimRealAnchorIdEntity;
import chat.appointment.play.Zimui.entity.message.ZimMsgRuleRecord;
import chat.appointment.play.Zimui.entity.message.ZimMsgRuleRecordAnswerBo;
import chat.appointment.play.Zimui.entity.message.ZimMsgStateEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ChatRecordSaver;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.RandomUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.VibrateUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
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
 * Implements the adapter's image-click callback, so taps on media in a message row open the
 * full-screen gallery pager in onImageClick.
 */
public class ZimMessageActivity extends AppCompatActivity implements ZimMessageAdapter.OnImageClickListener {
    final String tag = ZimMessageActivity.class.getSimpleName();
    private ZimMessageAdapter adapter;
    private RecyclerView messageList;
    /**
     * This same list instance is passed to ZimMessageAdapter in initViews, so code adds or removes
     * entries here and then calls a notify method on the adapter for the change to show.
     */
    private List<ZimMessageBean> messages = new ArrayList<>();
    /**
     * Read from the "chatMode" intent extra, defaulting to true. It picks the title format in
     * updateTitle and decides whether onDestroy saves the conversation through ChatRecordSaver.
     */
    private boolean chatMode = true;
    private String userId = "";
    /**
     * Many branches parse this with Long.parseLong or Integer.valueOf, so it must hold a numeric
     * string. It can be replaced after launch: once by the stored redirect in initViews, and again
     * by requestAnchorId's response.
     */
    String friendId = "";
    /**
     * Holds the launch-time peer id when initViews redirected friendId. It is passed to the
     * adapter together with specialIdMode.
     */
    private String originalFriendId = "";
    private boolean specialIdMode = false;

    String targetName;
    String peerPhoto;
    private String helloMessage;
    private String senderName;
    private String senderPhoto;
    private ImageView backgroundImage;

    private ImageView giftButton;
    private ImageView videoCallButton;
    private RtmClient rtmClient;
    private RtmClientListener rtmListener;
    private RtmManager rtmManager;
    private String chatTitleName = "";
    /**
     * Reset to 1 each time updateTitle shows the "name(count)" form, so that title always reads as
     * name(1).
     */
    private int messageCount = 1;
    /**
     * Set from the "data" array of the last server list response, and read only inside the
     * UI-thread runnable that rebuilds messages.
     */
    private List<ZimMessage> serverMessages;

    /**
     * Last list height acted on by scrollHandler; compared with currentListHeight to decide
     * whether to scroll.
     */
    int previousListHeight;

    private AutoReplyManager autoReplyManager;
    Random random = new Random();
    private LinearLayout selectorLayout;
    private FrameLayout selectorThreeLayout;
    private TextView selectorOneText, selectorTwoText, selectorThreeText;
    /**
     * Copy of the "vip" preference taken in onCreate; 0 means not VIP. It decides whether the call
     * button is shown when showCoin is set.
     */
    private int vipLevel;

    private LinearLayout inputLineLayout;

    private ViewPager answerPager;
    /**
     * Set true in onCreate when showCoin is true or vipLevel is above 0. Most visibility choices
     * for the selector, chat banner and input areas branch on it.
     */
    private boolean isVipMode = false;
    /**
     * Taken from the "anchorType" field of the message list response. Call code treats "voice" as
     * a voice call and every other non-empty value as video.
     */
    private String anchorType;
    private boolean noAutoReply;
    int currentListHeight;
    private ImageView menuButton;
    private PopupWindow menuPopup;
    /**
     * True when the "coin.show" preference equals "off", which is also its default when the
     * preference is missing.
     */
    private boolean showCoin;
    private TextView contentText;
    private FrameLayout inputContainer;

    // 为虚拟主播注册自动回复回调
    public void registerReplyCallbacks() {
        // Only peers whose numeric id is below 1000000 get the three reply callbacks. Each
        // callback is keyed by friendId and ends by posting a what=1 message to handler.
        if (Long.parseLong(this.friendId) < 1000000) {

            this.autoReplyManager.register(this.friendId, this.delayedCallback);
            this.likeReplyHandler.bindListener(this.friendId, this.immediateCallback);
            this.msgRuleHandler.bindListener(this.friendId, this.savedCallback);
        }


    }

    //请求预约最新接口
    private ZimRealAnchorIdEntity.DataBean requestAnchorId(String text) {
        // Asks the server for a real anchor id in place of the given id. The returned value is
        // whatever anchorInfo held when the call was enqueued, because the response is handled
        // later on an OkHttp thread.
        OkHttpClient httpClient = new OkHttpClient();
        // 构建一个请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userId);
        formBodyBuilder.add("virtualAnchorid", text);
        RequestBody requestBody = formBodyBuilder.build();
        Request.Builder builder = new Request.Builder();
        Call call = httpClient.newCall(builder.url("http://chat.example/chatserver//api/voice/real/anchor")
                .post(requestBody).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the response body, so it can be read only once per
                // response.
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValidJson(result)) {
                        JSONObject object = JSON.parseObject(result);
                        String data = object.getString("data");
                        Gson gson = new Gson();
                        anchorInfo = gson.fromJson(data, ZimRealAnchorIdEntity.DataBean.class);

                        if (anchorInfo != null) {
                            // Stores the redirect under the old friendId, plus the photo and name
                            // under the new id. initViews reads these keys the next time this chat
                            // opens and reopens it under the new id.
                            SpUtils.putString(getApplicationContext(), friendId + "MessageSpecialIds", (anchorInfo.getAnchorid()) + "");
                            SpUtils.putString(ZimChatApplication.getInstance(), anchorInfo.getAnchorid() + "MessageSpecialIdsUrl", peerPhoto);
                            SpUtils.putString(ZimChatApplication.getInstance(), anchorInfo.getAnchorid() + "MessageSpecialIdsName", targetName);


                            // From here on, calls, messages and preference keys in this activity
                            // use the returned anchor id.
                            friendId = anchorInfo.getAnchorid() + "";
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A "voice" anchorType starts a voice call. Any other value,
                                // including null, starts a video call.
                                startCall(TextUtils.equals("voice", anchorType) ? false : true);
                            }
                        });

                    }
                }
            }
        });
        return anchorInfo;
    }

    // 请求真实主播ID，拿到后发送输入框中的消息
    private void requestAnchorForInput(String anchorId, EditText inputText) {
        // Same endpoint as requestAnchorId. Handling of the response is left to
        // MessageAnchorIdCallback, which receives this activity and the input box so it can act on
        // the typed text.
        OkHttpClient httpClient = new OkHttpClient();
        // 构建一个请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userId);
        formBodyBuilder.add("virtualAnchorid", anchorId);
        RequestBody requestBody = formBodyBuilder.build();
        Request.Builder builder = new Request.Builder();
        Call call = httpClient.newCall(builder.url("http://chat.example/chatserver//api/voice/real/anchor")
                .post(requestBody).build());
        call.enqueue(new MessageAnchorIdCallback(this, inputText));
    }

    /**
     * Starts as an empty DataBean and is overwritten by each successful requestAnchorId response.
     */
    ZimRealAnchorIdEntity.DataBean anchorInfo = new ZimRealAnchorIdEntity.DataBean();

    //开始连接通话
    private void checkOnlineAndCall(long userid, ZimEventBean zimEventBean, Boolean isVideo) {

        // Checks the peer's online state and, on a zero code, picks a call screen on the UI
        // thread. Coins are checked again here because the balance is read fresh when the response
        // arrives: with 400 coins a video call stops at the 500 check, while a voice call passes
        // the 300 check.
        OkHttpClient httpClient = new OkHttpClient();

        // 构建一个请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userid + "");
        RequestBody requestBody = formBodyBuilder.build();

        Request.Builder builder = new Request.Builder();
        Call call = httpClient.newCall(builder.url("http://chat.example/chatserver//api/anchor/online/state")
                .post(requestBody).build());

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.e("消息界面主播在线状态接口===", "res : " + result);
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValidJson(result)) {
                        JSONObject object = JSON.parseObject(result);
                        // Only code 0 proceeds. For any other code nothing happens and no message
                        // is shown to the user.
                        int code = object.getInteger("code");
                        String rtmState = object.getString("rtmState");
                        String onlineState = object.getString("onlineState");
                        if (code == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String channelName = SpUtils.getString(getApplicationContext(), "userid", "");
                                    String userName = SpUtils.getString(getApplicationContext(), "userName", "");
                                    String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");

                                    int userCoin = SpUtils.getInt(ZimChatApplication.getInstance(), "coin", 0);
                                    // Either of the two online labels counts as online. Any other
                                    // value, including null, takes the offline branch further
                                    // down.
                                    if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {
                                        if (rtmState != null && rtmState.equals("Y")) {
                                            // The call event goes out on EventBus only when RTM is
                                            // also up ("Y"). The call screen is launched either
                                            // way.
                                            EventBus.getDefault().post(zimEventBean);
                                        }

                                        //邀请接通通话
                                        if (isVideo) {
                                            // 视频通话余额至少500
                                            if (userCoin < 5 * 100) {
                                                Toast.makeText(ZimChatApplication.getInstance(), "您的余额不足", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            Intent intent = new Intent(ZimMessageActivity.this, ZimVideoChatViewActivity.class);
                                            intent.putExtra("channelName", channelName);
                                            intent.putExtra("isSelfCall", true);//主动拨打
                                            intent.putExtra("name", targetName);
                                            intent.putExtra("photo", photoUrl);
                                            intent.putExtra("friendid", friendId);
                                            intent.putExtra("peerPhoto", peerPhoto);

                                            // A missing anchor state falls back to the default
                                            // label before it is passed to the call screen.
                                            String state = AppConfig.getAnchorState(Long.parseLong(friendId));
                                            if (state == null) {
                                                state = "可约";
                                            }
                                            intent.putExtra("state", state);
                                            // The peer id is published in AppConfig.currentPeerId
                                            // before the call activity starts.
                                            AppConfig.currentPeerId = friendId;
                                            startActivity(intent);

                                        } else {

                                            // 语音通话余额至少300
                                            if (userCoin < 3 * 100) {
                                                Toast.makeText(ZimChatApplication.getInstance(), "您的余额不足", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            Intent intent = new Intent(ZimMessageActivity.this, ZimVoiceChatViewActivity.class);
                                            intent.putExtra("channelName", channelName);
                                            intent.putExtra("isSelfCall", true);//主动拨打
                                            intent.putExtra("name", targetName);
                                            intent.putExtra("photo", photoUrl);
                                            intent.putExtra("friendid", friendId);
                                            intent.putExtra("peerPhoto", peerPhoto);

                                            String state = AppConfig.getAnchorState(Long.parseLong(friendId));
                                            if (state == null) {
                                                state = "可约";
                                            }
                                            intent.putExtra("state", state);
                                            AppConfig.currentPeerId = friendId;
                                            startActivity(intent);

                                        }
                                    } else {
                                        // Offline peers with ids above 1000000 only get a toast.
                                        // Every other id, including exactly 1000000, still opens
                                        // the voice call screen.
                                        if (Integer.valueOf(friendId) > 1000000) {
                                            Toast.makeText(getApplicationContext(), "当前用户离线或忙碌", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = new Intent(ZimMessageActivity.this, ZimVoiceChatViewActivity.class);
                                            intent.putExtra("channelName", channelName);
                                            intent.putExtra("isSelfCall", true);//主动拨打
                                            intent.putExtra("name", targetName);
                                            intent.putExtra("photo", photoUrl);
                                            intent.putExtra("friendid", friendId);
                                            intent.putExtra("peerPhoto", peerPhoto);

                                            String state = AppConfig.getAnchorState(Long.parseLong(friendId));
                                            if (state == null) {
                                                state = "可约";
                                            }
                                            intent.putExtra("state", state);
                                            AppConfig.currentPeerId = friendId;
                                            startActivity(intent);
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

    private void hideSoftInput(IBinder token) {
        // A null token means no view holds focus, so there is no keyboard to hide.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Each show call starts a new Timer whose delay is (10 + random.nextInt(5)) seconds, that is
     * 10 to 14 s. The task then puts the text in contentText and posts a what=1 message 5 s later,
     * so the reply lands in the list about 15 to 19 s after show is called.
     */
    public DelayedMessageCallback delayedCallback = new DelayedMessageCallback() {
        @Override
        public void show(String msg) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Both branches reset the title to targetName, whether or not the text names
                    // an .mp3 file.
                    if (msg.contains(".mp3")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleText.setText(targetName);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleText.setText(targetName);
                            }
                        });
                    }

                    Log.d(tag, "即将显示消息" + msg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Five leading spaces are added to the preview text.
                            contentText.setText("     " + msg);
                        }
                    });
                    Message m = new Message();
                    m.obj = msg;
                    m.what = 1;
                    // handler runs on the main looper, so handleChatMessage can touch the list and
                    // adapter even though this code runs on the Timer thread.
                    handler.sendMessageDelayed(m, 5 * 1000);

                }
            }, (10 + random.nextInt(5)) * 1000);


        }
    };

    /**
     * Sets the title on the caller's thread and queues the reply with a fixed 5 s delay, without
     * the random Timer wait used by delayedCallback.
     */
    public ImmediateMessageCallback immediateCallback = new ImmediateMessageCallback() {
        @Override
        public void show(String obj) {
            titleText.setText(targetName);
            Message message = new Message();
            message.obj = obj;
            message.what = 1;
            handler.sendMessageDelayed(message, 5 * 1000);
        }
    };

    /**
     * Stores targetName under "lastMessage"+friendId, then queues the text with zero delay.
     */
    public SavedMessageCallback savedCallback = new SavedMessageCallback() {
        @Override
        public void save(String obj) {
            titleText.setText(targetName);
            SpUtils.putString(ZimChatApplication.getInstance(), "lastMessage" + friendId, targetName);


            Message message = new Message();
            message.obj = obj;
            message.what = 1;
            handler.sendMessageDelayed(message, 0);
        }
    };


    /**
     * Built during field initialisation on the thread that creates the activity, so it uses that
     * thread's looper and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 在这里更新页面消息主播回复操作
            handleChatMessage(msg);


        }
    };
    private String currentTimeString() {
        // The formatter is created on each call, so no SimpleDateFormat instance is shared between
        // the timer, OkHttp and UI threads that call this method.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    private TextView waitAnswer;

    /**
     * Turns queued replies into incoming (false) entries. what=1 wraps raw text as a "word"
     * ZimMsgRuleRecord, what=3 and what=4 serialise the received record as-is, and any other what
     * returns without changing the list.
     */
    private void handleChatMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                ZimMessageBean reply = new ZimMessageBean(friendId, JSON.
                        toJSONString(new ZimMsgRuleRecord((String) msg.obj, "word")), false, currentTimeString());
                messages.add(reply);
                break;
            }
            case 3: {
                ZimMessageBean aMessage = new ZimMessageBean(friendId, JSON.
                        toJSONString(msg.obj), false, currentTimeString());
                messages.add(aMessage);
                lastRuleRecord = JSON.parseObject(aMessage.getMessage(), ZimMsgRuleRecord.class);
                // A "reverse" record withdraws an earlier message. The loop parses each stored
                // message as a ZimMsgRuleRecord and removes the first one whose id equals
                // reverseId, then stops.
                if (lastRuleRecord.getType().equals("reverse")) {
                    for (int i = 0; i < messages.size(); i++) {
                        ZimMsgRuleRecord record = JSON.parseObject(messages.get(i).getMessage(), ZimMsgRuleRecord.class);
                        if (String.valueOf(record.getId()).equals(String.valueOf(lastRuleRecord.getReverseId()))) {
                            messages.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            }
            case 4: {
                ZimMessageBean message2 = new ZimMessageBean(friendId, JSON.
                        toJSONString(msg.obj), false, currentTimeString());
                messages.add(message2);
                break;

            }
            default:
                return;
        }
        // Refreshes the adapter for the appended entry and keeps the newest message in view.
        adapter.notifyItemRangeChanged(messages.size(), 1);
        messageList.scrollToPosition(messages.size() - 1);
    }
    /**
     * Builds the call event from the stored user id, name and photo, with a type label for video
     * or voice. It refuses early when coins are below 500 (video) or 300 (voice); for example, 350
     * coins allow a voice call but not a video call. It then hands off to checkOnlineAndCall.
     */
    private void startCall(Boolean isVideo) {

        int userCoin = SpUtils.getInt(getApplicationContext(), "coin", 0);
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");

        String userName = SpUtils.getString(getApplicationContext(), "userName", "");
        String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
        String friendid = friendId + "";
        ZimEventBean zimEventBean = new ZimEventBean();
        zimEventBean.setSenderid(userid);
        zimEventBean.setSenderName(userName);
        zimEventBean.setSenderPhoto(photoUrl);
        if (isVideo) {

            zimEventBean.setType("视频");
            if (userCoin < 5 * 100) {
                Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }

        } else {

            zimEventBean.setType("语音");
            if (userCoin < 3 * 100) {
                Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }

        }
        // Call events carry an empty content field.
        zimEventBean.setContent(""); // 通话通知不需要内容
        zimEventBean.setFriendid(friendid);
        checkOnlineAndCall(Long.parseLong(friendId), zimEventBean, isVideo);

    }

    /**
     * The text is first recorded through ChatSocket as a JSON "word" record, and
     * AppConfig.callInfo's duration is reset to 0; both happen before the empty-text check. An
     * empty string stops here, so nothing is shown or sent.
     */
    public void sendWordMessage(String msgText, String friendid) {
        String content = JSON.toJSONString(new ZimMsgRuleRecord(msgText, "word"));
        ChatSocket.recordLocalMessage(content, friendid, true);
        AppConfig.callInfo.put("duration", 0);

        String t = currentTimeString();
        if (!msgText.equals("")) {

            // For ids strictly between 2 and 1000000 the text is wrapped as a JSON "word" record,
            // so list parsing and rule-record lookups can read it like replies. Other ids store
            // and send the raw text.
            if (Long.parseLong(this.friendId) < 1000000 && Long.parseLong(this.friendId) > 2) {
                msgText = JSON.toJSONString(new ZimMsgRuleRecord(msgText, "word"));
            }

            // The message is shown locally at once, before the network send finishes, and it stays
            // in the list even if sending fails.
            ZimMessageBean mzimMessageBean = new ZimMessageBean(userId, msgText, true, t);
            messages.add(mzimMessageBean);
            adapter.notifyItemRangeChanged(messages.size(), 1);
            messageList.scrollToPosition(messages.size() - 1);

            // 发送消息
            sendTextMessage(msgText);

            // The server copy is stored independently of delivery; both requests run in parallel.
            addMessageRecord(msgText);
        }

    }

    // 发送消息
    private void sendTextMessage(String text) {
        // Decides how to deliver text: it asks the server for the peer's RTM state, then either
        // sends over RTM or falls back to a push request. A non-zero code or a failed request only
        // logs, and nothing is retried.
        OkHttpClient httpClient = new OkHttpClient();
        // 构建一个请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", "" + friendId);
        RequestBody requestBody = formBodyBuilder.build();

        Request.Builder builder = new Request.Builder();
        Call call = httpClient.newCall(builder.url("http://chat.example/chatserver//api/anchor/rtm/state")
                .post(requestBody).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.d(tag, "res : " + result);
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValidJson(result)) {
                        JSONObject object = JSON.parseObject(result);
                        int code = object.getInteger("code");
                        String rtmState = object.getString("rtmState");
                        if (code == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Y 在线，以RTM方式进行文字消息聊天
                                    if (rtmState != null && rtmState.equals("Y")) {
                                        // The RTM payload is a JSON ZimSendMessageBean with the
                                        // text type label. onMessageReceived on the other side
                                        // parses the same shape.
                                        RtmMessage message = rtmClient.createMessage();
                                        ZimSendMessageBean messageBean = new ZimSendMessageBean();
                                        messageBean.setContent(text);
                                        messageBean.setSenderid(userId);
                                        messageBean.setSenderPhoto(senderPhoto);

                                        messageBean.setType("文字");
                                        messageBean.setSenderName(senderName);
                                        String content = JSON.toJSONString(messageBean);
                                        Log.d("ZimMessage", "ZimMessageActivity , send content: " + content);
                                        message.setText(content);



                                        // The outcome of the peer send is only logged.
                                        rtmClient.sendMessageToPeer(friendId, message, new ResultCallback<Void>() {
                                            @Override
                                            public void onSuccess(Void responseInfo) {
                                                Log.i("2021年4月15日", "onSuccess: ");
                                            }

                                            @Override
                                            public void onFailure(ErrorInfo errorInfo) {
                                                Log.i("2021年4月15日", "onFailure: "+errorInfo.toString());
                                            }
                                        });
                                    }
                                    // N 不在线，以推送消息方式聊天
                                    else {
                                        // When RTM is not "Y", the text travels as a push event
                                        // with the same text type label.
                                        ZimEventBean zimEventBean = new ZimEventBean();
                                        zimEventBean.setSenderid(userId);
                                        zimEventBean.setSenderName(senderName);
                                        zimEventBean.setSenderPhoto(senderPhoto);

                                        zimEventBean.setType("文字");
                                        zimEventBean.setContent(text);
                                        zimEventBean.setFriendid(friendId);

                                        pushEventMessage(friendId + "", zimEventBean);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    // 推送消息
    private void pushEventMessage(String anchorId, ZimEventBean zimEventBean) {
        // Sends a push request for the anchor. The form's content field is filled from the stored
        // "address" preference, not from zimEventBean's content.
        OkHttpClient httpClient = new OkHttpClient();
        // 构建一个请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("anchorId", anchorId);
        formBodyBuilder.add("senderName", zimEventBean.getSenderName());
        formBodyBuilder.add("senderid", zimEventBean.getSenderid());
        formBodyBuilder.add("senderPhoto", zimEventBean.getSenderPhoto());
        String address = SpUtils.getString(getApplicationContext(), "address", "");
        formBodyBuilder.add("content", address);
        formBodyBuilder.add("type", zimEventBean.getType());
        RequestBody requestBody = formBodyBuilder.build();

        Request.Builder builder = new Request.Builder();
        Call call = httpClient.newCall(builder.url("http://chat.example/chatserver//api/msg/push")
                .post(requestBody).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                // The push response is only logged.
                Log.d(tag, "res : " + result);
            }
        });

    }

    private ZimLikeReplyHandler likeReplyHandler;
    private ZimMsgRuleHandler msgRuleHandler;
    private LinearLayout chatLayout;
    private TextView titleText;
    /**
     * WebSocket client for the robot chat server, opened in initViews. Selector answers go out
     * through sendAnswer and typed text through sendText.
     */
    chat.appointment.play.Zimui.weight.ChatSocket robotChatClient;
    /**
     * Returns true only when the focused view is an EditText and the touch's y is above that
     * view's top in window coordinates. Taps beside or below the input box therefore keep the
     * keyboard open.
     */
    private boolean isTouchAboveEditText(View view, MotionEvent motionEvent) {
        boolean isTouch = false;
        if (view != null && (view instanceof EditText)) {    //判断焦点位置坐标集合是否为空 判断点击区域是否为EditText 是EditText的话直接赋值
            int[] location = {0, 0};
            view.getLocationInWindow(location);    //获取定位坐标
            int left = location[0];
            int top = location[1];
            if (motionEvent.getY() < top) {
                isTouch = true;
            }
        }
        return isTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial ACTION_DOWN is checked. The event is always passed on to super, so the
        // tapped view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchAboveEditText(view, ev)) {
                hideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Cleared to "" whenever a selector answer is chosen.
     */
    String pendingInput;

    private void refreshAdapter() {
        // Posts to the UI thread so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.refresh();
            }
        });
    }

    //添加消息记录+++++++++++++++++++++++++++++++++++++++++++
    private void addMessageRecord(String sendText) {
        // Posts one message body to the server's message store. The result is only logged, and a
        // failure does not remove the message from the local list.
        OkHttpClient httpClient = new OkHttpClient();

        // 构建一个请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userId);
        formBodyBuilder.add("friendid", friendId);
        formBodyBuilder.add("content", sendText);

        RequestBody requestBody = formBodyBuilder.build();

        // 发送请求获取服数据
        Request.Builder builder = new Request.Builder();
        Call call = httpClient.newCall(builder.url("http://chat.example/chatserver//api/message/add")
                .post(requestBody).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(tag, "result : " + result);
            }
        });
    }

    //++++++++++++++++++++++更新消息未阅读数目++++++++++++++++++++++++++++++

    // 回复完主播消息更新未读
    private void updateMessageRecord() {
        // Posted 1 s after an incoming RTM message from the current peer, with the user and peer
        // ids. The response is only logged.
        OkHttpClient httpClient = new OkHttpClient();
        // 构建一个请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userId);
        formBodyBuilder.add("friendid", friendId);
        RequestBody requestBody = formBodyBuilder.build();
        Request.Builder builder = new Request.Builder();
        Call call = httpClient.newCall(builder.url("http://chat.example/chatserver//api/message/record/update")
                .post(requestBody).build());

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.d(tag, "result : " + result);
            }
        });
    }

    //+++++++++++++++++++++消费送礼物购接口++++++++++++++++++++++++
    private void recordConsume(int coin) {
        // Records a spend of coin with the gift label after the local balance was already reduced
        // in onGiftSend.
        OkHttpClient httpClient = new OkHttpClient();
        // 构建一个请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userId);
        formBodyBuilder.add("consumeAmount", coin + "");
        formBodyBuilder.add("consumeType", "礼物");
        RequestBody requestBody = formBodyBuilder.build();

        // 发送请求获取服数据
        Request.Builder builder = new Request.Builder();
        Call call = httpClient.newCall(builder.url("http://chat.example/chatserver//api/user/consume/record/insert")
                .post(requestBody).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.d(tag, "result : " + result);

                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValidJson(result)) {
                        JSONObject object = JSON.parseObject(result);
                    }
                }
            }
        });
    }

    private void showToast(String toastText) {
        Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
    }

    //++++++++++++++++++++礼物送记录接口+++++++++++++++++++++++++++++++++++

    private void insertGiftRecord(int coin) {
        // Records the gift against the peer with callid "0" and the text-chat gift label. The
        // parsed response is not used.
        OkHttpClient httpClient = new OkHttpClient();
        // 构建一个请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("anchorUserid", friendId);
        formBodyBuilder.add("userid", userId);
        formBodyBuilder.add("giftType", "文字聊天赠送");
        formBodyBuilder.add("coin", coin + "");
        formBodyBuilder.add("callid", "0");
        RequestBody requestBody = formBodyBuilder.build();

        // 发送请求获取服数据
        Request.Builder builder = new Request.Builder();
        Call call = httpClient.newCall(builder.url("http://chat.example/chatserver//api/anchor/gift/insert")
                .post(requestBody).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.d(tag, "result : " + result);
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValidJson(result)) {

                        JSONObject object = JSON.parseObject(result);

                    }
                }
            }
        });

    }

    @Override
    public void onImageClick(String url, int left, int top, int width, int height, int position, boolean isAudio) {
        // Shows the pager over the chat with a one-page adapter for the tapped URL. The adapter
        // gets the thumbnail bounds and the pager itself, presumably to animate from the thumbnail
        // and hide the pager again.
        answerPager.setVisibility(View.VISIBLE);
        GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(this, new String[]{url}, left, top, width, height, position, isAudio, answerPager);
        answerPager.setAdapter(galleryPagerAdapter);
        answerPager.setCurrentItem(position);
        // ViewPager raises any limit below 1 to its default of 1 and logs a warning.
        answerPager.setOffscreenPageLimit(0);

    }

    //++++++++++++++++对应接口请求服务器消息列表api+++++++++++++++++++++++++++
    private void loadMessages(boolean isNeedUpdate) {
        //如果不是要刷新，则从本地读取上次聊天记录
        if (!isNeedUpdate) {
            // Cache key is the peer id plus "messageList".
            String key = friendId + "messageList";

            final String messageListJson = SpUtils.getString(ZimChatApplication.getInstance(), key, "");

            if (!TextUtils.isEmpty(messageListJson)) {
                messages.clear();
                List<ZimMessageBean> list = JSON.parseArray(messageListJson, ZimMessageBean.class);
                messages.addAll(list);

                // 读取缓存的最近一条题目
                final String zimMsgRuleRecord = SpUtils.getString(ZimChatApplication.getInstance(), friendId + "zimMsgRuleRecord", "");
                // Shows the cached question in the preview only when the first message, the
                // noAutoReply flag, the peer id range (2, 1000000) and the cached question's
                // content all allow it; text naming .mp3 is never shown there.
                if (!messages.get(0).getMessage().contains(".mp3") && !noAutoReply && !TextUtils.isEmpty(zimMsgRuleRecord)) {
                    if (Long.valueOf(friendId) < 1000000 && Long.valueOf(friendId) > 2
                            && !JSON.parseObject(zimMsgRuleRecord, ZimMsgRuleRecord.class).getContent().contains(".mp3")) {

                        contentText.setText(JSON.parseObject(zimMsgRuleRecord, ZimMsgRuleRecord.class).getContent());
                    }
                }
                //主播发送消息，回退隐藏;
                Iterator iter = messages.iterator();
                // Drops every message whose record id has an "isBackMessage" flag set. The
                // iterator's remove keeps the walk valid, and ids at or below 2 skip the pass
                // entirely. Each message must parse as a ZimMsgRuleRecord to get its id.
                while (Long.valueOf(friendId) > 2 && iter.hasNext()) {
                    boolean isBack = SpUtils.getBoolean(ZimChatApplication.getInstance(), JSON.parseObject(((ZimMessageBean) iter.next()).getMessage(), ZimMsgRuleRecord.class).getId() + "isBackMessage", false);
                    if (isBack) {
                        iter.remove();
                    }
                }
                adapter.notifyDataSetChanged();
                messageList.scrollToPosition(messages.size() - 1);
            }

        }

        //请求网络从服务器获取消息
        String url = "http://chat.example/chatserver//api/message/list";
        OkHttpClient httpClient = new OkHttpClient();
        // 构建一个请求体
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userId);

        formBodyBuilder.add("friendid", friendId);

        RequestBody requestBody = formBodyBuilder.build();

        // 发送请求获取服数据
        Request.Builder builder = new Request.Builder();
        Call call = httpClient.newCall(builder.url(url).post(requestBody).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                // A blank or invalid body is ignored; nothing is logged beyond this line.
                Log.i("2021年3月31日", "onResponse: " + result);
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isValidJson(result)) {
                        JSONObject object = JSON.parseObject(result);
                        //获取当前预约类型
                        anchorType = object.getString("anchorType");
                        //1、设置voiceType
                        if (!TextUtils.isEmpty(anchorType)) {
                            // The button icon and its click handler depend on anchorType, so the
                            // call button does nothing until this response arrives.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.equals("voice", anchorType)) {
                                        videoCallButton.setImageResource(R.drawable.voice_phone);

                                    } else if (TextUtils.equals("video", anchorType)) {
                                        videoCallButton.setImageResource(R.drawable.img_022);

                                    }
                                    videoCallButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Boolean isVideo;

                                            // For ids below 1000000, a stored redirect flag lets
                                            // the call start directly: voice if anchorType is
                                            // "voice", otherwise it falls through to the video
                                            // choice below. Without the flag, requestAnchorId
                                            // first fetches a real id and starts the call from its
                                            // response.
                                            if (Long.parseLong(friendId) < 1000000) {

                                                if (SpUtils.getBoolean(getApplicationContext(), "MessageSpecialIdsboolean" + friendId, false)) {
                                                    if (TextUtils.equals("voice", anchorType)) {
                                                        isVideo = false;
                                                        startCall(isVideo);
                                                        return;
                                                    }
                                                } else {
                                                    requestAnchorId(friendId);
                                                    return;
                                                }
                                            } else {
                                                // Ids of 1000000 and above call directly: "voice"
                                                // gives a voice call, anything else a video call.
                                                if (TextUtils.equals("voice", anchorType)) {
                                                    isVideo = false;
                                                    startCall(isVideo);
                                                } else {
                                                    isVideo = true;
                                                    startCall(isVideo);
                                                }

                                                return;
                                            }


                                            isVideo = TextUtils.equals("voice", anchorType) ? false : true;

                                            startCall(isVideo);
                                        }
                                    });
                                }
                            });

                        }
                        if (isNeedUpdate) {
                            String data = object.getString("data");
                            if (data != null) {
                                // Server rows replace the whole list only when there is at least
                                // one row, so an empty server list keeps whatever was shown from
                                // the cache.
                                serverMessages = JSON.parseArray(data, ZimMessage.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (serverMessages != null && serverMessages.size() > 0) {

                                            messages.clear();

                                            for (ZimMessage m : serverMessages) {

                                                ZimMessageBean zimMessageBean;

                                                // The sender id decides the side: rows from userId
                                                // are outgoing (true), all others are shown as from
                                                // friendId.
                                                if (userId.equals("" + m.getSenderid())) {

                                                    zimMessageBean = new ZimMessageBean(userId, m.getContent(), true, m.getSendTime());
                                                } else {
                                                    zimMessageBean = new ZimMessageBean(friendId, m.getContent(), false, m.getSendTime());
                                                }
                                                // This check runs once per server row. With the
                                                // "onOnLine" flag set, each row inserts one more
                                                // greeting at index 0, taken from the stored text or
                                                // a random template; 3 rows give 3 greetings at the
                                                // front.
                                                boolean isGreet = SpUtils.getBoolean(ZimMessageActivity.this, friendId + "onOnLine", false);
                                                if (isGreet) {
                                                    SpUtils.putBoolean(ZimMessageActivity.this, friendId + "onOnLine", true);
                                                    messages.add(0, new ZimMessageBean(userId, SpUtils.getString(ZimMessageActivity.this, friendId + "onOnLineMessage", ZimChatTemplates.getRandomReply()), true, m.getSendTime()));
                                                }

                                                messages.add(zimMessageBean);
                                            }

                                            // The greeting from the "hi" extra is appended after
                                            // all server rows, with the current time.
                                            if (helloMessage != null && helloMessage.length() > 0) { // 招呼语
                                                ZimMessageBean mzimMessageBean = new ZimMessageBean(userId, helloMessage, true, currentTimeString());
                                                messages.add(mzimMessageBean);
                                            }
                                            // The adapter receives anchorType before the notify
                                            // below redraws the rows.
                                            adapter.setAnchorType(anchorType);

                                            // The first message's content goes to the preview only
                                            // for peer ids between 2 and 1000000, and only when it
                                            // does not name an .mp3 file.
                                            if (!messages.get(0).getMessage().contains(".mp3") && !noAutoReply) {
                                                if (Long.valueOf(friendId) < 1000000 && Long.valueOf(friendId) > 2) {
                                                    ZimMsgRuleRecord record = JSON.parseObject(messages.get(0).getMessage(), ZimMsgRuleRecord.class);
                                                    if (!record.getContent().contains(".mp3")) {

                                                        contentText.setText(record.getContent());
                                                    }
                                                }

                                            }
                                            // Removes withdrawn messages. The i-- after each
                                            // removal makes the next element, which shifts into
                                            // index i, still get checked; with flags on items 1
                                            // and 2 of [a,b,c,d], both b and c are removed,
                                            // leaving [a,d].
                                            if (Long.valueOf(friendId) < 1000000 && Long.valueOf(friendId) > 2) {
                                                for (int i = 0; i < messages.size(); i++) {
                                                    boolean isBack = SpUtils.getBoolean(ZimChatApplication.getInstance(), JSON.parseObject(messages.get(i).getMessage(), ZimMsgRuleRecord.class).getId() + "isBackMessage", false);
                                                    if (isBack) {
                                                        messages.remove(i);
                                                        i--;
                                                    }
                                                }
                                            }


                                            adapter.notifyDataSetChanged();
                                            messageList.scrollToPosition(messages.size() - 1);
                                        }
                                    }
                                });
                            }
                        }

                    }

                }
            }
        });

    }

    /**
     * Must run after initViews, because giftButton, videoCallButton, waitAnswer, selectorLayout
     * and inputContainer are assigned there. It wires the three answer options, the VIP banner,
     * the greeting, the keyboard watcher and the send button.
     */
    public void initSelectors() {
        chatLayout = (LinearLayout) findViewById(R.id.fl_chat);
        selectorThreeLayout = (FrameLayout) findViewById(R.id.fl_selector_3);
        selectorOneText = (TextView) findViewById(R.id.selectorOne);
        selectorTwoText = (TextView) findViewById(R.id.selectorTwo);
        selectorThreeText = (TextView) findViewById(R.id.selectorThree);
        inputLineLayout = (LinearLayout) findViewById(R.id.ll_input_line);
        answerPager = findViewById(R.id.vp);

        // Outside VIP mode the gift and call buttons are hidden. In VIP mode the banner and
        // waiting label are hidden and the selector and input line are shown.
        if (!isVipMode) {

            giftButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
        } else {
            chatLayout.setVisibility(View.GONE);
            waitAnswer.setVisibility(View.GONE);
            selectorLayout.setVisibility(View.GONE);
            selectorLayout.setVisibility(View.VISIBLE);
            // Peer "1" keeps its input container as the layout defines it; all other peers show
            // it.
            if (!friendId.equals("1")) {
                inputContainer.setVisibility(View.VISIBLE);
            }
            inputLineLayout.setVisibility(View.VISIBLE);

        }


        // Fills the selector texts from the cached question before the click handlers below read
        // those texts.
        updateSelectorVisibility();
        selectorOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three option handlers work the same way: store the chosen text on the server
                // as a "word" record, send it to the robot socket with the current ruleRecord,
                // swap the selector for input or the waiting label depending on VIP, and append it
                // as an outgoing message.
                final String content = selectorOneText.getText().toString();
                ZimMsgRuleRecord msgRuleRecord = new ZimMsgRuleRecord();
                msgRuleRecord.setContent(content);
                msgRuleRecord.setType("word");
                addMessageRecord(JSON.toJSONString(msgRuleRecord));

                // ruleRecord is the last record taken in by messageReceiver, or an empty record if
                // none has arrived yet.
                robotChatClient.sendAnswer(content, friendId, ruleRecord);
                pendingInput = "";
                inputContainer.setVisibility(View.VISIBLE);

                // VIP users get the typing line back. Other users see the waiting label and lose
                // the typing line until the next question arrives.
                if (isVipMode) {
                    waitAnswer.setVisibility(View.GONE);
                    inputLineLayout.setVisibility(View.VISIBLE);

                } else {
                    waitAnswer.setVisibility(View.VISIBLE);
                    inputLineLayout.setVisibility(View.GONE);
                }
                selectorLayout.setVisibility(View.GONE);
                ZimMessageBean mzimMessageBean = new ZimMessageBean(userId, JSON.toJSONString(msgRuleRecord), true, currentTimeString());
                messages.add(mzimMessageBean);
                adapter.notifyItemRangeChanged(messages.size(), 1);
                messageList.scrollToPosition(messages.size() - 1);
            }
        });

        selectorTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String content = selectorTwoText.getText().toString();
                ZimMsgRuleRecord msgRuleRecord = new ZimMsgRuleRecord();

                msgRuleRecord.setContent(content);
                msgRuleRecord.setType("word");
                addMessageRecord(JSON.toJSONString(msgRuleRecord));

                robotChatClient.sendAnswer(content, friendId, ruleRecord);
                pendingInput = "";
                inputContainer.setVisibility(View.VISIBLE);

                if (isVipMode) {
                    waitAnswer.setVisibility(View.GONE);
                    inputLineLayout.setVisibility(View.VISIBLE);

                } else {
                    waitAnswer.setVisibility(View.VISIBLE);
                    inputLineLayout.setVisibility(View.GONE);
                }
                selectorLayout.setVisibility(View.GONE);
                ZimMessageBean mzimMessageBean = new ZimMessageBean(userId, JSON.toJSONString(msgRuleRecord), true, currentTimeString());
                messages.add(mzimMessageBean);
                adapter.notifyItemRangeChanged(messages.size(), 1);
                messageList.scrollToPosition(messages.size() - 1);
            }
        });

        selectorThreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String content = selectorThreeText.getText().toString();
                ZimMsgRuleRecord msgRuleRecord = new ZimMsgRuleRecord();
                msgRuleRecord.setContent(content);
                msgRuleRecord.setType("word");
                addMessageRecord(JSON.toJSONString(msgRuleRecord));
                robotChatClient.sendAnswer(content, friendId, ruleRecord);

                pendingInput = "";
                inputContainer.setVisibility(View.VISIBLE);


                if (isVipMode) {
                    waitAnswer.setVisibility(View.GONE);
                    inputLineLayout.setVisibility(View.VISIBLE);

                } else {
                    waitAnswer.setVisibility(View.VISIBLE);
                    inputLineLayout.setVisibility(View.GONE);
                }
                selectorLayout.setVisibility(View.GONE);

                ZimMessageBean mzimMessageBean = new ZimMessageBean(userId, JSON.toJSONString(msgRuleRecord), true, currentTimeString());
                messages.add(mzimMessageBean);
                adapter.notifyItemRangeChanged(messages.size(), 1);
                messageList.scrollToPosition(messages.size() - 1);
            }
        });


        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the non-VIP banner opens the VIP screen.
                Intent intent = new Intent(ZimMessageActivity.this, ZimVIPActivity.class);
                startActivity(intent);


            }
        });
        // A "hi" extra is sent and stored as soon as the screen opens. loadMessages later adds it
        // locally at the end of the server list.
        helloMessage = getIntent().getStringExtra("hi");
        if (helloMessage != null && helloMessage.length() > 0) {
            sendTextMessage(helloMessage);
            addMessageRecord(helloMessage);

        }
        EditText inputTextBox = (EditText) findViewById(R.id.bar_edit_text);
        // Sets the global ZimRuntimeConfig.simulationRunning flag: true while the soft keyboard is
        // shown, false once it hides.
        chat.appointment.play.Zimconfig.ZimKeyboardWatcher.attach(this, new chat.appointment.play.Zimconfig.ZimKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                chat.appointment.play.Zimconfig.ZimRuntimeConfig.simulationRunning = false;
                Log.i("加强版模拟通话", "键盘行为:隐藏,当前是否要停止模拟通话" + chat.appointment.play.Zimconfig.ZimRuntimeConfig.simulationRunning);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                chat.appointment.play.Zimconfig.ZimRuntimeConfig.simulationRunning = true;
                Log.i("加强版模拟通话", "键盘行为:弹起,当前是否要停止模拟通话" + chat.appointment.play.Zimconfig.ZimRuntimeConfig.simulationRunning);

            }
        });



        findViewById(R.id.bar_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For push anchors, a per-peer "newcapture" flag, true by default, controls the
                // first send. While it is set, having fewer than 2 binds, or a 50-in-100 draw from
                // Math.random, sends the text through requestAnchorForInput instead.
                if (ZimPushAnchorChecker.isPushAnchor(friendId)) {
                    int bindCount = SpUtils.getInt(ZimMessageActivity.this, "user_bind_number", 0);
                    boolean hasRandomPolicy = SpUtils.getBoolean(ZimMessageActivity.this, "newcapture" + friendId, true);
                    if (hasRandomPolicy) {
                        // 绑定次数不足2次或随机命中时，先请求真实主播再发送
                        if (bindCount < 2 || (int) (Math.random() * 100) < 50) {
                            requestAnchorForInput(friendId, inputTextBox);
                            // Returning here skips the setText("") at the end, so the box keeps
                            // its text for the callback that received it.
                            return;
                        }
                        //更改状态，不可以重复自己回发;
                        SpUtils.putBoolean(ZimMessageActivity.this, "newcapture" + friendId, false);
                        sendWordMessage(inputTextBox.getText().toString(), friendId);
                        if (!friendId.equals("1")) {
                            if (Long.parseLong(friendId) < 1000000) {
                                Log.i("2021年5月26日", "onClick: ");
                                // The box is read a second time here; it still holds the same text
                                // because it is only cleared at the end of the handler.
                                robotChatClient.sendText(Long.valueOf(friendId), inputTextBox.getText().toString());
                            }
                        }
                    } else {
                        sendWordMessage(inputTextBox.getText().toString(), friendId);
                        if (!friendId.equals("1")) {
                            if (Long.parseLong(friendId) < 1000000) {
                                robotChatClient.sendText(Long.valueOf(friendId), inputTextBox.getText().toString());
                            }
                        }
                    }
                } else {
                    sendWordMessage(inputTextBox.getText().toString(), friendId);
                    if (!friendId.equals("1")) {
                        if (Long.parseLong(friendId) < 1000000) {
                            // The && evaluates the random draw first, so the per-peer reply budget
                            // in consumeRandomReply is only used up when the draw exceeds 50.
                            if (RandomUtils.randomInteger(0, 100) > 50 && consumeRandomReply(friendId))
                                robotChatClient.sendText(Long.valueOf(friendId), inputTextBox.getText().toString());
                        }
                    }

                }
                // Clears the input after every path except the requestAnchorForInput return.
                inputTextBox.setText("");
            }
        });

    }

    //检查随机回复数量;
    private boolean consumeRandomReply(String mPeerId) {
        // Keeps a per-peer budget of robot replies as JSON in preferences. The first call draws i
        // from RandomUtils.randomNumber(1, 4), stores i-1 remaining and returns true. Later calls
        // return true and decrement while the remainder is above 0. With i = 3 the first three
        // calls return true and the fourth returns false.
        boolean canUse = true;

        String consumeKey = "zhinenghuifu_mPeerId_" + mPeerId;
        String value = SpUtils.getString(ZimChatApplication.getInstance(), consumeKey, "");
        if (!TextUtils.isEmpty(value)) {
            ZhiNengHuiFu zhiNengHuiFu = JSON.parseObject(value, ZhiNengHuiFu.class);
            int nowRandomNum = zhiNengHuiFu.getNowRandomNum();
            if (nowRandomNum <= 0) {
                canUse = false;
            } else {
                zhiNengHuiFu.setNowRandomNum(nowRandomNum - 1);
                SpUtils.putString(ZimChatApplication.getInstance(), consumeKey, JSON.toJSONString(zhiNengHuiFu));
            }
        } else {//第一次会调用
            int i = Integer.valueOf(RandomUtils.randomNumber(1, 4));
            ZhiNengHuiFu zhiNengHuiFu = new ZhiNengHuiFu();
            zhiNengHuiFu.setNowRandomNum(i - 1);
            zhiNengHuiFu.setRandomNum(i);
            SpUtils.putString(ZimChatApplication.getInstance(), consumeKey, JSON.toJSONString(zhiNengHuiFu));
        }
        return canUse;
    }

    private void updateSelectorVisibility() {
        // The waiting label is always hidden here; the cached question then decides between the
        // answer selector and the chat banner.
        waitAnswer.setVisibility(View.GONE);
        //显示几个问题,并且隐藏其它布局，点选其中任何一个问题之后不再显示;
        String entity = SpUtils.getString(ZimChatApplication.getInstance(), friendId + "zimMsgRuleRecord", "");
        if (!TextUtils.isEmpty(entity)) {

            ZimMsgRuleRecord zimMsgRuleRecord = JSON.parseObject(entity, ZimMsgRuleRecord.class);
            if (zimMsgRuleRecord.getAnswer() != null) {
                // A question with answers shows the selector, except in VIP mode, and sets two
                // per-question flags keyed by peer id plus question text.
                selectorLayout.setVisibility(isVipMode ? View.GONE : View.VISIBLE);
                SpUtils.putBoolean(ZimChatApplication.getInstance(), friendId + zimMsgRuleRecord.getContent() + "auction", true);
                SpUtils.putBoolean(ZimChatApplication.getInstance(), friendId + zimMsgRuleRecord.getContent(), true);
                // Only answer indexes 0, 1 and 2 map to the three options, so further answers are
                // ignored. The third option's container is made visible only when a third answer
                // exists.
                for (int i = 0; i < zimMsgRuleRecord.getAnswer().size(); i++) {
                    switch (i) {
                        case 0:
                            selectorOneText.setText(zimMsgRuleRecord.getAnswer().get(i).getOption());
                            break;
                        case 1:
                            selectorTwoText.setText(zimMsgRuleRecord.getAnswer().get(i).getOption());

                            break;
                        case 2:
                            selectorThreeLayout.setVisibility(View.VISIBLE);
                            selectorThreeText.setText(zimMsgRuleRecord.getAnswer().get(i).getOption());
                            break;
                    }
                }
            } else {
                // A record without answers, or no cached record at all, hides the selector and
                // shows the banner to non-VIP users.
                selectorLayout.setVisibility(View.GONE);
                if (isVipMode) {
                    chatLayout.setVisibility(View.GONE);
                } else {
                    chatLayout.setVisibility(View.VISIBLE);
                }

            }
        } else {

            selectorLayout.setVisibility(View.GONE);
            if (isVipMode) {
                chatLayout.setVisibility(View.GONE);
            } else {
                chatLayout.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Starts as an empty record so sendAnswer has a value before any question arrives;
     * messageReceiver replaces it.
     */
    private ZimMsgRuleRecord ruleRecord = new ZimMsgRuleRecord();

    /**
     * For VIP users, chatMode shows the plain name and non-chat mode shows "name(1)". For others,
     * non-chat mode shows "name(1)" and chat mode shows a title from the stored per-peer
     * "ChatState" label; a label equal to targetName, or one not in the switch, leaves the plain
     * name or the current title. Peer "1" also has its gift and call buttons hidden.
     */
    private void updateTitle() {
        int inChat_vip = SpUtils.getInt(getApplicationContext(), "vip", 0);
        if (inChat_vip > 0) {
            if (chatMode) {
                titleText.setText(targetName);
            } else {
                chatTitleName = targetName;
                messageCount = 1;
                titleText.setText(chatTitleName + "(" + messageCount + ")");
            }
        } else {
            if (!chatMode) {
                chatTitleName = targetName;
                messageCount = 1;
                titleText.setText(chatTitleName + "(" + messageCount + ")");
            } else {
                // The default is targetName itself, so a peer with no stored state takes the
                // plain-name branch.
                String stateTemp = SpUtils.getString(ZimChatApplication.getInstance(), friendId + "ChatState", targetName);
                if (!stateTemp.equals(targetName)) {

                    switch (stateTemp) {
                        case "名":
                        case "读":
                            titleText.setText(targetName);
                            break;
                        case "语":
                            titleText.setText("对方正在讲话中...");
                            break;
                        case "输":
                            titleText.setText("对方正在输入中...");
                            break;
                    }
                } else {
                    titleText.setText(targetName);

                }
            }
        }

        if (TextUtils.equals("1", friendId)) {
            giftButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
            if (isVipMode) {
                chatLayout.setVisibility(View.GONE);
            } else {
                chatLayout.setVisibility(View.VISIBLE);
                waitAnswer.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void initViews() {
        // Opens the robot socket with a path that ends in this device's id. It is connected before
        // any listener that calls sendAnswer or sendText is wired.
        robotChatClient = chat.appointment.play.Zimui.weight.ChatSocket.connect("ws://chat.example/chatserver/robot/chat/" + AppUtils.getDeviceId(ZimChatApplication.getInstance()));
        autoReplyManager = AutoReplyManager.getInstance(this);
        likeReplyHandler = ZimLikeReplyHandler.getInstance(this);
        msgRuleHandler = ZimMsgRuleHandler.getInstance(this);
        //+++++++++++++++++++++++++++++++++++
        videoCallButton = (ImageView) findViewById(R.id.zimVideo);
        giftButton = (ImageView) findViewById(R.id.gift);
        titleText = (TextView) findViewById(R.id.message_title);
        chatLayout = findViewById(R.id.fl_chat);
        messageList = (RecyclerView) findViewById(R.id.message_list);
        selectorLayout = (LinearLayout) findViewById(R.id.selectorContainer);
        inputContainer = (FrameLayout) findViewById(R.id.inputContainer);
        waitAnswer = (TextView) findViewById(R.id.waitAnswer);
        menuButton = (ImageView) findViewById(R.id.show_menu);
        contentText = (TextView) findViewById(R.id.message_contentTv);
        //+++++++++++++++++++++++++++++++++++

        final Intent intent = getIntent();
        backgroundImage = (ImageView) findViewById(R.id.message_bg);
        // Intent extras supply the mode, both ids, the photo and the name; the background shows a
        // blurred copy of the peer photo.
        chatMode = intent.getBooleanExtra("chatMode", true);
        userId = intent.getStringExtra("userId");
        friendId = intent.getStringExtra("friendId");
        peerPhoto = intent.getStringExtra("photoUrl");
        Glide.with(ZimChatApplication.getInstance()).load(peerPhoto).bitmapTransform(new BlurTransformation(this, 8, 10)).into(backgroundImage);

        //计算当前ID是否存有专门接收预约特定ID,如果有，则重定向ID;
        String key = SpUtils.getString(getApplicationContext(), friendId + "MessageSpecialIds", friendId);
        // When a redirect target is stored under the launch id, friendId switches to it. The
        // launch id is kept in originalFriendId, a "MessageSpecialIdsboolean" flag is set for the
        // new id for the call button to read, and the stored photo replaces peerPhoto.
        if (key != friendId) {
            specialIdMode = true;
            originalFriendId = friendId;
            friendId = SpUtils.getString(getApplicationContext(), friendId + "MessageSpecialIds", friendId);
            SpUtils.putBoolean(getApplicationContext(), "MessageSpecialIdsboolean" + friendId, true);
            peerPhoto = SpUtils.getString(getApplicationContext(), friendId + "MessageSpecialIdsUrl", peerPhoto);
        }

        // The name stays the one from the intent even when friendId was redirected.
        targetName = intent.getStringExtra("targetName");
        senderPhoto = SpUtils.getString(getApplicationContext(), "photoUrl", "");
        senderName = SpUtils.getString(getApplicationContext(), "userName", "");

        // Marks which peer is open; onDestroy clears it back to "".
        SpUtils.putString(getApplicationContext(), "currentChatFriendId", friendId);

        // Runs after friendId and targetName are final, because the title reads both and the
        // stored per-peer state.
        updateTitle();
        ZimRecyclerViewBugLayoutManager manager = new ZimRecyclerViewBugLayoutManager(this);
        messageList.setLayoutManager(manager);
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is built after any redirect, so it gets the final friendId and peerPhoto
        // along with the launch id.
        adapter = new ZimMessageAdapter(this, messages, peerPhoto, targetName, friendId, senderPhoto, SpUtils.getBoolean(ZimChatApplication.getInstance(), "isShowJump", false), specialIdMode, originalFriendId);
        adapter.setOnImageClickListener(this);
        messageList.setAdapter(adapter);
        adapter.setOnCallListener(new ZimMessageAdapter.OnCallListener() {
            @Override
            public void call() {
                // The adapter's call action is ignored until loadMessages has set anchorType, and
                // always for ids below 1000000.
                if (TextUtils.isEmpty(anchorType)) {
                    return;
                }
                if (Integer.valueOf(friendId) < 1000000) {
                    return;
                }
                Boolean isVideo;
                isVideo = TextUtils.equals("voice", anchorType) ? false : true;
                startCall(isVideo);

            }
        });


        //+++++++++++++++++++++++++++++++++++++++++++++++++
        menuPopup = new PopupWindow(this);
        // The menu popup is a fixed 200 x 320 pixels, with a null background and closed by outside
        // touches.
        View popOutView = LayoutInflater.from(this).inflate(R.layout.item_menu_show, null, false);
        menuPopup.setContentView(popOutView);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setWidth(200);
        menuPopup.setHeight(320);
        menuPopup.setBackgroundDrawable(null);
        popOutView.findViewById(R.id.menu_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPopup.dismiss();
                // Blocking asks for confirmation; confirming only finishes this activity.
                final Dialog dialog = new Dialog(ZimMessageActivity.this, R.style.DialogTheme);
                final View view2 = LayoutInflater.from(ZimMessageActivity.this).inflate(R.layout.menu_block, null);
                view2.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                view2.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(view2);
                dialog.show();
                view2.findViewById(R.id.menu_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                view2.findViewById(R.id.menu_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZimMessageActivity.this.finish();
                    }
                });

            }
        });
        popOutView.findViewById(R.id.menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPopup.dismiss();
                Intent intent = new Intent(ZimMessageActivity.this, ZimActivity_Report.class);
                startActivity(intent);
            }
        });


        // Every draw with at least one message queues a scroll check 500 ms later. scrollHandler
        // scrolls only when the height changed: a list shrinking from 1600 to 900 px as the
        // keyboard opens scrolls to the bottom once, and later draws at 900 px do not.
        messageList.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                if (messages.size() > 0) {
                    currentListHeight = messageList.getHeight();
                    scrollHandler.sendEmptyMessageDelayed(0, 500);
                }

            }
        });

        messageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the list toggles the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // A second lookup of the same gift view, used only to attach the click handler.
        ImageView giftButton = (ImageView) findViewById(R.id.gift);
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftDialog dialog = new GiftDialog(ZimMessageActivity.this, new GiftDialog.OnGiftSendListener() {
                    @Override
                    public void onGiftSend(String img, int coin) {
                        // A non-empty image deducts the gift price from the locally stored balance
                        // (1000 coins minus a 100-coin gift leaves 900), records the spend, sends
                        // the image string as a word message, and stores the gift record.
                        if (!TextUtils.isEmpty(img)) {
                            int userCoin = SpUtils.getInt(getApplicationContext(), "coin", 0);
                            userCoin = userCoin - coin;
                            SpUtils.putInt(getApplicationContext(), "coin", userCoin);

                            recordConsume(coin);
                            // 发送消息
                            sendWordMessage(img, friendId);
                            // 记录赠送记录
                            insertGiftRecord(coin);
                        }
                    }
                });
                dialog.show();
            }
        });


        // 点击菜单按钮，显示PopupWindow
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens below the menu button, shifted 140 pixels left.
                menuPopup.showAsDropDown(menuButton, -140, 0);
            }

        });

        //控制显示礼物与语音按钮是否显示;
        if (showCoin) {
            int inChat_vip = vipLevel;
            giftButton.setVisibility(View.VISIBLE);

            if (inChat_vip == 0) {
                videoCallButton.setVisibility(View.GONE);
            } else {
                videoCallButton.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initRtmClient() {
        // Uses the application's shared RTM helper. The listener added here is removed in
        // onDestroy so the helper stops calling a destroyed activity.
        rtmManager = ZimChatApplication.getInstance().getRtmHelper();
        rtmClient = rtmManager.getRtmClient();
        rtmListener = new RtmEventListener();
        rtmManager.addListener(rtmListener);
    }

    public void onClickFinish(View view) {
        Intent intent = new Intent();
        intent.putExtra("userid", friendId);
        // Result code 66 with the peer id, the same result the back key returns.
        setResult(66, intent);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setTheme is called after super.onCreate but before setContentView, so the inflated
        // layout uses that theme.
        AppUtils.init(this);
        setTheme(R.style.mychat);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // Registered before any view exists; the three @Subscribe methods use views, so they rely
        // on events arriving on the main thread after onCreate.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_message);

        vipLevel = SpUtils.getInt(getApplicationContext(), "vip", 0);
        // showCoin forces VIP mode before initViews and initSelectors read isVipMode.
        showCoin = SpUtils.getString(ZimChatApplication.getInstance(), "coin.show", "off").equals("off");
        if (showCoin)
            isVipMode = true;
        if (vipLevel > 0) {
            isVipMode = true;
        }
        initViews();
        initRtmClient();
        initSelectors();
        registerReplyCallbacks();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down in the reverse direction of setup: reply manager release, EventBus
        // unregister, global in-chat flag, current-peer marker, conversation save in chat mode,
        // RTM listener removal and adapter release.
        autoReplyManager.release();
        EventBus.getDefault().unregister(this);
        AppConfig.inChat = false;
        SpUtils.putString(getApplicationContext(), "currentChatFriendId", "");
        if (chatMode) {
            ChatRecordSaver.save(new ZimMessageListBean(friendId, messages));
        }
        rtmManager.removeListener(rtmListener);
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the same result as onClickFinish, with result code 66 and the peer id,
        // instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("userid", friendId);
            setResult(66, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the global in-chat flag while this screen is in front; onDestroy clears it.
        AppConfig.inChat = true;

        updateTitle();
        updateSelectorVisibility();
        /*是不是要接受远端随机消息*/
        boolean takeSalt = true;
        // Peer ids strictly between 1 and 1000000 load from cache without server replacement. For
        // example, id 500 uses the cache, while id 2000000 or id 1 rebuilds the list from the
        // server.
        if (Long.valueOf(friendId) < 1000000 && Long.valueOf(friendId) > 1) {
            takeSalt = false;
        } else {
            Log.i("2021年3月31日", "onResume: ");
        }
        loadMessages(takeSalt);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChanged(ZimMsgStateEntity entity) {
        // State events for other peers are ignored. Known labels either refresh the list or set
        // the title, and unknown labels change nothing.
        if (entity.getUserid().equals(friendId)) {
            switch (entity.getState()) {
                case "读":
                    refreshAdapter();
                    break;
                case "名":
                    titleText.setText(targetName);
                    break;
                case "语":
                    titleText.setText("对方正在讲话中...");
                    break;
                case "输":
                    titleText.setText("对方正在输入中...");
                    break;
            }
        }
    }

    /**
     * RTM callbacks come from the SDK's thread, so each handler hands its work to the UI thread
     * before touching views or the list.
     */
    class RtmEventListener implements RtmClientListener {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING:
                            showToast(getString(R.string.reconnecting));
                            break;

                        // An aborted connection shows the offline message, sets result 1 and
                        // closes the screen; reconnecting only shows a toast.
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED:
                            showToast(getString(R.string.account_offline));
                            setResult(1);
                            finish();
                            break;
                    }
                }
            });
        }

        @Override
        public void onMessageReceived(final RtmMessage message, final String peerId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String content = message.getText();
                    Log.d("ZimMessage", "ZimMessageActivity , content: " + content);

                    // Only messages from the current peer are shown. Text that is not JSON parses
                    // to null and is dropped, and only the text type label is appended.
                    boolean fromCurrentFriend = peerId.equals(friendId);
                    if (fromCurrentFriend) {
                        ZimSendMessageBean sendMessageBean;
                        try {
                            sendMessageBean = JSON.parseObject(content, ZimSendMessageBean.class);
                        } catch (JSONException e) {
                            sendMessageBean = null;
                        }
                        if (sendMessageBean != null && sendMessageBean.getType().equals("文字")) {
                            String t = currentTimeString();

                            ZimMessageBean mzimMessageBean = new ZimMessageBean(peerId, sendMessageBean.getContent(), false, t);
                            messages.add(mzimMessageBean);
                            adapter.notifyItemRangeChanged(messages.size(), 1);
                            messageList.scrollToPosition(messages.size() - 1);
                            // One second after showing the incoming text, the server is told to
                            // update the record for this chat.
                            scrollHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateMessageRecord();
                                }
                            }, 1000);
                        }
                    } else {
                        Log.d("ZimMessage", "不是发给我的");
                    }
                }
            });
        }

        @Override
        public void onTokenExpired() {
        }

    }

    /**
     * Created during field initialisation, so it runs on the main looper. Returning false lets the
     * default handling continue after the scroll check.
     */
    private Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (currentListHeight != previousListHeight) {
                messageList.scrollToPosition(messages.size() - 1);
                previousListHeight = currentListHeight;

            }
            return false;
        }
    });

    //不要忘了绑定 接收事件的类型
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(ZimEventBusEntity eventBusEntity) {
        // An event for any other user vibrates for 300 ms. An event for the open peer, or an empty
        // friendId, does nothing.
        if (!TextUtils.isEmpty(friendId)) {
            int integer = Integer.valueOf(friendId);
            if (integer == eventBusEntity.getUserid()) {
                return;
            }
            VibrateUtils.vibrate(this, 300);
        }

    }

    /**
     * Last rule record posted with what=3; handleChatMessage uses it to find a reverse target.
     */
    private ZimMsgRuleRecord lastRuleRecord;

    //不要忘了绑定 接收事件的类型
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageReceiver(ZimMsgRuleRecord entity) {
        //做一些显示和隐藏消息页面的操作
        if (Long.parseLong(this.friendId) < 1000000 && Long.parseLong(this.friendId) > 1) {
            if (!TextUtils.equals(String.valueOf(entity.getAnchorid()), this.friendId)) {
                VibrateUtils.vibrate(this, 300);
                return;
            }

            ruleRecord = entity;
            List<ZimMsgRuleRecordAnswerBo> answer = entity.getAnswer();
            if (answer != null) {
                // The question text is saved per peer, and the same two per-question flags are set
                // as in updateSelectorVisibility.
                SpUtils.putString(ZimChatApplication.getInstance(), friendId + "questions", entity.getContent());
                selectorLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                if (!isVipMode) {
                    inputContainer.setVisibility(View.GONE);
                }
                SpUtils.putBoolean(ZimChatApplication.getInstance(), friendId + entity.getContent() + "auction", true);
                SpUtils.putBoolean(ZimChatApplication.getInstance(), friendId + entity.getContent(), true);
                // Fills up to three options; the third option's container is not made visible
                // here.
                for (int i = 0; i < entity.getAnswer().size(); i++) {
                    switch (i) {
                        case 0:
                            selectorOneText.setText(entity.getAnswer().get(i).getOption());
                            break;
                        case 1:
                            selectorTwoText.setText(entity.getAnswer().get(i).getOption());

                            break;
                        case 2:
                            selectorThreeText.setText(entity.getAnswer().get(i).getOption());
                            break;
                    }
                }
            } else {
                selectorLayout.setVisibility(View.GONE);
                // Non-VIP users lose the input container for both answered and plain records; VIP
                // users keep it.
                if (!isVipMode) {
                    inputContainer.setVisibility(View.GONE);
                }
                if (isVipMode) {
                    chatLayout.setVisibility(View.GONE);
                } else {
                    chatLayout.setVisibility(View.VISIBLE);
                    waitAnswer.setVisibility(View.GONE);

                }

            }
            Message message = new Message();
            message.obj = entity;
            message.what = 3;
            // Posting through handler with zero delay lets the visibility changes above run before
            // the record is appended.
            handler.sendMessageDelayed(message, 0);

        } else {
            if (!TextUtils.equals(String.valueOf(entity.getAnchorid()), this.friendId)) {
                return;
            }
            Message message = new Message();
            message.obj = entity;
            message.what = 4;
            handler.sendMessageDelayed(message, 0);

        }

    }

    /**
     * Implemented by savedCallback and registered with ZimMsgRuleHandler in
     * registerReplyCallbacks.
     */
    public interface SavedMessageCallback {
        void save(String message);
    }

    /**
     * Implemented by immediateCallback and registered with ZimLikeReplyHandler.
     */
    public interface ImmediateMessageCallback {
        void show(String message);
    }

    /**
     * Implemented by delayedCallback and registered with AutoReplyManager.
     */
    public interface DelayedMessageCallback {
        void show(String message);
    }

}
