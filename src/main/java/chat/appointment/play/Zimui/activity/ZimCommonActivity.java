/*
 * Shows one of four user lists, chosen by the "type" extra. initData maps that type to a title and
 * an endpoint path and starts an asynchronous POST of the stored userid. It then builds the
 * RecyclerView and a ZimRelateAdapter, which also receives the type. When the reply has code 0 and
 * a data array, the parsed ZimCommonBean list replaces dataList and is handed to the adapter on
 * the UI thread.
 */
package chat.appointment.play.Zimui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimmodel.entity.ZimCommonBean;
import chat.appointment.play.Zimui.adapter.ZimRelateAdapter;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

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

public class ZimCommonActivity extends AppCompatActivity {

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    @BindView(R.id.title)
    TextView mTitle;

    private ZimRelateAdapter adapter;

    /**
     * Replaced wholesale by each successful reply rather than appended to, then passed to the
     * adapter through setData.
     */
    private List<ZimCommonBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);  // 截屏黑屏
        }

        setContentView(R.layout.activity_relate);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }

        ButterKnife.bind(this);

        initData();
    }

    public void initData() {
        // getExtras() is dereferenced directly, so the extras must be present. A type outside the
        // four known values sets no title and sends no request, which leaves the list empty.
        String title = getIntent().getExtras().getString("type");

        if ("关注".equals(title)) {
            mTitle.setText("我关注的人");
            // The request is sent before the adapter exists. The reply still finds an adapter
            // because it reaches it only inside runOnUiThread. From the worker thread, that call
            // queues behind this initData, which is already running on the UI thread.
            loadList("/api/attention/list");
        } else if ("粉丝".equals(title)) {
            mTitle.setText("我的粉丝");
            loadList("/api/fans/list");
        } else if ("被喜欢".equals(title)) {
            mTitle.setText("被喜欢");
            loadList("/api/beliked/list");
        } else if ("谁看过我".equals(title)) {
            mTitle.setText("谁看过我");
            loadList("/api/lookme/list");
        }

        recyclerView.setLayoutManager(new ZimRecyclerViewBugLayoutManager(this));
        adapter = new ZimRelateAdapter(this, title);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);     // 取消边界滑动效果
    }

    private void loadList(String api) {
        // The userid is not checked, so an empty value is still sent.
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userid);
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver/" + api)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            // A failed request does nothing, and the list stays as it was.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                    JSONObject obj = JSON.parseObject(result);
                    int code = obj.getInteger("code");

                    String data = obj.getString("data");

                    // A reply without "data" stops here, whatever its code.
                    if (data == null) {
                        return;
                    }

                    // Only code 0 updates the list; any other code leaves the previous contents.
                    if (code == 0) {
                        dataList = JSON.parseArray(obj.getString("data"), ZimCommonBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setData hands the adapter the new list, and notifyDataSetChanged
                                // then redraws it.
                                adapter.setData(dataList);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    @OnClick({R.id.back})
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
