/*
 * Plays up to three preview videos side by side and turns a tap on one into an outgoing video
 * call. newInstance stores the three ZimVideoSelectBean values, onCreateView sizes the row and
 * starts playback for each non-null bean, and onDestroyView releases the players. A tap checks the
 * stored coin balance and shows a recharge dialog when it is too low. Otherwise it maps the tile's
 * bean to a ZimGirlBean through AppConfig and, unless that peer's state is offline or busy, posts
 * the call event and opens the video chat screen.
 */
package chat.appointment.play.Zimui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimijkplayer.media.IjkVideoView;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimmodel.entity.ZimVideoSelectBean;
import chat.appointment.play.Zimui.activity.ZimCoinActivity;
import chat.appointment.play.Zimui.activity.ZimVideoChatViewActivity;
import chat.appointment.play.Zimui.dialog.ChargeSelectDialog;
import chat.appointment.play.Zimui.entity.ZimGirlBean;
import chat.appointment.play.Zimutils.ImageOptions;
import chat.appointment.play.Zimutils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class ZimVideoContainerFragment extends Fragment {
    @BindView(R.id.video1)
    IjkVideoView mVideoView1;
    @BindView(R.id.video2)
    IjkVideoView mVideoView2;
    @BindView(R.id.video3)
    IjkVideoView mVideoView3;
    @BindView(R.id.ll_video_container)
    LinearLayout mLinearLayout;

    /**
     * Cached in onAttach; showChargeTip reads the coin balance through it.
     */
    private Activity activity;
    /**
     * Created on the first low-balance tap and reused for later ones.
     */
    private ChargeSelectDialog chargeDialog = null;

    /**
     * Any of the three may be null; that tile then plays no video and a tap on it ends at the
     * null-bean toast in startVideoCall.
     */
    private ZimVideoSelectBean video1Bean;
    private ZimVideoSelectBean video2Bean;
    private ZimVideoSelectBean video3Bean;

    /**
     * The beans are kept only in fields; the arguments Bundle stays empty.
     */
    public static ZimVideoContainerFragment newInstance(
            ZimVideoSelectBean video1, ZimVideoSelectBean video2, ZimVideoSelectBean video3) {
        ZimVideoContainerFragment fragment = new ZimVideoContainerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.video1Bean = video1;
        fragment.video2Bean = video2;
        fragment.video3Bean = video3;
        return fragment;
    }

    /**
     * A null bean, from an empty tile or a null result from AppConfig.findGirl, stops here with a
     * toast.
     */
    private void startVideoCall(ZimGirlBean bean) {
        if (bean == null) {
            Toast.makeText(getContext(), "当前用户已离线，请稍后再拨", Toast.LENGTH_SHORT).show();
            return;
        }
        String state = "";
        // Online state is looked up only for user ids below 3000; for larger ids state stays
        // empty, matches none of the checks below, and the call goes ahead, so id 5000 is dialled
        // without any state check.
        if(bean.getUserid() < 3000L)
            state = AppConfig.getOnlineState(bean.getUserid());

        // Offline and busy states both block the call, each with its own toast; any other state
        // lets it proceed.
        if (state.equals("离线") || state.equals("下线")) {
            Toast.makeText(getContext(), "当前用户已离线，请稍后再拨", Toast.LENGTH_SHORT).show();
            return;
        }
        if (state.equals("忙碌")) {
            Toast.makeText(getContext(), "当前用户离线或忙碌，请稍后再拨", Toast.LENGTH_SHORT).show();
            return;
        }

        String channelNameStr = SpUtils.getString(getContext(), "userid", "");
        String myName = SpUtils.getString(getContext(), "userName", "");
        String myPhoto = SpUtils.getString(getContext(), "photoUrl", "");
        String friendid = bean.getUserid() + "";

        final ZimEventBean messageBean = new ZimEventBean();
        messageBean.setSenderid(channelNameStr);     //userid
        messageBean.setSenderName(myName);      //用户名
        messageBean.setSenderPhoto(myPhoto);      //用户头像
        messageBean.setType("视频");
        messageBean.setContent("");
        messageBean.setFriendid(friendid);       //对方的id
        // The call event is posted before the activity starts, and it carries the same sender id
        // that the Intent uses as its channel name.
        EventBus.getDefault().post(messageBean);

        Intent intent = new Intent(getContext(), ZimVideoChatViewActivity.class);
        intent.putExtra("channelName", channelNameStr);
        intent.putExtra("isSelfCall", true);
        intent.putExtra("name", bean.getName());
        intent.putExtra("photo", myPhoto);
        intent.putExtra("friendid", friendid);
        intent.putExtra("peerPhoto", bean.getPhotoUrl());
        startActivity(intent);
    }

    /**
     * The row gets the full screen width and a height equal to one third of the width less 16 dp,
     * scaled to 16:9. On a 1080 px wide screen at density 3, margin is 48, width is (1080 - 48) /
     * 3 = 344 and height is 344 * 16 / 9 = 611.
     */
    private void initVideoViews() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        float dpi = getActivity().getResources().getDisplayMetrics().density;
        int screenWidth = display.getWidth();

        int margin = (int) (dpi * 16);
        int width = (screenWidth - margin) / 3;
        int height = width * 16 / 9;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
        mLinearLayout.setLayoutParams(params);

        // Each non-null bean gets its URL set and playback started; null beans leave their view
        // idle.
        if (video1Bean != null) {
            mVideoView1.setVideoURI(Uri.parse(video1Bean.getVideoUrl()));
            mVideoView1.startPlay(true);
        }

        if (video2Bean != null) {
            mVideoView2.setVideoURI(Uri.parse(video2Bean.getVideoUrl()));
            mVideoView2.startPlay(true);
        }

        if (video3Bean != null) {
            mVideoView3.setVideoURI(Uri.parse(video3Bean.getVideoUrl()));
            mVideoView3.startPlay(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_container, container, false);
        ButterKnife.bind(this, view);
        initVideoViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("ZimVideoContainerFragment", "ondestroy view");
        // Each player is released and its field cleared, so a repeated call skips views already
        // released.
        if (mVideoView1 != null) {
            mVideoView1.release(true);
            mVideoView1 = null;
        }
        if (mVideoView2 != null) {
            mVideoView2.release(true);
            mVideoView2 = null;
        }
        if (mVideoView3 != null) {
            mVideoView3.release(true);
            mVideoView3 = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        new ImageOptions(getContext(), ImageOptions.dpToPx(getContext(), 5.0F));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing when the balance is above 500. The dialog is built once with outside touches
     * disabled; OK opens ZimCoinActivity and closes the dialog, Cancel just closes it.
     */
    private void showChargeTip() {
        int coin = SpUtils.getInt(activity.getApplicationContext(), "coin", 0);
        if (coin > 500) {
            return;
        }
        if (chargeDialog == null) {
            View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_charge_select_tip, null);

            chargeDialog = new ChargeSelectDialog(getContext(), layout, R.style.DialogTheme);
            chargeDialog.setCanceledOnTouchOutside(false);
            layout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ZimCoinActivity.class);
                    getActivity().startActivity(intent);
                    chargeDialog.dismiss();

                }
            });

            layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chargeDialog.dismiss();
                }
            });
        }
        chargeDialog.show();
    }

    @OnClick({R.id.fl_video_1, R.id.fl_video_2, R.id.fl_video_3})
    public void onClick(View v) {
        ZimGirlBean bean;
        // Every tile needs at least 500 coins; with 499 the recharge dialog opens and no call is
        // tried. Otherwise the tile's bean is resolved through AppConfig.findGirl by its userid.
        int coin = SpUtils.getInt(getContext(), "coin", 0);

        switch (v.getId()) {
            case R.id.fl_video_1:
                if (coin < 500) {
                    showChargeTip();
                    return;
                }
                bean = video1Bean == null ? null : AppConfig.findGirl(video1Bean.getUserid());
                startVideoCall(bean);
                break;
            case R.id.fl_video_2:
                if (coin < 500) {
                    showChargeTip();
                    return;
                }
                bean = video2Bean == null ? null : AppConfig.findGirl(video2Bean.getUserid());
                startVideoCall(bean);
                break;
            case R.id.fl_video_3:
                if (coin < 500) {
                    showChargeTip();
                    return;
                }
                bean = video3Bean == null ? null : AppConfig.findGirl(video3Bean.getUserid());
                startVideoCall(bean);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
