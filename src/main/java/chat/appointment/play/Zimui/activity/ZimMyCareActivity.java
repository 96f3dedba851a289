/*
 * Shows a screen of editable question and answer texts and a voice record button, with parts shown
 * or hidden by the stored vip and coin.show values. Texts come from shared preferences with
 * built-in defaults. onResume rebinds them, grey while still at the default and black once
 * changed. Tapping one opens ZimCareQuestionActivity with its preference key and current text. The
 * record button forwards its press events to a CareController, and the tip popup is driven through
 * the TipView methods implemented here. onCreate must bind views before any setup that touches
 * them, and its EventBus registration is undone in onDestroy.
 */
package chat.appointment.play.Zimui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.weight.d.CareController;
import chat.appointment.play.Zimui.weight.d.CareControllerImpl;
import chat.appointment.play.Zimui.weight.d.TipPopupWindow;
import chat.appointment.play.Zimui.weight.d.TipView;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.SpUtils;
import chat.appointment.play.Zimwidget.ZimRecordAudioButton;
import chat.appointment.play.c.MessageEvent;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed as both arguments to CareControllerImpl, so the same instance is its context and its
 * TipView.
 */
public class ZimMyCareActivity extends AppCompatActivity implements Inputtips.InputtipsListener, TipView {

    @BindView(R.id.root)
    RelativeLayout mRoot;
    @BindView(R.id.care_scrollView)
    ScrollView mScroll;
    @BindView(R.id.care_quest1)
    LinearLayout mQuest1;
    @BindView(R.id.care_quest1_tv)
    TextView mQuest1Tv;
    @BindView(R.id.care_quest1_quest1)
    LinearLayout mQuest1_quest1;
    @BindView(R.id.care_quest1_quest1_tv)
    TextView mQuest1_quest1Tv;
    @BindView(R.id.care_quest1_quest2)
    LinearLayout mQuest1_quest2;
    @BindView(R.id.care_quest1_quest2_tv)
    TextView mQuest1_quest2Tv;
    @BindView(R.id.care_quest2)
    LinearLayout mQuest2;
    @BindView(R.id.care_quest2_tv)
    TextView mQuest2Tv;
    @BindView(R.id.care_quest2_quest1)
    LinearLayout mQuest2_quest1;
    @BindView(R.id.care_quest2_quest1_tv)
    TextView mQuest2_quest1Tv;
    @BindView(R.id.care_quest2_quest2)
    LinearLayout mQuest2_quest2;
    @BindView(R.id.care_quest2_quest2_tv)
    TextView mQuest2_quest2Tv;
    @BindView(R.id.ll_question3)
    LinearLayout llQuestion3;
    @BindView(R.id.ll_question3_viped)
    LinearLayout llQuestion3Viped;
    @BindView(R.id.quest3_1)
    TextView mQuest3_quest1Tv;
    @BindView(R.id.quest3_2)
    TextView mQuest3_quest2Tv;
    @BindView(R.id.bar_edit_btn)
    ZimRecordAudioButton mEditTextBtn;
    @BindView(R.id.only_vip)
    TextView mOnlyVip;
    @BindView(R.id.care_auto_view)
    View mAutoView;
    /**
     * Created in onCreate; the voice button callback reads this field only when a press arrives,
     * by which time it is set.
     */
    private CareController careController;
    /**
     * Created lazily by showTipView; until then every other tip method does nothing because of its
     * null check.
     */
    private TipPopupWindow tipPopup;

