/*
 * Turns the server's online-state reply into an action for whichever fragment built this callback.
 * A reply is acted on only when it is non-empty JSON with code 0 and the owning fragment still has
 * an activity. For the video and same-city fragments, work passes to their runnables on the UI
 * thread. For the home fragment, the inline runnable checks the stored coin balance and, for ids
 * above 1000000, the anchor's online state. It then may post the call event on EventBus and starts
 * the video or voice chat activity with the call extras.
 */
package chat.appointment.play.Zimui.fragment;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimmodel.entity.ZimEventBean;
import chat.appointment.play.Zimui.activity.ZimVideoChatViewActivity;
import chat.appointment.play.Zimui.activity.ZimVoiceChatViewActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.JsonUtils;
import chat.appointment.play.Zimutils.SpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Answer of api/anchor/online/state for a call request. Built by ZimNavHomeFragment (the call is
 * started here), by ZimNavVideoFragment (ChatStartRunnable starts it) or by ZimSameCityFragment
 * (StartCallRunnable starts it); the constructor used selects which.
 */
class OnlineStateCallback implements Callback {
    /**
     * Set only by the ZimNavHomeFragment constructor. When fragment is null, onResponse falls
     * through to the home branch that uses this field.
     */
    ZimNavHomeFragment home;
    // Set by the ZimNavVideoFragment and ZimSameCityFragment constructors; read by ChatStartRunnable
    // and StartCallRunnable.
    Fragment fragment;
    /**
     * bean, isVideo and peerPhoto come only from the two other constructors. userId and zid come
     * only from the ZimSameCityFragment one.
     */
    ZimEventBean bean;
    Boolean isVideo;
    String peerPhoto;
    long userId;
    String zid;

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("消息界面主播在线状态接口===", "http request error");
    }

    /**
     * Leaves fragment null. This makes both instanceof tests in onResponse fail and selects the
     * home branch.
     */
    OnlineStateCallback(ZimNavHomeFragment home, Boolean isVoice, long friendid, ZimEventBean event, String name,
                        String friendId, String friendPhotoUrl, String specialId) {
        this.home = home;
        this.isVoice = isVoice;
        this.friendid = friendid;
        this.event = event;
        this.name = name;
        this.friendId = friendId;
        this.friendPhotoUrl = friendPhotoUrl;
        this.specialId = specialId;
    }

    Boolean isVoice;
    /**
     * Compared with friendId to decide whether the zid extras are added. It must be non-null on
     * the home path.
     */
    String specialId;

    /**
     * Numeric form of the peer id, used only for the above-1000000 online check.
     */
    long friendid;
    ZimEventBean event;
    String name;
    String friendPhotoUrl;
    String friendId;

    OnlineStateCallback(ZimNavVideoFragment fragment, ZimEventBean bean, Boolean isVideo,
                        String name, String friendId, String peerPhoto) {
        this.fragment = fragment;
        this.bean = bean;
        this.isVideo = isVideo;
        this.name = name;
        this.friendId = friendId;
        this.peerPhoto = peerPhoto;
    }

    OnlineStateCallback(ZimSameCityFragment fragment, Boolean isVideo, long userId, ZimEventBean bean, String name, String friendId, String peerPhoto, String zid) {
        this.fragment = fragment;
        this.isVideo = isVideo;
        this.userId = userId;
        this.bean = bean;
        this.name = name;
        this.friendId = friendId;
        this.peerPhoto = peerPhoto;
        this.zid = zid;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String res = response.body().string();
        Log.e("消息界面主播在线状态接口===", "res : " + res);
        if (res != null && res.length() > 0) {
            if (JsonUtils.isJson(res)) {
                JSONObject jsonObject = JSON.parseObject(res);
                // A code other than 0 matches no branch, so the reply is ignored without feedback.
                int code = jsonObject.getInteger("code");
                String rtmState = jsonObject.getString("rtmState");
                String onlineState = jsonObject.getString("onlineState");
                // Uses whichever fragment this callback belongs to. A detached fragment drops the
                // reply.
                if ((fragment != null ? fragment : home).getActivity() == null) {
                    return;
                }

                // A null fragment is not an instance of either type, so the home constructor
                // always reaches the last branch.
                if (code == 0 && fragment instanceof ZimNavVideoFragment) {
                    fragment.getActivity().runOnUiThread(new ChatStartRunnable(this, onlineState, rtmState));
                } else if (code == 0 && fragment instanceof ZimSameCityFragment) {
                    fragment.getActivity().runOnUiThread(new StartCallRunnable(this, onlineState, rtmState));
                } else if (code == 0) {
                    home.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent;
                            String sender = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
                            String senderPhotoUrl = SpUtils.getString(ZimChatApplication.getInstance(), "photoUrl", "");
                            // The balance is read from preferences when the runnable runs, not
                            // when the request was made.
                            int totalCoin = SpUtils.getInt(ZimChatApplication.getInstance(), "coin", 0);

                            // isVoice true needs at least 500 coins and opens the video screen;
                            // false needs 300 and opens the voice screen. For example, 400 coins
                            // passes the false case but shows the balance toast for true.
                            if (isVoice) {
                                if (totalCoin < 500) {
                                    Toast.makeText(home.getActivity(), "您的余额不足", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                intent = new Intent(home.getActivity(), ZimVideoChatViewActivity.class);
                            } else {
                                if (totalCoin < 300) {
                                    Toast.makeText(home.getActivity(), "您的余额不足", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                intent = new Intent(home.getActivity(), ZimVoiceChatViewActivity.class);

                            }
                            //判断状态
                            if (friendid > 1000000) {
                                if (onlineState == null || !(onlineState.equals("在线") || onlineState.equals("上线"))) {
                                    //主播不在线
                                    Toast.makeText(home.getActivity(), "当前用户离线或忙碌", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }


                            // The call event goes out only when rtmState is "Y", but the activity
                            // below still starts otherwise.
                            if (rtmState != null && rtmState.equals("Y")) {
                                //发送呼叫
                                EventBus.getDefault().post(event);
                            }

                            // The channel is named after the caller's own user id.
                            intent.putExtra("channelName", sender);
                            intent.putExtra("isSelfCall", true);
                            intent.putExtra("name", name);
                            intent.putExtra("photo", senderPhotoUrl);
                            intent.putExtra("friendid", friendId);
                            intent.putExtra("peerPhoto", friendPhotoUrl);
                            // The two ids differ when AnchorIdCallback mapped a requested id to
                            // another real id; then zid carries the requested id.
                            if (!specialId.equals(friendId)) {
                                intent.putExtra("iszid", true);
                                intent.putExtra("zid", specialId);
                            }

                            // friendId must parse as a long. When AppConfig has no state for it,
                            // "可约" is used.
                            String state = AppConfig.getAnchorState(Long.parseLong(friendId));
                            if (state == null) {
                                state = "可约";
                            }
                            intent.putExtra("state", state);
                            AppConfig.currentPeerId = friendId;
                            home.startActivity(intent);

                        }
                    });
                }
            }
        }
    }
}
