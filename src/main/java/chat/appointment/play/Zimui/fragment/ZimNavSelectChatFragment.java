/*
 * Fetches a list of videos from one of two server lists, chosen by the locally stored coin
 * balance, and shows them three at a time in a child container fragment. Each network callback
 * fills the shared selectList on an OkHttp thread, then moves to the UI thread through the
 * attached activity to set pageCount and the three slot fields and show the first group. A click
 * on the unread-message view then steps pageIndex through later groups, wrapping to the start and
 * reshuffling the list. onAttach must run before a response arrives, since the callbacks post
 * through the activity it stores.
 */
package chat.appointment.play.Zimui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimVideo;
import chat.appointment.play.Zimmodel.entity.ZimVideoSelectBean;
import chat.appointment.play.Zimutils.ImageOptions;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.JsonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 精选聊天 fragment
 */
public class ZimNavSelectChatFragment extends Fragment {
    /**
     * Set in onAttach; the OkHttp callbacks use it to post their results to the UI thread.
     */
    private Activity activity;
    /**
     * The three slots handed to the container fragment; with one or two items, the remaining slots
     * keep whatever they held before (null at first).
     */
    private ZimVideoSelectBean firstVideo = null;
    private ZimVideoSelectBean secondVideo = null;
    private ZimVideoSelectBean thirdVideo = null;
    /**
     * Number of full groups of three, e.g. 7 items give 2 and the seventh is never paged to;
     * forced to 1 when there are only one or two items.
     */
    private int pageCount = 0;
    /**
     * Index of the next group a click will show; starts at 1 because group 0 is shown when the
     * list loads.
     */
    private int pageIndex = 1;
    /**
     * Shared by both loaders and onClick; loadSelectList replaces the reference, while
     * loadAllVideos clears and refills it.
     */
    private List<ZimVideoSelectBean> selectList = new ArrayList<>();
    private List<ZimVideo> videoList = new ArrayList<>();


    public ZimNavSelectChatFragment() {
    }

    /**
     * Arguments are an empty bundle; no parameters are passed.
     */
    public static ZimNavSelectChatFragment newInstance() {
        ZimNavSelectChatFragment fragment = new ZimNavSelectChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();

        // The instance is not kept, so any effect comes from the constructor, here given 5dp
        // converted to pixels for this context.
        new ImageOptions(getContext(), ImageOptions.dp2px(getContext(), 5.0F));
    }

