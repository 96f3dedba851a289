/*
 * Shows the profile page of one anchor whose id arrives in the launching intent, and drives
 * follow, greeting, text chat, voice call, block, report and appointment actions from it. onCreate
 * binds the views, opens the robot socket and calls readIntentExtras. That method sets the views
 * that depend on VIP level, then starts loadAnchorDetail. The detail request fills the shared
 * anchor field on an OkHttp thread, posts updateAnchorViews to the UI thread, and chains
 * loadPlaceList and loadAppointments, which both read that field. State kept per anchor lives in
 * SpUtils preferences keyed by anchor id or nickname: the greeted flag, the chosen wish place, the
 * appointment text and the real anchor id mapping. A call first resolves the real anchor id or
 * goes straight to sendVoiceEvent, and startCallIfOnline then checks the online state before it
 * opens the call screen.
 */
package chat.appointment.play.Zimui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimconfig.ZimPushAnchorChecker;
import chat.appointment.play.Zimmodel.entity.ZimAnchorWrapper;
import chat.appointment.play.Zimmodel.entity.ZimDynamicBean;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimmodel.entity.ZimLabelBean;
import chat.appointment.play.Zimui.adapter.FragmentListPagerAdapter;
import chat.appointment.play.Zimui.adapter.GalleryPagerAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimChatPeopleEntity;
import chat.appointment.play.Zimui.entity.ZimChatPlaceListEntity;
import chat.appointment.play.Zimui.entity.ZimRealAnchorIdEntity;
import chat.appointment.play.Zimui.entity.ZimUserInfoEntity;
import chat.appointment.play.Zimui.fragment.ZimAnchorAlbumFragment;
import chat.appointment.play.Zimui.fragment.ZimAnchorInfoFragment;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimwidget.ZimTabLayoutAnchorView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements three listeners: album photo clicks open the full-screen gallery, tab clicks move the
 * info pager, and page swipes move the tab highlight.
 */
public class ZimAnchorDetailActivity extends AppCompatActivity implements ZimAnchorAlbumFragment.PhotoClickListener, ZimTabLayoutAnchorView.TabItemListener, ViewPager.OnPageChangeListener {

    private static final String TAG = ZimAnchorDetailActivity.class.getSimpleName();
    /**
     * Read from the "userid" extra; sent as the "anchorid" form field, used inside preference keys
     * such as "hi_" + anchorId, and parsed with Long.parseLong when greeting.
     */
    private String anchorId;
    /**
     * Stays null until the detail response is parsed, so click handlers that use it check for null
     * first. It is written on an OkHttp thread and read on the UI thread. Its userid can later be
     * replaced by a mapped real anchor id.
     */
    private ZimAnchorWrapper anchor = null;
    private List<Fragment> fragments;
    /**
     * chatFlag, chatData, anchorType, chatDataDetail, city and chatDataAddress come from intent
     * extras and are copied onto anchor once the detail response is parsed.
     */
    private int chatFlag;
    private ZimChatPeopleEntity chatData;
    private String anchorType;
    private String chatDataDetail;
    private int city;
    private String chatDataAddress;
    /**
     * Raw "onlinestatus" extra; only "在线" or "上线" count as online when the status icon is chosen.
     */
    private String onlineStatus;
    private boolean isAttention;
    /**
     * Replaced as a whole by each appointment list response, not appended to.
     */
    private List<ZimAnchorWrapper.AppQueryListEntity.DataBean> appointments = new ArrayList<>();
    /**
     * Taken from the "vip" preference with a default of 0. Any value above 0 shows the VIP chat
     * bar and hides the online icon. At 0, the appointment switch controls the place and chat
     * frames.
     */
    private int vipLevel;
    /**
     * Overwritten by the Gson parse in fetchRealAnchorId's callback, and becomes null when the
     * response has no data.
     */
    ZimRealAnchorIdEntity.DataBean realAnchor = new ZimRealAnchorIdEntity.DataBean();
    /**
     * Cleared and refilled on every place list response, then used to draw a random wish place.
     */
    private List<ZimChatPlaceListEntity> places = new ArrayList<>();
    /**
     * Set in loadAnchorDetail from the "userid" preference and passed as "userId" to the message
     * screen.
     */
    private String currentUserId;
    @BindView(R.id.vp)
    ViewPager galleryPager;
    @BindView(R.id.flChat)
    FrameLayout flChat;
    @BindView(R.id.ivChatRight)
    ImageView ivChatRight;
    @BindView(R.id.ivWantPlace)
    ImageView ivWantPlace;
    @BindView(R.id.tvWantPlaceName)
    TextView tvWantPlaceName;
    @BindView(R.id.tvWantPlaceAddress)
    TextView tvWantPlaceAddress;
    @BindView(R.id.llWantPlace)
    LinearLayout llWantPlace;
    @BindView(R.id.ll_vip_ago)
    LinearLayout vipAgo;
    @BindView(R.id.ll_vip_after)
    LinearLayout vipAfter;
    @BindView(R.id.btn_vip_after_chat_t)
    TextView tvVipater;
    @BindView(R.id.btn_vip_after_chat_v)
    TextView chatVipater;
    /**
     * Ten-slot table indexed by random.nextInt(10) in the greeting handler: 0 sends a robot reply,
     * 1 sends a friend request, 2 does nothing. It holds three 0s, two 1s and five 2s, which gives
     * a 30%, 20% and 50% split.
     */
    private int[] replyWeights = {0, 0, 1, 2, 2, 1, 2, 2, 2, 0};
    /**
     * The table the draw actually reads; in the push branch it is filled slot by slot from
     * replyWeights just before the draw.
     */
    private int[] replyWeightsActive = new int[10];
    /**
     * Created in onCreate with the current user id in its path. Every send to it carries the
     * anchor id and a delay in seconds.
     */
    private ChatSocket robotClient;
    @BindView(R.id.anchor_online)
    ImageView mOnlineStatusIv;
    @BindView(R.id.attention)
    RelativeLayout mAttention;

