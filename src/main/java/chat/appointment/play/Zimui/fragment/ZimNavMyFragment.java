/*
 * Shows the signed-in user's profile (follow and fan counts, ID, nickname, coin balance, round
 * avatar and blurred backdrop) and sends taps to other screens. On resume, loadUserInfo posts the
 * stored user id with OkHttp. Its callback runs on an OkHttp worker thread, parses the reply with
 * fastjson, then moves to the UI thread to fill the views and write vip, coin and photo values
 * back through SpUtils. The same call starts the look-me request and two badge requests, which
 * report back through runOnUiThread or the shared Handler. Menu rows and the service badge are set
 * once, when the view is created, from values already in preferences.
 */
package chat.appointment.play.Zimui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.ZimRuntimeConfig;
import chat.appointment.play.Zimmodel.entity.ZimCommonBean;
import chat.appointment.play.Zimmodel.entity.ZimUserBean;
import chat.appointment.play.Zimui.activity.ZimAlbumActivity;
import chat.appointment.play.Zimui.activity.ZimChatManagerActivity;
import chat.appointment.play.Zimui.activity.ZimCoinActivity;
import chat.appointment.play.Zimui.activity.ZimCommonActivity;
import chat.appointment.play.Zimui.activity.ZimDynamicListActivity;
import chat.appointment.play.Zimui.activity.ZimEditInfoActivity;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimKefuActivity;
import chat.appointment.play.Zimui.activity.ZimMyCareActivity;
import chat.appointment.play.Zimui.activity.ZimServiceActivity;
import chat.appointment.play.Zimui.activity.ZimSettingActivity;
import chat.appointment.play.Zimui.activity.ZimTelFeeActivity;
import chat.appointment.play.Zimui.activity.ZimVIPActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimQueryRedEntity;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的页面
 */
public class ZimNavMyFragment extends Fragment  {

