/*
 * Full-screen preview of one profile image, with buttons to open that profile and to send a first
 * greeting. onCreate binds the views, then initIntentData reads the extras and shared-preference
 * flags to decide which buttons show, and opens a ChatSocket keyed by device id. setClickListeners
 * wires the buttons. The greeting handler uses random draws to pick between a care question, a
 * template reply, or nothing, and may ask the socket to send a reply later. Preference keys built
 * from userId ("hi_" + userId, userId + "liked") are shared with onResume and the handler, which
 * keep the button label in step.
 */
package chat.appointment.play.Zimui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimconfig.AutoReplyManager;
import chat.appointment.play.Zimconfig.ZimChatTemplates;
import chat.appointment.play.Zimconfig.ZimPushAnchorChecker;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimQuestionEntity;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;

public class ZimImagePreviewActivity extends AppCompatActivity {
    @BindView(R.id.viewpage)
    ImageView viewPager;

    @BindView(R.id.tvPersonalHome)
    TextView tvPersonalHome;

    @BindView(R.id.tvText)
    TextView tvText;

    @BindView(R.id.tvHiTip)
    RelativeLayout tvHiTip;

    @BindView(R.id.ivTip)
    ImageView ivTip;

    private String imageUrls;

    private Boolean isHomeClick;

    private long userId;

    private String anchorType;

    private String distance;

    private ChatSocket chatClient;

    private int vipLevel;

    private AutoReplyManager messageSender;

    private Random random = new Random();

    // 随机选取的回复方式：0 与 1 会触发回复，2 不回复
    private int[] presetPattern = {1, 0, 0, 2, 2, 0, 2, 2, 2, 1};
    /**
     * Copy of the pattern that is actually indexed on a click; it is rebuilt at the start of every
     * click.
     */
    private int[] patternState = new int[10];

    /**
     * Must run after ButterKnife.bind, because it changes the visibility of bound views. A missing
     * "userid" extra gives 0, so the preference keys become "hi_0" and the like.
     */
    public void initIntentData() {
        Intent intent = getIntent();
        imageUrls = intent.getStringExtra("imgUrls");
        isHomeClick = intent.getBooleanExtra("isHomeClick", false);
        anchorType = intent.getStringExtra("anchorType");
        distance = intent.getStringExtra("distance");
        vipLevel = SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0);
        userId = intent.getLongExtra("userid", 0);
        // From the home screen the profile link replaces the greeting button. A VIP level above 0
        // also hides the greeting button, whatever isHomeClick is.
        if (isHomeClick) {
            tvPersonalHome.setVisibility(View.VISIBLE);
            tvHiTip.setVisibility(View.GONE);
        }
        Log.i("2021年6月30日", "initIntentData: " + imageUrls);
        Glide.with(this)
                .load(imageUrls)
                .asBitmap()
                .into(viewPager);

        chatClient = ChatSocket.create("ws://chat.example/chatserver/robot/chat/"
                + AppUtils.getDeviceId(ZimChatApplication.getInstance()));

