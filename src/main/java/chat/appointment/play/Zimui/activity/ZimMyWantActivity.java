/*
 * Shows a list of wanted places, either the viewer's own or an anchor's, and opens a place detail
 * when an item is tapped. onCreate first reads a per-user JSON cache from shared preferences. If
 * there is none, it puts any stored anchor want first, fetches the remote item list, merges up to
 * ranLimit entries into wantList and caches the results, so later visits skip the request.
 * wantList backs the adapter built in initRecycler. For non-anchor users, onResume then refills
 * wantList from the stored collected places.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimui.adapter.ZimChatPlaceFragmentAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimChatPlaceEntity;
import chat.appointment.play.Zimui.entity.ZimChatPlaceListEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimMyWantActivity extends AppCompatActivity {

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.wantRecycler)
    RecyclerView wantRecycler;
    @BindView(R.id.my_want)
    TextView myWant;
    /**
     * Passed to the adapter in initRecycler; the only reassignment, the parse in onCreate, happens
     * before that call, and later steps change the list in place.
     */
    private List<ZimChatPlaceEntity> wantList = new ArrayList<>();
    private ZimChatPlaceFragmentAdapter wantAdapter;
    /**
     * From the "anchor" extra; it picks the title and decides whether onResume reloads the list.
     */
    private boolean isAnchor;
    private long userId;
    /**
     * From the "ran" extra; it caps how many leading fetched entries are merged, so the default 0
     * merges none.
     */
    private int ranLimit;
    /**
     * Pool from which a random entity is drawn when an item is tapped.
     */
    private List<ZimChatPlaceListEntity> recommendList = new ArrayList<>();
    /**
     * The fetched entries that were actually merged into wantList; only these are cached under
     * "recommendList".
     */
    private List<ZimChatPlaceListEntity> recommendedEntities = new ArrayList<>();
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_want);
        ButterKnife.bind(this);
        AppUtils.initActivity(this);
        emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_layout, null, false);
        Intent intent = getIntent();
        isAnchor = intent.getBooleanExtra("anchor", false);
        userId = intent.getLongExtra("id", 0);
        ranLimit = intent.getIntExtra("ran", 0);
        myWant.setText(isAnchor ? getString(R.string.she_want) : getString(R.string.my_want));
        // The key is per user: userId 42 reads "wanted42", and a missing extra reads "wanted0".
        String wantedJson = SpUtils.getString(ZimChatApplication.getInstance(), "wanted" + userId, "");
        // Requiring more than two characters treats a stored empty array "[]" as no cache, so the
        // fetch runs again.
        if (!TextUtils.isEmpty(wantedJson) && wantedJson.length() > 2) {
            wantList = JSON.parseArray(wantedJson, ZimChatPlaceEntity.class);
            String recommended = SpUtils.getString(ZimChatApplication.getInstance(), "recommendList", "");
            // The pool comes from one shared key that is not per user, so it holds the merged
            // entries of whichever user was fetched last.
            recommendList = JSON.parseArray(recommended, ZimChatPlaceListEntity.class);
        } else {
            String anchorWant = SpUtils.getString(ZimChatApplication.getInstance(), "AnchorWant" + userId, "");
            if (!TextUtils.isEmpty(anchorWant)) {
                // Converts the stored anchor want to the list item shape, copying itemid into
                // serialid, and puts it first so the merge loop can skip repeats of it.
                ZimChatPlaceListEntity placeListEntity = JSON.parseObject(anchorWant, ZimChatPlaceListEntity.class);
                ZimChatPlaceEntity chatPlaceEntity = new ZimChatPlaceEntity();
                chatPlaceEntity.setSerialName(placeListEntity.getSerialName());
                chatPlaceEntity.setSerialid(placeListEntity.getItemid());
                chatPlaceEntity.setPhoto(placeListEntity.getPhoto());
                wantList.add(0, chatPlaceEntity);
            }
            // The request is asynchronous and its result is posted to the UI thread, so it runs
            // after onCreate has finished and wantAdapter exists.
            loadRemoteList();
        }

        setListeners();
        initRecycler();

        wantAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (wantList.size() > 0 && recommendList.size() > 0 && recommendList != null && wantList.get(position) != null) {
                    Intent intent = new Intent(ZimMyWantActivity.this, ZimPlaceDescActivity.class);
                    intent.putExtra("itemid", wantList.get(position).getSerialid());
                    // The detail screen gets the tapped item's serialid plus an entity drawn at
                    // random from the pool, not one matched to the tapped item.
                    intent.putExtra("entity", (Serializable) recommendList.get(new Random().nextInt(recommendList.size())));
                    startActivity(intent);
                } else {
                    // Shown while either list is empty, for instance before the fetch returns.
                    Toast.makeText(ZimMyWantActivity.this, "請稍等", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setListeners() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initRecycler() {
        wantRecycler.setLayoutManager(new ZimRecyclerViewBugLayoutManager(this));
        wantAdapter = new ZimChatPlaceFragmentAdapter(wantList, false);
        wantRecycler.setAdapter(wantAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on every resume, so for non-anchor users the collected places
        // replace whatever onCreate loaded.
        loadWantedList();
    }

    public void loadRemoteList() {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .build();
        client.newCall(new Request.Builder()
                .url("http://app.example/chatserver//api/item/list")
                .post(body)
                .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String str = response.body().string();
                        if (str != null && str.length() > 0 && JsonUtils.isValidJson(str)) {
                            JSONObject jsonObject = JSON.parseObject(str);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only code 0 with non-null data counts as success; any other
                                    // reply leaves the lists untouched.
                                    int code = jsonObject.getInteger("code");
                                    if (code == 0 && jsonObject.getString("data") != null) {
                                        AppConfig.onItemListLoaded();
                                        List<ZimChatPlaceListEntity> placeListEntities = JSON.parseArray(jsonObject.getString("data"), ZimChatPlaceListEntity.class);
                                        // 給前6個地點隨機人數
                                        for (int i = 0; i < 6 && i < placeListEntities.size(); i++) {
                                            // nextInt(500) gives 0 to 499, and at most six entries
                                            // get a count.
                                            placeListEntities.get(i).setPlaceNum(new Random().nextInt(500));
                                        }
                                        recommendList.addAll(placeListEntities);
                                        // Looks only at the first ranLimit pool entries and skips
                                        // any whose name matches wantList's first item. With
                                        // ranLimit 3, pool names A, B, C, D and first want B, A
                                        // and C are added and D is never checked. Appends go to
                                        // the end, so index 0 stays fixed.
                                        for (int i = 0; i < recommendList.size() && i < ranLimit; i++) {
                                            if (wantList.isEmpty() || !recommendList.get(i).getSerialName().equals(wantList.get(0).getSerialName())) {
                                                ZimChatPlaceEntity chatPlaceEntity = new ZimChatPlaceEntity();
                                                chatPlaceEntity.setSerialName(recommendList.get(i).getSerialName());
                                                chatPlaceEntity.setSerialid(recommendList.get(i).getItemid());
                                                chatPlaceEntity.setPhoto(recommendList.get(i).getPhoto());
                                                wantList.add(chatPlaceEntity);
                                                recommendedEntities.add(recommendList.get(i));
                                            }
                                        }
                                        // With both caches written, the next onCreate for this
                                        // user takes the cached branch and sends no request.
                                        SpUtils.putString(ZimChatApplication.getInstance(), "recommendList", JSON.toJSONString(recommendedEntities));
                                        SpUtils.putString(ZimChatApplication.getInstance(), "wanted" + userId, JSON.toJSONString(wantList));
                                        wantAdapter.notifyDataSetChanged();
                                    }
                                }
                            });

                        }
                    }
                });
    }

    public void loadWantedList() {
        if (!isAnchor) {
            wantList.clear();
            // The collected-places key does not include userId.
            String want = SpUtils.getString(this, "collectPlaceList", "");
            if (!TextUtils.isEmpty(want)) {
                List<ZimChatPlaceEntity> entityList = JSON.parseArray(want, ZimChatPlaceEntity.class);
                wantList.addAll(entityList);
            } else {
                wantAdapter.setEmptyView(emptyView);
            }
            wantAdapter.notifyDataSetChanged();
        }
    }
}
