/*
 * Lets the user choose at least one tag and leave a message, then shows a radar search panel. With
 * a stored coin balance under 500, a random entry from AppConfig.girlList is shown after a random
 * 2–9 second delay; at 500 or more, the user's name, photo, tags and message are posted to the
 * server instead. The handler drives the local flow: message 0 picks and shows an entry and starts
 * a looping ring, and message 1 ticks a five-second countdown that opens ZimVideoChatViewActivity
 * and finishes this screen. onPause either posts a cancel request or parks the pending messages,
 * and onResume restarts them.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimmodel.entity.ZimLabelBean;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ImageLoader;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimwidget.ZimRadarView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.donkingliang.labels.LabelsView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimBegChatActivity extends AppCompatActivity {

    /**
     * Radar panel, hidden until publish succeeds the tag check.
     */
    @BindView(R.id.fl_radar)
    FrameLayout flRadar;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.hangup)
    ImageView hangup;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.name)
    TextView name;
    /**
     * Cover that shows a picked entry; it is hidden at start and by the next button, and shown by
     * handler message 0.
     */
    @BindView(R.id.videoCover)
    FrameLayout videoCover;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.publish)
    ImageView publish;
    @BindView(R.id.radar)
    ZimRadarView zimRadarView;
    @BindView(R.id.state1)
    TextView mState1;
    @BindView(R.id.state2)
    TextView mState2;
    @BindView(R.id.state3)
    TextView mState3;
    @BindView(R.id.labels)
    LabelsView labelsView;
    @BindView(R.id.leave_msg)
    EditText leaveMsg;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.photo_small)
    ImageView photoSmall;

    private static final String logTag = ZimBegChatActivity.class.getSimpleName();

    ZimGirlBean girl;

    /**
     * Rebuilt on every pick with the three state views in order, so the split state text maps onto
     * them by index.
     */
    List<TextView> stateViews = new ArrayList<>();
    private String stateText = "";

    /**
     * Seconds left before the call screen opens; only the next button resets it to 5.
     */
    int countdown = 5;

    /**
     * Message 0 picks and shows an entry; message 1 is one countdown tick. Both are posted from
     * the main thread, so handleMessage touches views safely.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int size = AppConfig.girlList.size();
                    // With an empty list nothing is shown and no countdown starts, while the radar
                    // keeps scanning.
                    if (size == 0) return;
                    videoCover.setVisibility(View.VISIBLE);
                    Random rand = new Random();
                    // Uniform index in 0..size-1.
                    int n = rand.nextInt(size);
                    girl = AppConfig.girlList.get(n);
                    stateText = girl.getState();
                    // Hide all three first so tags from the previous entry do not remain; for
                    // example, "a,b" then shows two views and leaves the third gone.
                    mState1.setVisibility(View.GONE);
                    mState2.setVisibility(View.GONE);
                    mState3.setVisibility(View.GONE);
                    if (stateText != null && stateText.length() > 0) {
                        String[] states = stateText.split(",");
                        if (states != null && states.length > 0) {
                            stateViews.clear();
                            stateViews.add(mState1);
                            stateViews.add(mState2);
                            stateViews.add(mState3);
                            for (int i = 0; i < states.length; i++) {
                                stateViews.get(i).setVisibility(View.VISIBLE);
                                stateViews.get(i).setText(states[i]);
                            }
                        }
                    }
                    // The small avatar is center-cropped and wrapped in a circular
                    // RoundedBitmapDrawable, while the large photo goes through ImageLoader
                    // unchanged.
                    Glide.with(ZimBegChatActivity.this).load(girl.getPhotoUrl()).asBitmap()
                            .centerCrop().into(new BitmapImageViewTarget(photoSmall) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            photoSmall.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                    ImageLoader.loadImage(ZimBegChatActivity.this, girl.getPhotoUrl(), photo);
                    name.setText(girl.getName());
                    num.setText("" + countdown);
                    // First tick one second after the pick.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    // The ring is reloaded on each pick. The listener plays it only when the load
                    // status is 0 (success), with loop -1 so it repeats until autoPause.
                    soundId = soundPool.load(getApplicationContext(), R.raw.didi, 1);
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            if (0 == status) {
                                soundPool.play(soundId, 1, 1, 1, -1, 1);
                            }
                        }
                    });
                    break;
                case 1:
                    // From 5, ticks at 1 to 4 seconds show 4, 3, 2 and 1, and the tick at 5
                    // seconds reaches 0 and opens the call.
                    countdown--;
                    if (countdown == 0) {
                        Intent intent = new Intent(ZimBegChatActivity.this, ZimVideoChatViewActivity.class);
                        // channelName and friendid both carry the entry's user id as a string, and
                        // isBeg marks the call as coming from this flow.
                        intent.putExtra("channelName", ""+girl.getUserid());
                        intent.putExtra("isBeg", true);
                        intent.putExtra("name", girl.getName());
                        intent.putExtra("peerPhoto", girl.getPhotoUrl());
                        intent.putExtra("friendid", ""+girl.getUserid());
                        intent.putExtra("state", girl.getState());
                        startActivity(intent);
                        // Finishing keeps this screen out of the back stack, so its handler stops
                        // ticking.
                        finish();
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                        num.setText(""+countdown);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // True only when the touch lies strictly outside the view's rectangle in window
            // coordinates. A null or non-EditText focus gives false, so the keyboard is left
            // alone.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token, such as a view no longer attached to a window, is ignored.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only on finger-down: if the focused EditText was missed, the keyboard is hidden. The
        // event is still passed to super, so the touched view still gets it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Publish needs at least one selected label, otherwise only a toast appears. Back and hangup
     * just close the screen.
     */
    @OnClick({R.id.hangup, R.id.back, R.id.next, R.id.publish})
    public void onClick(View view) {
        Random rand;
        int n;
        switch (view.getId()) {
            case R.id.publish:
                //判断选择的标签
                if (labelsView.getSelectLabelDatas().size() > 0) {
                    //开启搜索面板
                    flRadar.setVisibility(View.VISIBLE);
                    zimRadarView.startScan();
                    title.setText("搜索中...");
                    // coin is read once in initViews, so balance changes made elsewhere while this
                    // screen is open are not seen here. Under 500, a local pick is scheduled 2 to
                    // 9 seconds later; otherwise the request goes to the server and no local pick
                    // is scheduled.
                    if (coin < 500) {
                        rand = new Random();
                        n = rand.nextInt(8) + 2;
                        handler.sendEmptyMessageDelayed(0, n * 1000);
                    } else {
                        //发布个人信息到服务器
                        submitBeg();
                    }
                } else {
                    Toast.makeText(this, "标签选择不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back:
            case R.id.hangup:
                finish();
                break;
            case R.id.next:
                // Both pending messages are dropped so the old countdown cannot open a call. The
                // ring is paused, the countdown is reset to 5, and a new pick comes in 2 to 9
                // seconds.
                videoCover.setVisibility(View.INVISIBLE);
                handler.removeMessages(1);
                handler.removeMessages(0);
                soundPool.autoPause();
                countdown = 5;
                rand = new Random();
                n = rand.nextInt(8) + 2;
                handler.sendEmptyMessageDelayed(0, n * 1000);
                break;
        }
    }

    /**
     * Built in initSoundPool with a single stream and released in onDestroy; the handler and
     * onPause use it.
     */
    private SoundPool soundPool;
    /**
     * Id from the latest load, which the load listener plays.
     */
    private int soundId;

    private void initSoundPool() {
        // Both branches allow one stream at a time on the music stream type: the Builder on API 21
        // and newer, the constructor below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0以上
            // 设置同时播放一个音频
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            // AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            // 设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            // 加载一个AudioAttributes
            AudioAttributes attr = attrBuilder.build();
            builder.setAudioAttributes(attr);
            soundPool = builder.build();

        } else {// 5.0以下
            // 第一个参数：同时播放数量；第二个参数：播放流的类型；第三个参数：播放质量(目前无效)
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * Set to this in onPause so cancelBeg's response can finish the screen.
     */
    private AppCompatActivity pausedActivity;
    /**
     * Record whether a pick or tick was queued at pause time, so onResume restarts only what was
     * pending.
     */
    private boolean pickPending;
    private boolean tickPending;
    /**
     * Balance from SpUtils key "coin" (default 0); 500 decides between the server request and the
     * local pick.
     */
    private int coin;

    private void initViews() {
        // Must run after ButterKnife.bind, because it touches bound views; it also creates the
        // SoundPool that later code uses.
        initSoundPool();
        coin = SpUtils.getInt(getApplicationContext(), "coin", 0);
        labelsView.setSelectType(LabelsView.SelectType.MULTI);
        labelsView.setMaxSelect(0);
        labelsView.setMinSelect(0);
        videoCover.setVisibility(View.INVISIBLE);
        List<ZimLabelBean> labelBeans = new ArrayList<>();
        labelBeans.add(new ZimLabelBean("长腿", 1));
        labelBeans.add(new ZimLabelBean("皮肤白", 2));
        labelBeans.add(new ZimLabelBean("萝莉", 3));
        labelBeans.add(new ZimLabelBean("主动御姐", 4));
        labelBeans.add(new ZimLabelBean("JK制服", 5));
        labelBeans.add(new ZimLabelBean("女仆装扮", 6));
        labelBeans.add(new ZimLabelBean("白领OL", 7));
        labelBeans.add(new ZimLabelBean("性感成熟", 8));
        labelBeans.add(new ZimLabelBean("放得开", 9));
        labelBeans.add(new ZimLabelBean("二次元", 10));
        labelBeans.add(new ZimLabelBean("游戏高手", 11));
        labelBeans.add(new ZimLabelBean("角色扮演", 12));
        labelBeans.add(new ZimLabelBean("平面模特", 13));
        labelBeans.add(new ZimLabelBean("Lo娘", 14));
        labelBeans.add(new ZimLabelBean("易推倒", 15));
        labelBeans.add(new ZimLabelBean("波涛汹涌", 16));
        labelBeans.add(new ZimLabelBean("制服诱惑", 17));
        labelBeans.add(new ZimLabelBean("听指挥", 18));
        labelBeans.add(new ZimLabelBean("学生妹", 19));
        labelBeans.add(new ZimLabelBean("清纯", 20));
        labelBeans.add(new ZimLabelBean("K歌之王", 21));
        labelBeans.add(new ZimLabelBean("S型曲线", 22));
        labelBeans.add(new ZimLabelBean("家庭教师", 23));
        labelBeans.add(new ZimLabelBean("经理秘书", 24));
        labelBeans.add(new ZimLabelBean("健身教练", 25));
        labelBeans.add(new ZimLabelBean("私人助理", 26));
        labelBeans.add(new ZimLabelBean("舞蹈老师", 27));
        labelBeans.add(new ZimLabelBean("前台小妹", 28));
        // The random subset of eight is only written to the log; setLabels below receives all 28
        // labels.
        List<ZimLabelBean> selects = pickRandomLabels(labelBeans);
        Log.d(logTag, "标签数据:" + selects.toString());
        labelsView.setLabels(labelBeans, new LabelsView.LabelTextProvider<ZimLabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, ZimLabelBean data) {
                return data.getName();
            }
        });
        // Nothing starts selected, so publish requires an explicit choice.
        labelsView.clearAllSelect();
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                Log.d(logTag, "label view select size : " + labelsView.getSelectLabelDatas().size());
                labelsView.getSelectLabelDatas().size();
            }
        });
    }

    private List<ZimLabelBean> pickRandomLabels(List<ZimLabelBean> data) {
        List<ZimLabelBean> selectLabels = new ArrayList<>();
        // Asks for eight distinct indices across the whole list; with 28 labels that yields eight
        // entries.
        int[] result = pickDistinctRandoms(0, data.size()-1, 8);
        for (int i=0 ; i<result.length; i++) {
            selectLabels.add(data.get(result[i]));
        }
        return selectLabels;
    }

    /**
     * 生成n个不重复的随机数
     * <p>
     * 用Math.random()函数来实现
     * <p>
     * Math.random()返回[0,1)范围内符合均匀分布的随机数
     *
     * @return 存储n个不重复的随机数的数组
     */
    public int[] pickDistinctRandoms(int a, int b, int n) {
        // 计算出区间长度
        int len = b - a;
        // 区间内的数不够n个时返回null
        if (n > len + 1 || b < a) {
            // Returns null when a..b holds fewer than n integers; for example, a=0, b=5, n=8 gives
            // len 5, and 8 > 6.
            return null;
        }
        int[] res = new int[n];
        int count = 0;
        // Redraws until n values are stored, discarding any candidate already in res. The closer n
        // is to the range size, the more redraws this takes.
        while (count < n) {
            int value = (int) (Math.random() * len) + a;
            // 与数组中已有的值相同则丢弃，重新生成
            boolean isNew = true;
            for (int i = 0; i < n; i++) {
                if (value == res[i]) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                res[count] = value;
                count++;
            }
        }
        return res;
    }

    private void submitBeg() {
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        String name = SpUtils.getString(getApplicationContext(), "userName", "");
        String photo = SpUtils.getString(getApplicationContext(), "photoUrl", "");
        String label = "";
        // Each selected name is followed by a comma; for example, labels A and B give "A,B,".
        for (Object labelData : labelsView.getSelectLabelDatas()) {
           label += ((ZimLabelBean) labelData).getName() + ",";
        }
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userid);
        formBodyBuilder.add("name", name);
        formBodyBuilder.add("photo", photo);
        formBodyBuilder.add("label", label);
        formBodyBuilder.add("message", leaveMsg.getText().toString());
        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/chat/beg/add")
                .post(formBody)
                .build();
        // enqueue runs the POST off the main thread. Both callbacks only log, so the screen does
        // not change whether the request succeeds or fails.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(logTag, "http request error");
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(logTag, "result : "+result);
            }
        });

    }

    private void cancelBeg() {
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userid);
        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.example/chatserver//api/chat/beg/delete")
                .post(formBody)
                .build();
        // Posts only the user id, withdrawing what submitBeg added.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(logTag, "http request error");
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(logTag, "result : "+result);
                // OkHttp callbacks run on a background thread, so finishing is posted to the UI
                // thread. pausedActivity is already set because onPause assigns it before calling
                // this. On failure the screen stays open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pausedActivity.finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupWindow(this);
        // The layout must be set before ButterKnife.bind, and binding must happen before
        // initViews.
        setContentView(R.layout.activity_beg_chat);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (zimRadarView != null) {
            // Stops the radar animation and drops the reference so it is not stopped twice.
            zimRadarView.stopScan();
            zimRadarView = null;
        }
        soundPool.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausedActivity = this;
        // 金币足够时已发布到服务器，需要撤销
        if (coin >= 500) {
            // A successful cancel response finishes this activity, so leaving the screen withdraws
            // the posted request.
            cancelBeg();
        } else {
            // Without a server request, pausing stops pending picks, the countdown and the ring
            // until onResume.
            pickPending = handler.hasMessages(0);
            tickPending = handler.hasMessages(1);
            // Pending state is recorded before removal, so it is not lost.
            handler.removeMessages(0);
            handler.removeMessages(1);
            soundPool.autoPause();
        }
        // Paired with MobclickAgent.onResume in onResume for session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pickPending) {
            pickPending = false;
            // The pick restarts with a fresh 2 to 9 second delay, not the time that was left.
            handler.sendEmptyMessageDelayed(0, (new Random().nextInt(8) + 2) * 1000);
        }
        if (tickPending) {
            tickPending = false;
            handler.sendEmptyMessageDelayed(1, 1000);
            // The ring resumes only together with a pending countdown, the same state in which it
            // was playing.
            soundPool.autoResume();
        }
        MobclickAgent.onResume(this);
    }
}
