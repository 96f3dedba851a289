/*
 * Shows anchor profiles as a swipeable stack with one visible card, and every button acts on the
 * top card at index 0 of girls. Cards come from a cached first list or from paged server requests,
 * whose replies are appended on the main thread through handler. A call press flows through
 * startCall, possibly requestRealAnchor and AnchorInfoCallback, then sendCallEvent and
 * requestOnlineState, whose callback receives the prepared event and call details. anchorData and
 * anchorId are package-visible so those callbacks can write them. Preference keys built from user
 * ids keep per-anchor flags across presses.
 */
package chat.appointment.play.Zimui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimconfig.ZimMiscUtils;
import chat.appointment.play.Zimconfig.ZimPushAnchorChecker;
import chat.appointment.play.Zimconfig.ZimRuntimeConfig;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimui.activity.ZimAnchorDetailActivity;
import chat.appointment.play.Zimui.activity.ZimMessageActivity;
import chat.appointment.play.Zimui.adapter.SameCityAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimui.entity.ZimGirlPagerRefreshEntity;
import chat.appointment.play.Zimui.entity.ZimRealAnchorIdEntity;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimui.weight.tantan.ZimSwipeFlingAdapterViewZim;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ScreenUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.Proxy;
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

public class ZimSameCityFragment extends Fragment implements SameCityAdapter.ItemListener {

    @BindView(R.id.frame)
    ZimSwipeFlingAdapterViewZim flingContainer;
    @BindView(R.id.item_hi)
    ImageView mHi;
    @BindView(R.id.item_chat)
    ImageView mChat;
    @BindView(R.id.item_call)
    ImageView mCall;

    private SameCityAdapter adapter;
    private ChatSocket chatSocket;
    private boolean isVip;
    /**
     * Card data in stack order, with index 0 as the top card; onCardRemoved removes the head and
     * loadPage appends new pages.
     */
    private List<ZimGirlBean> girls = new CopyOnWriteArrayList<>();

    /**
     * Bound to the thread that constructs the fragment; loadPage and the popup timer post to it so
     * views and girls are touched from that thread.
     */
    private Handler handler = new Handler();
    private PopupWindow popupWindow;

    /**
     * Page number for loadPage, starting at 1; it grows when the stack empties and returns to 1
     * when a loaded feed returns an empty page.
     */
    private int page = 1;
    /**
     * Set after the first non-empty page; an empty page restarts from page 1 only once this is
     * true.
     */
    private boolean hasLoadedData;
    /**
     * Action codes used by sayHi when no like is recorded: 0 sends a delayed greeting, 1 a delayed
     * robot message, and 2 nothing. With three 0s, two 1s and five 2s, a random pick gives 30%,
     * 20% and 50%.
     */
    private int[] hiPattern = new int[]{0, 0, 1, 2, 2, 1, 2, 2, 2, 0};
    private int[] selectedPattern = new int[10];
    private int[] likePattern = new int[]{2, 2, 2, 1, 1, 2, 2, 2, 2, 2};
    /**
     * True while the hint popup is shown; sayHi then only refreshes the buttons, so repeated
     * presses within 1500 ms send nothing.
     */
    private boolean popupShowing = false;
    Random random = new Random();

    /**
     * Asks the server for the real anchor behind a virtual id and lets AnchorInfoCallback start
     * the call. anchorId is set to the virtual id first, so the fallback runnable has an id to
     * call if no real anchor comes back. The request is asynchronous, so the returned value is
     * whatever anchorData held before this reply arrives.
     */
    private ZimRealAnchorIdEntity.DataBean requestRealAnchor(String anchorId, String targetName, String photoUrl, String name) {
        this.anchorId = anchorId;
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("userid", AppUtils.getUserId(ZimChatApplication.getInstance()));
        bodyBuilder.add("virtualAnchorid", anchorId);

        FormBody body = bodyBuilder.build();

        Request request = new Request.Builder().url("http://appserver.example/chatserver//api/voice/real/anchor").post(body).build();

        client.newCall(request).enqueue(new AnchorInfoCallback(this, anchorId, photoUrl, name, targetName));
        return anchorData;
    }

    /**
     * Starts as an empty bean; AnchorInfoCallback replaces it with the parsed reply, which may be
     * null.
     */
    ZimRealAnchorIdEntity.DataBean anchorData = new ZimRealAnchorIdEntity.DataBean();

