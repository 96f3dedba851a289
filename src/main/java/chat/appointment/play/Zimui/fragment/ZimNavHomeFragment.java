/*
 * Shows the home tab: a three-column grid of anchors loaded 20 per page, a horizontal strip of up
 * to six stored anchors, and pull-to-refresh and load-more. Tapping an item goes through
 * resolveGirl, which either invites directly or first resolves the real anchor id through
 * requestAnchorId and AnchorIdCallback. Both paths reach sendChatInvite, updateOnlineState and
 * OnlineStateCallback, which opens the call screen. greetGirl records a greeting in preferences,
 * inserts a local message and may ask the robot socket to send replies after a delay. OkHttp
 * answers arrive off the main thread and are posted back through handler or runOnUiThread before
 * the lists and adapters change. onCreateView must run first because it binds the views and
 * creates the adapters, the socket and the payment receiver that the other methods use.
 */
package chat.appointment.play.Zimui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimconfig.ZimMiscUtils;
import chat.appointment.play.Zimconfig.ZimPushAnchorChecker;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimconfig.ZimRuntimeConfig;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimui.activity.ZimCoinActivity;
import chat.appointment.play.Zimui.activity.ZimMessageActivity;
import chat.appointment.play.Zimui.adapter.ZimHomeAdapter;
import chat.appointment.play.Zimui.adapter.ZimHomeTopAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimui.entity.ZimGirlPagerRefreshEntity;
import chat.appointment.play.Zimui.entity.ZimRealAnchorIdEntity;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.RandomUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as both the adapter's callback and its listener, which initViews registers. It also
 * serves as the refresh layout's listener, so onRefresh and onLoadMore are driven by user
 * gestures.
 */
public class ZimNavHomeFragment extends Fragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, ZimHomeAdapter.AdapterCallback, ZimHomeAdapter.AdapterListener {
    /**
     * Static, so it is shared by every instance. It is true while the tip popup is on screen, and
     * greetGirl does nothing during that time.
     */
    public static boolean isPopupShowing;
    /**
     * Created in onCreateView for the current user id. greetGirl relies on it being non-null.
     */
    private ChatSocket robotChat;

    /**
     * Written by requestAnchorId (the requested id) and by AnchorIdCallback (the real id).
     * AnchorIdCallback reads it as the invite target.
     */
    String anchorId;
    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private Activity activity;
    private Random random;
    /**
     * Starts as an empty DataBean. AnchorIdCallback replaces it with the parsed server data, or
     * with null.
     */
    ZimRealAnchorIdEntity.DataBean anchorData;
    private ZimHomeAdapter adapter;
    private ZimHomeTopAdapter topAdapter;
    @BindView(R.id.top_list_recycler)
    RecyclerView topListRecycler;

    /**
     * Holds the grid's items and is passed to the adapter in initViews. Each change to it is
     * followed by notifyDataSetChanged. It is cleared on refresh and appended to on each page.
     */
    private List<ZimGirlBean> girls = new CopyOnWriteArrayList<>();
    private boolean isVip;
    private PayReceiver payReceiver;
    private PopupWindow popupWindow;
    /**
     * One-based page number sent as the "page" form field. It is reset to 1 on refresh, on resume
     * in simulation step 3, and when an empty page wraps around.
     */
    private int page = 1;
    /**
     * Bound to the thread that constructs the fragment, the main thread in normal use. Network
     * callbacks post list updates through it.
     */
    private Handler handler = new Handler();
    /**
     * Becomes true once any page returns items. It decides whether an empty page in loadAnchorList
     * restarts from page 1.
     */
    private boolean hasData;

