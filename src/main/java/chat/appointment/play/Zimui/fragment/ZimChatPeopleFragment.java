/*
 * Shows a scrollable list of appointment entries fetched page by page from a server, giving each
 * entry random content, type, future time, place and amount that are stored through SpUtils under
 * keys built from the entry's name and createTime, so later loads show the same values. A one-shot
 * AMap location fix starts processEntries, whose worker thread walks the shared list and,
 * depending on each entry's type and marker characters, trims its text or runs a nearby POI search
 * to choose a place. The list and its adapter are static so the nested MyReceiver can merge
 * broadcast entries into them. loadPage and processEntries lock the list while changing it.
 * Pull-to-refresh and load-more each request a page and a new location fix, and tapping an entry's
 * button records a one-time answer and sends a message.
 */
package chat.appointment.play.Zimui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimui.activity.ZimAnchorDetailActivity;
import chat.appointment.play.Zimui.activity.ZimChatPeopleDetailActivity;
import chat.appointment.play.Zimui.activity.ZimRealAnchorDetailActivity;
import chat.appointment.play.Zimui.adapter.ZimChatPeopleFragmentAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimChatPeopleEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.TimeUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 聊天
 */
public class ZimChatPeopleFragment extends Fragment implements ZimNavAppointFragment.TypeSelectListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {
    @BindView(R.id.appointRecycler)
    RecyclerView appointRecycler;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_app)
    FrameLayout llApp;
    @BindView(R.id.tvTip)
    TextView tvTip;
    private View rootView;
    /**
     * Set true by the processEntries worker and set false on the UI thread once a pass ends;
     * MyReceiver reads it to decide whether to replace or append to chatList.
     */
    public static boolean loading;
    private boolean reachedEnd;
    /**
     * Reset to 1 by onRefresh and incremented by onLoadMore before each loadPage call.
     */
    private int pageIndex = 1;
    private List<ZimChatPeopleEntity> pageEntities = new ArrayList<>();
    /**
     * Static so MyReceiver can refresh it; it stays null until initRecycler runs, which is why
     * MyReceiver and onResume check it.
     */
    public static ZimChatPeopleFragmentAdapter adapter;
    /**
     * The list the adapter displays, handed to it in initRecycler; it is changed on the OkHttp
     * callback thread, the processEntries worker, the UI thread and in MyReceiver.
     */
    public static List<ZimChatPeopleEntity> chatList = new ArrayList<>();
    /**
     * Replaced on every resolveAddress call; only the latest query and search object are kept.
     */
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    /**
     * Fallback place phrases; initLocation copies them into presetAddresses, which supplies a
     * first address for new entries and the address when a POI search finds nothing.
     */
    private String[] presetTexts = {"随意", "我不挑", " 地点不限", "任意地点都可以", "求推荐", "看双方方便", "哪里都可以"
            , "都可以", "你说了算", "走走看", " 地点你来定", "随便", "到时候再定呗", "我不挑看你啦", " 方便点的地方", "你决定", "哪里都想去"
            , "可以商量一下", "见面商量", "线上聊聊看再定"};
    /**
     * Filled only by initLocation, which appends the whole presetTexts array on every call.
     */
    private List<String> presetAddresses = new ArrayList<>();
    /**
     * A new client is built on every initLocation call.
     */
    public AMapLocationClient locationClient = null;

    //声明定位回调监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    processEntries(location.getLatitude(), location.getLongitude());

                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
        }
    };
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;

    /**
     * Removes duplicates in place with a LinkedHashSet, so the first occurrence of each entry
     * keeps its position; matching uses the entity's equals and hashCode. Example: [A, B, A]
     * becomes [A, B]. The same list object is returned.
     */
    public static List<ZimChatPeopleEntity> deduplicate(List<ZimChatPeopleEntity> list) {
        Set<ZimChatPeopleEntity> set = new LinkedHashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * @param i
     * 处理内容字符
     */
    private void trimContent(int i, String createTime) {
        String substring = chatList.get(i).getContent().substring(0, chatList.get(i).getContent().length() - 1);
        chatList.get(i).setContent(substring);
        SpUtils.put(ZimChatApplication.getInstance(), "content_" + chatList.get(i).getName() + "_" + createTime, chatList.get(i).getContent());
    }

    /**
     * @param address
     * @param i
     * @throws AMapException 查询到的地址属性赋值
     */
    private void resolveAddress(String address, int i, double latitude, double longitude) throws AMapException {
        PoiResult poiResult = null;
        chatList.get(i).setLocation(address);
        chatList.get(i).setShow(true);
        chatList.get(i).setIndex(i);
        poiQuery = new PoiSearch.Query(address, "", "");
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);//设置查询页码
        // If the fragment is detached, no search runs and poiResult stays null, so the code below
        // falls back to a preset phrase.
        if (isAdded()) {
            poiSearch = new PoiSearch(getActivity(), poiQuery);
            // Limits results to a circle of 200000 metres (200 km) around the location fix.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 200000));//设置周边搜索的中心点以及半径
            poiResult = poiSearch.searchPOI();
        }

        // A random POI title is picked from at most 20 results; with no results, a random preset
        // phrase is used instead.
        if (poiResult == null || poiResult.getPois() == null || poiResult.getPois().size() == 0) {
            chatList.get(i).setAddress(presetAddresses.get(randomIndex(presetAddresses.size())));
        } else {
            chatList.get(i).setAddress(poiResult.getPois().get(randomIndex(poiResult.getPois().size())).getTitle());
        }
        // Only the first resolved address is saved. loadPage prefers this "location_" key over the
        // preset "address" key, so a place found once sticks across reloads.
        if (SpUtils.get(ZimChatApplication.getInstance(), "location_" + chatList.get(i).getName() + "_" + chatList.get(i).getCreateTime(), "").equals("")) {
            SpUtils.put(ZimChatApplication.getInstance(), "location_" + chatList.get(i).getName() + "_" + chatList.get(i).getCreateTime(), chatList.get(i).getAddress());
        }
    }

    /**
     * Attaches an empty Bundle as the arguments.
     */
    public static ZimChatPeopleFragment newInstance() {
        ZimChatPeopleFragment fragment = new ZimChatPeopleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs one pass over chatList on a new thread and holds the list lock for the whole pass. Each
     * entry is handled once per userid and createTime. Types 2, 3 and 5, types 7 and above 9, and
     * entries that only need trimming get no search. The other entries get a POI search near the
     * given coordinates. After the pass, the UI thread clears loading and refreshes the adapter.
     */
    public void processEntries(double latitude, double longitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loading = true;
                    String name = new String();
                    // Holding this lock makes a loadPage response wait until the pass ends, so a
                    // page is never merged into chatList in the middle of a pass.
                    synchronized (chatList) {
                    for (int i = 0; i < chatList.size(); i++) {
                        // Spaces entries 80 ms apart while the lock is still held, so a pass over
                        // n entries blocks loadPage's merge for at least n × 80 ms.
                        Thread.sleep(80);
                        // 每条记录只处理一次
                        if (!SpUtils.get(ZimChatApplication.getInstance(), "local_" + chatList.get(i).getUserid() + "_" + chatList.get(i).getCreateTime(), false)) {
                            SpUtils.put(ZimChatApplication.getInstance(), "local_" + chatList.get(i).getUserid() + "_" + chatList.get(i).getCreateTime(), true);
                            if (chatList.get(i).getType() == 2 || chatList.get(i).getType() == 3
                                    || chatList.get(i).getType() == 5 || chatList.get(i).getType() == 7) {
                                continue;
                            } else if (chatList.get(i).getType() == 0 || chatList.get(i).getType() == 4
                                    || chatList.get(i).getType() == 6 || chatList.get(i).getType() == 8
                                    || chatList.get(i).getType() == 9) {
                                // For types 6 and 9, a '^' anywhere in the content means trim
                                // only, with no search; other entries in this group search with
                                // the keyword AppUtils picks for their type.
                                if (chatList.get(i).getType() == 6 && chatList.get(i).getContent().contains("^")) {
                                    trimContent(i, chatList.get(i).getCreateTime());
                                    continue;
                                } else if (chatList.get(i).getType() == 9 && chatList.get(i).getContent().contains("^")) {
                                    trimContent(i, chatList.get(i).getCreateTime());
                                    continue;
                                }
                                resolveAddress(AppUtils.getSearchKeyword(chatList.get(i).getType()), i, latitude, longitude);
                            } else if (chatList.get(i).getType() == 1) {
                                if (chatList.get(i).getContent().contains("^")) {
                                    trimContent(i, chatList.get(i).getCreateTime());
                                    resolveAddress("火锅", i, latitude, longitude);
                                } else if (chatList.get(i).getContent().contains("&")) {
                                    trimContent(i, chatList.get(i).getCreateTime());
                                    resolveAddress("烧烤", i, latitude, longitude);
                                } else if (chatList.get(i).getContent().contains("(")) {
                                    trimContent(i, chatList.get(i).getCreateTime());
                                    continue;
                                } else {
                                    resolveAddress(AppUtils.getRandomSearchKeyword(1), i, latitude, longitude);
                                }
                            } else {
                                continue;
                            }
                            if (i == chatList.size()) {
                                reachedEnd = true;
                            }
                        }
                    }
                    }
                    // The refresh is posted only while the fragment is still attached to an
                    // activity.
                    if (isAdded() && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (AMapException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Posts the page number and a fixed page size of 30 as a form request. Both callbacks run on
     * OkHttp's background thread, not the UI thread.
     */
    public void loadPage(int page, boolean pull) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("page", "" + page);
        bodyBuilder.add("pageSize", "30");
        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/appointment/list")
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast; chatList is left unchanged.
                AppUtils.showToast(ZimChatApplication.getInstance(), "获取约会列表失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Bodies that are empty or fail JsonUtils.isValid are dropped; otherwise the
                // "data" field is parsed by Gson as a list of entities.
                String body = response.body().string();
                if (body != null && body.length() > 0) {
                    if (!JsonUtils.isValid(body)) {
                        return;
                    }
                    JSONObject obj = JSON.parseObject(body);
                    String data = obj.getString("data");
                    if (data != null) {
                        Gson gson = new Gson();
                        List<ZimChatPeopleEntity> list = gson.fromJson(
                                data, new TypeToken<List<ZimChatPeopleEntity>>() {
                                }.getType());
                        ZimChatPeopleEntity chatListEntity;
                        // This lock is shared with processEntries, so merging a page waits for any
                        // running pass to finish.
                        synchronized (chatList) {
                        /**
                         * 下拉刷新
                         */
                        if (pull) {
                            pageEntities.clear();
                            chatList.clear();
                        }
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                chatListEntity = new ZimChatPeopleEntity();
                                chatListEntity.setUserid(list.get(i).getUserid());
                                chatListEntity.setPhoto(list.get(i).getPhoto());
                                chatListEntity.setName(list.get(i).getName());
                                chatListEntity.setLabel(list.get(i).getLabel());
                                chatListEntity.setAge(list.get(i).getAge());
                                chatListEntity.setMaxTax(list.get(i).getMaxTax());
                                chatListEntity.setMaxComment(list.get(i).getMaxComment());
                                chatListEntity.setMaxLooked(list.get(i).getMaxLooked());
                                chatListEntity.setComment(list.get(i).getComment());
                                chatListEntity.setLooked(list.get(i).getLooked());
                                chatListEntity.setTax(list.get(i).getTax());
                                // ind picks a contentMap bucket by its string key. Example: with
                                // 10 buckets ind is 0–9, and ind 3 reads contentMap.get("3"); ind
                                // also becomes the entry's type.
                                int ind = randomIndex(AppConfig.contentMap.size());
                                String idSelectText = SpUtils.get(ZimChatApplication.getInstance(), "content_" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), "");
                                List<String> temps = AppConfig.contentMap.get("" + ind);
                                int idx = randomIndex(temps.size());
                                String am = AppUtils.getRandomForMoney();
                                // No stored content means the entry is seen for the first time. A
                                // preset address, a content line, a time 1–7 days ahead and an
                                // amount are chosen and stored under keys of name plus createTime.
                                // The age key uses the name only.
                                if (TextUtils.isEmpty(idSelectText)) {
                                    int idx_time = randomIndex(presetAddresses.size());
                                    String address = presetAddresses.get(idx_time);
                                    String selectText = temps.get(idx);
                                    // idx_time is reused here; randomIndex(7) gives 0–6, so
                                    // getFutureTime gets 1–7. Example: a draw of 0 gives
                                    // getFutureTime(1).
                                    idx_time = randomIndex(7);
                                    String Text = TimeUtils.getFutureTime(idx_time + 1);
                                    SpUtils.put(ZimChatApplication.getInstance(), "content_" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), selectText);
                                    SpUtils.put(ZimChatApplication.getInstance(), "type_" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), ind);
                                    SpUtils.put(ZimChatApplication.getInstance(), "AA_list" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), am);
                                    SpUtils.put(ZimChatApplication.getInstance(), "address" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), address);
                                    SpUtils.put(ZimChatApplication.getInstance(), "time" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), Text);
                                    SpUtils.put(ZimChatApplication.getInstance(), "create_time_" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), list.get(i).getCreateTime());
                                    SpUtils.put(ZimChatApplication.getInstance(), "age" + list.get(i).getName() + "_", list.get(i).getAge());
                                    chatListEntity.setContent(selectText);
                                    chatListEntity.setAddress(address);
                                    chatListEntity.setTime(Text);
                                    chatListEntity.setType(ind);
                                    chatListEntity.setCreateTime(list.get(i).getCreateTime());
                                    chatListEntity.setAge(list.get(i).getAge());
                                    chatListEntity.setForMoney(am);
                                } else {
                                    chatListEntity.setCreateTime(SpUtils.get(ZimChatApplication.getInstance(), "create_time_" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), list.get(i).getCreateTime()));
                                    chatListEntity.setTime(SpUtils.get(ZimChatApplication.getInstance(), "time" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), TimeUtils.getFutureTime(randomIndex(7) + 1)));
                                    chatListEntity.setAddress(SpUtils.get(ZimChatApplication.getInstance(), "location_" + list.get(i).getName() + "_" + list.get(i).getCreateTime(),
                                            SpUtils.get(ZimChatApplication.getInstance(), "address" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), "")));
                                    chatListEntity.setContent(SpUtils.get(ZimChatApplication.getInstance(), "content_" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), ""));
                                    chatListEntity.setType(SpUtils.get(ZimChatApplication.getInstance(), "type_" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), 0));
                                    chatListEntity.setCreateTime(SpUtils.get(ZimChatApplication.getInstance(), "create_time_" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), list.get(i).getCreateTime()));
                                    chatListEntity.setAge(SpUtils.get(ZimChatApplication.getInstance(), "age" + list.get(i).getName() + "_", list.get(i).getAge()));
                                    chatListEntity.setForMoney(SpUtils.get(ZimChatApplication.getInstance(), "AA_list" + list.get(i).getName() + "_" + list.get(i).getCreateTime(), am));
                                }
                                // Every load resets the button state to false, whatever the stored
                                // "answer_" flag says.
                                chatListEntity.setBtnClick(false);
                                pageEntities.add(chatListEntity);
                                chatList.add(chatListEntity);
                            }
                        }
                        }
                        // The adapter is refreshed only on the UI thread and only while the
                        // fragment is attached.
                        if (getActivity() != null && isAdded()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the JSON array stored under "ChatListData", or starts an empty list when none is
     * stored, appends the entry and writes the whole array back. The local chatList hides the
     * static field, and repeated calls store repeated copies.
     */
    public void saveChatEntity(ZimChatPeopleEntity chat) {
        String list = SpUtils.get(ZimChatApplication.getInstance(), "ChatListData", "");
        List<ZimChatPeopleEntity> chatList;
        if (!TextUtils.isEmpty(list)) {
            chatList = JSON.parseArray(list, ZimChatPeopleEntity.class);
        } else {
            chatList = new ArrayList();
        }
        chatList.add(chat);
        SpUtils.put(ZimChatApplication.getInstance(), "ChatListData", JSON.toJSONString(chatList));
    }

    /**
     * Requests page 1 with pull set, so the list is cleared when the response arrives. A new
     * location fix then triggers another processEntries pass. The refresh indicator is closed at
     * once, without waiting for either.
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadPage(pageIndex, true);
        //获取经纬度
        initLocation();
        swipeRefreshLayout.finishRefresh();
    }

    /**
     * Selecting a type has no effect on this list.
     */
    @Override
    public void onTypeSelected(int type) {
    }

    /**
     * Requests the next page without clearing, asks for a new location fix, and closes the
     * load-more indicator immediately.
     */
    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        pageIndex++;
        loadPage(pageIndex, false);
        //获取经纬度
        initLocation();
        swipeRefreshLayout.finishLoadMore();
    }

    /**
     * 生成 [0, length) 范围内的随机数
     */
    public int randomIndex(int length) {
        return new Random().nextInt(length);
    }

    /**
     * 初始化定位
     *
     */
    public void initLocation() {
        presetAddresses.addAll(Arrays.asList(presetTexts));
        //初始化client
        locationClient = new AMapLocationClient(ZimChatApplication.getInstance());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //该方法默认为false，true表示只定位一次。
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        // 设置定位请求超时时间
        locationOption.setHttpTimeOut(20000);
        // 关闭定位缓存
        locationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * A one-column vertical grid that acts as a plain list, backed by the static chatList. Child
     * clicks are dispatched by the view id that was tapped.
     */
    public void initRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(ZimChatApplication.getInstance(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appointRecycler.setLayoutManager(layoutManager);
        adapter = new ZimChatPeopleFragmentAdapter(chatList);
        appointRecycler.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                // The answer flag key is "answer_" followed by the userid and createTime with no
                // separator. The first tap marks the entry, sends the intro message to that userid
                // and appends the entry to "ChatListData"; later taps only show a refusal toast.
                if (view.getId() == R.id.btnMyCommissioned) {
                    if (!SpUtils.get(ZimChatApplication.getInstance(), "answer_"
                            + chatList.get(position).getUserid() + chatList.get(position).getCreateTime(), false)) {
                        chatList.get(position).setBtnClick(true);
                        AppUtils.showToast(ZimChatApplication.getInstance(), "应约成功, 请耐心等待回复!");
                        SpUtils.put(ZimChatApplication.getInstance(), "answer_" +
                                chatList.get(position).getUserid() + chatList.get(position).getCreateTime(), true);
                        AppUtils.sendMessage(ZimChatApplication.getInstance(),
                                ZimChatTemplates.getIntro(), "" + chatList.get(position).getUserid(),
                                AppUtils.getCurrentUser(ZimChatApplication.getInstance()), true);
                        saveChatEntity(chatList.get(position));
                        adapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showToast(ZimChatApplication.getInstance(), " 您已应约过此次约会,不能再次应约");
                    }
                } else if (view.getId() == R.id.llayout) {
                    if (!isAdded()) {
                        return;
                    }
                    intent = new Intent(getActivity(), ZimChatPeopleDetailActivity.class);
                    intent.putExtra("detailList", chatList.get(position));
                    startActivity(intent);
                } else if (view.getId() == R.id.ivHeadPhoto) {
                    boolean isAdded = isAdded();
                    long uid = chatList.get(position).getUserid();
                    if (uid > 1000000L) {
                        if (!isAdded) {
                            return;
                        }
                        intent = new Intent(getActivity(), ZimRealAnchorDetailActivity.class);
                        intent.putExtra("userid", "" + chatList.get(position).getUserid());
                        intent.putExtra("name", chatList.get(position).getName());
                        intent.putExtra("chatDataDetail", chatList.get(position).getTime());
                        intent.putExtra("chatDataAddress", chatList.get(position).getAddress());
                        intent.putExtra("anchorType", "voice");
                        intent.putExtra("chatData", chatList.get(position));
                        intent.putExtra("photoUrl", chatList.get(position).getPhoto());
                    } else {
                        if (!isAdded) {
                            return;
                        }
                        intent = new Intent(getActivity(), ZimAnchorDetailActivity.class);
                        intent.putExtra("userid", "" + chatList.get(position).getUserid());
                        intent.putExtra("name", chatList.get(position).getName());
                        intent.putExtra("chatDataDetail", chatList.get(position).getTime());
                        intent.putExtra("chatDataAddress", chatList.get(position).getAddress());
                        intent.putExtra("anchorType", "voice");
                        intent.putExtra("chatData", chatList.get(position));
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Without "isvipsuccess" the llApp container is hidden and "isvipafer" is set. In the else
     * branch "isvipsuccess" is already true, so the second test is false and llApp stays visible,
     * but that put call still runs and writes "isvipafer" false. initRecycler runs before loadPage
     * so the adapter exists when the response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_people, container, false);
        ButterKnife.bind(this, rootView);
        if (!SpUtils.get(ZimChatApplication.getInstance(), "isvipsuccess", false)) {
            SpUtils.put(ZimChatApplication.getInstance(), "isvipafer", true);
            llApp.setVisibility(View.GONE);
        } else if (SpUtils.put(ZimChatApplication.getInstance(), "isvipafer", false)  && !SpUtils.get(ZimChatApplication.getInstance(), "isvipsuccess", false)) {
            llApp.setVisibility(View.GONE);
        }
        initRecycler();
        loadPage(1, false);
        initLocation();
        return rootView;
    }

    /**
     * Walks backwards so that removing index i does not shift the indices still to be visited, and
     * drops every entry whose userid has a "block_" flag. The removal goes through
     * adapter.getData(), which BaseQuickAdapter backs with the chatList it was given.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (chatList.size() > 0 && adapter != null) {
            for (int i = chatList.size() - 1; i >= 0; i--) {
                if (SpUtils.get(ZimChatApplication.getInstance(), "block_" + chatList.get(i).getUserid(), false)) {
                    adapter.getData().remove(i);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Static, so it can be created without a fragment instance; it works only through the static
     * chatList, loading and adapter fields.
     */
    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "data" extra must hold a JSON array of entities.
            String chatEntity = intent.getStringExtra("data");
            Gson gson = new Gson();
            List<ZimChatPeopleEntity> list = gson.fromJson(
                    chatEntity, new TypeToken<List<ZimChatPeopleEntity>>() {
                    }.getType());
            // When no processEntries pass is running, the broadcast list replaces chatList;
            // otherwise it is appended and then deduplicated. Example: chatList [A, B] and a
            // broadcast of [B, C] give [A, B, C] while loading, and [B, C] when not loading.
            if (!loading) {
                chatList.clear();
            }
            chatList.addAll(list);
            deduplicate(chatList);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