    /**
     * 请求主播在线状态接口
     *
     * @param userId  （需要查询在线状态的用户id）
     */
    private void requestOnlineState(long userId, ZimEventBean bean, Boolean isVideo, String targetName, String friendId, String peerPhoto, String newId) {
        // Posts only the user id; every other call detail rides along in OnlineStateCallback, so
        // the reply can start the call without extra state in the fragment.
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("userid", userId + "");

        FormBody body = bodyBuilder.build();

        Request request = new Request.Builder().url("http://appserver.example/chatserver//api/anchor/online/state").post(body).build();

        client.newCall(request).enqueue(new OnlineStateCallback(this, isVideo, userId, bean, targetName, friendId, peerPhoto, newId));
    }

    /**
     * 发送呼叫事件
     *
     * @param isVideo  是否为视频呼叫（true:视频，false:语音）
     */
    final void sendCallEvent(Boolean isVideo, String targetName, String userId, String peerPhoto, String finalzid) {
        // Caller details come from preferences and default to empty strings; the bean's type is 视频
        // for video and 语音 for voice.
        String senderId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        String senderName = SpUtils.getString(ZimChatApplication.getInstance(), "userName", "");
        String senderPhoto = SpUtils.getString(ZimChatApplication.getInstance(), "photoUrl", "");

        String friendId = "" + userId;

        ZimEventBean bean = new ZimEventBean();
        bean.setSenderid(senderId);
        bean.setSenderName(senderName);
        bean.setSenderPhoto(senderPhoto);
        bean.setType(isVideo ? "视频" : "语音");
        bean.setContent("");
        bean.setFriendid(friendId);
        //开始拨打电话直接去 判断当前用户是否正在通话
        long longId = Long.parseLong(userId);
        requestOnlineState(longId, bean, isVideo, targetName, userId, peerPhoto, finalzid);
    }

    /**
     * Builds the stack once per view. It opens the robot chat socket for the current user, reads
     * the permission flag (default on) and the VIP level, and installs the adapter and listeners.
     * It then limits the stack to one visible card, fills girls, and shows only the call button
     * for VIP users.
     */
    private void setupCards() {
        //假如是机器人ID 的WS地址
        chatSocket = ChatSocket.getInstance("ws://appserver.example/chatserver/robot/chat/" + AppUtils.getUserId(ZimChatApplication.getInstance()));

        String tag = SpUtils.getString(ZimChatApplication.getInstance(), "permission.use", "on");
        boolean onlineStatus;
        if (tag.equals("on")) {
            onlineStatus = true;
        } else {
            onlineStatus = false;
        }

        String firstList = SpUtils.getString(getContext(), "firstList", "");

        int vipStatus = SpUtils.getInt(getActivity(), "vip", 0);
        if (vipStatus == 0) {
            isVip = false;
        } else {
            isVip = true;
        }

        adapter = new SameCityAdapter(getActivity(), girls, isVip, onlineStatus);
        adapter.setItemListener(this);
        flingContainer.setAdapter(adapter);
        flingContainer.setFlingListener(new ZimSwipeFlingAdapterViewZim.OnFlingListener() {
            @Override
            public void onCardRemoved() {
                // If removing the head empties the list, updateButtons throws on get(0) and the
                // empty catch swallows it, leaving the buttons unchanged.
                if (girls.size() == 0) {
                    return;
                }
                try {
                    girls.remove(0);
                    adapter.notifyDataSetChanged();
                    updateButtons();
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // Fetches the next page only once girls is fully empty; with a cached first list
                // page is still 1, so the first fetch asks for page 2.
                if (girls.size() == 0) {
                    page++;
                    loadPage(page);
                }
            }

            @Override
            public void onScroll(float progress) {

            }

            @Override
            public void onLeftCardExit(Object dataObject) {
            }

            @Override
            public void onRightCardExit(Object dataObject) {
            }
        });
        flingContainer.setOnItemClickListener(new ZimSwipeFlingAdapterViewZim.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // Opens the clicked card's profile with request code 320; distance gets a km
                // suffix, so 3.5 becomes 3.5km.
                Intent intent = new Intent(getContext(), ZimAnchorDetailActivity.class);
                intent.putExtra("userid", "" + girls.get(itemPosition).getUserid());
                intent.putExtra("name", girls.get(itemPosition).getName());
                intent.putExtra("photoUrl", girls.get(itemPosition).getPhotoUrl());
                intent.putExtra("distance", String.valueOf(girls.get(itemPosition).getDistance()) + "km");
                intent.putExtra("onlinestatus", girls.get(itemPosition).getOnlineState());
                startActivityForResult(intent, 320);
            }
        });

