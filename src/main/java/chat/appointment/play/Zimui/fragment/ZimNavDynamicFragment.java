/*
 * Shows a feed of user posts in a vertical list and a horizontal strip of topics. Each is filled
 * from a POST request sent with OkHttp and parsed with fastjson. onCreateView binds the views,
 * reads the channel flag and calls initViews, which reads stored settings and starts both loads.
 * The network callbacks run off the main thread and hand their results to the main thread, where
 * they change the lists the two adapters hold and then notify them. Paging follows the load-more
 * gesture and a page counter, and in one mode each load replaces the list instead of extending it.
 */
package chat.appointment.play.Zimui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimMiscUtils;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimconfig.ZimRuntimeConfig;
import chat.appointment.play.Zimmodel.entity.ZimDynamicBean;
import chat.appointment.play.Zimui.activity.ZimReleaseDynamicActivity;
import chat.appointment.play.Zimui.activity.ZimTopicActivity;
import chat.appointment.play.Zimui.activity.ZimTopicListActivity;
import chat.appointment.play.Zimui.adapter.ZimDynamicAdapter;
import chat.appointment.play.Zimui.adapter.ZimTopicDynamicAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimTopicEntity;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Serves as the refresh layout's listener and as the post adapter's action callback; both are set
 * in initViews.
 */
