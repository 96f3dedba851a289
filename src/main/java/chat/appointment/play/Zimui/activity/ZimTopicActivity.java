/*
 * Shows the posts of one topic. The topic arrives as a serialized DataBean in the "data" extra;
 * its name fills the header and its id is posted to the dynamic list endpoint. onCreate binds
 * views and builds the adapter over displayList before loadTopic starts the request, because the
 * network callback calls notifyDataSetChanged on that adapter. Parsing and filtering run on the
 * OkHttp thread, and results reach displayList only through runOnUiThread, so the adapter's list
 * changes only on the main thread.
 */
package chat.appointment.play.Zimui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimMiscUtils;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimmodel.entity.ZimDynamicBean;
import chat.appointment.play.Zimui.adapter.ZimDynamicAdapter;
import chat.appointment.play.Zimui.entity.ZimTopicEntity;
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

public class ZimTopicActivity extends AppCompatActivity {

    @BindView(R.id.topic_back)
    ImageView back;

    @BindView(R.id.topic_topic)
    TextView topic;

    @BindView(R.id.topic_rv)
    RecyclerView rv;

    /**
     * Set from the intent in loadTopic before requestDynamicList reads its id for the form.
     */
    private ZimTopicEntity.DataBean topicData;
    private ZimDynamicAdapter adapter;
    /**
     * Replaced wholesale by each parsed response on the background thread; the adapter never sees
     * this list directly.
     */
    private List<ZimDynamicBean> dynamicList = new ArrayList<>();
    /**
     * The adapter holds this exact instance, so it is only appended to and never reassigned;
     * otherwise notifyDataSetChanged would show a stale list.
     */
    private List<ZimDynamicBean> displayList = new ArrayList<>();

    public ZimTopicActivity() {
    }

    private void loadTopic(){
        // The cast requires the "data" extra to be a ZimTopicEntity.DataBean, which
        // ZimTopicListActivity puts there.
        topicData = (ZimTopicEntity.DataBean)getIntent().getSerializableExtra("data");
        // The call is enqueued asynchronously, so the title and back listener below are in place
        // before any response can arrive.
        requestDynamicList();
        topic.setText(topicData.getName());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestDynamicList(){
        SpUtils.get(getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(this));
        // Appending an empty string turns the id into its text form for the form field.
        builder.add("topicId",topicData.getId()+"");
        builder.add("channel",ZimMiscUtils.getBrand());
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("http://chat-host.example/chatserver//api/dynamic/list").post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res= response.body().string();
                // An empty or non-JSON body skips parsing and falls through to the notify below,
                // with displayList unchanged.
                if(res!=null&&res.length()>0){
                    if(JsonUtils.isJson(res)){
                        JSONObject jsonObject = JSON.parseObject(res);
                        String listSer = jsonObject.getString("data");
                        if(listSer!=null){
                            dynamicList = JSON.parseArray(listSer, ZimDynamicBean.class);
                            // Drop entries that have no topic name
                            for(int i=0;i<dynamicList.size();i++){
                                if(TextUtils.isEmpty(dynamicList.get(i).getTopicName())){
                                    // remove(i) shifts later items left, so i-- checks the same
                                    // index again. For example, with topic names "a", "", "", "b",
                                    // index 1 is removed, i returns to 1, the second empty entry
                                    // now at index 1 is removed, and "a", "b" remain.
                                    dynamicList.remove(i);
                                    i--;
                                }
                            }
                            // The local captures the list as it is now, so a later reassignment of
                            // the field cannot change what the UI-thread task appends.
                            final List<ZimDynamicBean> parsed = dynamicList;
                            // addAll appends rather than replaces, so each delivered response adds
                            // to what is already shown.
                            runOnUiThread(() -> displayList.addAll(parsed));
                        }
                    }
                }
                // runOnUiThread from a background thread queues tasks in order, so this notify
                // runs after the addAll above and sees the new items.
                runOnUiThread(() -> adapter.notifyDataSetChanged());
            }
        });
    }

    private void setupRecycler(){
        // displayList itself is passed, so items appended later become visible through
        // notifyDataSetChanged.
        adapter = new ZimDynamicAdapter(this,displayList,false,ZimTopicActivity.this);
        rv.setLayoutManager(new ZimRecyclerViewBugLayoutManager(this));
        rv.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_topic);

        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // setupRecycler must run before loadTopic so the adapter exists when the response callback
        // notifies it.
        setupRecycler();
        loadTopic();

    }

}
