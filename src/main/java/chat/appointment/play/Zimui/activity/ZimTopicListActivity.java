/*
 * Lists all topics from the topic list endpoint and opens ZimTopicActivity for the one tapped.
 * onCreate binds views, sets the layout manager and calls requestTopics, which posts an empty
 * form. The callback parses the "data" array into the topics field on the OkHttp thread. Then, on
 * the UI thread, it builds a ZimTopicListAdapter over that list only if the list is non-empty. An
 * empty or unparseable response therefore leaves the RecyclerView with no adapter. On a network
 * failure, onFailure does nothing and no UI task is posted.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimui.adapter.ZimTopicListAdapter;
import chat.appointment.play.Zimui.entity.ZimTopicEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimTopicListActivity extends AppCompatActivity {
    @BindView(R.id.topiclist_rv)
    RecyclerView rv;

    /**
     * Starts as an empty list, so the size check on the UI thread is false when no data was
     * parsed.
     */
    private List<ZimTopicEntity.DataBean> topics = new ArrayList<>();

    private void requestTopics(){

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // No fields are added, so the POST carries an empty form body.
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("http://chat-host.example/chatserver//api/topic/list").post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res= response.body().string();
                if(res!=null&&res.length()>0){
                    if(JsonUtils.isJson(res)){
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(res);
                        String listSer = jsonObject.getString("data");
                        if(listSer!=null){
                            // Replaces the field on the background thread; the UI-thread task
                            // posted below reads it afterwards.
                            topics = JSON.parseArray(listSer, ZimTopicEntity.DataBean.class);
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With zero topics, no adapter is attached, so the list stays blank.
                        if(topics.size()>0){
                            BaseQuickAdapter<ZimTopicEntity.DataBean, BaseViewHolder> adapter = new ZimTopicListAdapter(topics);
                            rv.setAdapter(adapter);
                            // This is a child-view click listener, so it fires only for item views
                            // the adapter registers as clickable, not for taps on the whole row.
                            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent it = new Intent(ZimTopicListActivity.this,ZimTopicActivity.class);
                                    // position indexes the same list the adapter shows;
                                    // ZimTopicActivity reads the bean back with
                                    // getSerializableExtra("data").
                                    it.putExtra("data",(Serializable) topics.get(position));
                                    startActivity(it);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Bound by ButterKnife in onCreate like rv, although it is declared after the methods.
     */
    @BindView(R.id.register_back)
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_topic_list);

        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // The layout manager is set before the request, so the adapter attached later by the
        // callback can lay out items at once.
        rv.setLayoutManager(new ZimRecyclerViewBugLayoutManager(this));
        requestTopics();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
