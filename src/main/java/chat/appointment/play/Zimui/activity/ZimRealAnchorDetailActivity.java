/*
 * Shows one anchor's profile, found by the "userid" intent extra, and lets the viewer open a text
 * chat, start a paid video call, block the anchor or report them. onCreate reads intent extras and
 * preferences, binds views and the label list, then calls loadAnchorDetail. That method posts to
 * the detail endpoint, parses the reply into the shared anchor field off the main thread, and
 * hands off to fillAnchorViews on the UI thread. A video call runs sendChatRequest, then
 * checkOnlineAndStartCall, which checks the peer's online state, notifies them and opens the call
 * screen. Tapping an album photo opens the pager preview, and the back key closes it through
 * previewShowing.
 */
package chat.appointment.play.Zimui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimmodel.entity.ZimAnchorWrapper;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimmodel.entity.ZimVideo;
import chat.appointment.play.Zimui.adapter.GalleryPagerAdapter;
import chat.appointment.play.Zimui.adapter.LableAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.MessageDialog;
import chat.appointment.play.Zimui.entity.ZimChatPeopleEntity;
import chat.appointment.play.Zimui.entity.ZimUserInfoEntity;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 真人详情页
 */
public class ZimRealAnchorDetailActivity extends AppCompatActivity {

    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.video_on)
    ImageView video_on;
    @BindView(R.id.real_img_bg)
    ImageView realBg;
    @BindView(R.id.voice_on)
    ImageView voice_on;
    @BindView(R.id.phone_on)
    ImageView phone_on;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.identity_on)
    ImageView identity_on;
    @BindView(R.id.personal_sign)
    TextView personalSign;
    @BindView(R.id.constellation)
    TextView constellation;
    /**
     * Stays null until the detail response parses. It is written on the OkHttp callback thread and
     * read on the UI thread, so click handlers must check it before use.
     */
    ZimAnchorWrapper anchor = null;
    @BindView(R.id.scrollContainer)
    LinearLayout scrollContainer;
    private List<String> imageUrls = new ArrayList<>();
    private String userId;
    /**
     * Holds video cover views in the same order as the anchor's video list, so a Message's what
     * value from loadVideoFrame indexes straight into it.
     */
    private List<ImageView> photoViews = new ArrayList<>();
    /**
     * True while the gallery pager covers the page; onKeyDown checks it so the back key closes the
     * preview instead of the activity.
     */
    private boolean previewShowing;
    @BindView(R.id.vp)
    ViewPager galleryPager;
    @BindView(R.id.videoContainer)
    LinearLayout videoContainer;
    @BindView(R.id.viewVideo)
    View viewVideo;
    @BindView(R.id.noVideo)
    ImageView noVideo;
    @BindView(R.id.noVideoTip)
    TextView noVideoTip;
    @BindView(R.id.fl_video_enter)
    FrameLayout videoEnter;
    @BindView(R.id.btn_vip_after_chat_t)
    TextView tvVipater;
    @BindView(R.id.btn_vip_after_chat_v)
    TextView chatVipater;
    @BindView(R.id.show_menu)
    ImageView imShowMenu;
    /**
     * Created in fillAnchorViews, so it is null until the detail request succeeds; the show_menu
     * click checks for that.
     */
    private PopupWindow menuPopup;
    /**
     * This value and the intent values below are copied onto anchor after each successful detail
     * parse, because the server reply does not carry them.
     */
    private String chatDataDetail;
    private String chatDataAddress;
    private String anchorType;
    private String photoUrl;
    private int city;
    private int chatState;
    private ZimChatPeopleEntity chatPeople;

    @BindView(R.id.flVideo)
    FrameLayout flVideo;

    @BindView(R.id.ll_label)
    LinearLayout ll_label;

    @BindView(R.id.ll_view)
    View llview;

    @BindView(R.id.ll_video_container)
    LinearLayout ll_video_container;

    @BindView(R.id.ll_anchor_detail)
    LinearLayout ll_anchor_detail;

    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.attention)
    ImageView mAttention;
    @BindView(R.id.distance)
    TextView mDistance;
    @BindView(R.id.ll_online)
    LinearLayout llOnline;
    @BindView(R.id.label_rv)
    RecyclerView mLabelRv;
    private LableAdapter labelAdapter;
    private String myUserId;
    /**
     * Read from the "vip" preference; 0 shows video thumbnails without making the play icon
     * visible.
     */
    private int vipLevel;
    private boolean showDistance;

    /**
     * Owned by labelAdapter and filled in place, so the adapter sees changes only after
     * notifyDataSetChanged.
     */
    private List<String> labels = new ArrayList<>();


    /**
     * Posts the peer id to the online-state endpoint. If the reply has code 0 and an accepted
     * online state, it delivers the call invite and opens the video or voice call screen;
     * otherwise it shows a busy/offline toast. A network failure only logs, and non-JSON bodies or
     * non-zero codes give no feedback at all.
     */
    private void checkOnlineAndStartCall(final long userId, final ZimEventBean bean, final Boolean isVideo) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder fb = new FormBody.Builder();
        fb.add("userid", userId + "");
        FormBody formBody = fb.build();
        String url = "http://chat.example/chatserver//api/anchor/online/state";
        Request request = new Request.Builder().url(url).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = null;
                // string() reads the whole body once and closes it, so the body cannot be read
                // again after this.
                res = response.body().string();
                Log.e("消息界面主播在线状态接口===", "res : " + res);
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    Integer code = jsonObject.getInteger("code");
                    String rtmState = jsonObject.getString("rtmState");//是否登陆RTM
                    String onlineState = jsonObject.getString("onlineState");//是否上下线
                    // code is an Integer, so this comparison unboxes it.
                    if (code == 0) {
                        // The OkHttp callback runs on a worker thread, and both the toast and
                        // startActivity must run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Either of two state strings counts as online; any other value,
                                // including a missing field, falls through to the toast.
                                if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {
                                    // When rtmState is "Y" the invite goes out as a local EventBus
                                    // event; otherwise the server is asked to push it through
                                    // pushMessage.
                                    if (rtmState != null && rtmState.equals("Y")) {
                                        EventBus.getDefault().post(bean);
                                    } else {
                                        pushMessage(userId + "", bean);
                                    }
                                    //邀请用户
                                    String channelName = SpUtils.getString(ZimRealAnchorDetailActivity.this.getApplicationContext(), "userid", "");
                                    String selfName = SpUtils.getString(ZimRealAnchorDetailActivity.this.getApplicationContext(), "userName", "");
                                    String selfPhoto = SpUtils.getString(ZimRealAnchorDetailActivity.this.getApplicationContext(), "photoUrl", "");
                                    // Unboxes the Boolean argument; a null isVideo would throw
                                    // here.
                                    boolean isVideoSend = isVideo;
                                    Intent intent;
                                    if (isVideoSend) {
                                        intent = new Intent(ZimRealAnchorDetailActivity.this, ZimVideoChatViewActivity.class);
                                    } else {
                                        intent = new Intent(ZimRealAnchorDetailActivity.this, ZimVoiceChatViewActivity.class);
                                    }
                                    // The call screen opens only when anchor is loaded. The
                                    // caller's own stored user id is passed as the channel name.
                                    if (anchor != null) {
                                        intent.putExtra("channelName", channelName);
                                        intent.putExtra("isSelfCall", true);
                                        intent.putExtra("name", anchor.getNickName());
                                        intent.putExtra("photo", selfPhoto);
                                        intent.putExtra("friendid", anchor.getUserid() + "");//对方用户id
                                        intent.putExtra("peerPhoto", anchor.getPhoto());
                                        // Falls back to a fixed default when AppConfig has no
                                        // cached state for this peer.
                                        String state = AppConfig.getAnchorState(anchor.getUserid());
                                        if (state == null)
                                            state = "可约";
                                        intent.putExtra("state", state);
                                        // Recorded before startActivity so the peer id is already
                                        // set when the call screen starts.
                                        AppConfig.currentPeerId = anchor.getUserid() + "";
                                        startActivity(intent);
                                    }
                                } else {
                                    Toast.makeText(ZimRealAnchorDetailActivity.this.getApplicationContext(), "当前用户忙碌或者已下线", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Built as a field initializer during construction on the main thread, so it uses the main
     * looper and can set bitmaps on views. Returning false means the message is not marked as
     * handled by the callback.
     */
    Handler imageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            Bitmap val = data.getParcelable("msg");
            // msg.what is the index fillAnchorViews passed to loadVideoFrame, and it matches
            // because each cover view is added to photoViews before its frame is requested.
            photoViews.get(msg.what).setImageBitmap(val);
            return false;
        }
    });

    /**
     * Starts one plain thread per video with no time argument to getFrameAtTime, so the retriever
     * picks the frame. Any exception is only printed, and that cover keeps no image.
     */
    private void loadVideoFrame(final String videoUrl, final int what) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(videoUrl, new HashMap<String, String>());
                    Bitmap bitmap = media.getFrameAtTime();
                    Message message = new Message();
                    message.what = what;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("msg", bitmap);
                    message.setData(bundle);
                    // The bitmap crosses back to the main thread in a Bundle under the "msg" key,
                    // which imageHandler reads.
                    imageHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Asks the server to push the invite to an anchor who is not logged in for live messaging. The
     * content field carries the saved "address" preference, not the bean's content. The reply body
     * is read and dropped, and failures are ignored.
     */
    private void pushMessage(String anchorId, ZimEventBean bean) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder fb = new FormBody.Builder();
        fb.add("anchorId", anchorId);
        fb.add("senderName", bean.getSenderName());
        fb.add("senderid", bean.getSenderid());
        fb.add("senderPhoto", bean.getSenderPhoto());
        String address = SpUtils.getString(getApplicationContext(), "address", "");
        fb.add("content", address);
        fb.add("type", bean.getType());
        FormBody formBody = fb.build();
        String url = "http://chat.example/chatserver//api/msg/push";
        Request request = new Request.Builder().url(url).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                response.body().string();
            }
        });
    }

    /**
     * Sends the anchor id from the intent together with the viewer's own stored id. Results arrive
     * asynchronously, so nothing that depends on anchor may run until the UI callback fires.
     */
    private void loadAnchorDetail() {
        String userId2 = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody.Builder fb = new FormBody.Builder();
        fb.add("anchorid", userId);
        fb.add("userid", userId2);
        FormBody formBody = fb.build();
        String url = "http://chat.example/chatserver//api/anchor/detail";
        Request request = new Request.Builder().url(url).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String res = null;
                res = response.body().string();
                // A non-JSON or empty body shows an error toast. Valid JSON with a null data field
                // or a non-zero code does nothing.
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    String data = jsonObject.getString("data");
                    Integer code = jsonObject.getInteger("code");
                    if (data != null && code == 0) {
                        anchor = JSON.parseObject(data, ZimAnchorWrapper.class);
                        if (anchor != null) {
                            // Only a non-null chatPeople from the intent is attached, so an
                            // existing chat bean on the parsed object is kept otherwise.
                            if (chatPeople != null) {
                                anchor.setChatBean(chatPeople);
                            }
                            anchor.setChatDataDetail(chatDataDetail);
                            anchor.setChatDataAddress(chatDataAddress);
                            anchor.setAnchorType(anchorType);
                            anchor.setCity(city);
                            anchor.setChat(chatState);
                            // Seeds a default ZimUserInfoEntity under "UserInfo_<id>" the first
                            // time this anchor is seen. fillAnchorViews repeats the check, and the
                            // non-empty test stops either path from overwriting saved data.
                            if (TextUtils.isEmpty(SpUtils.getString(ZimRealAnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), ""))) {
                                SpUtils.putString(ZimRealAnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), JSON.toJSONString(new ZimUserInfoEntity().initData()));
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The user may have left the page while the request was in
                                    // flight, and touching views of a finished activity must be
                                    // avoided.
                                    if (isActivityInvalid(ZimRealAnchorDetailActivity.this)) {
                                        return;
                                    }
                                    fillAnchorViews();
                                }
                            });
                        }
                    }
                } else {
                    AppUtils.showToast(ZimRealAnchorDetailActivity.this, "数据返回错误");
                }

            }
        });
        SpUtils.getBoolean(this, "hi_" + userId, false);
    }

    private List<ZimVideo> videoUrl;

    /**
     * Needs menuPopup to exist already, since fillAnchorViews creates it just before calling here.
     * The popup gets a fixed 200 by 320 pixel size and no background.
     */
    private void initMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_menu_show, null, false);
        menuPopup.setContentView(view);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setWidth(200);
        menuPopup.setHeight(320);
        menuPopup.setBackgroundDrawable(null);
        View mMenuBlock = view.findViewById(R.id.menu_block);
        mMenuBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first so it does not stay on screen behind the
                // confirmation dialog.
                menuPopup.dismiss();
                final Dialog dialog = new Dialog(ZimRealAnchorDetailActivity.this, R.style.DialogTheme);
                View layout = LayoutInflater.from(ZimRealAnchorDetailActivity.this).inflate(R.layout.menu_block, null);

                layout.setMinimumHeight(-2);
                layout.setMinimumWidth(-2);
                dialog.setContentView(layout);
                dialog.show();
                View cancle = layout.findViewById(R.id.menu_cancle);
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                View sure = layout.findViewById(R.id.menu_sure);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming saves "block_<id>" as true in preferences and opens the home
                        // activity. This activity itself is not finished here.
                        anchor.getChat();
                        SpUtils.putBoolean(ZimRealAnchorDetailActivity.this, "block_" + anchor.getUserid(), true);
                        Intent intent = new Intent(ZimRealAnchorDetailActivity.this, ZimHomeActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        View mMenuReport = view.findViewById(R.id.menu_report);
        mMenuReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen without passing the anchor id.
                menuPopup.dismiss();
                Intent intent = new Intent(ZimRealAnchorDetailActivity.this, ZimActivity_Report.class);
                startActivity(intent);
            }
        });
    }

    /**
     * isDestroyed exists only from API 17, so older devices are judged by isFinishing alone.
     */
    public boolean isActivityInvalid(Activity activity) {
        return activity == null
                || activity.isFinishing()
                || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                && activity.isDestroyed());
    }

    /**
     * Must run on the UI thread with anchor already set. It appends to the label list, the video
     * container and the album, so a second call would duplicate every item.
     */
    public void fillAnchorViews() {
        myUserId = AppUtils.getUserId(this);
        llName.setVisibility(View.VISIBLE);
        // A new popup is created on each call, replacing any earlier one that onClick could show.
        menuPopup = new PopupWindow(ZimRealAnchorDetailActivity.this);
        initMenu();
        //针对第一次拿到anchor信息创建userInfo
        if (TextUtils.isEmpty(SpUtils.getString(ZimRealAnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), ""))) {
            ZimUserInfoEntity bean = new ZimUserInfoEntity();
            bean.initData();
            SpUtils.putString(ZimRealAnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), JSON.toJSONString(bean));
        }
        if (anchor != null) {
            name.setText(anchor.getNickName());
            age.setText(anchor.getAge() + "岁");
            height.setText(anchor.getHeight() + "cm");
        }

        chatVipater.setText("视频聊天");
        flVideo.setVisibility(View.VISIBLE);
        videoEnter.setVisibility(View.VISIBLE);
        viewVideo.setVisibility(View.VISIBLE);
        ll_label.setVisibility(View.VISIBLE);
        // An empty or missing constellation is replaced by a fixed default string.
        constellation.setText(anchor.getConstellation() != null && anchor.getConstellation().length() != 0 ? anchor.getConstellation() : "射手座");
        // The signature is wrapped in literal double quotes, and an empty one is replaced by a
        // quoted placeholder.
        personalSign.setText(anchor.getPersonalSign() != null && anchor.getPersonalSign().length() != 0 ? "\"" + anchor.getPersonalSign() + "\"" : "\"还没有签名哦\"");
        identity_on.setVisibility(View.VISIBLE);
        video_on.setVisibility(View.VISIBLE);
        phone_on.setVisibility(View.VISIBLE);

        //类型标签
        anchor.getUserid();

        // Labels are collected from three comma-separated fields in this order: self-evaluation,
        // topic, then state. Empty pieces are dropped, so "a,,b" adds only "a" and "b".
        List<String> tems = new ArrayList<>();
        if (anchor.getLabelSelfEvaluation() != null && anchor.getLabelSelfEvaluation().length() > 0) {
            String[] selfs = anchor.getLabelSelfEvaluation().split(",");
            for (int i = 0; i < selfs.length; i++) {
                Log.i("2021年7月15日", "initView:自我评价 " + selfs[i]);
                if (!TextUtils.isEmpty(selfs[i])) {
                    tems.add(selfs[i]);
                }
            }
        }
        if (anchor.getLabelTopic() != null) {
            String[] topics = anchor.getLabelTopic().split(",");
            if (topics != null && topics.length > 0) {
                for (int i = 0; i < topics.length; i++) {
                    Log.i("2021年7月15日", "initView:自我评价 " + topics[i]);
                    if (!TextUtils.isEmpty(topics[i])) {
                        tems.add(topics[i]);
                    }
                }
            }
        }
        if (anchor.getState() != null) {
            String[] states = anchor.getState().split(",");
            if (states != null && states.length > 0) {
                for (int i = 0; i < states.length; i++) {
                    Log.i("2021年7月15日", "initView:自我评价 " + states[i]);
                    if (!TextUtils.isEmpty(states[i])) {
                        tems.add(states[i]);
                    }
                }
            }
        }
        // Labels are appended, not replaced, and the adapter is notified once after all three
        // sources are read.
        labels.addAll(tems);
        labelAdapter.notifyDataSetChanged();

        //视频
        videoUrl = anchor.getVideoUrls();
        // An empty or null video list shows the no-video image and tip instead.
        if (videoUrl != null && videoUrl.size() > 0) {
            for (int i = 0; i < videoUrl.size(); i++) {
                //创建视频view
                View itemView = View.inflate(this, R.layout.item_video_cover, null);
                final ImageView photo = itemView.findViewById(R.id.photo);
                ImageView iconPlay = itemView.findViewById(R.id.play);
                // This local shadows the field; this.videoUrl still refers to the list.
                final String videoUrl = this.videoUrl.get(i).getVideoUrl();
                photoViews.add(photo);
                // The play icon is made visible only for a non-zero vip level. The click listener
                // below is attached either way, but the viewer can tap only a visible icon.
                if (vipLevel == 0) {//普通用户只显示缩略图 不点击播放
                    // "N" means the server has no thumbnail, so a frame is pulled from the video
                    // itself on a background thread.
                    if (!this.videoUrl.get(i).getIsThumbnailExist().equals("N")) {
                        Glide.with(this).load(this.videoUrl.get(i).getThumbnailUrl()).into(photo);
                    } else {
                        loadVideoFrame(videoUrl, i);
                    }
                } else {
                    iconPlay.setVisibility(View.VISIBLE);
                    if (!this.videoUrl.get(i).getIsThumbnailExist().equals("N")) {
                        ImageLoader.loadImage(ZimRealAnchorDetailActivity.this, this.videoUrl.get(i).getThumbnailUrl(), photo);
                    } else {
                        loadVideoFrame(videoUrl, i);
                    }
                }

                iconPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured local URL is passed to the dialog, so each cover opens its
                        // own video.
                        showMessageDialog(videoUrl);
                    }
                });

                videoContainer.addView(itemView);

            }
        } else {
            noVideo.setVisibility(View.VISIBLE);
            noVideoTip.setVisibility(View.VISIBLE);
        }

        //相册
        final List<String> photosQualified;
        photosQualified = anchor.getPhotoUrls();
        // Each album photo is preloaded into Glide's disk cache with the application context and
        // then shown in a new album item.
        if (photosQualified != null && photosQualified.size() > 0) {
            for (int i = 0; i < photosQualified.size(); i++) {
                if (!isActivityInvalid(this)) {
                    // The same key is overwritten on each loop pass, so afterwards it holds the
                    // last photo URL.
                    SpUtils.putString(ZimRealAnchorDetailActivity.this, "grallay" + userId, photosQualified.get(i));
                    Glide.with(ZimChatApplication.getAppContext())
                            .load(photosQualified.get(i))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .preload();
                }
                View itemView = View.inflate(this, R.layout.item_detail_album, null);
                ImageView photo = itemView.findViewById(R.id.photo);
                bindPhotoPreview(photo, photosQualified, i);
                ImageLoader.loadImage(ZimChatApplication.getAppContext(), photosQualified.get(i), photo);
                scrollContainer.addView(itemView);
            }
        }
    }

    /**
     * On tap, finds the thumbnail's on-screen position and size. It passes them with the tapped
     * index to GalleryPagerAdapter so the preview can start from that spot.
     */
    private void bindPhotoPreview(final ImageView photo, final List<String> photoUrls, final int position) {
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // On API 19 and up, the top of the visible frame (the status bar height) is
                    // added to the y position.
                    int statusBarHeight = frame.top;
                    photo.getLocationOnScreen(location);
                    location[1] += statusBarHeight;
                } else {
                    photo.getLocationOnScreen(location);
                }
                photo.invalidate();
                int width = photo.getWidth();
                int height = photo.getHeight();

                // Set before the pager is shown, so the back key closes the preview from then on.
                previewShowing = true;

                galleryPager.setVisibility(View.VISIBLE);
                GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(ZimRealAnchorDetailActivity.this, photoUrls.toArray(new String[photoUrls.size()]),
                        width, height, location[0], location[1], position, true, galleryPager);
                galleryPager.setAdapter(galleryPagerAdapter);
                galleryPager.setCurrentItem(position);
                // The offscreen limit equals the photo count, so every page stays in memory while
                // swiping.
                galleryPager.setOffscreenPageLimit(photoUrls.toArray(new String[photoUrls.size()]).length);
            }
        });
    }

    /**
     * 发起视频/语音通话请求
     *
     * @param isVideo 是否为视频通话
     */
    private void sendChatRequest(Boolean isVideo) {
        // Builds the invite from the caller's own id, name and photo in preferences, with the type
        // set by isVideo. anchor must already be loaded, because its id is read without a null
        // check.
        String selfid = SpUtils.getString(ZimChatApplication.getAppContext(), "userid", "");
        String selfName = SpUtils.getString(ZimChatApplication.getAppContext(), "userName", "");
        String selfPhoto = SpUtils.getString(ZimChatApplication.getAppContext(), "photoUrl", "");
        String friendId = anchor.getUserid() + "";

        ZimEventBean bean = new ZimEventBean();
        bean.setSenderid(selfid);
        bean.setSenderName(selfName);
        bean.setSenderPhoto(selfPhoto);
        if (isVideo) {
            bean.setType("视频");
        } else {
            bean.setType("语音");
        }
        bean.setContent("");
        bean.setFriendid(friendId);

        checkOnlineAndStartCall(anchor.getUserid(), bean, isVideo);
    }

    /**
     * Opens the video in a cancelable MessageDialog.
     */
    private void showMessageDialog(final String videoUrls) {
        Dialog dialog = new MessageDialog(this, videoUrls);
        dialog.setCancelable(true);
        dialog.show();
    }

    @OnClick({R.id.back, R.id.btn_vip_after_chat_t, R.id.btn_vip_after_chat_v, R.id.show_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.btn_vip_after_chat_t:
                if (anchor != null) {
                    // Opens the text chat in chat mode with the viewer's id from fillAnchorViews
                    // and the anchor's id, name and photo.
                    final Intent intent = new Intent(this, ZimMessageActivity.class);
                    intent.putExtra("chatMode", true);
                    intent.putExtra("targetName", anchor.getNickName());
                    intent.putExtra("userId", myUserId);
                    intent.putExtra("friendId", anchor.getUserid() + "");
                    intent.putExtra("photoUrl", anchor.getPhoto());
                    startActivity(intent);
                }
                break;
            case R.id.btn_vip_after_chat_v:
                // A saved coin balance below 500 blocks the video call. For example, 499 shows the
                // low-balance toast, while 500 sends the request.
                int coin = SpUtils.getInt(getApplicationContext(), "coin", 0);
                if (coin < 500) {
                    Toast.makeText(this, "您的余额不足", Toast.LENGTH_SHORT).show();
                } else {
                    sendChatRequest(true);
                }
                break;
            case R.id.show_menu:
                if (menuPopup != null) {
                    // Shown 140 pixels left of the menu icon so the popup lines up under it.
                    menuPopup.showAsDropDown(imShowMenu, -140, 0);
                }
                break;
            default:
                break;
        }
    }

    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.height)
    TextView height;

    /**
     * ButterKnife.bind must run before any view field is used. labelAdapter must exist before
     * loadAnchorDetail, because fillAnchorViews notifies it when the reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_real_detail);
        ButterKnife.bind(this);
        // Opens the chat socket with the viewer's own user id appended to the path.
        ChatSocket.connect("ws://chat.example/chatserver/robot/chat/" + AppUtils.getUserId(ZimChatApplication.getAppContext()));
        Intent getIntent = getIntent();
        userId = getIntent.getStringExtra("userid");
        chatDataDetail = getIntent.getStringExtra("chatDataDetail");
        chatDataAddress = getIntent.getStringExtra("chatDataAddress");
        anchorType = getIntent.getStringExtra("anchorType");
        city = getIntent.getIntExtra("city", 0);
        chatState = getIntent.getIntExtra("chat", 0);
        chatPeople = (ZimChatPeopleEntity) getIntent.getSerializableExtra("chatData");
        vipLevel = SpUtils.getInt(ZimChatApplication.getAppContext(), "vip", 0);
        photoUrl = getIntent.getStringExtra("photoUrl");
        ImageLoader.loadBackground(this, photoUrl, realBg);
        ImageLoader.loadAvatar(this, photoUrl, photo);
        showDistance = getIntent().getBooleanExtra("showDistance", true);
        // The stored value is split on commas; a first part of "Y" shows the distance, using the
        // second part as kilometres. For example, "Y,3.2" shows "3.2km", while an empty value
        // splits to one empty part and hides both views.
        String str = SpUtils.getString(this, userId + "user_distance_show", "");
        String[] strings = str.split(",");
        if (showDistance && strings[0].equals("Y")) {
            mDistance.setVisibility(View.VISIBLE);
            llOnline.setVisibility(View.VISIBLE);
            mDistance.setText(strings[1] + "km");
        } else {
            mDistance.setVisibility(View.GONE);
            llOnline.setVisibility(View.GONE);
        }
        // The adapter keeps the labels list itself, so later additions show up after a notify
        // without a new adapter.
        labelAdapter = new LableAdapter(labels);
        mLabelRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mLabelRv.setAdapter(labelAdapter);
        loadAnchorDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key other than back, and back while no preview is open, goes through the default
        // handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || !previewShowing) {
            return super.onKeyDown(keyCode, event);
        } else {
            previewShowing = false;
            galleryPager.setVisibility(View.GONE);
            // Hides the pager with a fade animation and consumes the key, so the activity stays
            // open.
            overridePendingTransition(R.anim.fade_in_for_image, R.anim.fade_out_for_image);
            return true;
        }
    }

    /**
     * Only stores the new intent. The shown anchor does not change, because its extras were read
     * once in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);


    }
}