public class ZimNavDynamicFragment extends Fragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, ZimDynamicAdapter.OnActionListener {
    private Activity activity;
    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.dynamic_topic)
    RecyclerView dynamicTopic;
    @BindView(R.id.dynamic_lookMore)
    TextView lookMore;//查看更多
    @BindView(R.id.dynamic_scroll)
    ScrollView dynamicScroll;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    /**
     * Read from ZimMiscUtils.getVipFlag in onCreateView; the value 0 together with coinHidden
     * switches loads to replace mode.
     */
    private int channelType;
    private PopupWindow popupWindow;
    /**
     * Page last requested: initViews resets it to 1 and onLoadMore increments it before each load.
     */
    private int page = 1;
    private String userId;
    /**
     * True when the stored "coin.show" setting is "off" or absent, as read in initViews.
     */
    private boolean coinHidden;
    /**
     * Backing list handed to ZimDynamicAdapter, so it is changed in place on the main thread and
     * followed by notifyDataSetChanged.
     */
    private List<ZimDynamicBean> dynamicList = new ArrayList();
    private ZimDynamicAdapter dynamicAdapter;
    /**
     * Holds the last parsed page; loadDynamics copies it into a local list before the main-thread
     * step.
     */
    private List<ZimDynamicBean> fetchedDynamics = new ArrayList<>();
    private List<ZimTopicEntity.DataBean> topics = new ArrayList<>();
    /**
     * Backing list of the topic adapter; only topics whose background picture name contains "jpg"
     * are copied into it.
     */
    private List<ZimTopicEntity.DataBean> topicsWithPic = new ArrayList<>();
    private ZimTopicDynamicAdapter topicAdapter;
    private Random rand = new Random();
    /**
     * Created with the fragment, so posted runnables run on the looper of the constructing thread;
     * showPopup uses it to leave the Timer thread.
     */
    private Handler handler = new Handler();
    private VisibilityListener listener;

    /**
     * Lets a holder learn when onAction shows the popup; the shown code only ever passes true.
     */
    public interface VisibilityListener{
        void onVisibilityChanged(boolean visibility);
    }

    /**
     * Requests one page of 20 dynamics and appends it to dynamicList. When channelType is 0 and
     * coins are hidden, the list is cleared first, so only the newest page stays. Otherwise pages
     * add up. The clear runs on the caller's thread and again, with the append, on the main thread,
     * so loads that overlap still leave one page.
     */
    private void loadDynamics(int newPage) {
        if (channelType == 0 && coinHidden){
            dynamicList.clear();
        }
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // Form fields: the requested page, a fixed page size of 20, the stored user id and the
        // device brand as channel.
        builder.add("page", newPage + "");
        builder.add("pageSize", "20");
        builder.add("userid", userId);
        builder.add("channel", ZimMiscUtils.getBrand());
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/dynamic/list")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimNavDynamicFragment", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body on OkHttp's worker thread; an empty or invalid JSON reply
                // leaves received empty, so in replace mode the list ends up empty and in append
                // mode nothing is added.
                String result = response.body().string();
                final List<ZimDynamicBean> received = new ArrayList<>();
                if (result != null && result.length() > 0 && JsonUtils.isValidJson(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    String strData = jsonObject.getString("data");
                    if (strData != null) {
                        fetchedDynamics = JSON.parseArray(strData, ZimDynamicBean.class);
                        received.addAll(fetchedDynamics);
                        // The loop covers just the fetched page. A dynamic keyed by "DyComment" +
                        // createTime + content and stored as "YES" gets one added to the server's
                        // comment count.
                        if (channelType == 0 && coinHidden){
                            //本地已评论过的动态，评论数加一
                            for (int i = 0; i < received.size(); i++) {
                                String commentNumber = SpUtils.getString(ZimChatApplication.getInstance(), "DyComment" + received.get(i).getCreateTime() + received.get(i).getContent(), "NO");
                                if (commentNumber.equals("YES")){
                                    received.get(i).setCommentNum(received.get(i).getCommentNum() + 1);
                                }
                            }
                        }
                    }
                }
                // The list and adapter are touched only on the main thread, through the activity
                // cached in onAttach.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (channelType == 0 && coinHidden){
                            dynamicList.clear();
                        }
                        // In append mode, full replies for page 1 and then page 2 grow the list to
                        // 40 items.
                        dynamicList.addAll(received);
                        if (dynamicAdapter != null) {
                            dynamicAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    /**
     * Requests every topic with an empty form body and keeps only those with a jpg picture for the
     * horizontal strip.
     */
    private void loadTopics() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/topic/list")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimNavDynamicFragment", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("ZimNavDynamicFragment", "result : " + result);
                if (result != null && result.length() > 0 && JsonUtils.isValidJson(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    String strData = jsonObject.getString("data");
                    if (strData != null) {
                        topics = JSON.parseArray(strData, ZimTopicEntity.DataBean.class);
                    }
                }
                // Returns when the fragment is no longer attached, so no UI step is posted.
                Activity host = getActivity();
                if (host == null) {
                    return;
                }
                // Posted from a worker thread, this runs after onCreateView has returned, so
                // topicAdapter, which is created after initViews, is already set.
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (topics.size() > 0) {
                            for (int i = 0; i < topics.size(); i++) {
                                // Removing an item shifts the rest left, so i is stepped back. For
                                // [a.jpg, b.png, c.jpg], a is kept, b is removed at i=1, and c is
                                // then checked at i=1 and kept.
                                if (!topics.get(i).getBgPic().contains("jpg")){
                                    topics.remove(i);
                                    i--;
                                }else {
                                    topicsWithPic.add(topics.get(i));
                                }
                            }
                            topicAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void initViews() {
        ZimRecyclerViewBugLayoutManager linearLayoutManager = new ZimRecyclerViewBugLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL; the raw literal is why WrongConstant is
        // suppressed.
        linearLayoutManager.setOrientation(0);
        dynamicTopic.setLayoutManager(linearLayoutManager);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dynamicAdapter = new ZimDynamicAdapter(activity, dynamicList, false,getActivity());
        dynamicAdapter.setCallback(this);
        mRecyclerView.setAdapter(dynamicAdapter);
        dynamicScroll.smoothScrollTo(0,0);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Emptied before the topic load so that a recreated view does not show the topics twice.
        topicsWithPic.clear();
        loadTopics();

        // Both settings must be read before loadDynamics, which uses coinHidden for the clear rule
        // and userId as a form field.
        coinHidden = SpUtils.getString(ZimChatApplication.getInstance(), "coin.show", "off").equals("off");
        userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        // Each time the view is created, the feed starts over from page 1.
        dynamicList.clear();
        page = 1;
        loadDynamics(page);

        lookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getContext(), ZimTopicListActivity.class);
                startActivity(intent2);
            }
        });
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static ZimNavDynamicFragment newInstance() {
        ZimNavDynamicFragment fragment = new ZimNavDynamicFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Ends the pull-to-refresh animation at once; no request is sent, so the list keeps its
        // content.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onAction(boolean isTrue) {
        // Only a true action has an effect: the stored isShowing flag is set to false before the
        // popup shows, and the timer in showPopup sets it back to true.
        if (isTrue){
            SpUtils.putBoolean(ZimChatApplication.getInstance(),"isShowing",false);
            showPopup();
            dynamicAdapter.notifyDataSetChanged();

            if (listener!=null){
                listener.onVisibilityChanged(true);
            }
        }
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // The counter advances before the request, and finishLoadMore runs at once, before the
        // reply arrives.
        page++;
        loadDynamics(page);
        refreshLayout.finishLoadMore();
    }


    private void showPopup() {
        View contentView = View.inflate(getContext(), R.layout.pop_window, null);
        // The size given here is replaced by WRAP_CONTENT in the next two calls.
        popupWindow = new PopupWindow(contentView, 100, 100);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 800);
        popupWindow.showAsDropDown(contentView, 100, 900);
        popupWindow.setBackgroundDrawable(ZimChatApplication.getInstance().getResources().getDrawable(R.color.gray_e8));

        // The Timer thread fires after 1500 ms and posts to handler, so the dismiss, the flag
        // reset and the adapter notify run on the handler's looper.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        SpUtils.putBoolean(ZimChatApplication.getInstance(), "isShowing", true);

                        dynamicAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, 1500);
    }

    public void doNothing() {
    }


    /**
     * fragment与activity产生关联是 回调这个方法
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for the post adapter and for loadDynamics's callback, which posts its result to
        // it.
        activity = getActivity();
    }

    /**
     * fragment被创建时回调这个方法
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 每次创建、绘制该Fragment的View组件时回调该方法，Fragment将会显示该方法返回的View组件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_nav_dynamic, container, false);
        ButterKnife.bind(this, view);
        // Set before initViews, because the first loadDynamics call there reads it.
        channelType = ZimMiscUtils.getVipFlag();
        initViews();
        topicAdapter = new ZimTopicDynamicAdapter(topicsWithPic);
        dynamicTopic.setAdapter(topicAdapter);
        topicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent3 = new Intent(getContext(), ZimTopicActivity.class);
                // position indexes topicsWithPic, the same list the topic adapter shows.
                intent3.putExtra("data", (Serializable) topicsWithPic.get(position));
                startActivity(intent3);
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(activity, ZimReleaseDynamicActivity.class);
                startActivity(intent1);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In replace mode, with simulationStep at 3, each resume reloads the current page,
        // replacing the list and reapplying the stored comment marks.
        if (ZimRuntimeConfig.simulationStep == 3 && channelType == 0 && coinHidden){
            loadDynamics(page);
        }
    }
}
