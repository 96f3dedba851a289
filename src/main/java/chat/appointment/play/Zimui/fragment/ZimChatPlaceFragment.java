/*
 * Lists chat places in a RecyclerView inside a swipe-refresh layout. onCreateView binds the views,
 * sets up the adapter over the places list, then calls loadPlaces. loadPlaces posts the stored
 * address to the server with OkHttp; on a code-0 reply it refills that same list on the UI thread,
 * caches it as JSON in preferences and notifies the adapter. It also stores and preloads each
 * place's photo. Tapping an item child opens the detail activity for that place, and a
 * pull-to-refresh only stops the spinner.
 */
package chat.appointment.play.Zimui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.activity.ZimChatPlaceDetailActivity;
import chat.appointment.play.Zimui.adapter.ZimChatPlaceFragmentAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimChatPlaceEntity;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class ZimChatPlaceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.placeRecycler)
    RecyclerView placeRecycler;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private ZimChatPlaceFragmentAdapter adapter;

    /**
     * Handed to the adapter in initRecycler; loadPlaces refills this same instance with clear and
     * addAll instead of assigning a new list, and click positions index into it.
     */
    private List<ZimChatPlaceEntity> places = new ArrayList<>();
    private List<String> placeName = new ArrayList<>();

    /**
     * Only a false argument has any effect, stopping the spinner; true is ignored.
     */
    private void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // The refresh gesture just ends the spinner and does not call loadPlaces again.
        setRefreshing(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_place, container, false);
        ButterKnife.bind(this, view);
        // initRecycler must run first so that adapter is set before the network reply calls
        // notifyDataSetChanged.
        initRecycler();
        loadPlaces();
        return view;
    }

    public boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public void loadPlaces() {
        // The swipe colours and refresh listener are set up here, so they exist only once
        // loadPlaces has run.
        swipeRefreshLayout.setColorSchemeResources(R.color.font_orange_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Falls back to an empty string when no address was stored, and that value is sent as the
        // "address" form field.
        String areaName = SpUtils.getString(getContext(), "address", "");
        formBuilder.add("address", areaName);
        FormBody formbody = formBuilder.build();
        Request request = new Request.Builder().url("http://api.example/chatserver//api/serial/list")
                .post(formbody)
                .build();
        // The call is asynchronous and its callbacks run off the main thread; a failure leaves the
        // list as it was.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseData = response.body().string();
                // Only a non-empty body that JsonUtils accepts as JSON is parsed; anything else is
                // dropped.
                if (responseData != null && responseData.length() > 0 && JsonUtils.isJson(responseData)) {
                    final JSONObject object = JSON.parseObject(responseData);
                    final Activity activity = getActivity();
                    // When the fragment is no longer attached there is no activity to post to, so
                    // the reply is discarded.
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only code 0 counts as success; other codes leave the list and the
                            // cache untouched.
                            if (object.getInteger("code") == 0) {
                                if (object.getString("data") != null) {
                                    places.clear();
                                    List<ZimChatPlaceEntity> chatPlaceLists = JSON.parseArray(object.getString("data"), ZimChatPlaceEntity.class);
                                    places.addAll(chatPlaceLists);
                                    // The whole refreshed list is cached under "ChatPlaceList"
                                    // before the adapter is notified.
                                    SpUtils.putString(ZimChatApplication.getInstance(),"ChatPlaceList",JSON.toJSONString(places));
                                    adapter.notifyDataSetChanged();
                                    for (int i = 0; i < places.size(); i++) {
                                        // Per-place caching is skipped, not aborted, while the
                                        // activity is invalid, so the loop still finishes.
                                        if (isActivityInvalid(getActivity())) {
                                            continue;
                                        } else {
                                            // The key is "placeImage" plus the serial name, so a
                                            // place named Cafe stores its photo URL under
                                            // "placeImageCafe".
                                            SpUtils.putString(getContext(),"placeImage"+places.get(i).getSerialName(),places.get(i).getPhoto());
                                            Glide.with(getContext()).load(places.get(i).getPhoto()).asBitmap()
                                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
                                        }

                                    }
                                }
                            }
                        }
                    });

                }
            }
        });
    }


    public void initRecycler() {
        placeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ZimChatPlaceFragmentAdapter(places, true);
        placeRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ZimChatPlaceDetailActivity.class);
                intent.putExtra("serialName", places.get(position).getSerialName());
                intent.putExtra("serialPhoto", places.get(position).getPhoto());
                intent.putExtra("serialDescr", places.get(position).getSerialDescr());
                startActivity(intent);
            }
        });
    }
}