    public ZimNavHomeFragment() {
        random = new Random();
        anchorData = new ZimRealAnchorIdEntity.DataBean();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that the list callbacks can post to the UI thread without calling getActivity
        // from a background thread.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * Posts the current user and the requested id to the real-anchor endpoint. It returns
     * anchorData as it is now, before the answer arrives. AnchorIdCallback applies the answer and
     * continues the invite. The arguments are passed in a different order to AnchorIdCallback, so
     * keep both signatures in step.
     */
    private ZimRealAnchorIdEntity.DataBean requestAnchorId(String anchorid, String senderName, String senderPhotoUrl, String name) {
        // Stored first, so that if the server returns no data, AnchorIdCallback still has the
        // requested id to invite.
        anchorId = anchorid;

        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder body = new FormBody.Builder();
        body.add("userid", AppUtils.getUserId(ZimChatApplication.getInstance()));
        body.add("virtualAnchorid", anchorid);
        FormBody requestBody = body.build();

        Request request1 = new Request.Builder()
                .url("http://chat.example/chatserver//api/voice/real/anchor")
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request1);

        call.enqueue(new AnchorIdCallback(this, anchorid, senderPhotoUrl, name, senderName));
        return anchorData;
    }

    /**
     * Asks the online-state endpoint about friendid. OnlineStateCallback, built with the
     * home-fragment constructor, carries all the call details to the response.
     */
    private void updateOnlineState(long friendid, ZimEventBean event, Boolean isVoice, String name, String friendId,
                                   String friendPhotoUrl, String specialId) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder body = new FormBody.Builder();
        body.add("userid", friendid + "");
        FormBody requestBody = body.build();


