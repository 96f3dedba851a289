/*
 * Loads ZimGirlBean entries from the anchor-list endpoint and shows them in a RecyclerView inside
 * a pull-to-refresh layout. onCreateView binds the views with ButterKnife, starts the first load
 * and wires the refresh listener. Each pull goes through onRefresh to finishRefresh, which hides
 * the spinner and loads again. loadAnchorList posts the form on OkHttp's background thread and
 * replaces girlList with the parsed data. It then uses the activity captured in onAttach to switch
 * to the UI thread, where it attaches a fresh layout manager and adapter.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.adapter.ZimRecomendAdapter;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimutils.JsonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * fragment 推荐
 */
public class ZimNavRecommendFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;

    /**
     * Captured on attach so the network callback, which runs off the main thread, can post work
     * back through runOnUiThread.
     */
    private Activity activity;
    /**
     * Replaced wholesale by each successful load rather than appended to; it starts empty, so the
     * list shows nothing until the first response arrives.
     */
    private List<ZimGirlBean> girlList = new ArrayList<>();
    /**
     * Sent as the type form field on every request.
     */
    String anchorType = "推荐";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_nav_recommend, container, false);
        ButterKnife.bind( this, contentView );
        // The request is asynchronous, so the refresh listener can be wired after it: the
        // RecyclerView is only touched once the response is posted back to the UI thread.
        loadAnchorList();
        setupRefreshLayout();
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void setupRefreshLayout(){
        refreshLayout.setColorSchemeResources( R.color.font_orange_color );
        refreshLayout.setOnRefreshListener(this);
        mRecyclerView.setOverScrollMode( RecyclerView.OVER_SCROLL_NEVER );
    }

    @Override
    public void onRefresh() {
        // Passing false selects the only branch of finishRefresh that does anything.
        finishRefresh(false);
    }

    private void finishRefresh(boolean isShowProgress) {
        // Only the false branch has a body; with true the spinner keeps its state and no reload
        // starts.
        if (!isShowProgress) {
            // The spinner is hidden at once, before new data arrives, so it does not track the
            // request.
            refreshLayout.setRefreshing(false);
            loadAnchorList();
            Log.d("ZimNavDynamicFragment", "下拉刷新");
        }
    }

    private void loadAnchorList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("type", anchorType);

        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/anchor/list/by/type")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("ZimNavDynamicFragment", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // A missing, empty or non-JSON body leaves the current list and adapter unchanged,
                // and a failed request only logs.
                if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                    JSONObject resultJson = JSON.parseObject(result);
                    // Only a present data field triggers a redraw; a response without it is
                    // ignored.
                    if (resultJson.getString("data") != null) {
                        Log.d("ZimNavDynamicFragment", "res data : " + resultJson.getString("data"));
                        girlList = JSON.parseArray(resultJson.getString("data"), ZimGirlBean.class);


                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A new layout manager and adapter are installed on every load, so
                                // each refresh rebuilds the list from girlList instead of updating
                                // the previous adapter.
                                mRecyclerView.setLayoutManager( new LinearLayoutManager(getContext()));
                                ZimRecomendAdapter zimRecomendAdapter = new ZimRecomendAdapter(activity, girlList);
                                mRecyclerView.setAdapter( zimRecomendAdapter );
                                zimRecomendAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

}