    /**
     * Each question view maps to a preference key, sent as extra "name", and to its stored text as
     * "date", using the same default that bindQuestionTexts shows. The quest3_1 and quest3_2 views
     * use the keys care_quest3_quest1 and care_quest3_quest2, which differ from their ids. Back
     * finishes without launching anything, and any other id returns before the Intent is started.
     */
    @OnClick({R.id.care_back, R.id.care_quest1, R.id.care_quest1_quest1, R.id.care_quest1_quest2, R.id.care_quest2, R.id.care_quest2_quest1, R.id.care_quest2_quest2, R.id.quest3_1, R.id.quest3_2})
    public void onClick(View view) {
        Intent mIntent = new Intent(this, ZimCareQuestionActivity.class);
        String date = "";
        switch (view.getId()) {
            case R.id.care_back:
                finish();
                return;
            case R.id.care_quest1:
                mIntent.putExtra("name", "care_quest1");
                date = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                break;
            case R.id.care_quest1_quest1:
                mIntent.putExtra("name", "care_quest1_quest1");
                date = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest1", "是的");
                break;
            case R.id.care_quest1_quest2:
                mIntent.putExtra("name", "care_quest1_quest2");
                date = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest2", "不是");
                break;
            case R.id.care_quest2:
                mIntent.putExtra("name", "care_quest2");
                date = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");
                break;
            case R.id.care_quest2_quest1:
                mIntent.putExtra("name", "care_quest2_quest1");
                date = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest1", "直男");
                break;
            case R.id.care_quest2_quest2:
                mIntent.putExtra("name", "care_quest2_quest2");
                date = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest2", "渣男");
                break;
            case R.id.quest3_1:
                mIntent.putExtra("name", "care_quest3_quest1");
                date = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest3_quest1", "");
                break;
            case R.id.quest3_2:
                mIntent.putExtra("name", "care_quest3_quest2");
                date = SpUtils.getString(ZimChatApplication.getInstance(), "care_quest3_quest2", "");
                break;
            default:
                return;
        }
        // Reached only from a question case, because back and default both return earlier.
        mIntent.putExtra("date", date);
        startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.disableScreenshots) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_my_care);
        // Must run before initVoiceAndVip and updateVipVisibility, which use the bound views.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without that call the default bus would keep
        // referencing this activity.
        EventBus.getDefault().register(this);
        initVoiceAndVip();
        // Stores MyCareNew as true every time this screen is created.
        SpUtils.putBoolean(ZimChatApplication.getInstance(),"MyCareNew",true);
        careController = new CareControllerImpl<>(this, this);
        careController.init();
        // Runs after initVoiceAndVip and overrides its choice for llQuestion3. For a user with vip
        // 0 and coin.show off, initVoiceAndVip hides llQuestion3, mAutoView and mOnlyVip. This
        // call then makes llQuestion3 visible again, while the other two stay hidden.
        updateVipVisibility();
    }

    /**
     * Greys a text that still equals its default and turns it black once the stored value differs.
     * Callers must pass the default exactly as displayed, including any A： or B： prefix.
     */
    private void applyMatchColor(String defaultValue, TextView mTextView) {
        if (mTextView.getText().toString().equals(defaultValue)) {
            mTextView.setTextColor(getResources().getColor(R.color.gray_care));
        } else {
            mTextView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int i) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        event.getMessage();
        throw null;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding here rather than in onCreate picks up edits saved by ZimCareQuestionActivity
        // when the user comes back.
        bindQuestionTexts();
    }

    /**
     * Reads each text from preferences with the same defaults onClick uses and prefixes answers
     * with A： or B：. Only the first six views are then coloured; the third question's answers keep
     * their layout colour.
     */
    private void bindQuestionTexts() {
        mQuest1Tv.setText(SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1", "你是本地人吗？"));
        mQuest1_quest1Tv.setText("A：" + SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest1", "是的"));
        mQuest1_quest2Tv.setText("B：" + SpUtils.getString(ZimChatApplication.getInstance(), "care_quest1_quest2", "不是"));
        mQuest2Tv.setText(SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？"));
        mQuest2_quest1Tv.setText("A：" + SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest1", "直男"));
        mQuest2_quest2Tv.setText("B：" + SpUtils.getString(ZimChatApplication.getInstance(), "care_quest2_quest2", "渣男"));
        mQuest3_quest1Tv.setText("A：" + SpUtils.getString(ZimChatApplication.getInstance(), "care_quest3_quest1", ""));
        mQuest3_quest2Tv.setText("B：" + SpUtils.getString(ZimChatApplication.getInstance(), "care_quest3_quest2", ""));
        applyMatchColor("你是本地人吗？", mQuest1Tv);
        applyMatchColor("A：是的", mQuest1_quest1Tv);
        applyMatchColor("B：不是", mQuest1_quest2Tv);
        applyMatchColor("你喜欢直男还是渣男？", mQuest2Tv);
        applyMatchColor("A：直男", mQuest2_quest1Tv);
        applyMatchColor("B：渣男", mQuest2_quest2Tv);
    }

    private void initVoiceAndVip() {
        // A missing coin.show falls back to off, so it counts as hidden unless something other
        // than off is stored.
        boolean coinHidden = SpUtils.getString(ZimChatApplication.getInstance(), "coin.show", "off").equals("off");
        // Only users with vip 0 are touched here; for them the three views follow coin.show.
        if (SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0) == 0) {
            llQuestion3.setVisibility(coinHidden ? View.GONE : View.VISIBLE);
            mAutoView.setVisibility(coinHidden ? View.GONE : View.VISIBLE);
            mOnlyVip.setVisibility(coinHidden ? View.GONE : View.VISIBLE);
        }
        mEditTextBtn.setOnVoiceButtonCallBack(new ZimRecordAudioButton.VoiceButtonCallback() {
            @Override
            public void onPressDown() {
                careController.startRecording();
                // Stops the ScrollView from taking over the gesture while recording, so finger
                // moves keep reaching the button; onPressUp hands it back.
                mScroll.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPressMove() {
                careController.updateRecording();
            }

            @Override
            public void onPressUp() {
                careController.stopRecording();
                mScroll.requestDisallowInterceptTouchEvent(false);
            }

            @Override
            public void onPressCancel() {
                careController.cancelRecording();
            }
        });
    }

    private void updateVipVisibility() {
        // Any positive vip value counts as VIP, and VIP users see llQuestion3Viped in place of
        // llQuestion3.
        boolean isVipUser = SpUtils.getInt(ZimChatApplication.getInstance(), "vip", 0) > 0;
        llQuestion3Viped.setVisibility(isVipUser ? View.VISIBLE : View.GONE);
        llQuestion3.setVisibility(isVipUser ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTipView() {
        Log.i("2021年1月12日", "showNormalTipView: ZimMessageActivity");
        // The popup is created once and then reused. Showing it is skipped if mRoot was never
        // bound.
        if (tipPopup == null) {
            tipPopup = new TipPopupWindow(this);
        }
        if (tipPopup != null && mRoot != null) {
            tipPopup.showAsDropDown(mRoot);
        }
    }

    @Override
    public void setTipProgress(int i) {
        if (tipPopup != null) {
            tipPopup.setProgress(i);
        }
    }

    @Override
    public void hideTipView() {
        if (tipPopup != null) {
            tipPopup.hideTip();
        }
    }

    @Override
    public void dismissTipView() {
        if (tipPopup != null) {
            tipPopup.dismissTip();
        }
    }

    @Override
    public void setTipStatus(int i) {
        if (tipPopup != null) {
            tipPopup.setStatus(i);
        }
    }

    @Override
    public void dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
    }

    @Override
    public void finishTip() {
        if (tipPopup != null) {
            tipPopup.finishTip();
        }
    }
}
