/*
 * Drives the profile tab: it posts the stored user id to the server and fills the counters, ID,
 * nickname, coin balance and a circular avatar from the reply. It also copies coin, vip and photo
 * values into SpUtils preferences. The OkHttp callbacks run on worker threads and hand view work
 * back through activity.runOnUiThread or the field handler, so onCreateView must have bound the
 * views before any reply lands. loadUserInfo also starts the look-me count and the two red-dot
 * notice requests. onClick maps tapped views to activities, gating some of them by the stored vip
 * level.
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
import chat.appointment.play.Zimui.activity.ZimSignInActivity;
import chat.appointment.play.Zimui.activity.ZimTelFeeActivity;
import chat.appointment.play.Zimui.activity.ZimVIPActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimQueryRedEntity;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.ZimAppUtils;
import chat.appointment.play.Zimutils.ZimJsonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的tab页面
 */

public class ZimNavMyFragment2 extends Fragment {

    /**
     * Tag for the Log.d calls made from the HTTP callbacks.
     */
    private static final String LOG_TAG = ZimNavMyFragment2.class.getName();

    /**
     * Avatar view; loadUserInfo replaces its image with a circular crop of the user's photo, and
     * tapping it opens ZimEditInfoActivity.
     */
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.fan_num)
    TextView fanNum;
    @BindView(R.id.attention_num)
    TextView attentionNum;
    @BindView(R.id.userid)
    TextView id;
    @BindView(R.id.nickName)
    TextView nickName;
    /**
     * Bound to lookme_label; loadAppointmentNotice shows or hides it as a red dot.
     */
    @BindView(R.id.lookme_label)
    ImageView myAppointment;
    /**
     * Red dot that loadDynamicNotice shows only when the notice reply carries a true data flag.
     */
    @BindView(R.id.my_dynamic_new)
    ImageView myDynamic;
    @BindView(R.id.my_care_new)
    ImageView myCareNew;
    @BindView(R.id.corn_num)
    TextView coinNum;
    @BindView(R.id.sign_in)
    TextView sign_in;
    /**
     * updateVipVisibility always shows exactly one of vip1 and vip0 and hides the other.
     */
    @BindView(R.id.vip1)
    LinearLayout vip1;
    @BindView(R.id.vip0)
    LinearLayout vip0;
    @BindView(R.id.ll_vip)
    LinearLayout mLlVip;
    @BindView(R.id.ll_coin)
    LinearLayout mLLCoin;
    @BindView(R.id.ll_coin_view)
    View mLLCoinView;
    @BindView(R.id.fl_gift_5)
    FrameLayout fl_gift_5;
    @BindView(R.id.fl_gift_1)
    FrameLayout fl_gift_1;
    @BindView(R.id.fl_gift_3)
    FrameLayout fl_gift_3;
    @BindView(R.id.fl_gift_6)
    FrameLayout fl_gift_6;
    @BindView(R.id.fl_gift_2)
    FrameLayout fl_gift_2;
    /**
     * Badge for the kefu_message count; at zero it is made INVISIBLE rather than GONE, so its
     * layout space is kept.
     */
    @BindView(R.id.tv_msg_count)
    TextView mUnderTv;
    @BindView(R.id.contact)
    LinearLayout mContact;
    /**
     * updateVipVisibility hides this for non-VIP users unless appointment.show is "on"; nothing in
     * this class makes it visible again.
     */
    @BindView(R.id.ll_lookme)
    FrameLayout mAppionment;


    private List<ZimCommonBean> users = new ArrayList<>();

    /**
     * Host activity cached in onAttach; the HTTP callbacks use it to post work to the UI thread.
     */
    private Activity activity;

    /**
     * Last profile parsed by loadUserInfo; it stays null until a reply with a data field arrives,
     * and a later reply without data keeps the previous value.
     */
    private ZimUserBean user = null;

    /**
     * Coin balance from the last profile, passed to ZimCoinActivity as the "coin" extra.
     */
    private int coin = 0;
    /**
     * Written only on the UI thread, from the loadLookmeCount callback.
     */
    private int lookmeCount;

    /**
     * Set in onCreateView; loadUserInfo calls refreshVipState on it when the server's vip level
     * differs from the stored one.
     */
    private ZimHomeActivity homeActivity;
    /**
     * Keeps bindTimerService to at most one call per fragment instance.
     */
    private boolean signInShown = false;

    /**
     * 加载看过我的人数
     */
    private void loadLookmeCount() {
        // Reads the stored user id, falling back to an empty string when none is saved.
        String userid = SpUtils.getString(ZimChatApplication.getAppContext(), "userid", "");
        String httpUrl = "http://api.example/chatserver//api/lookme/list";
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userid);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(httpUrl)
                .post(formBody)
                .build();

        // enqueue runs the call asynchronously, so both callbacks arrive on an OkHttp worker
        // thread and not on the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(LOG_TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                // Only a non-empty JSON reply with code 0 and a data field is used; anything else
                // leaves lookmeCount unchanged.
                if (result != null && result.length() > 0 && ZimJsonUtils.isJson(result)) {
                    JSONObject json = JSON.parseObject(result);
                    int code = json.getInteger("code");
                    if (json.getString("data") != null && code == 0) {
                        final List<ZimCommonBean> items = JSON.parseArray(json.getString("data"), ZimCommonBean.class);
                        if (items != null && items.size() > 0) {
                            // look is a count saved earlier. The list size is kept only when it
                            // exceeds that count and is otherwise reset to 0: 7 items with look 5
                            // gives 7, while 4 items with look 5 gives 0.
                            int look = SpUtils.getInt(ZimChatApplication.getAppContext(), "look", 0);
                            // The field is written on the UI thread, the same thread as the view
                            // code that runs elsewhere in the fragment.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lookmeCount = items.size() > look ? items.size() : 0;
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新vip礼包的显示
     */
    private void updateVipVisibility() {
        // A vip level of 0 means the user has no VIP.
        int vipLevel = SpUtils.getInt(ZimChatApplication.getAppContext(), "vip", 0);
        // An unset coin.show counts as "off".
        boolean coinHidden = SpUtils.getString(ZimChatApplication.getAppContext(), "coin.show", "off").equals("off");
        // With vip 0 and coin.show "off", vip1 is shown and vip0 is hidden; any vip above 0, or
        // coin.show "on", shows vip0 instead.
        if (vipLevel == 0 && coinHidden) {
            vip0.setVisibility(View.GONE);
            vip1.setVisibility(View.VISIBLE);
        } else {
            vip0.setVisibility(View.VISIBLE);
            vip1.setVisibility(View.GONE);
        }
        boolean appointmentStatus = SpUtils.getString(ZimChatApplication.getAppContext(), "appointment.show", "off").equals("on");
        // The first branch is empty, so mAppionment is left as it is; it is hidden only when vip
        // is 0 and appointment.show is not "on".
        if (vipLevel != 0 || appointmentStatus) {
        } else {
            mAppionment.setVisibility(View.GONE);
        }
    }

    /**
     * new Handler() binds to the looper of the thread that builds the fragment; the notice
     * callbacks post their view changes through it.
     */
    private Handler handler = new Handler();

    /**
     * 加载约会提醒
     */
    private void loadAppointmentNotice() {
        OkHttpClient httpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // The user id comes from ZimAppUtils here, while loadUserInfo reads it from SpUtils.
        builder.add("userid", ZimAppUtils.getUserId(ZimChatApplication.getAppContext()));
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("http://api.example/chatserver//api/user/appointment/notice").post(formBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                // A body that is not JSON becomes null, which hides the dot below.
                final ZimQueryRedEntity redEntity = ZimJsonUtils.isJson(result) ? JSON.parseObject(result, ZimQueryRedEntity.class) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dot is shown only for a parsed reply whose data flag is true;
                        // onFailure posts nothing, so after a network error the dot keeps its
                        // current state.
                        if (redEntity != null && redEntity.isData()) {
                            myAppointment.setVisibility(View.VISIBLE);
                        } else {
                            myAppointment.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }


    /**
     * 加载动态提醒
     */
    private void loadDynamicNotice() {
        OkHttpClient httpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", ZimAppUtils.getUserId(ZimChatApplication.getAppContext()));
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("http://api.example/chatserver//api/user/dynamic/notice").post(formBody).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                // Same parsing as the appointment notice: non-JSON gives null, which hides the
                // dot.
                final ZimQueryRedEntity redEntity = ZimJsonUtils.isJson(result) ? JSON.parseObject(result, ZimQueryRedEntity.class) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shown only when the data flag is true; every other reply hides it.
                        if (redEntity != null && redEntity.isData()) {
                            myDynamic.setVisibility(View.VISIBLE);
                        } else {
                            myDynamic.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    public ZimNavMyFragment2() {
        // Required empty public constructor
    }


    /**
     * Passes no parameters; the arguments bundle is always empty.
     */
    public static ZimNavMyFragment2 newInstance() {
        ZimNavMyFragment2 fragment = new ZimNavMyFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached so the network callbacks can reach runOnUiThread without calling getActivity
        // again.
        this.activity = getActivity();
    }


    public void loadUserInfo() {
        String userId = SpUtils.getString(ZimChatApplication.getAppContext(), "userid", "");
        // With no stored id nothing is requested, and the look-me and notice loads at the end are
        // skipped as well.
        if (userId == null || userId.length() == 0) {
            return;
        }
        String httpUrl = "http://api.example/chatserver//api/user/info";
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(httpUrl)
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(LOG_TAG, "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body; it can only be consumed once.
                String result = response.body().string();
                Log.d(LOG_TAG, "result : " + result);
                if (result != null && result.length() > 0 && ZimJsonUtils.isJson(result)) {
                    JSONObject json = JSON.parseObject(result);
                    String data = json.getString("data");
                    // user is replaced only when data is present; otherwise the update below
                    // redraws from the previous profile.
                    if (data != null) {
                        user = JSON.parseObject(data, ZimUserBean.class);
                    }
                }
                // The UI update always runs, even when parsing failed; with user still null it
                // does nothing.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (user != null) {
                            attentionNum.setText(user.getConcerns() + "");
                            fanNum.setText(user.getFans() + "");
                            id.setText("ID:" + user.getUserid());
                            nickName.setText(user.getNickName());
                            coinNum.setText("金币余额:" + user.getCoin());
                            SpUtils.putInt(ZimChatApplication.getAppContext(), "coin", user.getCoin());
                            // The stored level is compared before it is overwritten, so a change
                            // sets isvipsuccess and tells the home activity to refresh; the new
                            // level is saved on the next line.
                            if (SpUtils.getInt(ZimChatApplication.getAppContext(), "vip", 0) != user.getVip()) {
                                SpUtils.putBoolean(ZimChatApplication.getAppContext(), "isvipsuccess", true);
                                homeActivity.refreshVipState();
                            }
                            SpUtils.putInt(ZimChatApplication.getAppContext(), "vip", user.getVip());
                            SpUtils.putString(ZimChatApplication.getAppContext(), "photoUrl", user.getPhoto());
                            // The sign-in entry is shown only for VIP users with analog.phone
                            // "on"; it is never hidden here.
                            if (user.getVip() > 0) {
                                if (SpUtils.getString(ZimChatApplication.getAppContext(), "analog.phone", "off").equals("on")) {
                                    sign_in.setVisibility(View.VISIBLE);
                                    // isAdded guards getActivity, which returns null once the
                                    // fragment is detached; the cast assumes the host is
                                    // ZimHomeActivity.
                                    if (!signInShown && isAdded()) {
                                        ((ZimHomeActivity) getActivity()).bindTimerService();
                                        signInShown = true;
                                    }

                                }
                            }
                            coin = user.getCoin();
                            // Any positive balance sets isNeedPush to YES; a balance of zero
                            // leaves the earlier value.
                            if (coin > 0) {
                                SpUtils.putString(ZimChatApplication.getAppContext(), "isNeedPush", "YES");
                            }
                            // After detaching, the method stops before the Glide load, but the
                            // preference writes above have already happened.
                            if (!isAdded()) {
                                return;
                            }
                            if (user.getPhoto() != null) {
                                SharedPreferences chatPre = ZimChatApplication.getAppContext().getSharedPreferences("user", Context.MODE_PRIVATE);
                                SharedPreferences.Editor prefEdit = chatPre.edit();
                                // clear() on the editor wipes every key in the "user" preferences
                                // when apply runs, so only userphoto is left afterwards.
                                prefEdit.clear();
                                // Glide decodes the photo as a center-cropped bitmap, and
                                // setResource swaps in a circular drawable instead of the square
                                // image.
                                Glide.with(ZimChatApplication.getAppContext()).load(user.getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(photo) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(ZimChatApplication.getAppContext().getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        photo.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                                prefEdit.putString("userphoto", user.getPhoto()).apply();
                            }
                        }
                    }
                });
            }
        });
        // These start right after the profile call is enqueued, not after its reply, so all the
        // requests run at once.
        loadLookmeCount();
        loadNotices();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_user2, container, false);
        // The views must be bound before updateVipVisibility and refreshMessageBadge touch them.
        ButterKnife.bind(this, view);
        updateVipVisibility();
        refreshMessageBadge();
        // Cast assumes the host is ZimHomeActivity; loadUserInfo relies on this field.
        homeActivity=(ZimHomeActivity)getActivity();
        return view;
    }

    public void refreshMessageBadge() {
        // The view is null until ButterKnife binds it, so a call made before onCreateView does
        // nothing.
        if (mUnderTv != null) {
            int kefu_message = SpUtils.getInt(ZimChatApplication.getAppContext(), "kefu_message", 0);
            if (kefu_message > 0) {
                mUnderTv.setVisibility(View.VISIBLE);
                mUnderTv.setText(kefu_message + "");
            } else {
                mUnderTv.setVisibility(View.INVISIBLE);
            }
        }
    }


    public void loadNotices() {
        // The thread only enqueues two asynchronous calls and then ends; the replies come back on
        // OkHttp threads.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadDynamicNotice();
                loadAppointmentNotice();
            }
        });
        thread.start();
    }

    /**
     * The annotation lists raw resource ids, and the switch below compares the tapped id with R.id
     * constants; an id with no matching case leaves intent null, so nothing starts.
     */
    @OnClick({2131231366, 2131231101, 2131231331, 2131231341, 2131231354, 2131231374, 2131230831, 2131230832,
            2131231075, 2131231076, 2131230960, 2131231485, 2131231321, 2131231358, 2131231110, 2131231109, 2131231106,
            2131231107, 2131231104, 2131231103, 2131231543, 2131231105, 2131231649, 2131231102})
    public void onClick(View v) {
        Intent intent = null;
        // Read once per tap and used by the contact and fl_gift_1 branches.
        int vipLevel = SpUtils.getInt(ZimChatApplication.getAppContext(), "vip", 0);
        switch (v.getId()) {
            case R.id.ll_lookme: {
                intent = new Intent(getContext(), ZimChatManagerActivity.class);
                break;
            }
            case R.id.llDynamic: {
                intent = new Intent(getContext(), ZimDynamicListActivity.class);
                break;
            }
            case R.id.fl_gift_11:
            case R.id.fl_gift_3: {
                intent = new Intent(getContext(), ZimMyCareActivity.class);
                break;
            }
            case R.id.fan_txt: {
                intent = new Intent(getContext(), ZimCommonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "粉丝");
                intent.putExtras(bundle);
                break;
            }
            case R.id.contact: {
                // Any vip level above 0 opens ZimKefuActivity; level 0 opens ZimServiceActivity.
                if (vipLevel > 0) {
                    intent = new Intent(getActivity(), ZimKefuActivity.class);
                } else {
                    intent = new Intent(getActivity(), ZimServiceActivity.class);
                }
                break;
            }
            case R.id.fl_gift_1: {
                // Requires a level above 1: level 2 opens ZimTelFeeActivity, while levels 0 and 1
                // open ZimVIPActivity.
                if (vipLevel > 1) {
                    intent = new Intent(getContext(), ZimTelFeeActivity.class);
                } else {
                    intent = new Intent(getContext(), ZimVIPActivity.class);
                }
                break;
            }
            case R.id.fl_gift_2: {
                intent = new Intent(getContext(), ZimCoinActivity.class);
                intent.putExtra("coin", coin);
                break;
            }
            case R.id.sign_in: {
                intent = new Intent(getContext(), ZimSignInActivity.class);
                break;
            }
            case R.id.ll_album: {
                intent = new Intent(getContext(), ZimAlbumActivity.class);
                break;
            }
            case R.id.right_details:
            // Opens the editor with profile extras; numeric fields are sent as strings through +
            // "". With no profile loaded yet, the editor opens without extras.
            case R.id.photo: {
                intent = new Intent(getContext(), ZimEditInfoActivity.class);
                if (user != null) {
                    intent.putExtra("photo", user.getPhoto());
                    intent.putExtra("name", user.getNickName());
                    intent.putExtra("userid", user.getUserid() + "");
                    intent.putExtra("height", user.getHeight() + "");
                    intent.putExtra("address", user.getAddress());
                    intent.putExtra("label", user.getLabel());
                    intent.putExtra("emotionState", user.getEmotionState());
                }
                break;
            }
            case R.id.fl_gift_33: {
                intent = new Intent(getContext(), ZimSettingActivity.class);
                break;
            }
            case R.id.fl_gift_5: {
                // Same editor launch and extras as the avatar branch.
                intent = new Intent(getContext(), ZimEditInfoActivity.class);
                if (user != null) {
                    intent.putExtra("photo", user.getPhoto());
                    intent.putExtra("name", user.getNickName());
                    intent.putExtra("userid", user.getUserid() + "");
                    intent.putExtra("height", user.getHeight() + "");
                    intent.putExtra("address", user.getAddress());
                    intent.putExtra("label", user.getLabel());
                    intent.putExtra("emotionState", user.getEmotionState());
                }
                break;
            }
            case R.id.fl_gift_6: {
                intent = new Intent(getContext(), ZimSettingActivity.class);
                break;
            }
            case R.id.fl_gift_22: {
                // Same editor launch and extras again.
                intent = new Intent(getContext(), ZimEditInfoActivity.class);
                if (user != null) {
                    intent.putExtra("photo", user.getPhoto());
                    intent.putExtra("name", user.getNickName());
                    intent.putExtra("userid", user.getUserid() + "");
                    intent.putExtra("height", user.getHeight() + "");
                    intent.putExtra("address", user.getAddress());
                    intent.putExtra("label", user.getLabel());
                    intent.putExtra("emotionState", user.getEmotionState());
                }
                break;
            }
        }
        // Every case sets an intent, so only a tap on an unmatched id starts nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * loadUserInfo is public, so besides this callback other code may call it directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 首次进入时加载用户信息，之后仅在 simulationStep 为 5 时重新加载
        if (!ZimRuntimeConfig.simulationPaused) {
            loadUserInfo();
            ZimRuntimeConfig.simulationPaused = true;
        } else if (ZimRuntimeConfig.simulationStep == 5) {
            loadUserInfo();
        }
    }


}
