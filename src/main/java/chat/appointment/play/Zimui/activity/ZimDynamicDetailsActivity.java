/*
 * Shows one feed post passed in through the launching Intent: the author row, how long ago it was
 * posted, its image or video cover, a like button and a comment list. onCreate binds the views,
 * then initData reads the post and derives the stored keys and the comment spacing,
 * initCommentList wraps talkList in the adapter, loadTalkList fills talkList and initViews reads
 * the adapter's size, so this order has to hold. Comments under another name are made up locally
 * with random names and avatars and dated across the time since the post was created. They are
 * cached as JSON through SpUtils so later visits show the same list. Likes are posted to the
 * server over OkHttp, and some of them also send the author's id over a ChatSocket.
 */
package chat.appointment.play.Zimui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AutoReplyManager;
import chat.appointment.play.Zimconfig.ZimRecyclerViewBugLayoutManager;
import chat.appointment.play.Zimmodel.entity.ZimDynamicBean;
import chat.appointment.play.Zimui.adapter.GalleryPagerAdapter;
import chat.appointment.play.Zimui.adapter.ZimCommentTalkAdapter;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.dialog.MessageDialog;
import chat.appointment.play.Zimui.entity.ZimCommentTalkEntity;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimui.weight.ZimChatWidget;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimutils.TimeDiff;
import chat.appointment.play.Zimutils.TimeUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The activity is also the editor listener of tvWriteEd, so the keyboard's send action arrives at
 * onEditorAction.
 */
