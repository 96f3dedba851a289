/*
 * Shows a two-column grid of anchors fetched from the server and lets the user start a video call
 * from a tile. loadVideoList posts to the list endpoint, parses the data array on OkHttp's
 * background thread, then copies it into displayList on the UI thread; displayList is the same
 * list the adapter renders. A call tap runs requestVideoCall, which checks the locally stored coin
 * balance, builds the call event and hands off to checkOnlineState, whose OnlineStateCallback
 * continues the flow after the server replies. Pull-to-refresh reloads the whole list.
 */
package chat.appointment.play.Zimui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimui.activity.ZimRealAnchorDetailActivity;
import chat.appointment.play.Zimui.adapter.ZimVideoListAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimNavVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.videoRecycler)
    protected RecyclerView videoRecycler;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Holds the latest parsed response; it is replaced, not filled, when a response arrives.
     */
    private List<ZimGirlBean> girlList = new ArrayList<>();
    /**
     * Backing list of the adapter; it is only changed inside runOnUiThread, so its items and
     * notifyDataSetChanged stay in step.
     */
    private List<ZimGirlBean> displayList = new ArrayList<>();
    private ZimVideoListAdapter adapter;

    /**
     * Posts the peer's userid as a form field and leaves the rest to OnlineStateCallback, which
     * receives this fragment plus everything needed to build the call Intent; nothing here waits
     * for the reply.
     */
    private void checkOnlineState(final long useridLong, final ZimEventBean bean, final Boolean isVideo, final String friendId, final String name, final String peerPhoto) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", useridLong + "");
        FormBody formBody = builder.build();
        Request.Builder mRequestBuilder = new Request.Builder().url("http://api.example/chatserver//api/anchor/online/state");
        Request request = mRequestBuilder.post(formBody).build();
        final Call mcall = mOkHttpClient.newCall(request);
        Callback resDataCallBack = new OnlineStateCallback(this, bean, isVideo, name, friendId, peerPhoto);
        mcall.enqueue(resDataCallBack);
    }

    /**
     * Reads the caller's coin balance and profile from SpUtils and fills the ZimEventBean for the
     * peer. A video call needs at least 500 coins and a voice call at least 300; with 450 coins a
     * video request stops at the toast and no network call is made, while a voice request would go
     * on.
     */
    private void requestVideoCall(final Boolean isVideo, long friendidLong, String peerPhoto, String name) {
        int coin = SpUtils.getInt(getContext(), "coin", 0);
        String senderid = SpUtils.getString(getContext(), "userid", "");
        String senderName = SpUtils.getString(getContext(), "userName", "");
        String senderPhoto = SpUtils.getString(getContext(), "photoUrl", "");
        final String friendid = "" + friendidLong;

        final ZimEventBean bean = new ZimEventBean();
        bean.setSenderid(senderid);     //userid
        bean.setSenderName(senderName);      //用户名
        bean.setSenderPhoto(senderPhoto);

        if (isVideo) {
            bean.setType("视频");
            if (coin < 500) {
                Toast.makeText(ZimChatApplication.getInstance(), "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            bean.setType("语音");
            if (coin < 300) {
                Toast.makeText(ZimChatApplication.getInstance(), "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        bean.setContent("");
        bean.setFriendid(friendid);       //对方的id
        // The friend id is passed both as a long for the request body and as a string for the
        // Intent extras.
        checkOnlineState(friendidLong, bean, isVideo, String.valueOf(friendidLong), name, peerPhoto);
    }

    /**
     * Only the non-load-more branch does anything: the spinner is stopped at once rather than when
     * data arrives, and the list is fetched again.
     */
    private void handleRefresh(boolean isLoadMore) {
        if (!isLoadMore) {
            //停止刷新动画
            refreshLayout.setRefreshing(false);
            //重新获取
            loadVideoList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_video, container, false);
        // Views must be bound before setupViews touches refreshLayout and videoRecycler, and
        // setupViews must run before loadVideoList so the adapter exists when the response is
        // posted.
        ButterKnife.bind(this, view);
        setupViews();
        loadVideoList();
        return view;
    }

    private void setupViews() {
        refreshLayout.setColorSchemeResources(R.color.font_orange_color);
        refreshLayout.setOnRefreshListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        videoRecycler.setLayoutManager(layoutManager);
        // The adapter is given displayList itself, so in-place edits of that list show up after
        // notifyDataSetChanged.
        adapter = new ZimVideoListAdapter(displayList, getActivity());
        videoRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.ll_queryApp:
                        // Always passes true, so from this grid only the video branch with its
                        // 500-coin threshold is reached.
                        requestVideoCall(true, displayList.get(position).getUserid(), displayList.get(position).getPhotoUrl(),
                                displayList.get(position).getName());
                        break;
                    case R.id.iv_url:
                        Intent intent = new Intent(getActivity(), ZimRealAnchorDetailActivity.class);
                        intent.putExtra("userid", displayList.get(position).getUserid() + "");
                        intent.putExtra("anchorType", displayList.get(position).getAnchorType());
                        intent.putExtra("photoUrl", displayList.get(position).getPhotoUrl());
                        // Positions 0 to 29 get showDistance true and 30 onward false; position 29
                        // shows it, 30 does not.
                        intent.putExtra("showDistance", position >= 30 ? false : true);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    public static ZimNavVideoFragment newInstance() {
        ZimNavVideoFragment fragment = new ZimNavVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        handleRefresh(false);
    }

    public void loadVideoList() {
        // Clearing here does not change what is shown, since displayList is separate and girlList
        // is replaced when the response is parsed.
        girlList.clear();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().build();
        Request.Builder mRequestBuilder = new Request.Builder().url("http://api.example/chatserver//api/anchor/video/list");
        Request request = mRequestBuilder.post(formBody).build();
        final Call mcall = mOkHttpClient.newCall(request);
        Callback resDataCallBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();

                // A blank or non-JSON body, or one without a data field, also leaves the grid
                // unchanged.
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    if (jsonObject.getString("data") != null) {
                        girlList = JSON.parseArray(jsonObject.getString("data"), ZimGirlBean.class);
                        // The fragment may have been detached while the request was in flight;
                        // then getActivity is null and the result is dropped.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each item is stamped with its index in the fresh list before it
                                // is shown.
                                for (int i = 0; i < girlList.size(); i++)
                                    girlList.get(i).setPosition(i);

                                displayList.clear();
                                displayList.addAll(girlList);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        };
        mcall.enqueue(resDataCallBack);
    }
}
