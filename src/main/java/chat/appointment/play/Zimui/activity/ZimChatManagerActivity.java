/*
 * Shows the user's appointments in a two-column grid and uses a radio group to switch between two
 * sources. The "created" tab posts the user id to the server and converts each returned record
 * into a ZimChatPeopleEntity. The "accepted" tab parses the JSON list saved under the
 * "ChatListData" preference. Both loaders clear and refill the single entityList the adapter was
 * built on, and each bumps loadSeq so a late network reply from an earlier request is dropped.
 * onResume reloads whichever tab isMe selects, and tapping an item opens the detail screen with
 * that entity and the current isMe flag.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.adapter.ZimChatManagerAdapter;
import chat.appointment.play.Zimui.entity.ZimChatPeoPleIsMeEntity;
import chat.appointment.play.Zimui.entity.ZimChatPeopleEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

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

/**
 * 我的活动
 * 我创建的从服务器获取，我接受的读取本地保存的数据
 */
public class ZimChatManagerActivity extends AppCompatActivity implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * Inflated once in onCreate and handed to the adapter whenever a load produces no items.
     */
    private View emptyView;
    @BindView(R.id.managerRecycler)
    RecyclerView managerRecycler;
    private ZimChatManagerAdapter adapter;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.tvMyCreat)
    RadioButton tvMyCreat;
    @BindView(R.id.tvMyAccept)
    RadioButton tvMyAccept;
    /**
     * Backing list shared with the adapter by reference; loaders change it in place and then
     * notify, so it must not be swapped for a new list.
     */
    private List<ZimChatPeopleEntity> entityList = new ArrayList<>();
    /**
     * True for the created tab (remote data) and false for the accepted tab (local data); onCreate
     * sets it before the first onResume reads it, because unboxing a null Boolean would throw.
     */
    private Boolean isMe;
    /**
     * Generation counter for loads: every load increments it, and a remote reply is applied only
     * if the number it captured still matches. Switching tabs while a request is in flight
     * therefore discards the stale result.
     */
    private int loadSeq;

    public void initListeners() {
        radiogroup.setOnCheckedChangeListener(this);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initRecyclerView() {
        // GridLayoutManager extends LinearLayoutManager, so the declared type works; the grid has
        // two columns.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        managerRecycler.setLayoutManager(layoutManager);
        adapter = new ZimChatManagerAdapter(entityList);
        managerRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ZimChatManagerActivity.this, ZimChatPeopleDetailActivity.class);
                // The position indexes entityList directly, which matches the adapter's rows
                // because the adapter holds the same list.
                intent.putExtra("detailList", (Serializable) entityList.get(position));
                // Tells the detail screen which tab the item came from.
                intent.putExtra("isme", isMe);
                startActivity(intent);
            }
        });
    }

    /**
     * 本地保存的数据
     */
    public void loadLocalData() {
        entityList.clear();
        // Incrementing here invalidates any pending remote reply, so it cannot append server items
        // to the local list.
        loadSeq++;
        String list = SpUtils.getString(this, "ChatListData", "");
        if (!TextUtils.isEmpty(list)) {
            List<ZimChatPeopleEntity> manList = JSON.parseArray(list, ZimChatPeopleEntity.class);
            // Example: a stored array of three items fills the grid with three cells, while an
            // empty or missing preference string shows the empty view instead.
            entityList.addAll(manList);
        } else {
            adapter.setEmptyView(emptyView);
        }
        // Local items are marked not in progress and remote ones in progress; the adapter decides
        // how that flag is displayed.
        adapter.setInProgress(false);
        adapter.notifyDataSetChanged();

    }

    /**
     * 远程服务器数据
     */
    public void loadRemoteData() {
        entityList.clear();
        // Notifying right after clearing empties the grid at once, before the reply arrives.
        adapter.notifyDataSetChanged();
        // The pre-increment captures the new generation. For example, with loadSeq at 4 this
        // request gets 5, and any later load makes it 6, so this reply is then ignored.
        final int seq = ++loadSeq;
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(this));
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("http://appserver.example/chatserver/" + "/api/user/appointment/list/user")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing runs on OkHttp's background thread; only the result is handed to the UI
                // thread.
                ZimChatPeoPleIsMeEntity resultJson = JSON.parseObject(response.body().string(), ZimChatPeoPleIsMeEntity.class);
                // A null parse result becomes a null list, so it falls through to the empty view.
                List<ZimChatPeoPleIsMeEntity.DataBean> dataList = resultJson == null ? null : resultJson.getData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread, where loadSeq is also changed, so the
                        // comparison sees the latest load.
                        if (seq != loadSeq) {
                            return;
                        }
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                ZimChatPeopleEntity entity = new ZimChatPeopleEntity();
                                entity.setCommentList(dataList.get(i).getCommentList());
                                // The type string is converted with Integer.valueOf before it is
                                // stored.
                                entity.setType(Integer.valueOf(dataList.get(i).getType()));
                                entity.setTime(dataList.get(i).getCreateTime());
                                entity.setAddress(dataList.get(i).getAddress());
                                entity.setContent(dataList.get(i).getDetail());
                                entity.setPhotoBg(dataList.get(i).getPhotoBg());
                                entity.setLooked(dataList.get(i).getLooked());
                                entity.setMaxLooked(dataList.get(i).getMaxLooked());
                                entity.setTime(dataList.get(i).getTime());
                                entityList.add(entity);
                            }
                            adapter.setInProgress(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            // With no items the adapter is not notified again, because the list
                            // was already cleared and notified before the request.
                            adapter.setEmptyView(emptyView);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change triggers a fresh load; the flag is set first so item clicks carry the
        // matching value.
        if (checkedId == R.id.tvMyCreat) {
            isMe = true;
            loadRemoteData();
        } else if (checkedId == R.id.tvMyAccept) {
            isMe = false;
            loadLocalData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_manager);
        ButterKnife.bind(this);
        AppUtils.initStatusBar(this);
        isMe = true;
        emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_layout, null, false);
        initRecyclerView();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the screen, so the current tab is refreshed
        // every time it comes back to the front.
        if (isMe) {
            loadRemoteData();
        } else {
            loadLocalData();
        }
    }
}