        // Only one card is visible at a time, matching the buttons, which always act on index 0.
        flingContainer.setMaxVisible(1);
        flingContainer.setMinStackInAdapter(1);


        // A cached JSON array under firstList fills the stack without a request; otherwise page 1
        // is fetched and the cards appear when its reply is posted.
        if (!TextUtils.isEmpty(firstList)) {
            List<ZimGirlBean> list = JSON.parseArray(firstList, ZimGirlBean.class);
            girls.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            page = 1;
            loadPage(page);
        }

        int vipStatus1 = SpUtils.getInt(getActivity(), "vip", 0);
        if (vipStatus1 == 0) {
            isVip = false;
        } else {
            isVip = true;
        }

        if (isVip) {
            mCall.setVisibility(View.VISIBLE);
            mChat.setVisibility(View.GONE);
            mHi.setVisibility(View.GONE);
        }
    }


    /**
     * Sets button visibility for the top card: VIP users see only call, while others see hi until
     * hi_<userid> is stored and chat afterwards. girls must not be empty, since get(0) throws.
     */
    private void updateButtons() {
        long userid = girls.get(0).getUserid();
        boolean clickedHi = SpUtils.getBoolean(getActivity(), "hi_" + userid, false);

        int vipStatus = SpUtils.getInt(getActivity(), "vip", 0);
        if (vipStatus == 0) {
            isVip = false;
        } else {
            isVip = true;
        }

        if (isVip) {
            mCall.setVisibility(View.VISIBLE);
            mChat.setVisibility(View.GONE);
            mHi.setVisibility(View.GONE);
        } else {
            mCall.setVisibility(View.GONE);
            if (!clickedHi) {
                mChat.setVisibility(View.GONE);
                mHi.setVisibility(View.VISIBLE);
            } else {
                mChat.setVisibility(View.VISIBLE);
                mHi.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the hint popup near the hi button and closes it after 1500 ms. The Timer thread cannot
     * touch the window, so dismissal and clearing popupShowing are posted to handler. Width and
     * height -2 are WRAP_CONTENT and replace the 100x100 given to the constructor.
     */
    private void showHintPopup() {

        popupShowing = true;
        View view = View.inflate(getContext(), R.layout.pop_window, null);

        popupWindow = new PopupWindow(view, 100,100);

        popupWindow.setOutsideTouchable(false);

        popupWindow.setWidth(-2);
        popupWindow.setHeight(-2);
        popupWindow.showAtLocation(mHi,Gravity.CENTER,0, 740);
        popupWindow.showAsDropDown(mHi,100,650);

        popupWindow.setBackgroundDrawable(getActivity().getDrawable(R.color.gray_e8));

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        popupShowing = false;
                    }
                });
            }
        }, 1500);
    }

    /**
     * Swipes the top card away in a random direction unless it is already animating; draws below 5
     * go left and the rest go right.
     */
    public void autoSwipe() {
        if (!flingContainer.getTopCardListener().isAnimating) {
            int autoAnimatorV = AppUtils.randomInt(1, 11);
            if (autoAnimatorV < 5) {
                flingContainer.getTopCardListener().selectLeft();
            } else {
                flingContainer.getTopCardListener().selectRight();
            }
        }
    }

    /**
     * Fetches one page of 20 anchors for the device brand and appends them on the handler's
     * thread. The OkHttp callback runs off that thread, so girls and the adapter are touched only
     * inside the posted runnable.
     */
    public void loadPage(final int page) {
        Log.i("2021年7月9日", "getData: 进来了");
        OkHttpClient client = new OkHttpClient().newBuilder().proxy(Proxy.NO_PROXY).build();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("page", "" + page);
        bodyBuilder.add("pageSize", "20");
        bodyBuilder.add("channel", ZimMiscUtils.getBrand());

        FormBody body = bodyBuilder.build();
        //使用OKHTTP获取主播列表
        Request request = new Request.Builder().url("http://appserver.example/chatserver//api/voice/anchor/list").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //服务器异常
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                if (responseText != null && responseText.length() > 0) {
                    JSONObject json = JSON.parseObject(responseText);
                    //服务器返回数据错误
                    if (json.getString("data") == null) {
                        return;
                    }
                    final List<ZimGirlBean> list = JSON.parseArray(json.getString("data"), ZimGirlBean.class);
                    if (list.size() > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                girls.addAll(list);
                                adapter.notifyDataSetChanged();
                                hasLoadedData = true;
                            }
                        });
                    } else {
                        //没有新数据时，若之前加载过则从第一页重新加载
                        if (!hasLoadedData) {
                            return;
                        }
                        // At the end of the feed, restarts at page 1 so the stack cycles through
                        // the list again; without the hasLoadedData guard, an empty feed would
                        // repeat this request without end.
                        ZimSameCityFragment.this.page = 1;
                        loadPage(ZimSameCityFragment.this.page);
                    }
                }
            }
        });
    }

    /**
     * Resolves the id to call, then either asks once for the real anchor or calls directly. A
     * stored <id>MessageSpecialIds value that differs from the card id replaces the card's userid.
     * The once-only flag is keyed by the id after that swap: card 500 first requests its real
     * anchor, and once 500MessageSpecialIds holds 2000001, a later press switches the card to
     * 2000001 and checks that id's flag.
     */
    public void startCall(final int position) {
        String id = SpUtils.getString(ZimChatApplication.getInstance(), girls.get(position).getUserid() + "MessageSpecialIds", String.valueOf(girls.get(position).getUserid()));

        if (!id.equals(String.valueOf(girls.get(position).getUserid()))) {
            girls.get(position).setUserid(Long.valueOf(SpUtils.getString(ZimChatApplication.getInstance(), girls.get(position).getUserid() + "MessageSpecialIds", "93772898")));
        }

        boolean time = SpUtils.getBoolean(ZimChatApplication.getInstance(), "MessageSpecialIdsboolean" + girls.get(position).getUserid(), false);
        if (!time) {
            // The flag is stored before the request, so even a failed request makes the next press
            // call directly.
            SpUtils.putBoolean(ZimChatApplication.getInstance(), "MessageSpecialIdsboolean" + girls.get(position).getUserid(), true);
            requestRealAnchor(String.valueOf(girls.get(position).getUserid()), girls.get(position).getName(), girls.get(position).getPhotoUrl(), girls.get(position).getName());
        } else {
            sendCallEvent(false, girls.get(position).getName(), String.valueOf(girls.get(position).getUserid()), girls.get(position).getPhotoUrl(), String.valueOf(girls.get(position).getUserid()));
        }
    }

    /**
     * Opens the message screen for the card at position, passing its id as both friendId and
     * userId.
     */
    public void openChat(int position) {
        Intent intent = new Intent(getActivity(), ZimMessageActivity.class);
        intent.putExtra("friendId", "" + (girls.get(position).getUserid()));
        intent.putExtra("chatMode", true);
        intent.putExtra("targetName", girls.get(position).getName());
        intent.putExtra("userId", "" + girls.get(position).getUserid());
        intent.putExtra("photoUrl", girls.get(position).getPhotoUrl());
        startActivity(intent);
    }

    /**
     * Sends the first greeting to the card at position at most once per anchor, tracked by
     * hi_<userid>. An empty reply template only marks the anchor and shows the popup. A first
     * greeting with a non-empty template takes one of three paths: a canned question, a plain
     * greeting when push is off, or a greeting plus a random delayed follow-up.
     */
    public void sayHi(final int position) {
        if (popupShowing) {
            updateButtons();
            return;
        }

        boolean canChat = ZimPushAnchorChecker.isPushEnabled(String.valueOf(girls.get(position).getUserid()));
        boolean liked = SpUtils.getBoolean(ZimChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), false);

        String hiString = ZimChatTemplates.getRandomReply();
        if (TextUtils.isEmpty(hiString)) {
            SpUtils.putBoolean(ZimChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), true);
            showHintPopup();
        } else if (!liked) {
            showHintPopup();
            SpUtils.putBoolean(ZimChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), true);
            EventBus.getDefault().post(new ZimGirlPagerRefreshEntity(true));
            // The delay base is 5 to 99 and is stored as <userid>newShowRead; the socket delay
            // then adds 8 to 14, so draws of 10 and 3 give 15 stored and 26 sent.
            int newShow_x = (random.nextInt(95) + 5);
            SpUtils.putInt(ZimChatApplication.getInstance(), girls.get(position).getUserid() + "newShowRead", newShow_x);
            newShow_x += (8 + (random.nextInt(7)));

            // nextInt(100) <= 30 covers 31 of 100 values, so about 31% of first greetings take the
            // question path.
            if (random.nextInt(100) <= 30) {
                int quest_x = random.nextInt(100);
                int key_x = random.nextInt(100);

                int send_x = random.nextInt(100);

                String ques;
                String key;
                String otherKey;
                // The question, and which of its two answers becomes the reply, are each picked
                // 50/50; preference values override the built-in texts.
                if (quest_x < 50) {
                    ques = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                    key = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest1", "是的");
                    otherKey = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest2", "不是");
                } else {
                    ques = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");
                    key = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest1", "直男");
                    otherKey = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest2", "渣男");
                }
                if (key_x >= 50) {
                    key = otherKey;
                }
                SpUtils.putBoolean(ZimChatApplication.getInstance(), girls.get(position).getUserid() + ques + "auction", true);
                AppUtils.sendTextMessage(getContext(), ques, "" + girls.get(position).getUserid(), AppUtils.getUserId(getContext()), true);

                // The answer is sent back through the socket only when push is enabled and send_x
                // is below 30, about 30% of the time.
                if (canChat && send_x < 30) {
                    chatSocket.sendDelayedReply(String.valueOf(girls.get(position).getUserid()), key, newShow_x);
                }

            } else if (!canChat) {
                AppUtils.sendTextMessage(getContext(), hiString, "" + girls.get(position).getUserid(), AppUtils.getUserId(getContext()), true);

            } else {
                AppConfig.callParams.put("duration", 0);

                // A recorded <userid>liked selects the pattern of six 0s and two 2s, which gives a
                // 75% greeting and never a robot message.
                boolean matched = SpUtils.getBoolean(getActivity(), girls.get(position).getUserid() + "liked", false);
                if (!matched) {
                    //假如没有喜欢成功的时候，默认执行顺序
                    selectedPattern = new int[hiPattern.length];
                    for (int i = 0; i < hiPattern.length; i++) {
                        selectedPattern[i] = hiPattern[i];
                    }
                } else {
                    //假如喜欢成功了，使用另一组执行顺序
                    selectedPattern = new int[]{0, 0, 0, 0, 0, 0, 2, 2};
                }
                AppUtils.sendTextMessage(getContext(), hiString, "" + girls.get(position).getUserid(), AppUtils.getUserId(getContext()), true);

                int pattern = random.nextInt(selectedPattern.length);
                int action = selectedPattern[pattern];
                //ID小于1000000的机器人
                if (girls.get(position).getUserid() < 1000000) {
                    if (action == 0) {
                        chatSocket.sendDelayedGreeting(String.valueOf(girls.get(position).getUserid()), hiString, newShow_x);
                    } else if (action == 1) {
                        chatSocket.sendDelayedRobotMessage(String.valueOf(girls.get(position).getUserid()), newShow_x);
                    }
                }
            }
        }
        // Runs on every path, switching hi to chat once hi_<userid> is stored.
        updateButtons();
    }

    /**
     * Every button acts on the top card at index 0 and does nothing on an empty stack; exceptions
     * from hi, chat and call are swallowed, so a failed lookup cannot crash the click.
     */
    @OnClick({R.id.item_hi, R.id.item_chat, R.id.item_call, R.id.item_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_hi:
                if (girls.size() == 0) {
                    return;
                }
                try {
                    sayHi(0);
                } catch (Exception e) {
                }
                break;
            case R.id.item_chat:
                if (girls.size() == 0) {
                    return;
                }
                try {
                    openChat(0);
                } catch (Exception e) {
                }
                break;
            case R.id.item_call:
                if (girls.size() == 0) {
                    return;
                }
                try {
                    startCall(0);
                } catch (Exception e) {
                }
                break;
            case R.id.item_delete:
                if (girls.size() == 0) {
                    return;
                }
                autoSwipe();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_pager, null);

        // Binding must precede setupCards, which reads the bound views.
        ButterKnife.bind(this, view);

        setupCards();

        //调试专用log 输出屏幕尺寸
        Log.e("test", "heigh:" + ScreenUtils.getScreenHeight(getContext()) + " width:" + ScreenUtils.getScreenWidth(getContext()));
        flingContainer.getLayoutParams();

        return view;
    }


    /**
     * Set to the virtual id by requestRealAnchor and to the real id by AnchorInfoCallback; the
     * call runnables read it.
     */
    String anchorId;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When simulationStep is 0, each resume resets the top card's listener; a missing
        // container or listener is skipped and any exception is ignored.
        int simulationStep = ZimRuntimeConfig.simulationStep;
        if (simulationStep == 0) {
            try {
                if (flingContainer != null && flingContainer.getTopCardListener() != null) {
                    flingContainer.getTopCardListener().reset();
                }
            } catch (Exception e) {

            }
        }
    }
}
