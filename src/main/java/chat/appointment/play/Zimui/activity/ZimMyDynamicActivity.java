/*
 * Lists the dynamic posts of the anchor named by the launching Intent's anchorId extra, in a
 * RecyclerView with pull-to-refresh. On each onResume and each pull, userid and anchorId are
 * posted to the server. The response's data array is parsed into ZimDynamicBean items on OkHttp's
 * background thread. Items whose DyComment preference flag is YES get their comment count raised
 * by one. The finished list then replaces the adapter's backing list on the UI thread.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimDynamicBean;
import chat.appointment.play.Zimui.adapter.ZimDynamicAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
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

public class ZimMyDynamicActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Shared with the adapter by reference and only cleared and refilled, never replaced, so
     * notifyDataSetChanged sees the new items.
     */
    private List<ZimDynamicBean> dynamicList = new ArrayList<>();

    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;
    private ZimDynamicAdapter adapter;
    /*下拉刷新*/
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;


    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.disableScreenshots) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // setStatusBarColor exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.select_page_top));
        }
        setContentView(R.layout.activity_my_dynamic);
        ButterKnife.bind(this);
        // Needs the views bound by ButterKnife.bind, and creates the adapter that getDates later
        // notifies.
        initRecyclerView();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reloading here refreshes the list whenever the screen returns to the foreground.
        getDates();
    }

    /* 下拉刷新 */
    private void handleRefreshResult(boolean isSuccess) {
        // Only onRefresh calls this, always with false, so each pull clears the spinner at once
        // and then starts a reload.
        if (!isSuccess) {
            refreshLayout.setRefreshing(false);
            getDates();
        }
    }

    private void getDates() {
        Intent intent = getIntent();
        // userid falls back to an empty string when nothing is stored, while anchorId comes
        // straight from the launching Intent.
        String userID = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("userid", userID);
        formBody.add("anchorId", intent.getStringExtra("anchorId"));
        final Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/anchor/dynamic/info/list")
                .post(formBody.build())
                .build();
        final Call call = mOkHttpClient.newCall(request);
        // enqueue runs its callbacks on an OkHttp worker thread, so views and dynamicList are not
        // touched there.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Built locally so parsing never changes the adapter's list off the UI thread. If
                // the body is empty, is not JSON or has no data, this stays empty and the shown
                // list is cleared.
                final List<ZimDynamicBean> result = new ArrayList<>();
                String json = response.body().string();
                if(json != null && json.length()>0){
                    if (JsonUtils.isJson(json)){
                        JSONObject json_object = JSON.parseObject(json);
                        if(json_object.getString("data") != null){
                            List<ZimDynamicBean> list = JSON.parseArray(json_object.getString("data"), ZimDynamicBean.class);
                            result.addAll(list);
                            for(int i = 0; i<result.size();i++){

                                // The flag key joins createTime and content. For example,
                                // createTime 100 and content hi give DyComment100hi, and a stored
                                // YES turns a server count of 3 into 4.
                                if (SpUtils.getString(ZimChatApplication.getInstance(),"DyComment" + result.get(i).getCreateTime() + result.get(i).getContent(),"NO").equals("YES")) {

                                    result.get(i).setCommentNum(result.get(i).getCommentNum()+1);
                                }
                            }
                        }
                    }
                }

                // Swaps the list contents on the main thread and redraws every row.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dynamicList.clear();
                        dynamicList.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.font_orange_color);
        refreshLayout.setOnRefreshListener(this);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter keeps dynamicList itself, which getDates later refills in place.
        adapter = new ZimDynamicAdapter(this,dynamicList,true,this);
        //RecyclerView列表布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置列表垂直展示
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置RecyclerView加载布局
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {
        handleRefreshResult(false);
    }
}
