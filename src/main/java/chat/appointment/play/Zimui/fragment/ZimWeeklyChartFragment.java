/*
 * Shows a weekly ranking list. When its view is created, it binds its recycler with ButterKnife
 * and posts an empty form to a rank-list endpoint through OkHttp. The asynchronous callback parses
 * the JSON reply with fastjson and turns entries from the fourth place on into rows behind one
 * header row. It then switches to the UI thread to attach a divider, a layout manager and an
 * adapter, which also receives the full entry list. rankBeans and rankList are shared between the
 * network thread and the UI thread.
 */
package chat.appointment.play.Zimui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimRank;
import chat.appointment.play.Zimmodel.entity.ZimRankBean;
import chat.appointment.play.Zimui.adapter.ZimWeeklyRankAdapter;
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

public class ZimWeeklyChartFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Rows handed to the adapter: one header of type 3 followed by type 5 rows, cleared and
     * rebuilt on each successful load.
     */
    List<ZimRankBean> rankBeans = new ArrayList<>();
    /**
     * Raw parsed entries, replaced by each successful response and also passed to the adapter.
     */
    private List<ZimRank> rankList = new ArrayList<>();
    private Activity activity;
    private ZimWeeklyRankAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_chart, container, false);
        // Binding must happen before loadWeeklyRanks, which touches recyclerView right away.
        ButterKnife.bind(this, view);
        // The activity is cached here because the callback uses it to reach the UI thread and the
        // application context.
        activity = getActivity();
        activity.getApplicationContext();
        loadWeeklyRanks();
        return view;
    }

    public void loadWeeklyRanks() {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Each load builds its own client and posts a form body with no fields.
        OkHttpClient mOkHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .build();
        final Request request = new Request.Builder()
                .url("http://chatapp.example/chatserver//api/rank/list")
                .post(formBody)
                .build();
        //3.创建一个call对象,参数就是Request请求对象
        Call call = mOkHttpClient.newCall(request);
        //4.请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                result = response.body().string();
                // An empty reply or non-JSON text skips all updates.
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        int code = jsonObject.getInteger("code");
                        // Only code 0 updates the list; any other code leaves the screen
                        // unchanged.
                        if (code == 0) {
                            rankList = JSON.parseArray(jsonObject.getString("data"), ZimRank.class);
                            // Clearing first means a reload replaces the rows instead of appending
                            // to them.
                            rankBeans.clear();
                            // Rows are built only when there are at least three entries. For
                            // example, 12 entries give one type-3 header and 9 type-5 rows ranked
                            // 4 to 12.
                            if (rankList != null && rankList.size() >= 3) {
                                // The header is a bare type-3 bean with no other fields set.
                                ZimRankBean zimRankBean = new ZimRankBean();
                                zimRankBean.setType(3);
                                rankBeans.add(zimRankBean);
                                // Ranks from the fourth place on become list rows
                                for (int i = 3; i < rankList.size(); i++) {
                                    zimRankBean = new ZimRankBean();
                                    zimRankBean.setType(5);
                                    zimRankBean.setConsume(rankList.get(i).getConsume());
                                    zimRankBean.setName(rankList.get(i).getName());
                                    zimRankBean.setPhoto(rankList.get(i).getPhoto());
                                    // rankNo is one-based, so index 3 becomes rank 4.
                                    zimRankBean.setRankNo(i + 1);
                                    rankBeans.add(zimRankBean);
                                }
                            }
                            // View changes must run on the main thread, and OkHttp delivers
                            // onResponse on a background thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.addItemDecoration(new DividerItemDecoration(activity.getApplicationContext(), DividerItemDecoration.VERTICAL));
                                    recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
                                    // A new adapter is created on each load and receives both the
                                    // application context and the activity.
                                    adapter = new ZimWeeklyRankAdapter(activity.getApplicationContext(), activity, rankBeans);
                                    adapter.setRankList(rankList);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