    /**
     * Posts friendId to the online-state endpoint and acts only when the reply is JSON with code
     * 0. It then builds the voice or video call intent on the UI thread, chosen by isVideo. The
     * callers in this class pass false, so the voice screen opens.
     */
    private void startCallIfOnline(long friendId,
                                   final ZimEventBean callEvent,
                                   final Boolean isVideo) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userid", "" + friendId);
        RequestBody body = formBody.build();//创建表单请求体
        final Request request = new Request.Builder()
                .url("http://appserver.example/chatserver//api/anchor/online/state")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===", "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on OkHttp's callback thread. Nothing touches views until the
                // runOnUiThread block below.
                String resp = response.body().string();
                Log.e("消息界面主播在线状态接口===", "res : " + resp);
                if (resp != null && resp.length() > 0) {
                    if (JsonUtils.isJson(resp)) {
                        JSONObject jsonObject = JSON.parseObject(resp);
                        int code = jsonObject.getInteger("code");
                        String rtmState = jsonObject.getString("rtmState");
                        String onlineState = jsonObject.getString("onlineState");
                        if (code == 0) {
                            // The Toast, startActivity and anchor reads all run on the main thread
                            // through this runnable.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String userid = SpUtils.getString(getApplicationContext(), "userid", "");
                                    String userName = SpUtils.getString(getApplicationContext(), "userName", "");
                                    String userPhoto = SpUtils.getString(getApplicationContext(), "photoUrl", "");

                                    Intent intent;
                                    //视频通话
                                    if (isVideo) {
                                        intent = new Intent(ZimAnchorDetailActivity.this, ZimVideoChatViewActivity.class);
                                    } else {//语音通话
                                        intent = new Intent(ZimAnchorDetailActivity.this, ZimVoiceChatViewActivity.class);
                                    }
                                    // The call channel is named after the local user's own id, not
                                    // the anchor's.
                                    intent.putExtra("channelName", userid);
                                    intent.putExtra("isSelfCall", true);
                                    intent.putExtra("name", anchor.getNickName());
                                    intent.putExtra("photo", userPhoto);
                                    intent.putExtra("friendid", "" + anchor.getUserid());
                                    intent.putExtra("peerPhoto", anchor.getPhoto());
                                    String state = AppConfig.getAnchorState(anchor.getUserid());
                                    // Falls back to "可约" when AppConfig has no state for this
                                    // anchor.
                                    intent.putExtra("state", state == null ? "可约" : state);

                                    // Only ids above 1000000 must report "在线" or "上线". For
                                    // example, id 1000001 with "离线" shows the busy toast and
                                    // returns, while id 999999 goes ahead whatever its state.
                                    if (friendId > 1000000) {
                                        if (onlineState == null || (!onlineState.equals("在线") && !onlineState.equals("上线"))) {
                                            Toast.makeText(ZimAnchorDetailActivity.this, "当前用户离线或忙碌", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    // The call event goes to EventBus only when rtmState is "Y",
                                    // but the call screen opens either way.
                                    if (rtmState != null && rtmState.equals("Y")) {
                                        EventBus.getDefault().post(callEvent);
                                    }
                                    // Records the peer before the call screen starts, so the
                                    // global holds this anchor's id during the call.
                                    AppConfig.currentPeerId = "" + anchor.getUserid();
                                    ZimAnchorDetailActivity.this.startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Wraps onPhotoClick so that each album item passes its own index and the full URL list;
     * updateAnchorViews calls it once per inflated item.
     */
    private void bindPhotoClick(ImageView photo,
                                final List<String> photoUrls,
                                final int clickedIndex) {
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick(photo, photoUrls, clickedIndex, v);
            }
        });
    }

    @BindView(R.id.dynamic_photo)
    ImageView dynamicPhoto;
    @BindView(R.id.ll_video_container)
    ImageView ll_video_container;
    @BindView(R.id.fl_dynamic_photo)
    FrameLayout fl_dynamic_photo;
    @BindView(R.id.dynamic_view)
    View mDynamicView;
    @BindView(R.id.placeFl)
    FrameLayout placeFl;

    /**
     * 发语音电话事件给message界面
     */
    private void sendVoiceEvent(Boolean isVoice) {
        String userid = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        String userName = SpUtils.getString(ZimChatApplication.getInstance(), "userName", "");
        String userPhoto = SpUtils.getString(ZimChatApplication.getInstance(), "photoUrl", "");

        String friendid = "" + anchor.getUserid();

        ZimEventBean callEvent = new ZimEventBean();
        callEvent.setSenderid(userid);
        callEvent.setSenderName(userName);
        callEvent.setSenderPhoto(userPhoto);
        callEvent.setType("语音");
        callEvent.setContent("");
        callEvent.setFriendid(friendid);   //會話TA的  用戶id
        // The boolean is passed through unchanged as startCallIfOnline's isVideo, so false opens
        // the voice call screen.
        startCallIfOnline(anchor.getUserid(), callEvent, isVoice);
    }

    /**
     * Sends the follow or unfollow form (current user id plus friendUserId) to the server path
     * given in url. Callers pass a path that starts with a slash. The response is read and
     * dropped, so the UI state set in onClick never depends on the server's answer.
     */
    private void postFriendAction(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userid = SpUtils.getString(ZimAnchorDetailActivity.this, "userid", "");
                OkHttpClient client = new OkHttpClient();

                FormBody.Builder formBody = new FormBody.Builder();
                formBody.add("userid", userid);
                // friendUserId is only set by updateAnchorViews; before the detail loads it holds
                // the field default of 0.
                formBody.add("friendid", "" + friendUserId);
                RequestBody body = formBody.build();//创建表单请求体

                final Request request = new Request.Builder()
                        .url("http://appserver.example/chatserver/" + url)
                        .post(body)
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "http request error");
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        String resp = response.body().string();
                    }
                });
            }
        }).start();
    }

    /**
     * The order matters: the window is set up before setContentView, and ButterKnife.bind must run
     * before readIntentExtras because that method writes to bound views at once. The robot socket
     * exists before any greeting tap can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupWindow(this);
        setContentView(R.layout.activity_anchor_detail2);
        ButterKnife.bind(this);
        robotClient = ChatSocket.create("ws://appserver.example/chatserver/robot/chat/" +
                AppUtils.getUserId(ZimChatApplication.getInstance()));
        readIntentExtras();
    }

    /**
     * Posts the anchor id and the current user id to the detail endpoint. The greeting-button
     * state below is set right away from preferences, without waiting for the response.
     */
    private void loadAnchorDetail() {
        currentUserId = SpUtils.getString(this.getApplicationContext(), "userid", "");
        final String userid = SpUtils.getString(this.getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("anchorid", anchorId);
        formBody.add("userid", userid);
        RequestBody body = formBody.build();//创建表单请求体
        final Request request = new Request.Builder()
                .url("http://appserver.example/chatserver//api/anchor/detail")
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String resp = response.body().string();
                if (resp != null && resp.length() > 0) {
                    if (JsonUtils.isJson(resp)) {
                        JSONObject jsonObject = JSON.parseObject(resp);
                        String data = jsonObject.getString("data");
                        int code = jsonObject.getInteger("code");
                        Log.e(TAG, " code : " + code);
                        Log.e(TAG, "data : " + data);
                        // Only a non-null "data" with code 0 is acted on; any other reply leaves
                        // anchor null and the page unfilled.
                        if (data != null && code == 0) {

                            // anchor is assigned on the callback thread before the UI runnable is
                            // posted, so updateAnchorViews sees the parsed object.
                            anchor = JSON.parseObject(data, ZimAnchorWrapper.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The request can finish after the user has left the page;
                                    // this guard stops view updates on a finishing or destroyed
                                    // activity.
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    updateAnchorViews();
                                }
                            });
                            // Both follow-up requests start only here, after anchor is set,
                            // because their callbacks read anchor's userid and nickname.
                            loadPlaceList();

                            loadAppointments();


                            // Copies the intent extras onto the parsed anchor; chatData is copied
                            // only when the intent carried it.
                            if (anchor != null) {
                                if (chatData != null) {
                                    anchor.setChatBean(chatData);
                                }
                                anchor.setChatDataDetail(chatDataDetail);
                                anchor.setChatDataAddress(chatDataAddress);

                                anchor.setAnchorType(anchorType);
                                anchor.setCity(city);
                                anchor.setChat(chatFlag);
                            }
                        }
                    }
                }
            }
        });

        // A stored "hi_" + anchorId flag means this anchor was already greeted, so the voice and
        // text chat buttons replace the greeting button. Without the flag the greeting button
        // shows and the voice frame is hidden.
        if (SpUtils.getBoolean(this, "hi_" + anchorId, false)) {
            hiFl.setVisibility(View.GONE);
            voiceFl.setVisibility(View.VISIBLE);
            text_chat.setVisibility(View.VISIBLE);
        } else {
            hiFl.setVisibility(View.VISIBLE);
            voiceFl.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the current user and the displayed (virtual) anchor id to get a real anchor id. When
     * one comes back, it is stored in preferences and replaces anchor's userid. In both outcomes
     * sendVoiceEvent then runs on the UI thread. The returned value is the field as it stood when
     * the request was queued, because the response arrives later.
     */
    private ZimRealAnchorIdEntity.DataBean fetchRealAnchorId() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userid", AppUtils.getUserId(ZimChatApplication.getInstance()));
        formBody.add("virtualAnchorid", String.valueOf(anchor.getUserid()));
        RequestBody body = formBody.build();//创建表单请求体

        final Request request = new Request.Builder()
                .url("http://appserver.example/chatserver//api/voice/real/anchor")
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String resp = response.body().string();
                if (resp != null && resp.length() > 0) {
                    if (JsonUtils.isJson(resp)) {
                        JSONObject jsonObject = JSON.parseObject(resp);
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        // Gson returns null for a null data string, which leads to the else branch
                        // below.
                        realAnchor = gson.fromJson(data, ZimRealAnchorIdEntity.DataBean.class);
                        if (realAnchor != null) {
                            // Three keys are written: "<virtualId>MessageSpecialIds" holds the
                            // real id, and "<realId>MessageSpecialIdsUrl" and "…Name" keep the
                            // virtual anchor's photo and nickname under the real id. The call
                            // button reads the first key on later taps.
                            SpUtils.putString(ZimChatApplication.getInstance(), anchor.getUserid() + "MessageSpecialIds", String.valueOf(realAnchor.getAnchorid()));
                            SpUtils.putString(ZimChatApplication.getInstance(), realAnchor.getAnchorid() + "MessageSpecialIdsUrl", anchor.getPhoto());
                            SpUtils.putString(ZimChatApplication.getInstance(), realAnchor.getAnchorid() + "MessageSpecialIdsName", anchor.getNickName());
                            // From here on, calls and chat from this page use the real id.
                            anchor.setUserid(realAnchor.getAnchorid());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendVoiceEvent(false);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendVoiceEvent(false);
                                }
                            });
                        }
                    }
                }
            }
        });
        return realAnchor;
    }

    @BindView(R.id.tag_txt_1)
    TextView tag_txt_1;
    @BindView(R.id.tag_txt_2)
    TextView tag_txt_2;
    @BindView(R.id.tag_txt_3)
    TextView tag_txt_3;
    @BindView(R.id.ll_fans_num)
    TextView ll_fans;
    @BindView(R.id.ll_attention_num)
    TextView tvAttention;


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @BindView(R.id.tvNoMarry)
    TextView tvNoMarry;
    /**
     * Built in updateAnchorViews, so the menu button does nothing before the detail arrives.
     */
    private PopupWindow menuPopup;
    /**
     * Comes from the "appointment.show" preference with a default of "on"; only "off" hides the
     * place and chat frames for non-VIP users.
     */
    private String appointmentShowSetting;
    private long friendUserId;

    /**
     * Builds a two-page pager: the album at index 0 and the info fragment at index 1, both given
     * anchor. Tab indices match page indices, which keeps onTabItemSelected and onPageSelected in
     * step. It runs at the end of updateAnchorViews, so it needs a loaded anchor.
     */
    private void initViewPager() {
        ZimAnchorAlbumFragment fa = new ZimAnchorAlbumFragment(anchor);

        fragments = new ArrayList<>();
        fragments.add(fa);
        fragments.add(new ZimAnchorInfoFragment(new ZimUserInfoEntity(), anchor));
        FragmentListPagerAdapter vpAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(vpAdapter);
        mTabLayoutView.setOnItemClickListener(this);
        mViewPager.addOnPageChangeListener(this);
        // Routes album photo taps back to this activity's onPhotoClick.
        fa.setListener(this);
    }

    /**
     * Fetches the anchor's appointment list. The list is stored as JSON under nickname +
     * "AppQuery", re-read on the UI thread, and the first entry then selects which stored
     * appointment texts fill the appointment row.
     */
    private void loadAppointments() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("anchorid", anchorId);
        RequestBody body = formBody.build();//创建表单请求体

        final Request request = new Request.Builder()
                .url("http://appserver.example/chatserver//api/appointment/list/anchor")
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String resp = response.body().string();
                if (resp != null && resp.length() > 0) {
                    if (JsonUtils.isJson(resp)) {
                        JSONObject jsonObject = JSON.parseObject(resp);
                        String datastr = jsonObject.getString("data");
                        if (datastr != null) {
                            // The list is parsed from "data" again; a non-null string that parses
                            // to an empty list skips all UI changes below.
                            appointments = JSON.parseArray(jsonObject.getString("data"),
                                    ZimAnchorWrapper.AppQueryListEntity.DataBean.class);
                            if (appointments != null && appointments.size() > 0) {
                                anchor.setAppNumber(appointments.size());
                                // Serialized under the anchor's nickname rather than its id, so
                                // two anchors with the same nickname share this entry.
                                SpUtils.putString(ZimAnchorDetailActivity.this, anchor.getNickName() + "AppQuery", JSON.toJSONString(appointments));

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (anchor.getAppNumber() > 0) {
                                            String appQuery = SpUtils.getString(ZimChatApplication.getInstance(), anchor.getNickName() + "AppQuery", "");
                                            List<ZimAnchorWrapper.AppQueryListEntity.DataBean> data = JSON.parseArray(appQuery
                                                    , ZimAnchorWrapper.AppQueryListEntity.DataBean.class);
                                            // The row shows only when three keys built from the
                                            // first appointment all hold text: "AppQuery",
                                            // "content_<nick>_<createTime>" and
                                            // "appoint_<name>km<createTime>". For nickname "A",
                                            // name "B" and createTime "T", the keys are
                                            // "content_A_T" and "appoint_BkmT". If any is empty,
                                            // the row and arrow are hidden and the "no
                                            // appointment" label shows.
                                            if (TextUtils.isEmpty(appQuery) ||
                                                    TextUtils.isEmpty(SpUtils.getString(ZimChatApplication.getInstance(), "content_" + anchor.getNickName() + "_" + data.get(0).getCreateTime(), "")) ||
                                                    TextUtils.isEmpty(SpUtils.getString(ZimChatApplication.getInstance(), "appoint_" + data.get(0).getName() + "km" + data.get(0).getCreateTime(), ""))) {

                                                appointLinear.setVisibility(View.GONE);
                                                ivChatRight.setVisibility(View.INVISIBLE);
                                                tvNoMarry.setVisibility(View.VISIBLE);
                                                return;
                                            }

                                            for (int i = 0; i < data.size(); i++) {
                                                String aDouble = SpUtils.getString(ZimChatApplication.getInstance(), "content_" + anchor.getNickName() + "_" + data.get(i).getCreateTime(), "");
                                            }

                                            appointLinear.setVisibility(View.VISIBLE);
                                            tvNoMarry.setVisibility(View.GONE);
                                            // The four appointment texts are filled only when a
                                            // "create_time_" entry exists for the first
                                            // appointment; otherwise the row stays visible with
                                            // its layout defaults.
                                            String createTime = SpUtils.getString(ZimChatApplication.getInstance(), "create_time_" + anchor.getNickName() + "_" + data.get(0).getCreateTime(), "");
                                            if (!TextUtils.isEmpty(createTime)) {
                                                ivChatRight.setVisibility(View.VISIBLE);
                                                appointContent.setText(SpUtils.getString(ZimChatApplication.getInstance(), "content_" + anchor.getNickName() + "_" + data.get(0).getCreateTime(), ""));
                                                // The address comes from the "location_" key, and
                                                // the "address<name>_<createTime>" lookup is its
                                                // default value when that key is absent.
                                                appointAddress.setText(SpUtils.getString(ZimChatApplication.getInstance(), "location_" + anchor.getNickName() + "_" + data.get(0).getCreateTime(), SpUtils.getString(ZimChatApplication.getInstance(), "address" + data.get(0).getName() + "_" + data.get(0).getCreateTime(), "")));
                                                appointKm.setText(SpUtils.getString(ZimChatApplication.getInstance(), "appoint_" + data.get(0).getName() + "km" + data.get(0).getCreateTime(), ""));
                                                appointDate.setText(SpUtils.getString(ZimChatApplication.getInstance(), "time" + anchor.getNickName() + "_" + data.get(0).getCreateTime(), ""));

                                            }
                                        } else {
                                            ivChatRight.setVisibility(View.INVISIBLE);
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
     * Only swaps the stored intent; readIntentExtras is not run again, so the page keeps showing
     * the anchor it was created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onTabItemSelected(int item) {
        // Tab index maps directly to pager index: 0 album, 1 info.
        mViewPager.setCurrentItem(item);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the tab highlight in step when the user swipes the pager.
        mTabLayoutView.setSelectItem(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * True while the full-screen gallery covers the page; onKeyDown reads it to decide whether
     * back closes the gallery or the activity.
     */
    private boolean imagePreviewShown;

    @BindView(R.id.show_menu)
    ImageView imShowMenu;

    /**
     * ButterKnife routes the listed ids here. Cases that end in break fall through to the shared
     * startActivity at the bottom with the intent they built; cases that return handle themselves.
     */
    @OnClick({R.id.attention, R.id.back, R.id.btn_vip_after_chat_t, R.id.want_iv, R.id.btn_vip_after_chat_v, R.id.hiFl, R.id.text_chat, R.id.ll_appoint, R.id.content, R.id.fl_dynamic, R.id.fl_dynamic_iv, R.id.show_menu})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.attention:
                if (isAttention) {
                    // The follower count is parsed back from the label's first run of digits. For
                    // example, "128粉丝" gives 128, which becomes 127 on unfollow or 129 on follow.
                    // The label is first set by updateAnchorViews.
                    String att = ll_fans.getText().toString().trim();
                    Pattern pAtt = Pattern.compile("\\d+");
                    Matcher nAtt = pAtt.matcher(att);
                    nAtt.find();
                    int re = Integer.parseInt(nAtt.group());
                    re--;
                    ll_fans.setText(re + "粉丝");
                    isAttention = false;
                    // The label and button change at once; the server request is sent afterwards
                    // and its reply never changes them back.
                    postFriendAction("/api/attention/cancel");
                    btn_layout_txt.setText("关注");
                    btn_layout.setBackgroundResource(R.drawable.shape_main_btn);
                } else {
                    String att = ll_fans.getText().toString().trim();
                    Pattern pAtt = Pattern.compile("\\d+");
                    Matcher nAtt = pAtt.matcher(att);
                    nAtt.find();
                    int re = Integer.parseInt(nAtt.group());
                    re++;
                    ll_fans.setText(re + "粉丝");
                    isAttention = true;
                    postFriendAction("/api/attention/add");
                    btn_layout_txt.setText("已关注");
                    btn_layout.setBackgroundResource(R.drawable.shape_main_btn5);
                }
                return;
            case R.id.back:
                finish();
                return;
            case R.id.content:
            case R.id.fl_dynamic:
            case R.id.fl_dynamic_iv:
            case R.id.fl_dynamic_photo:
                openDynamicPage();
                return;
            case R.id.show_menu:
                if (menuPopup != null) {
                    // Drops the menu below the menu icon, shifted 140 pixels to the left.
                    menuPopup.showAsDropDown(imShowMenu, -140, 0);
                }
                return;
            case R.id.btn_vip_after_chat_t:
                if (anchor == null) {
                    return;
                }
                intent = new Intent(this, ZimMessageActivity.class);
                intent.putExtra("chatMode", true);
                intent.putExtra("targetName", anchor.getNickName());
                intent.putExtra("userId", currentUserId);
                intent.putExtra("friendId", anchor.getUserid() + "");
                intent.putExtra("photoUrl", anchor.getPhoto());
                break;
            case R.id.btn_vip_after_chat_v:
                if (anchor == null) {
                    return;
                }
                //跳转到视频音频
                final String audioOrVideo = "voice";
                if (TextUtils.equals(audioOrVideo, "voice")) {//启动语音电话
                    // If a stored "<userid>MessageSpecialIds" mapping differs from the current
                    // userid, anchor switches to the mapped id. The default passed to the lookup
                    // equals the userid, so without a mapping nothing changes.
                    if (!SpUtils.getString(ZimChatApplication.getInstance(), anchor.getUserid() + "MessageSpecialIds", String.valueOf(anchor.getUserid())).equals(String.valueOf(anchor.getUserid()))) {
                        //从本地获取专门预留的id
                        anchor.setUserid(Long.valueOf(SpUtils.getString(ZimChatApplication.getInstance(), anchor.getUserid() + "MessageSpecialIds", "93772898")));
                    }
                    // Without the "MessageSpecialIdsboolean" flag for this id, the real id is
                    // fetched first, and that method then calls sendVoiceEvent. With the flag set,
                    // the call goes straight to sendVoiceEvent. Both paths need at least 300
                    // coins: 299 shows the low-balance toast, 300 proceeds.
                    if (!SpUtils.getBoolean(ZimChatApplication.getInstance(), "MessageSpecialIdsboolean" + anchor.getUserid(), false)) {
                        if (SpUtils.getInt(getApplicationContext(), "coin", 0) < 300) {
                            Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
                        } else {
                            fetchRealAnchorId();
                        }
                    } else {
                        if (SpUtils.getInt(getApplicationContext(), "coin", 0) < 300) {
                            Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
                        } else {
                            sendVoiceEvent(false);
                        }
                    }
                    return;
                } else {
                    if (SpUtils.getInt(getApplicationContext(), "coin", 0) < 500) {
                        Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        intent = new Intent(this, ZimVideoChatViewActivity.class);
                        intent.putExtra("channelName", anchor.getUserid() + "");
                        intent.putExtra("isSelfCall", true);
                        intent.putExtra("name", anchor.getNickName());
                        intent.putExtra("photo", anchor.getPhoto());
                        intent.putExtra("friendid", "" + anchor.getUserid());
                        intent.putExtra("peerPhoto", anchor.getPhoto());
                        intent.putExtra("state", anchor.getState());
                        intent.putExtra("isFromPush", false);
                        AppConfig.currentPeerId = anchor.getUserid() + "";
                    }
                }
                break;
            case R.id.text_chat:
                if (anchor != null) {
                    // Opens the same chat screen with the same extras as the VIP text chat button.
                    intent = new Intent(this, ZimMessageActivity.class);
                    intent.putExtra("chatMode", true);
                    intent.putExtra("targetName", anchor.getNickName());
                    intent.putExtra("userId", currentUserId);
                    intent.putExtra("friendId", anchor.getUserid() + "");
                    intent.putExtra("photoUrl", anchor.getPhoto());
                } else {
                    return;
                }
                break;
            case R.id.ll_appoint:
                if (anchor == null) {
                    return;
                }
                // Opens the full appointment list, keyed by the anchor's nickname.
                intent = new Intent(this, ZimAllBlindDateActivity.class);
                intent.putExtra("name", anchor.getNickName());
                break;
            case R.id.want_iv:
                if (anchor == null) {
                    return;
                }
                intent = new Intent(this, ZimMyWantActivity.class);
                intent.putExtra("anchor", true);
                intent.putExtra("id", anchor.getUserid());
                // randomWant is filled on a background thread started in updateAnchorViews, from
                // the per-anchor "ranWant" preference.
                intent.putExtra("ran", randomWant);
                intent.putExtra("serialName", anchor.getSerialName());
                intent.putExtra("serialPhoto", anchor.getPhoto());
                intent.putExtra("serialDescr", anchor.getSerialDescr());
                intent.putExtra("userid", anchor.getUserid());
                break;
            case R.id.hiFl:
                // Reads two per-anchor preference flags: anchorId + "liked" selects a different
                // reply table, and "hi_" + anchorId marks that the greeting was already sent.
                boolean liked = SpUtils.getBoolean(getApplicationContext(), anchorId + "liked", false);
                boolean hi = SpUtils.getBoolean(getApplicationContext(), "hi_" + anchorId, false);
                if (liked) {
                    replyWeightsActive = new int[]{0, 0, 0, 0, 0, 0, 2, 2, 0, 0};
                }
                // Only the first tap per anchor does anything. The flag is stored at once, so
                // later taps, even after reopening the page, reach the empty else branch.
                if (!hi) {
                    AppUtils.showToast(this, getString(R.string.hai_success));
                    //设置已经打招呼状态
                    SpUtils.putBoolean(getApplicationContext(), "hi_" + anchorId, true);
                    hiFl.setVisibility(View.GONE);
                    voiceFl.setVisibility(View.VISIBLE);
                    AppConfig.addGreetedAnchor(Long.parseLong(anchorId));
                    text_chat.setVisibility(View.VISIBLE);
                    // An empty template stops the flow after the buttons switch, so no message is
                    // sent.
                    String message = ZimChatTemplates.getRandomReply();
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    boolean isPush = ZimPushAnchorChecker.isPushEnabled(anchorId);
                    // pnum ranges over 0–99, and the test below uses <=, so 31 of the 100 values
                    // take the question branch.
                    int pnum = random.nextInt(100);
                    // Gives a value in 5–99, stored per anchor under anchorId + "newShowRead" for
                    // other screens to read.
                    int newShowRead = random.nextInt(100 - 5) + 5;
                    SpUtils.putInt(ZimChatApplication.getInstance(), anchorId + "newShowRead", newShowRead);
                    // The delay is 8 + newShowRead + 0–6, which gives 13 to 112 seconds. For
                    // example, newShowRead 20 and a roll of 3 give 31 seconds.
                    final int delaySec = 8 + newShowRead + random.nextInt(15 - 8);
                    if (pnum <= 30) {
                        String que = "";
                        String ans = "";
                        int questionRoll = random.nextInt(100);
                        int answerRoll = random.nextInt(100);
                        int replyRoll = random.nextInt(100);
                        // questionRoll picks one of two question pairs, each read from preferences
                        // with built-in defaults. answerRoll ≥ 50 switches to that pair's second
                        // answer.
                        if (questionRoll < 50) {
                            que = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                            ans = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest1", "是的");
                            String who = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest2", "不是");
                            if (answerRoll >= 50) {
                                ans = who;
                            }
                        } else {
                            que = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");
                            ans = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest1", "直男");
                            String who = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest2", "渣男");
                            if (answerRoll >= 50) {
                                ans = who;
                            }
                        }
                        // Marks this question as asked for this anchor under anchorId + question +
                        // "auction".
                        SpUtils.putBoolean(ZimChatApplication.getInstance(), anchorId + que + "auction", true);
                        AppUtils.sendMessage(this, que, anchorId + "", AppUtils.getUserId(this), true);
                        // For anchors without push enabled, the flow ends after the question is
                        // sent.
                        if (!isPush) {
                            return;
                        }
                        // With push enabled, a replyRoll under 30 (a 30% chance) has the robot
                        // socket send the chosen answer after delaySec.
                        if (replyRoll < 30) {
                            robotClient.sendAnswer(String.valueOf(anchorId), ans, delaySec);
                        }
                        return;
                    } else if (!isPush) {
                        AppUtils.sendMessage(ZimAnchorDetailActivity.this, message, anchorId + "", AppUtils.getUserId(ZimAnchorDetailActivity.this), true);
                        return;
                    } else {
                        // Fills the active table from replyWeights before the draw.
                        for (int i = 0; i < replyWeights.length; i++) {
                            replyWeightsActive[i] = replyWeights[i];
                        }
                        AppUtils.sendMessage(ZimChatApplication.getInstance(), message, anchorId + "", AppUtils.getUserId(this), true);
                        // 按权重表随机决定机器人的回应方式
                        int chooseIndex = random.nextInt(10);
                        int value = replyWeightsActive[chooseIndex];
                        Log.d(TAG, "reply value : " + value);
                        if (value == 0) {
                            robotClient.sendReply(String.valueOf(anchorId), message, delaySec);
                            return;
                        } else if (value == 1) {
                            robotClient.sendFriendRequest(String.valueOf(anchorId), delaySec);
                            return;
                        } else {
                            return;
                        }
                    }
                } else {//已经发送了第一条打招呼的消息
                    return;
                }
            default:
                return;
        }
        // Only the cases that break with a built intent reach this line; every other case has
        // already returned.
        startActivity(intent);
    }

    /**
     * Opens the anchor's dynamic feed, passing the anchor id as a string.
     */
    private void openDynamicPage() {
        Intent intent = new Intent(this, ZimMyDynamicActivity.class);
        intent.putExtra("anchorId", anchorId + "");
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the gallery shows hides it and consumes the event; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && imagePreviewShown) {
            imagePreviewShown = false;
            galleryPager.setVisibility(View.GONE);
            overridePendingTransition(R.anim.fade_in_for_image, R.anim.fade_out_for_image);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the full-screen gallery over the page. The tapped item's on-screen position and size
     * go to the adapter along with the URLs and the start index, and imagePreviewShown is set so
     * that back closes the gallery.
     */
    @Override
    public void onPhotoClick(ImageView photo, List<String> photoUrls, int clickedIndex, View itemView) {
        imagePreviewShown = true;
        int[] location = new int[2];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;

            itemView.getLocationOnScreen(location);
            // On KitKat and later, the visible frame's top (the status bar height) is added to y.
            // For example, an item at y 400 with a 60-pixel bar is passed as 460.
            location[1] += statusBarHeight;
        } else {
            itemView.getLocationOnScreen(location);
        }

        itemView.invalidate();
        int width = itemView.getWidth();
        int height = itemView.getHeight();

        galleryPager.setVisibility(View.VISIBLE);

        GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, photoUrls.toArray(new String[photoUrls.size()]),
                width, height, location[0], location[1], clickedIndex, true, galleryPager);

        galleryPager.setAdapter(adapter);
        galleryPager.setCurrentItem(clickedIndex);
        // The offscreen limit is set to the photo count, so every gallery page stays loaded.
        galleryPager.setOffscreenPageLimit(photoUrls.toArray(new String[photoUrls.size()]).length);
    }

    /**
     * Copies the intent extras into fields and applies the VIP and online-status visibility. It
     * must run after ButterKnife.bind, and it starts the detail load last.
     */
    public void readIntentExtras() {

        Intent i = getIntent();

        anchorId = i.getStringExtra("userid");
        chatDataDetail = i.getStringExtra("chatDataDetail");
        chatDataAddress = i.getStringExtra("chatDataAddress");
        anchorType = i.getStringExtra("anchorType");
        city = i.getIntExtra("city", 0);
        chatFlag = i.getIntExtra("chat", 0);
        String distance = i.getStringExtra("distance");
        onlineStatus = i.getStringExtra("onlinestatus");
        chatData = (ZimChatPeopleEntity) i.getSerializableExtra("chatData");
        vipLevel = SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0);

        if (vipLevel > 0) {
            vipAgo.setVisibility(View.GONE);
            vipAfter.setVisibility(View.VISIBLE);
        } else {
            vipAgo.setVisibility(View.VISIBLE);
            vipAfter.setVisibility(View.GONE);
        }

        // The online icon shows only for "在线" or "上线"; null or empty counts as offline.
        if (TextUtils.isEmpty(onlineStatus) || (!onlineStatus.equals("在线") && !onlineStatus.equals("上线"))) {
            mOnlineStatusIv.setVisibility(View.GONE);
        } else {
            mOnlineStatusIv.setVisibility(View.VISIBLE);
        }

        // For VIP users the icon is hidden whatever the status.
        if (vipLevel > 0) {
            mOnlineStatusIv.setVisibility(View.GONE);
        }

        // Each of the three tag views gets one of five fixed labels picked uniformly at random, so
        // the tags change every time the page opens.
        String s2[] = {"萝莉", "替我抒情", "丢了温柔", "记忆之城", "泪不肯走"};
        String s3[] = {"孤独", "彻夜不眠", "别爱太满", "调皮鬼", "随遇而安"};
        String s4[] = {"落单恋人", "文静", "逆光", "卡哇伊", "勿忘初心"};

        Random r = new Random();
        tag_txt_1.setText(s2[r.nextInt(5)]);
        tag_txt_2.setText(s3[r.nextInt(5)]);
        tag_txt_3.setText(s4[r.nextInt(5)]);

        // The detail load runs last, after the fields it copies onto anchor have been read.
        loadAnchorDetail();
    }

    @BindView(R.id.anchor_tablayout)
    ZimTabLayoutAnchorView mTabLayoutView;
    @BindView(R.id.anchor_vp)
    ViewPager mViewPager;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.constellation)
    TextView constellation;
    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.bottom_km)
    TextView bottom_km;

    @BindView(R.id.btn_layout_txt)
    TextView btn_layout_txt;
    @BindView(R.id.btn_layout)
    RelativeLayout btn_layout;

    @BindView(R.id.hiFl)
    FrameLayout hiFl;

    @BindView(R.id.text_chat)
    RelativeLayout text_chat;

    @BindView(R.id.ll_appoint)
    LinearLayout appointLinear;
    /**
     * Runs on the UI thread once loadPlaceList has set the wish photo, name and place text on
     * anchor. The click opens the wish screen with randomWant.
     */
    private void showWantPlace() {
        tvWantPlaceName.setText(anchor.getSerialName());
        ImageLoader.load(ZimChatApplication.getInstance(), anchor.getWantPhoto(), ivWantPlace);
        tvWantPlaceAddress.setText(anchor.getWantString());
        llWantPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZimAnchorDetailActivity.this, ZimMyWantActivity.class);
                intent.putExtra("anchor", true);
                intent.putExtra("id", anchor.getUserid());
                intent.putExtra("ran", randomWant);
                startActivity(intent);
            }
        });
    }

    @BindView(R.id.appoint_content)
    TextView appointContent;
    @BindView(R.id.appoint_address)
    TextView appointAddress;
    @BindView(R.id.appoint_km)
    TextView appointKm;
    @BindView(R.id.appoint_date)
    TextView appointDate;
    @BindView(R.id.voiceFl)
    FrameLayout voiceFl;
    /**
     * Per-anchor value in 3–7, stored under "ranWant" + userid and passed to the wish screen as
     * "ran".
     */
    private int randomWant;
    private Random random = new Random();

    /**
     * Fills the page from the loaded anchor on the UI thread. It inflates one album item per photo
     * URL, builds the menu popup, sets the profile text, the follow state and the dynamic preview,
     * records friendUserId, and builds the tab pager last.
     */
    public void updateAnchorViews() {
        List<String> photoUrls = anchor.getPhotoUrls();
        if (photoUrls != null && photoUrls.size() > 0) {

            for (int i = 0; i < photoUrls.size(); i++) {
                View it = LayoutInflater.from(this).inflate(R.layout.item_detail_album, null);

                final ImageView photo = it.findViewById(R.id.photo);
                bindPhotoClick(photo, photoUrls, i);
                ImageLoader.loadPhoto(ZimChatApplication.getInstance(), this, photoUrls.get(i), photo, 0);

                scrollContainer.addView(it);
            }
        }

        llName.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // -2 marks "not stored yet". A new value is random.nextInt(5) + 3, which is 3 to
                // 7, and it is saved so the same anchor keeps it on later visits.
                int id = SpUtils.getInt(ZimChatApplication.getInstance(), "ranWant" + anchor.getUserid(), -2);
                if (id == -2) {
                    randomWant = random.nextInt(8 - 3) + 3;
                    SpUtils.putInt(ZimChatApplication.getInstance(), "ranWant" + anchor.getUserid(), randomWant);
                } else {
                    randomWant = SpUtils.getInt(ZimChatApplication.getInstance(), "ranWant" + anchor.getUserid(), -2);
                }
            }
        }).start();
        appointmentShowSetting = SpUtils.getString(ZimChatApplication.getInstance(), "appointment.show", "on");
        menuPopup = new PopupWindow(this);
        View v = LayoutInflater.from(this).inflate(R.layout.item_menu_show, null, false);
        // Both counts are random on each load (followers 0–299, following 0–9); the follow toggle
        // later parses the follower number back from this label.
        ll_fans.setText(random.nextInt(300) + "粉丝");
        tvAttention.setText(new Random().nextInt(10) + "关注");
        menuPopup.setContentView(v);
        menuPopup.setOutsideTouchable(true);
        // The popup size is 200 by 320 pixels, and the null background leaves only the inflated
        // layout visible.
        menuPopup.setWidth(200);
        menuPopup.setHeight(320);
        menuPopup.setBackgroundDrawable(null);
        v.findViewById(R.id.menu_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                //弹出dialog框(是否拉黑)
                final Dialog dialog = new Dialog(ZimAnchorDetailActivity.this, R.style.DialogTheme);
                View layout = LayoutInflater.from(ZimAnchorDetailActivity.this).inflate(R.layout.menu_block, null);
                layout.setMinimumHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setMinimumWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(layout);
                dialog.show();
                layout.findViewById(R.id.menu_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Confirming stores "block_" + userid as true and opens the home screen; the
                // anchor object itself is not changed.
                layout.findViewById(R.id.menu_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        anchor.getChat();
                        SpUtils.putBoolean(ZimAnchorDetailActivity.this, "block_" + anchor.getUserid(), true);
                        Intent intent = new Intent(ZimAnchorDetailActivity.this, ZimHomeActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        // Closes the menu, then opens the report screen with no extras.
        v.findViewById(R.id.menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();

                Intent intent = new Intent(ZimAnchorDetailActivity.this, ZimActivity_Report.class);
                startActivity(intent);
            }
        });
        name.setText(anchor.getNickName());
        age.setText(anchor.getAge() + "岁");
        height.setText(anchor.getHeight() + "cm");
        bottom_km.setText(anchor.getDistance() + "km");
        ImageLoader.load(this, anchor.getPhoto(), ll_video_container);
        // With no "content_" + userid entry, the "no appointment" label shows and the arrow is
        // hidden. Otherwise the arrow's visibility depends on comparing today's date with the
        // first six characters of chatDataDetail: a result of 1 hides it.
        if (TextUtils.isEmpty(SpUtils.getString(ZimAnchorDetailActivity.this, "content_" + anchor.getUserid(), ""))) {
            tvNoMarry.setVisibility(View.VISIBLE);
            ivChatRight.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(anchor.getChatDataDetail())) {
                if (AppUtils.compareDate(AppUtils.currentDate(), anchor.getChatDataDetail().substring(0, 6)) == 1) {
                    ivChatRight.setVisibility(View.GONE);
                } else {
                    ivChatRight.setVisibility(View.VISIBLE);
                }

            }

            tvNoMarry.setVisibility(View.GONE);
        }
        // The arrow opens the full appointment list, keyed by nickname, the same screen the
        // appointment row opens.
        ivChatRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZimAnchorDetailActivity.this, ZimAllBlindDateActivity.class);
                intent.putExtra("name", anchor.getNickName());
                startActivity(intent);
            }
        });
        // Only non-VIP users follow the appointment switch, and "off" hides both frames. For VIP
        // users the frames keep their layout visibility.
        if (vipLevel == 0) {//用户端预约开关
            if (appointmentShowSetting.equals("off")) {
                placeFl.setVisibility(View.GONE);
                flChat.setVisibility(View.GONE);
            } else {
                placeFl.setVisibility(View.VISIBLE);
                flChat.setVisibility(View.VISIBLE);
            }
        }
        // Only "Y" means followed; this sets isAttention, which the follow button's toggle reads.
        if (anchor.getIsAttention().equals("Y")) {
            isAttention = true;
            btn_layout_txt.setText("已关注");
            btn_layout.setBackgroundResource(R.drawable.shape_main_btn5);
        } else {
            isAttention = false;
            btn_layout_txt.setText("关注");
            btn_layout.setBackgroundResource(R.drawable.shape_main_btn);
        }
        // A null or empty constellation shows "射手座".
        constellation.setText(anchor.getConstellation() == null || anchor.getConstellation().length() == 0 ? "射手座" : anchor.getConstellation());

        // The dynamic section shows whenever a dynamic bean exists, but an image is loaded only
        // for file type "P".
        if (anchor.getDynamicBean() != null) {
            final ZimDynamicBean rst = anchor.getDynamicBean();
            mDynamicView.setVisibility(View.VISIBLE);
            dynamicPhoto.setVisibility(View.VISIBLE);
            fl_dynamic_photo.setVisibility(View.VISIBLE);
            if ("P".equals(rst.getFileType())) {
                ImageLoader.loadPhoto(ZimChatApplication.getInstance(), this, rst.getPhotoUrl(), dynamicPhoto, 0);
            }
        }
        // Must be set before the follow button is used, because postFriendAction sends this id.
        friendUserId = anchor.getUserid();
        List<ZimLabelBean> listData = new ArrayList<>();
        if (anchor.getLabelSelfEvaluation() != null && anchor.getLabelSelfEvaluation().length() > 0) {
            String[] data = anchor.getLabelSelfEvaluation().split(",");
            for (int i = 0; i < data.length; i++) {
                listData.add(new ZimLabelBean(data[i], i));
            }
        }
        initViewPager();
    }

    @BindView(R.id.scrollContainer)
    LinearLayout scrollContainer;

    /**
     * Posts an empty form to the place list endpoint and refills places. For this anchor it then
     * either stores a randomly chosen place as the wish place, or reuses the one stored earlier,
     * so the wish place stays the same across visits. showWantPlace then shows it on the UI
     * thread.
     */
    private void loadPlaceList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        RequestBody body = formBody.build();//创建表单请求体
        final Request request = new Request.Builder()
                .url("http://appserver.example/chatserver//api/item/list")
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.showToast(getApplicationContext(), e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String resp = response.body().string();
                if (resp != null && resp.length() > 0) {
                    if (JsonUtils.isJson(resp)) {
                        JSONObject jsonObject = JSON.parseObject(resp);
                        int code = jsonObject.getInteger("code");
                        if (code == 0 && jsonObject.getString("data") != null) {
                            places.clear();
                            List<ZimChatPlaceListEntity> realTmp = JSON.parseArray(jsonObject.getString("data"),
                                    ZimChatPlaceListEntity.class);
                            places.addAll(realTmp);
                            // The non-empty check keeps random.nextInt from receiving 0.
                            if (anchor != null && !places.isEmpty()) {
                                String want = SpUtils.getString(ZimAnchorDetailActivity.this, "anchorWrapper" + "_wantPhoto" + anchor.getUserid(), "");
                                int choose = random.nextInt(places.size());
                                // With nothing stored under "anchorWrapper_wantPhoto" + userid,
                                // the drawn place's photo, item name and serial name are stored,
                                // then read back into anchor.
                                if (TextUtils.isEmpty(want)) {
                                    SpUtils.putString(ZimAnchorDetailActivity.this, "anchorWrapper" + "_wantPhoto" + anchor.getUserid(), places.get(choose).getPhoto());
                                    SpUtils.putString(ZimAnchorDetailActivity.this, "anchorWrapper" + "_wantString" + anchor.getUserid(), places.get(choose).getItemName());
                                    SpUtils.putString(ZimAnchorDetailActivity.this, "anchorWrapper" + "_wantSerialName" + anchor.getUserid(), places.get(choose).getSerialName());
                                    anchor.setWantPhoto(SpUtils.getString(ZimAnchorDetailActivity.this, "anchorWrapper" + "_wantPhoto" + anchor.getUserid(), places.get(choose).getPhoto()));
                                    anchor.setSerialName(SpUtils.getString(ZimAnchorDetailActivity.this, "anchorWrapper" + "_wantSerialName" + anchor.getUserid(), ""));
                                    anchor.setWantString(SpUtils.getString(ZimAnchorDetailActivity.this, "anchorWrapper" + "_wantString" + anchor.getUserid(), ""));
                                } else {
                                    anchor.setWantPhoto(SpUtils.getString(ZimAnchorDetailActivity.this, "anchorWrapper" + "_wantPhoto" + anchor.getUserid(), ""));
                                    anchor.setSerialName(SpUtils.getString(ZimAnchorDetailActivity.this, "anchorWrapper" + "_wantSerialName" + anchor.getUserid(), ""));
                                    anchor.setWantString(SpUtils.getString(ZimAnchorDetailActivity.this, "anchorWrapper" + "_wantString" + anchor.getUserid(), ""));
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showWantPlace();
                                    }
                                });
                                // This key is written from the newly drawn index on every
                                // response, whether or not the stored wish place was reused.
                                SpUtils.putString(ZimChatApplication.getInstance(), "AnchorWant" + anchor.getUserid(), JSON.toJSONString(places.get(choose)));
                            }
                        }
                    }
                }
            }
        });
    }
}
