/*
 * Loads a ranking list from the server and shows it in a RecyclerView. loadRankList posts an empty
 * form. The OkHttp callback parses the reply with fastjson on a background thread and turns ranks
 * from the fourth onward into row beans behind one header bean. It then sets up the list on the UI
 * thread with an adapter that gets both the beans and the full rank list. onCreate binds views
 * with ButterKnife before loading, since that UI step uses recyclerView.
 */
package chat.appointment.play.Zimui.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimRank;
import chat.appointment.play.Zimmodel.entity.ZimRankBean;
import chat.appointment.play.Zimui.adapter.ZimWeeklyRankAdapter;
import chat.appointment.play.Zimutils.AppUtils;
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

public class ZimRankActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Row models. Each successful reply appends to this list, and nothing here clears it.
     */
    List<ZimRankBean> beans = new ArrayList<>();
    /**
     * The full parsed list, replaced by each reply with code 0 and handed to the adapter through
     * setRankList.
     */
    private List<ZimRank> ranks = new ArrayList<>();


    public void loadRankList() {

        // A new client for each load, with an empty form body.
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();


        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/rank/list")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged; the screen shows nothing.
                Log.d("ZimRankActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body once. Only a nonempty JSON string with code 0 goes
                // on.
                String res = response.body().string();
                Log.d("ZimRankActivity", "res : " + res);

                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject object = JSON.parseObject(res);
                    if (object.getInteger("code") == 0) {

                        ranks = JSON.parseArray(object.getString("data"), ZimRank.class);
                        // With fewer than three ranks no rows are built, yet the adapter is still
                        // created and given ranks.
                        if (ranks != null && ranks.size() >= 3) {

                            // A type 3 header bean with no other fields comes before the rows.
                            ZimRankBean orderTopTitle = new ZimRankBean();
                            orderTopTitle.setType(3);
                            beans.add(orderTopTitle);

                            // Starts at index 3, so the first three ranks get no row bean, and
                            // rankNo is one-based. For example, five ranks give a header plus rows
                            // numbered 4 and 5.
                            for (int i = 3; i < ranks.size(); ++i) {
                                ZimRankBean bean = new ZimRankBean();
                                bean.setType(5);
                                bean.setConsume(ranks.get(i).getConsume());
                                bean.setName(ranks.get(i).getName());
                                bean.setPhoto(ranks.get(i).getPhoto());
                                bean.setRankNo(i + 1);
                                beans.add(bean);
                            }
                        }

                        // Views are touched only on the UI thread. Each call adds one more divider
                        // decoration and builds a fresh adapter.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
                                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                rankAdapter = new ZimWeeklyRankAdapter(getApplicationContext(), ZimRankActivity.this, beans);
                                rankAdapter.setRankList(ranks);
                                recyclerView.setAdapter(rankAdapter);
                                rankAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Assigned only inside the UI-thread runnable in loadRankList.
     */
    private ZimWeeklyRankAdapter rankAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupWindow(this);
        setContentView(R.layout.activity_rank);

        // Binding first makes sure recyclerView is set before the load's runnable uses it.
        ButterKnife.bind(this);

        loadRankList();

    }
}