        Request request1 = new Request.Builder()
                .url("http://chat.example/chatserver//api/anchor/online/state")
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request1);

        call.enqueue(new OnlineStateCallback(this, isVoice, friendid, event, name, friendId, friendPhotoUrl, specialId));
    }

    /**
     * Builds the outgoing call event from the stored user id, name and photo. The type is "视频"
     * when isVoice is true, else "语音". friendId must parse as a long, or Long.parseLong throws
     * before any request is made.
     */
    final void sendChatInvite(Boolean isVoice, String name, String friendId,
                              String friendPhotoUrl, String specialId) {
        String sender = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        String senderName = SpUtils.getString(ZimChatApplication.getInstance(), "userName", "");
        String senderPhotoUrl = SpUtils.getString(ZimChatApplication.getInstance(), "photoUrl", "");
        String msgContent = "";
        ZimEventBean event = new ZimEventBean();
        event.setSenderid(sender);
        event.setSenderName(senderName);
        event.setSenderPhoto(senderPhotoUrl);
        event.setType(isVoice ? "视频" : "语音");
        event.setContent(msgContent);
        event.setFriendid(friendId + "");
        updateOnlineState(Long.parseLong(friendId), event, isVoice, name, friendId, friendPhotoUrl, specialId);

    }


    /**
     * Requests the current page, 20 items, tagged with the device brand. This variant is used on
     * first creation and on resume, and it wraps to page 1 when a later page comes back empty.
     */
    private void loadAnchorList() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder body = new FormBody.Builder();
        body.add("page", "" + page);
        body.add("pageSize", "20");
        body.add("channel", ZimMiscUtils.getBrand());
        FormBody requestBody = body.build();

        Request request1 = new Request.Builder()
                .url("http://chat.example/chatserver//api/voice/anchor/list")
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request1);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimNavHomeFragment", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0) {
                    if (JsonUtils.isJson(res)) {
                        JSONObject resJson = JSON.parseObject(res);

                        // A missing "data" member skips the list handling and goes straight to the
                        // final adapter refresh.
                        if (resJson.getString("data") != null) {
                            final List<ZimGirlBean> parseArray = JSON.parseArray(resJson.getString("data"), ZimGirlBean.class);
                            if (parseArray.size() > 0) {
                                // Posted to the main-thread handler so that girls, topGirls and
                                // both adapters change only on the UI thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        girls.addAll(parseArray);
                                        adapter.notifyDataSetChanged();
                                        hasData = true;

                                        // The top strip is built once per fragment instance, from
                                        // the first non-empty page after creation.
                                        if (firstLoad) {
                                            firstLoad = false;
                                            topGirls.clear();

                                            String topList = SpUtils.getString(ZimChatApplication.getInstance(), "firstList", "");
                                            if (!TextUtils.isEmpty(topList)) {
                                                // Reverses the stored list so that its last entries
                                                // come first. It then keeps, in that order, up to
                                                // six anchors with no "hi_<id>" flag whose push
                                                // check passes. For example, with 10 stored entries
                                                // of which the newest 3 are greeted, the strip holds
                                                // the next 6 eligible ones.
                                                List<ZimGirlBean> parseArray = JSON.parseArray(topList, ZimGirlBean.class);
                                                Collections.reverse(parseArray);
                                                int index = 0;
                                                for (int i = 0; i < parseArray.size(); i++) {
                                                    // index counts accepted anchors. When it reaches 6,
                                                    // the loop stops.
                                                    if (index != 6) {
                                                        if (!SpUtils.getBoolean(ZimChatApplication.getInstance(), "hi_" + parseArray.get(i).getUserid(), false)) {
                                                            if (ZimPushAnchorChecker.isPushEnabled(parseArray.get(i).getUserid() + "")) {
                                                                index = index + 1;
                                                                topGirls.add(parseArray.get(i));
                                                            }
                                                        }
                                                    } else {
                                                        break;
                                                    }
                                                }
                                                topAdapter.notifyDataSetChanged();

                                            }

                                        }


                                    }
                                });
                            } else {
                                // An empty page after earlier data means the list ran out, so
                                // paging restarts at 1 and requests again. If no page ever had
                                // data, the return skips the adapter refresh below.
                                if (hasData) {
                                    page = 1;
                                    loadAnchorList();
                                } else {
                                    return;
                                }

                            }
                        }
                    }
                }


                // Runs for every response that reaches this point. It uses the activity captured
                // in onAttach.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends the same request and applies the same parsing as loadAnchorList. The difference is
     * that an empty page here changes nothing and does not wrap to page 1. Refresh and load-more
     * use it.
     */
    private void reloadAnchorList() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder body = new FormBody.Builder();
        Log.e("page", "page: " + page);
        body.add("page", "" + page);
        body.add("pageSize", "20");
        body.add("channel", ZimMiscUtils.getBrand());
        FormBody requestBody = body.build();

        Request request1 = new Request.Builder()
                .url("http://chat.example/chatserver//api/voice/anchor/list")
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request1);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimNavHomeFragment", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0) {
                    if (JsonUtils.isJson(res)) {
                        JSONObject resJson = JSON.parseObject(res);

                        if (resJson.getString("data") != null) {
                            final List<ZimGirlBean> parseArray = JSON.parseArray(resJson.getString("data"), ZimGirlBean.class);
                            if (parseArray.size() > 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        girls.addAll(parseArray);
                                        adapter.notifyDataSetChanged();
                                        hasData = true;

                                        if (firstLoad) {
                                            firstLoad = false;
                                            topGirls.clear();

                                            String topList = SpUtils.getString(ZimChatApplication.getInstance(), "firstList", "");
                                            if (!TextUtils.isEmpty(topList)) {
                                                List<ZimGirlBean> parseArray = JSON.parseArray(topList, ZimGirlBean.class);
                                                Collections.reverse(parseArray);
                                                int index = 0;
                                                for (int i = 0; i < parseArray.size(); i++) {
                                                    if (index != 6) {
                                                        if (!SpUtils.getBoolean(ZimChatApplication.getInstance(), "hi_" + parseArray.get(i).getUserid(), false)) {
                                                            if (ZimPushAnchorChecker.isPushEnabled(parseArray.get(i).getUserid() + "")) {
                                                                index = index + 1;
                                                                topGirls.add(parseArray.get(i));
                                                            }
                                                        }
                                                    } else {
                                                        break;
                                                    }
                                                }
                                                topAdapter.notifyDataSetChanged();

                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }


                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

    }


    @SuppressLint("WrongConstant")
    private void initViews() {
        ZimRecyclerViewBugLayoutManager layoutManager1 = new ZimRecyclerViewBugLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        refreshLayout.setEnableHeaderTranslationContent(false);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // topGirls is filled later by the list callbacks, which then notify this adapter.
        topAdapter = new ZimHomeTopAdapter(topGirls, getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        topListRecycler.setLayoutManager(linearLayoutManager);
        topListRecycler.setAdapter(topAdapter);


        // Three columns, scrolling vertically.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        // isVip must already be set, which onCreateView does before calling initViews.
        adapter = new ZimHomeAdapter(this, isVip, girls, false, getActivity());

        adapter.setCallback(this);
        adapter.setListener(this);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);


    }

    /**
     * Marks the tip as showing, shows the popup over the grid and schedules its dismissal. The
     * Timer thread posts back to the main handler, because the popup and the static flag must be
     * changed there.
     */
    private void showPopupTip() {
        isPopupShowing = true;
        View inflate = View.inflate(getContext(), R.layout.pop_window, null);
        popupWindow = new PopupWindow(inflate, 100, 100);

        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 740);

        popupWindow.showAsDropDown(mRecyclerView, 100, 650);
        popupWindow.setBackgroundDrawable(getActivity().getDrawable(R.color.gray_e8));


        Timer timer = new Timer();
        // 1500 ms after being shown, the popup closes and greetGirl is enabled again.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        isPopupShowing = false;

                    }
                });
            }
        }, 1500);//在指定时间后执行run方法
    }

    public static ZimNavHomeFragment newInstance() {
        ZimNavHomeFragment fragment = new ZimNavHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 刷新
     *
     * @param refreshlayout
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {

        // Resets paging and empties the grid before reloading. finishRefresh is called right after
        // the request is queued, not when it returns.
        page = 1;
        girls.clear();
        reloadAnchorList();


        adapter.notifyDataSetChanged();
        refreshlayout.finishRefresh();
    }

    /**
     * 加载
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // The page is advanced before the request. An empty result leaves it advanced, because
        // reloadAnchorList does not reset it.
        page++;
        reloadAnchorList();
        refreshlayout.finishLoadMore();
    }

    /**
     * When "<id>MessageSpecialIds" holds a value different from the item's own id, that id was
     * already resolved. Because the lookup defaults to the id itself, a missing key counts as
     * unresolved. For example, item 123 with the stored value "1000456" has its userid replaced by
     * 1000456 and is invited at once. Any other case asks the server through requestAnchorId.
     */
    public void resolveGirl(int position) {

        if (!SpUtils.getString(ZimChatApplication.getInstance(), girls.get(position).getUserid() + "MessageSpecialIds",
                String.valueOf(girls.get(position).getUserid())).equals(String.valueOf(girls.get(position).getUserid()))) {
            long anchorid = Long.parseLong(SpUtils.getString(ZimChatApplication.getInstance(), girls.get(position).getUserid() + "MessageSpecialIds", "0"));
            // Changes the list item itself, so later taps and greetings on this position use the
            // real id.
            girls.get(position).setUserid(anchorid);
            sendChatInvite(false, girls.get(position).getName(),
                    String.valueOf(girls.get(position).getUserid()), girls.get(position).getPhotoUrl(), String.valueOf(girls.get(position).getUserid()));
        } else {
            // The item name is passed both as senderName and as name.
            requestAnchorId(String.valueOf(girls.get(position).getUserid()),
                    girls.get(position).getName(), girls.get(position).getPhotoUrl(), girls.get(position).getName());

        }

    }

    /**
     * Opens the message screen for the tapped item. Nothing is sent to the network.
     */
    public void openChat(int position) {
        Intent intent = new Intent(getActivity(), ZimMessageActivity.class);
        intent.putExtra("friendId", girls.get(position).getUserid() + "");
        intent.putExtra("chatMode", true);
        intent.putExtra("targetName", girls.get(position).getName());
        intent.putExtra("userId", AppUtils.getUserId(getContext()));
        intent.putExtra("photoUrl", girls.get(position).getPhotoUrl());
        startActivity(intent);
    }

    private boolean firstLoad = true;

    @Override
    public void onResume() {
        super.onResume();
        // In simulation step 3, the list is reloaded from page 1 on every resume instead of once
        // in onCreateView.
        if (ZimRuntimeConfig.simulationStep == 3) {
            page = 1;
            girls.clear();
            adapter.notifyDataSetChanged();
            loadAnchorList();
        }

    }

    private List<ZimGirlBean> topGirls = new ArrayList<>();

    /**
     * Does nothing while the tip popup is showing, which limits greetings to one per 1.5 s tip.
     */
    public void greetGirl(int position) {
        if (!isPopupShowing) {
            String anchId = String.valueOf(girls.get(position).getUserid());
            // True means the anchor was already greeted, because the "hi_" flag is set when a
            // greeting is made.
            boolean canSendHi = SpUtils.getBoolean(ZimChatApplication.getInstance(),
                    "hi_" + girls.get(position).getUserid(), false);
            String randomReply = ZimChatTemplates.getRandomReply();
            // With no reply template available, the anchor is only marked as greeted and the tip
            // is shown. No message is inserted and the robot is not contacted.
            if (TextUtils.isEmpty(randomReply)) {
                SpUtils.putBoolean(ZimChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), true);
                showPopupTip();
            } else {
                if (!canSendHi) {
                    showPopupTip();
                    SpUtils.putBoolean(ZimChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), true);
                    // nextInt(95) gives 0 to 94, so the stored value is from 5 to 99.
                    int newVal = random.nextInt(95) + 5;
                    SpUtils.putInt(ZimChatApplication.getInstance(), girls.get(position).getUserid() + "newShowRead", newVal);

                    // getOnlineState must be non-null here. Its result chooses both the robot
                    // delay range and the read-flag delay.
                    boolean isOnline = girls.get(position).getOnlineState().equals("在线");
                    // The delay passed to robotChat: drawn from 15 to 35 for an online anchor, or
                    // 200 to 230 otherwise.
                    Integer baseTime = isOnline ? RandomUtils.randomInt(15, 35) : RandomUtils.randomInt(200, 230);

                    int anchorReply = RandomUtils.randomInt(0, 100);
                    // Values below 70 take the template-greeting branch. Others take the
                    // preset-question branch.
                    if (anchorReply < 70) {
                        // Below 35 only inserts the local greeting. From 35 to 74 it also asks for
                        // a normal robot reply. 75 and above asks for a follow-up question
                        // instead.
                        int showWhat = RandomUtils.randomInt(0, 100);

                        if (showWhat < 35) {
                            //普通首句打招呼
                            AppUtils.insertMessage(getContext(), randomReply, girls.get(position).getUserid() + "",
                                    AppUtils.getUserId(getContext()), true);


                        } else if (showWhat < 75) {
                            //首句打招呼且正常回复
                            AppUtils.insertMessage(getContext(), randomReply, girls.get(position).getUserid() + "",
                                    AppUtils.getUserId(getContext()), true);

                            //发送websocket消息
                            robotChat.sendNormalReply(String.valueOf(girls.get(position).getUserid()), randomReply, baseTime);
                        } else {
                            //首句打招呼后继续问
                            AppUtils.insertMessage(getContext(), randomReply, girls.get(position).getUserid() + "",
                                    AppUtils.getUserId(getContext()), true);

                            //发送websocket消息
                            robotChat.sendFollowUpQuestion(String.valueOf(girls.get(position).getUserid()), baseTime);
                        }
                    } else {
                        // speak1 chooses which stored question is used, and speak chooses which of
                        // that question's two stored answers becomes the auto-reply. The literals
                        // are used when the keys are absent.
                        int showWhat = RandomUtils.randomInt(0, 100);

                        int speak1 = random.nextInt(100);
                        int speak = random.nextInt(100);

                        String msg = "";
                        String defaultMsg = "";
                        if (speak1 < 50) {
                            msg = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                            defaultMsg = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest1", "是的");

                            String defaultMsg1 = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest2", "不是");
                            if (speak < 50) {
                                defaultMsg = defaultMsg;
                            } else {
                                defaultMsg = defaultMsg1;
                            }

                        } else {
                            msg = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");
                            defaultMsg = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest1", "直男");
                            String defaultMsg1 = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest2", "渣男");
                            if (speak < 50) {
                                defaultMsg = defaultMsg;
                            } else {
                                defaultMsg = defaultMsg1;
                            }
                        }
                        // Records the chosen question under "<id><question>auction" before
                        // inserting it as a local message.
                        SpUtils.putBoolean(ZimChatApplication.getInstance(), girls.get(position).getUserid() + msg + "auction", true);

                        AppUtils.insertMessage(getContext(), msg, girls.get(position).getUserid() + "",
                                AppUtils.getUserId(getContext()), true);

                        // The robot auto-reply is requested only when showWhat is 40 or higher.
                        // Below that, the question stays unanswered.
                        if (showWhat >= 40) {
                            //进行自动回复
                            robotChat.sendAutoReply(String.valueOf(girls.get(position).getUserid()), defaultMsg, baseTime);

                        }


                    }

                    // The "<id>showRead" flag is set after 6 to 13 s for an online anchor, or 60
                    // to 200 s otherwise. The Handler is not tied to the fragment's lifecycle, so
                    // it fires even after the fragment is gone.
                    final String showReadKey = girls.get(position).getUserid() + "showRead";
                    if (isOnline) {
                        new Handler().postDelayed(() -> {
                            SpUtils.putBoolean(ZimChatApplication.getInstance(), showReadKey, true);

                        }, 1000 * RandomUtils.randomInt(6, 13));
                    } else {
                        new Handler().postDelayed(() -> {
                            SpUtils.putBoolean(ZimChatApplication.getInstance(), showReadKey, true);

                        }, 1000 * RandomUtils.randomInt(60, 200));
                    }


                    // Posted after each new greeting, but not on the no-template path.
                    EventBus.getDefault().post(new ZimGirlPagerRefreshEntity(true));
                }
            }

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreateView from the same application context.
        // getActivity must still be non-null here.
        getActivity().getApplicationContext().unregisterReceiver(payReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_layout, container, false);
        ButterKnife.bind(this, view);
        // Any non-zero stored "vip" value counts as VIP.
        int vip = SpUtils.getInt(getActivity(), "vip", 0);
        if (vip == 0) {
            isVip = false;
        } else {
            isVip = true;
        }


        // One socket per fragment, keyed by the current user id. greetGirl uses it to request
        // replies.
        robotChat = ChatSocket.create(
                "ws://chat.example/chatserver/robot/chat/"
                        +
                        AppUtils.getUserId(ZimChatApplication.getInstance()));

        initViews();

        // Step 3 loads in onResume instead, so the list is not requested twice at creation.
        if (ZimRuntimeConfig.simulationStep != 3) {
            loadAnchorList();
        }


        payReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        //添加一个过滤器的活动名
        filter.addAction("pay.reportsucc");
        // Registered on the application context and not exported, so only this app's own
        // "pay.reportsucc" broadcasts reach it.
        ContextCompat.registerReceiver(getActivity().getApplicationContext(), payReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    /**
     * Inner class, so it reaches the fragment's getActivity and refreshLayout. It must run only
     * while the fragment is attached.
     */
    public class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("pay.reportsucc")) {
                // The "pay" extra is stored as the VIP level only when ZimCoinActivity is not
                // selecting an amount. The refresh below happens in both cases.
                if (!ZimCoinActivity.selectingAmount) {
                    int vip = intent.getIntExtra("pay", 0);
                    SpUtils.putInt(getActivity(), "vip", vip);
                }

                // Starts the layout's refresh, which leads to onRefresh reloading page 1.
                refreshLayout.autoRefresh();
            }
        }
    }
}