        if (vipLevel > 0) {
            tvHiTip.setVisibility(View.GONE);
        }
    }

    public void setClickListeners() {
        // Tapping the image closes the preview with its own exit animation.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_preview_in, R.anim.push_preview_out);
            }
        });

        tvPersonalHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ZimAnchorDetailActivity.class);
                // The id is sent as a String, even though it is read here as a long extra.
                intent.putExtra("userid", userId+"");
                intent.putExtra("anchorType", anchorType);
                intent.putExtra("distance", distance);
                intent.putExtra("city", 1);
                startActivity(intent);
            }
        });

        tvHiTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on every click; a liked profile starts from a fixed pattern instead.
                patternState = new int[10];
                if (SpUtils.getBoolean(getApplicationContext(), userId+"liked", false)) {
                    patternState = new int[]{0, 0, 0, 0, 0, 0, 2, 2, 0, 0};
                }
                // Only the first greeting to this userId does anything. The flag is stored before
                // any reply logic runs, so an early return below still counts as greeted.
                if (!SpUtils.getBoolean(getApplicationContext(), "hi_" + userId, false)) {  //是否第一次打招呼
                    AppUtils.showToast(ZimImagePreviewActivity.this, getString(R.string.hai_success));
                    SpUtils.put(getApplicationContext(), "hi_" + userId, true);

                    tvText.setText(R.string.sayHi);
                    ivTip.setVisibility(View.GONE);
                    AppConfig.params.put("duration", 0);

                    String answer = ZimChatTemplates.getRandomReply();

                    // An empty template leaves the flag set and the label changed, but sends
                    // nothing.
                    if (TextUtils.isEmpty(answer)) {
                        return;
                    }

                    boolean pushAnchor = ZimPushAnchorChecker.isPushEnabled(String.valueOf(userId));
                    // Draw in 0..99; the care-question branch below takes 0..30, which is 31 of
                    // 100 values.
                    int number = random.nextInt(100);
                    // 随机在5-99之间
                    int time = 5 + random.nextInt(95);
                    SpUtils.put(ZimChatApplication.getInstance(), userId + "newShowRead", time);
                    // Reply delay is always 8 to 14 more than the stored read time. For example,
                    // time 40 gives replyTime 48..54; overall the range is 13..113.
                    int replyTime = time + 8 + random.nextInt(7);

                    // 达到概率
                    if (number <= 30) {
                        int random1 = random.nextInt(100);
                        int random2 = random.nextInt(100);
                        int random3 = random.nextInt(100);

                        String careQuest;
                        String answer0;
                        String answer1;

                        // Each draw splits 50/50. random1 picks one of two stored questions, with
                        // built-in defaults. random2 may replace the second answer with the first,
                        // so the first answer is chosen about 75% of the time.
                        if (random1 < 50) {
                            careQuest = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                            answer0 = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest1", "是的");
                            answer1 = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest2", "不是");
                        } else {
                            careQuest = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");

                            answer0 = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest1", "直男");
                            answer1 = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest2", "渣男");
                        }

                        if (random2 < 50) {
                            answer1 = answer0;
                        }

                        // Marks this question as asked for this user before the question is sent.
                        SpUtils.put(ZimChatApplication.getInstance(), userId + careQuest + "auction", true);
                        AppUtils.sendMessage(ZimImagePreviewActivity.this, careQuest, userId + "",
                                AppUtils.getDeviceId(ZimImagePreviewActivity.this), true);

                        if (!pushAnchor) {
                            tvText.setText(R.string.sayHi);
                            ivTip.setVisibility(View.GONE);
                            AppConfig.params.put("duration", 0);
                            return;
                        } else {
                            // Only when the push check passes, and then in 30% of cases, is an
                            // answer scheduled; otherwise the question goes out alone.
                            if (random3 < 30) {
                                chatClient.sendReply(String.valueOf(userId), answer1, replyTime);
                            }
                        }
                    } else {
                        // 没有达到概率
                        if (!pushAnchor) {
                            // Without push, the template text is sent right away and nothing is
                            // scheduled.
                            AppUtils.showToast(ZimImagePreviewActivity.this, getString(R.string.hai_success));
                            tvText.setText(R.string.sayHi);
                            ivTip.setVisibility(View.GONE);
                            AppConfig.params.put("duration", 0);
                            AppUtils.sendMessage(ZimImagePreviewActivity.this, answer, userId + "",
                                    AppUtils.getDeviceId(ZimImagePreviewActivity.this), true);
                            return;
                        } else {
                            // Overwrites all ten entries, including any pattern set for a liked
                            // profile at the start of the click.
                            for (int i = 0; i < presetPattern.length; i++) {
                                patternState[i] = presetPattern[i];
                            }
                            AppUtils.sendMessage(ZimImagePreviewActivity.this, answer, userId + "",
                                    AppUtils.getDeviceId(ZimImagePreviewActivity.this), true);
                            // Index 0..9 picks one entry of the pattern; a 2 falls through and
                            // sends nothing after the template.
                            int randomEffect = random.nextInt(10);
                            int pattern = patternState[randomEffect];
                            if (pattern == 0) {
                                chatClient.sendDelayedReply(String.valueOf(userId), answer, replyTime);
                            } else if (pattern == 1) {
                                chatClient.sendCommand(String.valueOf(userId), replyTime);
                            }
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String content = "";
            List<ZimQuestionEntity> entities = JSON.parseArray(SpUtils.getString(ZimChatApplication.getInstance(),"QUESTION",""), ZimQuestionEntity.class);

            for (int i = 0; i < entities.size(); i++) {
                if (entities.get(i).getUserid() ==  Integer.valueOf(msg.what)) {
                    content = entities.get(i).getContent();
                    entities.remove(i);

                    break;
                }
            }
            if (entities.size() == 0) {
                SpUtils.put(ZimChatApplication.getInstance(),"QUESTION", "");
            }else{
                SpUtils.put(ZimChatApplication.getInstance(),"QUESTION", JSON.toJSONString(entities));
            }
            // Written even when no entry matched, in which case the key is just "hiStep".
            SpUtils.put(ZimImagePreviewActivity.this, "hiStep" + content, true);
            if (!TextUtils.equals(content, "") && !TextUtils.isEmpty(content)) {
                SpUtils.put(ZimImagePreviewActivity.this, msg.what + "hi", content);
                SpUtils.put(ZimImagePreviewActivity.this, msg.what + "command", true);
                SpUtils.put(ZimImagePreviewActivity.this, msg.what + "index", 0);
                Message msg1 = new Message();
                msg1.what = msg.what;
                msg1.obj = content;
                messageSender.scheduleReply(msg1, 0);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots of this window, and only when AppUtils.debug is true.
        if (AppUtils.debug) {
            // 防止截屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_image_preview);
        ButterKnife.bind(this);
        initIntentData();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 查看是不是手动点击过
        if (SpUtils.getBoolean(ZimImagePreviewActivity.this, "hi_"+userId, false)) {
            tvText.setText(R.string.sayHi);
            ivTip.setVisibility(View.GONE);
        } else {
            tvText.setText(R.string.hai);
        }
    }

}