    private static final String logTag = ZimNavMyFragment.class.getName();
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.attention_num)
    TextView attentionNum;
    @BindView(R.id.fan_num)
    TextView fanNum;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.userid)
    TextView id;
    @BindView(R.id.photo_bg)
    ImageView photoBg;
    @BindView(R.id.contact)
    LinearLayout mContact;
    @BindView(R.id.tv_msg_count)
    TextView mUnderTv;

    @BindView(R.id.ll_vip)
    LinearLayout mLlVip;

    @BindView(R.id.ll_coin)
    LinearLayout mLLCoin;

    @BindView(R.id.ll_coin_view)
    View mLLCoinView;

    @BindView(R.id.corn_num)
    TextView coinNum;

    @BindView(R.id.ll_lookme)
    FrameLayout mAppionment;

    @BindView(R.id.lookme_label)
    ImageView myAppointment;

    @BindView(R.id.my_dynamic_new)
    ImageView myDynamic;

    @BindView(R.id.my_care_new)
    ImageView myCareNew;

    /**
     * Last coin balance from the server, passed to the coin screen; it stays 0 until a user-info
     * response succeeds.
     */
    private int coinCount = 0;
    /**
     * Ensures bindTimerService runs at most once for this fragment instance, however many times
     * user info reloads.
     */
    private boolean analogPhoneShown = false;

    /**
     * Written on the UI thread by loadLookMeList: the list size when the list is longer than the
     * stored "look" count, otherwise 0.
     */
    private int lookMeCount;

    /**
     * Captured in onAttach so the network callbacks can post back with runOnUiThread; it is null
     * before the fragment is attached.
     */
    private Activity activity;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so the
     * badge callbacks post their view changes to that thread.
     */
    private Handler handler = new Handler();

    private ArrayList<ZimCommonBean> commonBeens = new ArrayList<>();

    /**
     * Last parsed profile. The OkHttp thread writes it and the UI thread reads it; it keeps its
     * old value when a response has no "data".
     */
    private ZimUserBean userBean = null;
    /**
     * Set in onCreateView by casting the host, so the host must be a ZimHomeActivity or the cast
     * throws ClassCastException.
     */
    private ZimHomeActivity homeActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * One handler for every bound view. It builds an Intent in the switch and starts it at the
     * end.
     */
    @OnClick({R.id.fl_edit,  R.id.fan_num, R.id.ll_my_care, R.id.fan_txt, R.id.ll_vip, R.id.attention_num,
            R.id.attention_txt, R.id.ll_setting, R.id.contact, R.id.ll_coin, R.id.ll_album, R.id.ll_lookme, R.id.llDynamic,
            2131231485})
    public void onClick(View view) {
        // Reads the VIP level on each click, so routing uses whatever loadUserInfo stored last; it
        // defaults to 0 when nothing is stored.
        int vip = SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0);
        Intent intent;
        Bundle bundle;
        switch (view.getId()) {
            case R.id.fl_edit:
                intent = new Intent(getContext(), ZimEditInfoActivity.class);
                // Without a loaded profile the edit screen opens with no extras.
                if (userBean != null) {
                    intent.putExtra("photo", userBean.getPhoto());
                    intent.putExtra("name", userBean.getNickName() );
                    // Numeric fields are turned into strings with + "", so the edit screen reads
                    // them as strings.
                    intent.putExtra("userid", userBean.getUserid() + "" );
                    intent.putExtra("height", userBean.getHeight()+""  );
                    intent.putExtra("address", userBean.getAddress()  );
                    intent.putExtra("label", userBean.getLabel() );
                    intent.putExtra("emotionState", userBean.getEmotionState()  );
                }
                break;
            case R.id.ll_album://相册
                intent = new Intent(getContext(), ZimAlbumActivity.class);
                break;
            case R.id.ll_lookme://与我聊天
                intent = new Intent(getContext(), ZimChatManagerActivity.class);
                break;
            case R.id.attention_num:
            case R.id.attention_txt:
                // The following list and the fan list use the same activity; only the "type" extra
                // tells them apart.
                intent = new Intent(getContext(), ZimCommonActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "关注");
                intent.putExtras(bundle);
                break;
            case R.id.fan_num:
            case R.id.fan_txt:
                intent = new Intent(getContext(), ZimCommonActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "粉丝");
                intent.putExtras(bundle);
                break;
            case R.id.ll_my_care:
                intent = new Intent(getContext(), ZimMyCareActivity.class);
                break;
            case R.id.ll_vip:
                // Level 2 or higher opens the phone-fee screen; levels 0 and 1 open the VIP
                // purchase screen (for example, vip 1 goes to ZimVIPActivity).
                if (vip > 1) {
                    intent = new Intent(getContext(), ZimTelFeeActivity.class);
                } else {
                    intent = new Intent( getContext(), ZimVIPActivity.class);
                }
                break;
            case R.id.ll_coin:
                intent = new Intent( getContext(), ZimCoinActivity.class);
                // Passes the balance from the last load, or 0 if no load has finished yet.
                intent.putExtra("coin", coinCount);
                break;
            case R.id.ll_setting:
                intent = new Intent( getContext(), ZimSettingActivity.class);
                break;
            case R.id.contact:
                // Any VIP level above 0 gets the agent chat; level 0 gets the system service
                // screen.
                if (vip > 0) {
                    //客服聊天页面
                    intent = new Intent( getActivity(), ZimKefuActivity.class);
                } else {
                    //系统客服
                    intent = new Intent( getActivity(), ZimServiceActivity.class);
                }
                break;
            case R.id.llDynamic:
                // 我的动态
                intent = new Intent( getContext(), ZimDynamicListActivity.class);
                break;
            // Ids not listed in the switch return early, so no Intent is started.
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_navigation_user, container, false);

        // Binding must come before updateMenuVisibility and refreshKefuBadge, because both touch
        // bound views.
        ButterKnife.bind(this, rootView);
        updateMenuVisibility();

        refreshKefuBadge();
        homeActivity = (ZimHomeActivity) getActivity();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume, while the flag is false, loads the profile and sets the flag. Later
        // resumes reload only while ZimRuntimeConfig.simulationStep equals 5.
        if (!ZimRuntimeConfig.simulationPaused) {
            loadUserInfo();
            //加载红点信息
            ZimRuntimeConfig.simulationPaused = true;
        } else if (ZimRuntimeConfig.simulationStep == 5) {
            loadUserInfo();
        }

    }

    /**
     * Posts the stored user id to the look-me list endpoint. The result only updates lookMeCount,
     * compared with the stored "look" count.
     */
    private void loadLookMeList() {
        // 用户id
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        //创建okHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", userId);
        //创建Request
        FormBody form = formBuilder.build();
        //请求数据
        Request request = new Request.Builder()
                .url("http://api.example/chatserver/" + "/api/lookme/list")
                .post(form)
                .build();
        //将Request封装为Call
        Call call = okHttpClient.newCall(request);
        //执行Call<<======
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(logTag, "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The response body can be read only once, so it is read here into a string before
                // any parsing.
                String json = response.body().string();

                if (json != null && json.length() > 0 && JsonUtils.isJson(json)) {
                    JSONObject object = JSON.parseObject(json);
                    int code = object.getInteger("code");
                    String data = object.getString("data");
                    // Goes ahead only when the server reports code 0 and a "data" field is
                    // present.
                    if (data != null && code == 0) {
                        final List<ZimCommonBean> lookMeList = JSON.parseArray(object.getString("data"), ZimCommonBean.class);
                        if (lookMeList != null && lookMeList.size() > 0) {
                            //查看次数
                            final int lastCount = SpUtils.getInt(ZimChatApplication.getInstance(), "look", 0);
                            //更新UI
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Example: stored look is 3. A list of 5 sets lookMeCount to
                                    // 5; a list of 3 or fewer sets it to 0.
                                    lookMeCount = lookMeList.size() > lastCount ? lookMeList.size() : 0;
                                }
                            });
                        }
                    }

                }
            }
        });
    }

    /**
     * Only hides rows and never shows them again, so one fragment view keeps a row hidden even if
     * preferences change later.
     */
    private void updateMenuVisibility() {
        int vip = SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0);
        // A missing "coin.show" counts as "off". Example: vip 0 with no stored value hides the VIP
        // row; any nonzero vip keeps it.
        boolean coinHidden = SpUtils.getString(ZimChatApplication.getInstance(), "coin.show", "off").equals("off");
        if (vip == 0 && coinHidden) {
            mLlVip.setVisibility(View.GONE);
        }

        // The appointment row needs "appointment.show" set to exactly "on", or a nonzero VIP
        // level; otherwise it is hidden.
        boolean appointmentShow = SpUtils.getString(ZimChatApplication.getInstance(), "appointment.show", "off").equals("on");
        if (vip == 0 && !appointmentShow) {
            mAppionment.setVisibility(View.GONE);
        }
    }

    /**
     * Asks whether the appointment red dot should show. The user id comes from
     * AppUtils.getUserIdentifier, not from the "userid" preference.
     */
    private void loadAppointmentNotice() {
        //创建okHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", AppUtils.getUserIdentifier(ZimChatApplication.getInstance()));
        //创建Request
        FormBody form = formBuilder.build();
        //请求数据
        Request request = new Request.Builder()
                .url("http://api.example/chatserver/" + "/api/user/appointment/notice")
                .post(form)
                .build();
        //将Request封装为Call
        Call call = okHttpClient.newCall(request);
        //执行Call<<======
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // Empty or non-JSON bodies are dropped before fastjson parses them into
                // ZimQueryRedEntity.
                if (result == null || result.length() == 0 || !JsonUtils.isJson(result)) {
                    return;
                }
                final ZimQueryRedEntity redEntity = JSON.parseObject(result, ZimQueryRedEntity.class);
                if (redEntity == null) {
                    return;
                }
                // The callback runs on an OkHttp thread, so the visibility change goes through the
                // Handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isData() true shows the dot; false removes it and its layout space
                        // (GONE).
                        myAppointment.setVisibility(redEntity.isData()?View.VISIBLE:View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Same flow as loadAppointmentNotice, but it drives the red dot on the "my dynamic" entry.
     */
    private void loadDynamicNotice() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", AppUtils.getUserIdentifier(ZimChatApplication.getInstance()));
        //创建Request
        FormBody form = formBuilder.build();
        //请求数据
        Request request = new Request.Builder()
                .url("http://api.example/chatserver/" + "/api/user/dynamic/notice")
                .post(form)
                .build();
        //将Request封装为Call
        Call call = okHttpClient.newCall(request);
        //执行Call<<======
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result == null || result.length() == 0 || !JsonUtils.isJson(result)) {
                    return;
                }
                final ZimQueryRedEntity redEntity = JSON.parseObject(result, ZimQueryRedEntity.class);
                if (redEntity == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        myDynamic.setVisibility(redEntity.isData()?View.VISIBLE:View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Public, so other code can force a refresh. With no stored "userid" it returns at once and
     * starts none of the requests, badge requests included.
     */
    public void loadUserInfo() {
        String userId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        if (userId == null || userId.length() == 0) {
            return;
        }

        //创建okHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", userId);
        //创建Request
        FormBody form = formBuilder.build();
        //请求数据
        Request request = new Request.Builder()
                .url("http://api.example/chatserver/" + "/api/user/info")
                .post(form)
                .build();
        //将Request封装为Call
        Call call = okHttpClient.newCall(request);
        //执行Call<<======
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(logTag, "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read once into a string; the raw result is logged before parsing.
                String json = response.body().string();

                Log.d(logTag, "result : " + json);
                if (json != null && json.length() > 0 && JsonUtils.isJson(json)) {
                    JSONObject object = JSON.parseObject(json);
                    String data = object.getString("data");
                    if (data != null) {
                        // userBean is replaced only when "data" exists, so an error reply leaves
                        // the previous profile in place.
                        userBean = JSON.parseObject(data, ZimUserBean.class);
                    }

                }
                // Always moves to the UI thread, even when parsing failed; the null check inside
                // decides whether any view changes.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (userBean != null) {
                            // 关注数 粉丝数
                            attentionNum.setText(userBean.getConcerns() + "");
                            fanNum.setText(userBean.getFans() + "");
                            // userId而来的
                            id.setText("ID:" + userBean.getUserid());
                            nickName.setText(userBean.getNickName());
                            coinNum.setText("金币余额:" + userBean.getCoin());
                            // Stores the balance so other screens can read it without a request.
                            SpUtils.put(ZimChatApplication.getInstance(), "coin", userBean.getCoin());

                            /**
                             * vip信息更改时，首页页面更新一次
                             */
                            int vipNum = SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0);
                            if (vipNum != userBean.getVip()){
                                // Sets the "isvipsuccess" flag only when the server level differs
                                // from the stored one.
                                SpUtils.put(ZimChatApplication.getInstance(), "isvipsuccess", true);
                                homeActivity.refreshVipState();
                            }

                            //用户vip等级
                            SpUtils.put(ZimChatApplication.getInstance(), "vip", userBean.getVip());
                            //用户头像
                            SpUtils.put(ZimChatApplication.getInstance(), "photoUrl", userBean.getPhoto());

                            // The timer service binds only for VIP users with "analog.phone" set
                            // to "on", and only once (see analogPhoneShown).
                            int vip = userBean.getVip();
                            if (vip > 0) {
                                // 打开jl隐士功能
                                String string = SpUtils.getString(ZimChatApplication.getInstance(), "analog.phone", "off");
                                if (string.equals("on")) {

                                    // getActivity() is checked because the callback can run after
                                    // the fragment has detached.
                                    if (!analogPhoneShown && getActivity() != null) {
                                        ((ZimHomeActivity) getActivity()).bindTimerService();
                                        analogPhoneShown = true;
                                    }
                                }
                            }

                            coinCount = userBean.getCoin();
                            // A positive balance sets "isNeedPush" to "YES"; a zero balance never
                            // resets it here.
                            if (coinCount > 0) {
                                SpUtils.put(ZimChatApplication.getInstance(), "isNeedPush", "YES");
                            }

                            // Glide and resource access are skipped once the fragment is no longer
                            // added, which keeps stale callbacks from loading into a detached
                            // view.
                            if (isAdded() ) {
                                if (userBean.getPhoto() != null) {
                                    // photo
                                    SharedPreferences preferences = ZimChatApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // clear() followed by putString and apply leaves "userphoto"
                                    // as the only entry in the "user" preferences file.
                                    editor.clear();
                                    Glide.with(ZimChatApplication.getInstance())
                                            .load(userBean.getPhoto())
                                            .asBitmap()
                                            .centerCrop()
                                            .into(new BitmapImageViewTarget(photo) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                            RoundedBitmapDrawableFactory.create(ZimChatApplication.getInstance().getResources(), resource);
                                                    circularBitmapDrawable.setCircular(true);
                                                    photo.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                    editor.putString("userphoto", userBean.getPhoto());
                                    editor.apply();

                                    //photoBg
                                    Glide.with(ZimChatApplication.getInstance()).load(userBean.getPhoto())
                                            .dontAnimate()
                                            .error(R.drawable.img_060)
                                            .bitmapTransform(new BlurTransformation(activity, 14, 4))
                                            .into(photoBg);
                                }


                            }
                        }
                    }
                });
            }
        });

        //加载 我看过，我的预约，动态 红点
        loadLookMeList();
        // Both calls start right after the user-info request is queued, so they run alongside it
        // rather than after its result.
        loadNotices();
    }

    /**
     * Public so the host can update the count. The null check covers calls made before
     * onCreateView has bound the views.
     */
    public void refreshKefuBadge() {
        if (mUnderTv != null) {
            int count = SpUtils.getInt(ZimChatApplication.getInstance(), "kefu_message", 0);
            if (count > 0) {
                mUnderTv.setVisibility(View.VISIBLE);
                mUnderTv.setText("" + count);
            } else {
                // INVISIBLE, not GONE, keeps the badge's space so the row layout does not shift
                // when the count drops to 0.
                mUnderTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs both badge requests from a new thread. Each one only queues an async OkHttp call, so
     * the thread ends almost at once.
     */
    public void loadNotices() {
        //开始加载红点消息
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadDynamicNotice();
                //我的预约
                loadAppointmentNotice();
            }
        }).start();
    }
}