    /**
     * Only pages when there is more than one group; e.g. with pageIndex 1 it shows items 3, 4 and
     * 5, and with pageCount 1 clicks do nothing.
     */
    @OnClick(R.id.rl_chat_unread_message)
    public void onClick(View v) {
        if (pageCount > 1 && pageIndex < pageCount) {
            firstVideo = selectList.get(pageIndex * 3);
            secondVideo = selectList.get(pageIndex * 3 + 1);
            thirdVideo = selectList.get(pageIndex * 3 + 2);

            ZimVideoContainerFragment containerFragment = ZimVideoContainerFragment.newInstance(firstVideo, secondVideo, thirdVideo);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace( R.id.fl_container, containerFragment );
            // Plain commit is used because a click arrives while the fragment is in the
            // foreground, unlike the network callbacks.
            transaction.commit();
            pageIndex++;
            // After the last group, paging wraps to group 0 and the list is shuffled, so the next
            // pass shows a different order.
            if (pageIndex == pageCount) {
                pageIndex = 0;

                Collections.shuffle(selectList);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_nav_select_chat, container, false);
        // Binding here is what wires the click handler; loading starts only once the view with the
        // container exists.
        ButterKnife.bind( this, contentView );
        loadVideosByCoins();


        return contentView;
    }

    /**
     * The coin balance is read from the "coin" preference, defaulting to 0, so a missing value
     * takes the select-list branch; 500 or more loads all videos.
     */
    private void loadVideosByCoins() {
        Context context = getContext();
        int coins = SpUtils.getInt( context, "coin", 0);
        if (coins < 500) {
            loadSelectList();
        } else {
            loadAllVideos();
        }
    }

    private void loadAllVideos() {
        // A new client is built for each request; the call runs asynchronously and only the
        // callbacks touch fragment state.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();


        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/all/video/list")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimNavSelectChatFragment", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread, so selectList is filled here but the view is
                // changed only inside runOnUiThread below.
                String result = response.body().string();
                Log.d("ZimNavSelectChatFragment", "result : " + result);
                // The body must be non-empty and valid JSON; otherwise the list is left as it was
                // and the UI step below still runs.
                if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                    JSONObject resultJson = JSON.parseObject(result);
                    if (resultJson.getString("data") != null) {
                        // Each ZimVideo is copied into a ZimVideoSelectBean (video id, user id,
                        // URL) so both loaders feed onClick the same type; the result is shuffled.
                        videoList = JSON.parseArray(resultJson.getString("data"), ZimVideo.class);
                        selectList.clear();
                        if (videoList.size() > 0) {
                            for (ZimVideo tempBean : videoList) {
                                ZimVideoSelectBean video = new ZimVideoSelectBean();
                                video.setVideoId(tempBean.getVideoid());
                                video.setUserid(tempBean.getUserid());
                                video.setVideoUrl(tempBean.getVideoUrl());
                                selectList.add(video);
                            }
                            Collections.shuffle(selectList);
                        }
                    }
                }
                // Posted even when parsing failed; the size check inside then decides whether
                // anything is shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request may finish after the fragment is detached, when its child
                        // fragment manager can no longer be used.
                        if (!isAdded()) {
                            return;
                        }
                        if (selectList != null && selectList.size() > 0) {
                            // Integer division gives whole groups, e.g. 8 items give 2; sizes 1
                            // and 2 would give 0, so they are set to 1 below.
                            pageCount = selectList.size() / 3;
                            if (selectList.size() == 1) {
                                firstVideo = selectList.get(0);
                                pageCount = 1;
                            } else if (selectList.size() == 2) {
                                firstVideo = selectList.get(0);
                                secondVideo = selectList.get(1);
                                pageCount = 1;
                            } else {
                                firstVideo = selectList.get(0);
                                secondVideo = selectList.get(1);
                                thirdVideo = selectList.get(2);
                            }

                            ZimVideoContainerFragment containerFragment = ZimVideoContainerFragment.newInstance(firstVideo, secondVideo, thirdVideo);
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.replace( R.id.fl_container, containerFragment );
                            // Allows the commit after the activity has saved its state, which a
                            // late network response can hit.
                            transaction.commitAllowingStateLoss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadAllVideos, but the server's data is parsed straight into select beans and
     * is not shuffled before the first group is shown.
     */
    private void loadSelectList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();


        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/video/select/list")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimNavSelectChatFragment", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("ZimNavSelectChatFragment", "result : " + result);
                if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                    JSONObject resultJson = JSON.parseObject(result);
                    if (resultJson.getString("data") != null) {
                        // Replaces the list reference that onClick later pages through; if "data"
                        // is absent, the previous list stays.
                        selectList = JSON.parseArray(resultJson.getString("data"), ZimVideoSelectBean.class);
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        // An empty or null list leaves the container as it was and pageCount
                        // unchanged.
                        if (selectList != null && selectList.size() > 0) {
                            pageCount = selectList.size() / 3;
                            if (selectList.size() == 1) {
                                firstVideo = selectList.get(0);
                                pageCount = 1;
                            } else if (selectList.size() == 2) {
                                firstVideo = selectList.get(0);
                                secondVideo = selectList.get(1);
                                pageCount = 1;
                            } else {
                                firstVideo = selectList.get(0);
                                secondVideo = selectList.get(1);
                                thirdVideo = selectList.get(2);
                            }

                            ZimVideoContainerFragment containerFragment = ZimVideoContainerFragment.newInstance(firstVideo, secondVideo, thirdVideo);
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.replace( R.id.fl_container, containerFragment );
                            transaction.commitAllowingStateLoss();
                        }
                    }
                });
            }
        });
    }
}