public class ZimDynamicDetailsActivity extends AppCompatActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.tv_write_vip_ed)
    EditText tvWriteEd;
    @BindView(R.id.tv_write_vip_before)
    TextView tvWriteBefore;
    @BindView(R.id.tv_write_vip_ed_but_commented)
    TextView tvWriteEdButCommented;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.top_info)
    LinearLayout topInfo;
    @BindView(R.id.topic)
    TextView topic;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.onlyOneImage)
    ImageView onlyOneImage;
    @BindView(R.id.like_icon)
    ImageView likeIcon;
    @BindView(R.id.like_icon_s)
    ImageView likeIcons;
    @BindView(R.id.like_num)
    TextView likeNum;
    @BindView(R.id.ll_liked)
    LinearLayout llLiked;
    @BindView(R.id.comment)
    ImageView comment;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.fl_dynamic_photo)
    FrameLayout fl_dynamic_photo;
    @BindView(R.id.tvCommentNum)
    TextView tvCommentNum;

    /**
     * Holds the text the user just typed; onEditorAction sets it right before addTalk(true) reads
     * it.
     */
    private String commentText = "";
    /**
     * When true, initViews hides the author row and binds neither the name nor the avatar click.
     */
    private boolean topInfoHidden = false;

    /**
     * Seconds between two generated comments, set in initData as seconds since creation divided by
     * commentCount. For example, 3600 s with 6 comments gives 600 s, so addTalk places each
     * generated comment 10 minutes after the one before.
     */
    private long commentInterval;
    private ZimDynamicBean dynamicBean;
    private Random random = new Random();
    private ChatSocket chatSocket;
    @BindView(R.id.vp)
    ViewPager galleryPager;
    private String talkCacheKey;
    @BindView(R.id.commentRecycler)
    RecyclerView commentRecycler;
    @BindView(R.id.comment_scroll)
    ScrollView scrollView;

    private List<ZimCommentTalkEntity> talkList = new ArrayList<>();
    private ZimCommentTalkAdapter commentAdapter;
    /**
     * Number of comments to generate: the post's comment count, less one when the user's own
     * comment is already flagged in the store.
     */
    int commentCount;
    /**
     * Stored VIP level; initData raises 0 to 1 when coinHidden is true, and that opens commenting.
     */
    private int vipLevel;
    private boolean coinHidden;
    /**
     * Key that stores the commentCount used when the cached list was last generated; loadTalkList
     * compares against it before reusing the cache.
     */
    private String commentNumKey;
    private boolean commented;

    /**
     * A null token is skipped, so callers can pass the token of a missing view.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens a cancelable MessageDialog with the given string; the play button passes the video URL
     * here.
     */
    private void showTip(String portraitUrl) {
        Dialog dialog = new MessageDialog(this, portraitUrl);
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Sends a POST with the stored user id and the post id to the path given in message. The reply
     * is parsed only when it is JSON, and the parsed value is discarded. Both callbacks run on
     * OkHttp's background thread and touch no views.
     */
    private void postToServer(String message, long dynamicid) {

        // Falls back to an empty user id when none is stored.
        String userid = SpUtils.get(this.getApplicationContext(), "userid", "");

        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userid);
        builder.add("dynamicid", "" + dynamicid);
        FormBody body = builder.build();

        Request request = new Request.Builder()
                .url("http://chat-server.example/chatserver/" + message)//服务器地址
                .post(body)
                .build();    //创建请求

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("----", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string; an empty reply is ignored.
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    if (JsonUtils.isJson(result)) {
                        JSON.parseObject(result);
                    }
                }
            }
        });
    }

    //触摸空白区域自动关闭软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and every event still goes to super, so the tap still
        // reaches its target after the keyboard closes.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the touch point with the focused EditText's rectangle in the window. The bounds are
     * strict, so a touch exactly on an edge counts as outside: with left 0 and width 500, x = 500
     * hides the keyboard. A null or non-EditText focus returns false and leaves the keyboard
     * alone.
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * The like handler picks one of these ten entries at random and sends over the socket only on
     * 0; four entries are 0, so 40% of likes send.
     */
    private int[] likeChance = {0, 1, 1, 0, 0, 1, 1, 1, 0, 1};

    //按时间排序
    @SuppressLint("SimpleDateFormat")
    public static List<ZimCommentTalkEntity> sortByDate(List<ZimCommentTalkEntity> message) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Collections.sort(message, (o1, o2) -> {
            try {
                if (df.parse(o1.getDate()).before(df.parse(o2.getDate()))) {
                    return -1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 1;
        });
        return message;
    }

    /**
     * Toggles the keyboard, then waits for a 300 ms animator from 0 to 1. Only the update whose
     * value has reached 1 shows the message, toggles the keyboard again and scrolls the page back
     * to the top.
     */
    private void showCommentTip(String message) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if ((Integer) animator.getAnimatedValue() == 1) {
                    AppUtils.showMessage(ZimDynamicDetailsActivity.this, message);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });
        animator.start();
    }

    private void initData() {
        // The default "off" makes coinHidden true when nothing is stored.
        coinHidden = SpUtils.get(ZimChatApplication.getInstance(), "coin.show", "off").equals("off");
        // The socket is used only by the like handler, which sends the author's user id.
        chatSocket = ChatSocket.create("ws://chat-server.example/chatserver/robot/chat/"
                + AppUtils.getServerUrl(ZimChatApplication.getInstance()));

        // Everything after this line dereferences dynamicBean, so the Intent must carry the
        // "DyEntity" extra.
        dynamicBean = (ZimDynamicBean) getIntent().getSerializableExtra("DyEntity");

        // The key "DyComment" + createTime + content is the same flag that addTalk(true) writes
        // and updateCommentState reads.
        commented = SpUtils.get(ZimChatApplication.getInstance(), "DyComment" + dynamicBean.getCreateTime() + dynamicBean.getContent(), "NO").equals("YES");
        commentCount = dynamicBean.getCommentNum();
        if (commented)
            commentCount--;

        // Lets the layout extend under the status bar, which initViews then makes transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        back.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                finish();
            }
        });

        // A zero commentCount makes the long division throw ArithmeticException, and any failure
        // to read the time also lands in the catch, so the spacing falls back to 60 seconds.
        try {
            commentInterval = TimeUtils.getSecondsSince(dynamicBean.getCreateTime()) / commentCount;
        } catch (Exception e) {
            commentInterval = 60l;
        }
        vipLevel = SpUtils.get(ZimChatApplication.getInstance(), "vip", 0);
        if (vipLevel == 0 && coinHidden) vipLevel = 1;
        // Both cache keys combine createTime and the author's userid, so each post has its own
        // cached list and count.
        talkCacheKey = "Dynamic_" + dynamicBean.getCreateTime() + dynamicBean.getUserid();
        commentNumKey = "Dynamic_num" + dynamicBean.getCreateTime() + dynamicBean.getUserid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings while
        // AppUtils.secureScreen is set.
        if (AppUtils.secureScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.mychat);
        setContentView(R.layout.activity_dynamic_details);
        // Must run before any @BindView field is used, including the scrollView call just below.
        ButterKnife.bind(this);
        scrollView.smoothScrollTo(0, 0);
        initData();
        initCommentList();
        loadTalkList();
        initViews();
    }

    /**
     * The adapter wraps talkList itself, so entries added later show up after
     * notifyDataSetChanged. Nested scrolling is off so the list scrolls with the outer ScrollView.
     */
    private void initCommentList() {
        commentRecycler.setLayoutManager(new ZimRecyclerViewBugLayoutManager(this));
        commentRecycler.setNestedScrollingEnabled(false);
        commentAdapter = new ZimCommentTalkAdapter(talkList);
        commentRecycler.setAdapter(commentAdapter);
    }

    private void initViews() {
        SpUtils.put(getApplicationContext(), "is_need_pop_notification", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);

        }

        if (topInfoHidden) {
            topInfo.setVisibility(View.GONE);
        } else {
            name.setText(dynamicBean.getNickName());
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ZimAnchorDetailActivity.class);
                    intent.putExtra("userid", dynamicBean.getUserid() + "");
                    intent.putExtra("name", dynamicBean.getNickName());
                    intent.putExtra("anchorType", "voice");
                    startActivity(intent);
                }
            });
        }

        // Only non-VIP users see this placeholder, and a tap on it shows the upgrade tip.
        tvWriteBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipLevel == 0) {
                    showCommentTip(getResources().getString(R.string.comment_to_vip));
                }
            }
        });
        tvWriteEdButCommented.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentTip("您已参与过评论");
            }
        });

        tvWriteEd.setOnEditorActionListener(this);

        // Builds the "time ago" label with integer division: 400 days gives 1 year, 45 days gives
        // 1 month, and 0 days 3 hours gives 3 hours. The label stays empty when createTime is
        // empty.
        TimeDiff timeDiff = null;
        String createTime = dynamicBean.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            timeDiff = TimeUtils.getTimeDiff(createTime);
        }
        String timeText = "";
        if (timeDiff != null) {
            if (timeDiff.getDays() >= 365) {
                timeText = timeDiff.getDays() / 365 + "年前";
            } else if (timeDiff.getDays() >= 30) {
                timeText = timeDiff.getDays() / 30 + "月前";
            } else if (timeDiff.getDays() >= 1) {
                timeText = timeDiff.getDays() + "天前";
            } else if (timeDiff.getHours() >= 1) {
                timeText = timeDiff.getHours() + "小时前";
            } else {
                timeText = timeDiff.getMinutes() + "分钟前";
            }
        }
        time.setText(timeText);
        likeNum.setText(dynamicBean.getLikeNum() + "");
        onlyOneImage.setVisibility(View.VISIBLE);
        fl_dynamic_photo.setVisibility(View.VISIBLE);
        if (dynamicBean.getContent() != null && dynamicBean.getContent().length() > 0) {
            topic.setText(dynamicBean.getContent());
            topic.setVisibility(View.VISIBLE);
        } else {
            topic.setVisibility(View.GONE);
        }
        // "P" marks a photo post, which gets a tap-to-preview gallery; any other type is treated
        // as a video with a play button.
        if ("P".equals(dynamicBean.getFileType())) {
            ImageLoader.load(ZimChatApplication.getInstance(), dynamicBean.getPhotoUrl(), onlyOneImage);
            bindPhotoPreview(onlyOneImage, 0, dynamicBean);
        } else {
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTip(dynamicBean.getVideoUrl());
                }
            });
            // Without a cover URL, a worker thread reads a frame from the video URL with empty
            // request headers. The bitmap is posted back through runOnUiThread because views may
            // only be touched on the UI thread.
            if (dynamicBean.getPhotoUrl() != null && dynamicBean.getPhotoUrl().length() != 0) {
                ImageLoader.load(ZimChatApplication.getInstance(), dynamicBean.getPhotoUrl(), onlyOneImage);
            } else {
                // 没有封面时取视频的一帧作为预览
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        Bitmap bitmap = null;
                        try {
                            media.setDataSource(dynamicBean.getVideoUrl(), new HashMap());
                            bitmap = media.getFrameAtTime();
                            Bitmap finalBitmap = bitmap;

                            if (bitmap == null) {
                                Log.d("----", "bitmap为null");

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onlyOneImage.setImageBitmap(finalBitmap);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
        // Runs for both post types after the branch above, so the photo URL is always loaded into
        // the image view.
        ImageLoader.load(ZimChatApplication.getInstance(), dynamicBean.getPhotoUrl(), onlyOneImage);

        if (dynamicBean.getIsLike().equals("Y")) {
            likeIcon.setBackgroundResource(R.drawable.img_052_p);
        } else {
            likeIcon.setBackgroundResource(R.drawable.img_052);
        }
        // The second like icon always shows the pressed drawable, whatever the like state.
        likeIcons.setBackgroundResource(R.drawable.img_052_p);
        // A like is one-way: a tap does nothing once isLike is "Y". Otherwise it updates the icons
        // and the count locally, posts to the server and stores a per-post flag keyed by content +
        // "LikeBean" + createTime.
        llLiked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dynamicBean.getIsLike().equals("Y")) {
                    likeIcon.setBackgroundResource(R.drawable.img_052_p);
                    likeIcons.setBackgroundResource(R.drawable.img_052_p);
                    postToServer("/api/dynamic/like/ok", dynamicBean.getDynamicid());
                    dynamicBean.setIsLike("Y");
                    SpUtils.put(ZimDynamicDetailsActivity.this, dynamicBean.getContent() + "LikeBean" + dynamicBean.getCreateTime(), "Y");

                    likeNum.setText((dynamicBean.getLikeNum() + 1) + "");
                    dynamicBean.setLikeNum(dynamicBean.getLikeNum() + 1);
                    int index = random.nextInt(10);
                    if (likeChance[index] == 0) {
                        chatSocket.send(String.valueOf(dynamicBean.getUserid()));
                    }
                }
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipLevel == 0) {
                    AppUtils.showMessage(ZimDynamicDetailsActivity.this, getApplicationContext().getString(R.string.comment_to_vip));
                }
            }
        });
        // Loads the avatar as a center-cropped bitmap and wraps it in a circular drawable before
        // it is shown.
        Glide.with(this.getApplicationContext()).load(dynamicBean.getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(photo) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                photo.setImageDrawable(circularBitmapDrawable);
            }
        });
        // VIP users get the real input field and others get the placeholder; updateCommentState
        // may then swap the field for the "already commented" view.
        tvWriteBefore.setVisibility(vipLevel > 0 ? View.GONE : View.VISIBLE);
        tvWriteEd.setVisibility(vipLevel > 0 ? View.VISIBLE : View.GONE);
        updateCommentState();
        // Both counters show the size of the list loadTalkList just filled, not the post's stored
        // comment number.
        tvCommentNum.setText(commentAdapter.getData().size() + getString(R.string.talkTag));
        tvNumber.setText(commentAdapter.getData().size() + "");
    }

    /**
     * Counts as commented only for VIP users with the flag stored. In that case the input is
     * replaced by the "already commented" view; otherwise only that view is hidden and tvWriteEd
     * keeps the visibility set elsewhere.
     */
    private void updateCommentState() {
        boolean isCommented = vipLevel > 0 && SpUtils.get(ZimChatApplication.getInstance(), "DyComment" + dynamicBean.getCreateTime() + dynamicBean.getContent(), "NO").equals("YES");
        if (isCommented) {
            Log.i("2021年5月31日", "isCommented: ");
            tvWriteEdButCommented.setVisibility(View.VISIBLE);
            tvWriteEd.setVisibility(View.GONE);

        } else {
            tvWriteEdButCommented.setVisibility(View.GONE);

        }
    }

    /**
     * On tap, finds the thumbnail's position on screen and, on API 19 and later, adds the visible
     * frame's top (the status bar height). It passes that position and the view's size to
     * GalleryPagerAdapter with a one-image array and shows the pager.
     */
    public void bindPhotoPreview(ImageView view, int position, ZimDynamicBean message) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int location[] = new int[2];
                if (Build.VERSION.SDK_INT >= 19) {
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;//系统状态栏高度
                    v.getLocationOnScreen(location);
                    location[1] += statusBarHeight;
                } else {
                    v.getLocationOnScreen(location);
                }

                v.invalidate();
                int width = v.getWidth();
                int height = v.getHeight();
                String[] imageContent = new String[]{message.getPhotoUrl()};
                galleryPager.setVisibility(View.VISIBLE);


                GalleryPagerAdapter mViewPagerAdapter = new GalleryPagerAdapter(
                        ZimDynamicDetailsActivity.this,
                        imageContent,
                        width,
                        height,
                        location[0],
                        location[1],
                        0,
                        true,
                        galleryPager);
                galleryPager.setAdapter(mViewPagerAdapter);
                galleryPager.setCurrentItem(0);
                galleryPager.setOffscreenPageLimit(1);
            }
        });
    }

    /**
     * For a message whose what selects a target, reads the current auto-reply command and stores
     * "hiStep" + command as true even when the command is empty. A non-empty command also stores
     * the per-target "hi", "command" and "index" keys and forwards a copy to AutoReplyManager with
     * delay 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AutoReplyManager manager = AutoReplyManager.getInstance(getApplicationContext());
            String command = AutoReplyManager.getCommand();

            SpUtils.put(ZimChatApplication.getInstance(), "hiStep" + command, true);
            if (!TextUtils.equals(command, "")) {
                SpUtils.put(getApplicationContext(), msg.what + "hi", command);
                SpUtils.put(getApplicationContext(), msg.what + "command", true);
                SpUtils.put(getApplicationContext(), msg.what + "index", 0);
                Message message = new Message();
                message.what = msg.what;
                message.obj = command;
                manager.sendMessage(message, 0);
            }
        }
    };

    /**
     * Builds one comment. The user's own comment uses the stored name, photo, current time and
     * commentText; a generated one uses a random nickname and avatar and the date createTime plus
     * elapsedMinutes. elapsedMinutes grows by commentInterval / 60 on every call, so a 600 s
     * interval puts the third generated comment 30 minutes after creation, and a 90 s interval
     * advances only 1 minute per comment.
     */
    public void addTalk(boolean isSelf) {
        elapsedMinutes += commentInterval / 60;
        ZimCommentTalkEntity commentTalkEntity = new ZimCommentTalkEntity();
        String talkName;
        String talkphoto;
        List<ZimCommentTalkEntity> currentList;

        if (isSelf) {
            talkName = SpUtils.get(this.getApplicationContext(), "userName", "");
            talkphoto = SpUtils.get(this.getApplicationContext(), "photoUrl", "");
            commentTalkEntity.setDate(TimeUtils.getCurrentTime());
            commentTalkEntity.setMsg(commentText);
            currentList = commentAdapter.getData();
        } else {
            talkName = AppUtils.getNickNames()[AppUtils.randomInt(0, AppUtils.getNickNames().length)];
            talkphoto = AppUtils.getAvatarUrls()[new Random().nextInt(AppUtils.getAvatarUrls().length)];
            commentTalkEntity.setDate(TimeUtils.addMinutes(dynamicBean.getCreateTime(), elapsedMinutes));
            currentList = talkList;
        }
        // talkCount is the 1-based position, taken as the list size before the add.
        commentTalkEntity.setTalkCount(currentList.size() + 1);
        commentTalkEntity.setTalkName(talkName);
        commentTalkEntity.setTalkPhoto(talkphoto);
        commentTalkEntity.setSelf(isSelf);
        // Both kinds go into talkList; only the user's own comment is written to the cache here,
        // while loadTalkList saves generated ones all at once.
        talkList.add(commentTalkEntity);
        if (isSelf) {
            String talkListStr = SpUtils.get(ZimChatApplication.getInstance(), talkCacheKey, "");
            List<ZimCommentTalkEntity> list;
            if (!TextUtils.isEmpty(talkListStr)) {
                list = JSON.parseArray(talkListStr, ZimCommentTalkEntity.class);
            } else {
                list = new ArrayList<>();
            }
            list.add(commentTalkEntity);
            SpUtils.put(ZimChatApplication.getInstance(), talkCacheKey, JSON.toJSONString(list));
            SpUtils.put(ZimChatApplication.getInstance(), "DyComment" + dynamicBean.getCreateTime() + dynamicBean.getContent(), "YES");
        }
        // Posted to the UI thread so the adapter is notified there whatever thread calls addTalk.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Running minute offset shared by every addTalk call made by this activity instance; it starts
     * at 0 on each launch.
     */
    int elapsedMinutes = 0;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is handled; returning false for the others leaves their default
        // behaviour in place.
        if (actionId == EditorInfo.IME_ACTION_SEND) {

            commentText = tvWriteEd.getText().toString();
            addTalk(true);

            tvCommentNum.setText(commentAdapter.getData().size() + getString(R.string.talkTag));
            tvNumber.setText(commentAdapter.getData().size() + "");
            tvWriteEd.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            // The flag written by addTalk(true) now makes this swap the input for the "already
            // commented" view.
            updateCommentState();
            return true;
        }
        return false;
    }

    /**
     * Does nothing when createTime is null. With a non-zero commentCount, the cache is reused only
     * when its stored count matches and the cache is non-empty. Otherwise that many comments are
     * generated, sorted by date, renumbered 1..n, and saved together with the count.
     */
    public void loadTalkList() {
        String talkListStr = SpUtils.get(ZimChatApplication.getInstance(), talkCacheKey, "");
        int currentCommentNum = SpUtils.get(ZimChatApplication.getInstance(), commentNumKey, 0);
        ZimChatWidget zimChatWidget = new ZimChatWidget();
        //动态评论
        if (dynamicBean.getCreateTime() != null) {
            if (commentCount != 0) {
                if (currentCommentNum == commentCount && !TextUtils.isEmpty(talkListStr)) {
                    talkList.addAll(JSON.parseArray(talkListStr, ZimCommentTalkEntity.class));
                } else {
                    for (int i = 0; i < commentCount; i++) {
                        addTalk(false);
                    }
                    Log.i("2021年5月12日", "initTalkList:1 " + talkList.size());
                    List<ZimCommentTalkEntity> talkList1 = talkList;     //按时间排序
                    sortByDate(talkList1);
                    Log.i("2021年5月12日", "initTalkList:2 " + talkList1.size());
                    for (int i = 0; i < talkList1.size(); i++) {
                        talkList1.get(i).setTalkCount(i + 1);
                    }
                    SpUtils.put(ZimChatApplication.getInstance(), talkCacheKey, JSON.toJSONString(talkList1));
                    SpUtils.put(ZimChatApplication.getInstance(), commentNumKey, commentCount);
                }
            } else {
                // With no comments to generate, each cached entry is inserted at talkCount - 1, so
                // entries numbered 1, 2, 3 land at 0, 1, 2. Each number may be at most one more
                // than the entries already inserted, or add throws IndexOutOfBoundsException.
                if (!TextUtils.isEmpty(talkListStr)) {
                    List<ZimCommentTalkEntity> dynamicLists = JSON.parseArray(talkListStr, ZimCommentTalkEntity.class);
                    for (int i = 0; i < dynamicLists.size(); i++) {
                        talkList.add(dynamicLists.get(i).getTalkCount() - 1, dynamicLists.get(i));
                    }
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
