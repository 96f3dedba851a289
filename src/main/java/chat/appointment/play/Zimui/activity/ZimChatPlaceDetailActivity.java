/*
 * Shows one place's name, description and cover image, taken from the launching intent and a saved
 * image path, then lists that place's items fetched from the server. Each fetch replaces placeList
 * and gives every item a random count, six picture URLs from AppConfig, and a collected flag read
 * back from preferences. It also caches each item's URLs and photo path. The collect button
 * toggles a per-item boolean preference and adds or removes a matching entry in the JSON list
 * stored under "collectPlaceList". The list reloads on every onResume, so these flags are read
 * again each time the screen returns.
 */
package chat.appointment.play.Zimui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimui.adapter.ZimChatPlaceListAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimChatPlaceEntity;
import chat.appointment.play.Zimui.entity.ZimChatPlaceListEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 地点详情
 */
public class ZimChatPlaceDetailActivity extends AppCompatActivity {
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivPlaceBg)
    ImageView ivPlaceBg;
    @BindView(R.id.tvPlaceInfo)
    TextView tvPlaceInfo;
    @BindView(R.id.tvPlaceDec)
    TextView tvPlaceDec;
    @BindView(R.id.recommendRecycler)
    RecyclerView recommendRecycler;
    /**
     * Read from the intent in showPlaceInfo and used both as the image preference key suffix and
     * as the request parameter; onCreate calls showPlaceInfo before onResume triggers the request.
     */
    private String serialName;
    private ZimChatPlaceListAdapter adapter;
    /**
     * Shared with the adapter by reference and refilled in place on each load.
     */
    private List<ZimChatPlaceListEntity> placeList = new ArrayList<>();
    /**
     * Cleared for each item, so each item's saved list holds only its own entries.
     */
    private List<String> viewedItems = new ArrayList<>();


    /**
     * Reads the stored collection, drops every entry whose serialid equals itemid, and writes the
     * rest back. An id of 0 or an empty store leaves the preference untouched. For example, a
     * store holding ids 3, 7, 7 with itemid 7 is rewritten holding just 3.
     */
    public void removeCollect(long itemid) {
        String collectList = SpUtils.getString(this, "collectPlaceList", "");
        if (itemid != 0 && !TextUtils.isEmpty(collectList)) {
            List<ZimChatPlaceEntity> chatPlaceEntityList = JSON.parseArray(collectList, ZimChatPlaceEntity.class);
            Iterator<ZimChatPlaceEntity> iterator = chatPlaceEntityList.iterator();
            while (iterator.hasNext()) {
                ZimChatPlaceEntity next = iterator.next();
                if (next.getSerialid() == itemid) {
                    iterator.remove();
                }
            }
            SpUtils.putString(this, "collectPlaceList", JSON.toJSONString(chatPlaceEntityList));
        }
    }

    /**
     * Starts a new list when nothing is stored yet. Duplicates are not checked here; the caller
     * only adds an entry when the per-item flag was false.
     */
    public void addCollect(ZimChatPlaceEntity entity) {
        String collectList = SpUtils.getString(this, "collectPlaceList", "");
        List<ZimChatPlaceEntity> chatPlaceEntityList = null;
        if (!TextUtils.isEmpty(collectList)) {
            chatPlaceEntityList = JSON.parseArray(collectList, ZimChatPlaceEntity.class);
        } else {
            chatPlaceEntityList = new ArrayList<>();
        }
        chatPlaceEntityList.add(entity);
        SpUtils.putString(this, "collectPlaceList", JSON.toJSONString(chatPlaceEntityList));
    }

    /**
     * Used before preloading images inside the posted runnable; isDestroyed exists only from API
     * 17, so on older versions only isFinishing is checked.
     */
    public boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                        activity.isDestroyed());
    }

    public void showPlaceInfo() {
        Intent intent = getIntent();
        serialName = intent.getStringExtra("serialName");
        String serialDescr = intent.getStringExtra("serialDescr");
        // The cover image location is looked up under "placeImage" plus the place name, and an
        // empty result is passed to Glide as is.
        String bytes = SpUtils.getString(this, "placeImage" + serialName, "");
        Glide.with(this).load(bytes).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivPlaceBg);
        tvPlaceInfo.setText(serialName);
        // The leading spaces indent the first line of the description.
        tvPlaceDec.setText("      " + serialDescr);
    }


    public void initRecyclerView() {
        recommendRecycler.setLayoutManager(new LinearLayoutManager(this));
        recommendRecycler.setNestedScrollingEnabled(false);
        adapter = new ZimChatPlaceListAdapter(placeList);
        recommendRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.ivPlaceBg:
                        //点击地点图片
                        Intent intent = new Intent(getApplicationContext(), ZimPlaceDescActivity.class);
                        // Hands the item, its id and its six picture URLs to the description
                        // screen.
                        intent.putExtra("itemid", placeList.get(i).getItemid());
                        intent.putExtra("entity", (Serializable) placeList.get(i));
                        intent.putExtra("buty", placeList.get(i).getButy());
                        startActivity(intent);
                        break;
                    case R.id.ivWantLikePlace:
                        // The boolean preference "placeCollect_" plus the id decides the collected
                        // state; the item's own flag and count are updated to match before the
                        // redraw.
                        if (SpUtils.getBoolean(getApplicationContext(), "placeCollect_" + placeList.get(i).getItemid(), false)) {
                            //选中
                            placeList.get(i).setMe(false);
                            placeList.get(i).setImNum(placeList.get(i).getImNum() + 1);
                            SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + placeList.get(i).getItemid(), false);
                            // Keeps the stored collection list in step with the boolean flag.
                            removeCollect(placeList.get(i).getItemid());
                        } else {
                            //未选中
                            placeList.get(i).setMe(true);
                            placeList.get(i).setImNum(placeList.get(i).getImNum() - 1);
                            SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + placeList.get(i).getItemid(), true);
                            //保存我喜欢的地点
                            ZimChatPlaceEntity entity = new ZimChatPlaceEntity();
                            entity.setSerialName(placeList.get(i).getItemName());
                            entity.setSerialid(placeList.get(i).getItemid());
                            entity.setPhoto(placeList.get(i).getPhoto());
                            addCollect(entity);
                        }
                        // Redraws all rows so the toggled item shows its new state.
                        ZimChatPlaceDetailActivity.this.adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

    }

    public void loadPlaceList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // Asks the server for the items of the place named in the intent.
        builder.add("serialName", serialName);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("http://appserver.example/chatserver/" + "/api/item/list")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.showMessage(getApplicationContext(), e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // The body is parsed only if it is non-empty JSON; anything else is ignored and no
                // message is shown.
                if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                    JSONObject resultJson = JSON.parseObject(result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Proceeds only when the code is 0 and the data field is non-null;
                            // getInteger returns an Integer, which is unboxed for the comparison.
                            if (resultJson.getInteger("code") == 0 && !(resultJson.getString("data") == null)) {

                                //保存服务器数据到本地
                                placeList.clear();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This inner runnable is queued behind the current one, so
                                        // the list is cleared before it is refilled, and both
                                        // steps happen on the UI thread.
                                        final List<ZimChatPlaceListEntity> placeListList = JSON.parseArray(resultJson.getString("data"), ZimChatPlaceListEntity.class);
                                        for (int i = 0; i < placeListList.size(); i++) {
                                            // A new random count from 0 to 499 is assigned on
                                            // every load, so the count changes each time the
                                            // screen resumes.
                                            placeListList.get(i).setPlaceNum(new Random().nextInt(500));
                                            List<String> ranList = AppConfig.getImageUrls();
                                            // The loop reads the first six URLs, so getImageUrls
                                            // must have at least six entries.
                                            int[] resId = {R.drawable.buty1, R.drawable.buty5,
                                                    R.drawable.buty4, R.drawable.buty3, R.drawable.buty1, R.drawable.buty4};
                                            // Each item gets its own array, filled with the same
                                            // first six URLs.
                                            String[] imageUrls = new String[resId.length];
                                            viewedItems.clear();
                                            for (int j = 0; j < resId.length; j++) {
                                                imageUrls[j] = ranList.get(j);
                                                viewedItems.add(ranList.get(j));
                                            }
                                            // Stored under "VIEWSETLIST" plus the item id, as a
                                            // JSON array of the six URLs.
                                            SpUtils.putString(ZimChatApplication.getInstance(), "VIEWSETLIST" + placeListList.get(i).getItemid(), JSON.toJSONString(viewedItems));
                                            placeListList.get(i).setButy(imageUrls);
                                            // Restores the collected state chosen earlier, so
                                            // toggles survive reloads.
                                            placeListList.get(i).setMe(SpUtils.getBoolean(getApplicationContext(), "placeCollect_" + placeListList.get(i).getItemid(), false));
                                            if (!isActivityDestroyed(ZimChatPlaceDetailActivity.this)) {
                                                // Preloads the photo into Glide's cache with the
                                                // source disk strategy; this is skipped once the
                                                // activity is finishing or destroyed.
                                                Glide.with(getApplicationContext()).load(placeListList.get(i).getPhoto()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
                                            }
                                            // Caches the item's photo path under "chatPlaceDetail"
                                            // plus the id.
                                            SpUtils.putString(getApplicationContext(), "chatPlaceDetail" + placeListList.get(i).getItemid(), placeListList.get(i).getPhoto());
                                        }
                                        // Items are added only after every item's setup is done,
                                        // then the whole list is redrawn.
                                        placeList.addAll(placeListList);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initStatusBar(this);
        setContentView(R.layout.activity_chat_place_detail);
        ButterKnife.bind(this);
        // Must run before the first load so that serialName is set.
        showPlaceInfo();
        initRecyclerView();
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZimChatPlaceDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, replacing the whole list each time.
        loadPlaceList();
    }
}
