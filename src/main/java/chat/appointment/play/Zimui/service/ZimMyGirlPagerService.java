/*
 * Keeps a local copy of the anchor list and the anchor push IDs, refreshed each time the service
 * is started. onStartCommand starts two POST requests that run in parallel, and their callbacks
 * run on OkHttp worker threads in no fixed order. The list callback marks each anchor and stores
 * each anchor's online state. It saves the list as JSON under "firstList" and replaces
 * AppConfig.girls with it. It also saves a shuffled photo URL list under "PhotoViewList", but only
 * when none is stored yet. Avatar caching is posted to a Handler made on the service's main
 * thread. Other code reads the push IDs from the static anchorIds.
 */
package chat.appointment.play.Zimui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.ZimMiscUtils;
import chat.appointment.play.Zimui.activity.ZimBoyRegisterActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimui.entity.ZimMyPushUserIDEntity;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimMyGirlPagerService extends Service {
    /**
     * Replaced by the parsed "data" array on each successful list response. The posted caching
     * tasks read entries from it later by index.
     */
    private List<ZimGirlBean> anchors= new ArrayList<>();
    /**
     * Photo URLs in response order. This is the source for the shuffled list. Entries are appended
     * on each response and never removed here.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private Handler handler;
    private ArrayList<String> shuffledPhotoUrls;
    /**
     * Public and static so other code can read the push IDs. Each successful response appends to
     * it rather than replacing it.
     */
    public static List<String> anchorIds = new ArrayList<>();
    /**
     * Read from preferences before the list request is sent. It decides whether the shuffled URL
     * list gets written.
     */
    private boolean hasCachedPhotos = false;
    public ZimMyGirlPagerService() {
    }
    /**
     * The service only supports being started, so binding throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both calls only enqueue their requests, so the method returns at once and the responses
        // may arrive in either order.
        fetchAnchorList();
        fetchAnchorIds();
        return super.onStartCommand(intent, flags, startId);
    }

    private void fetchAnchorIds() {
        OkHttpClient client = new OkHttpClient();
        // The ID request sends an empty form body.
        FormBody formBody = new FormBody.Builder().build();
        Request request = new Request.Builder().post(formBody).url("http://api.example/chatserver/api/virtual/push/anchor/ids").build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.i("2021年4月15日", "onResponse: "+json);
                // The body must be non-empty, valid JSON before it is parsed.
                if (json != null && json.length() > 0 && JsonUtils.isJson(json)) {
                    try {
                        ZimMyPushUserIDEntity myPushUserIDEntity = JSON.parseObject(json, ZimMyPushUserIDEntity.class);
                        anchorIds.addAll(myPushUserIDEntity.getData());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void fetchAnchorList() {
        //已有缓存的图片列表时不再重新生成
        String photoViewList = SpUtils.getString(ZimChatApplication.getInstance(), "PhotoViewList", "");
        hasCachedPhotos = !TextUtils.isEmpty(photoViewList);
        // The Handler is made on the thread that calls onStartCommand, so the tasks posted from
        // the network callback run on that thread.
        handler = new Handler();
        OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();//创建表单请求体
            // Only the first page is requested, with at most 20 anchors.
            formBody.add("page", "1");
            formBody.add("pageSize", "20");
            formBody.add("channel",ZimMiscUtils.getBrand());
            FormBody body = formBody.build();
            Request request1 = new Request.Builder()
                    .url("http://api.example/chatserver//api/voice/anchor/list")
                    .post(body)
                    .build();
            Call call1 = client.newCall(request1);
            call1.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("2020年11月16日", "http request error");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    Log.i("2021年7月8日", "onResponse" + json);
                    if (json != null && json.length() > 0 && JsonUtils.isJson(json)) {
                        JSONObject jsonObject = JSON.parseObject(json);
                        // If there is no "data" field, nothing is stored and nothing is cleared.
                        if (jsonObject.getString("data")!=null){
                            anchors = JSON.parseArray(jsonObject.getString("data"),ZimGirlBean.class);
                            if (anchors!=null&&anchors.size()>0){
                                Log.i("2021年7月8日", "onResponse: 没有为空了");
                                for (int i = 0; i < anchors.size(); i++) {
                                    // Every anchor from this response gets setPre(true) before it
                                    // is saved or shared.
                                    anchors.get(i).setPre(true);
                                    //缓存头像到本地
                                    final int index = i;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImageLoader.cacheImage(ZimChatApplication.getInstance(),anchors.get(index).getPhotoUrl());
                                        }
                                    });
                                    //写入当前主播的在线状态
                                    SpUtils.put(ZimChatApplication.getInstance(),"onLineState"+anchors.get(i).getUserid(),anchors.get(i).getOnlineState());
                                    // The URLs are gathered in the same loop, so photoUrls follows
                                    // the server's order.
                                    photoUrls.add(anchors.get(i).getPhotoUrl());
                                }
                                // The whole marked list is saved as JSON, so it can be read back
                                // without this request.
                                SpUtils.put(ZimChatApplication.getInstance(),"firstList", JSON.toJSONString(anchors));
                                // AppConfig.girls is cleared and refilled, not merged, so it ends
                                // up with exactly this response's anchors.
                                AppConfig.girls.clear();
                                AppConfig.girls.addAll(anchors);
                                ZimBoyRegisterActivity.isRegistering = true;
                                //随机操作获得新的图片url列表,当没有缓存时让他随机缓存
                                if (!hasCachedPhotos){
                                    // Example: URLs [a, b, c] might be saved as [c, a, b]. Later
                                    // starts keep that order because the stored list is no longer
                                    // empty.
                                    shuffledPhotoUrls = new ArrayList<>();
                                    shuffledPhotoUrls.addAll(photoUrls);
                                    Collections.shuffle(shuffledPhotoUrls);
                                    //保存打乱后的图片url
                                    SpUtils.put(ZimChatApplication.getInstance(),"PhotoViewList", JSON.toJSONString(shuffledPhotoUrls));
                                }
                            }else {
                                Log.i("2021年7月8日", "onResponse: 为空了");
                                // An empty or null "data" array clears "firstList" to an empty
                                // string. AppConfig.girls and the photo lists are left unchanged.
                                SpUtils.put(ZimChatApplication.getInstance(),"firstList","");
                            }
                        }
                    }
                }
            });
    }
}
