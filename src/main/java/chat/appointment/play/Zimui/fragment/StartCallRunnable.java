/*
 * Opens the video or voice call screen after the online-state reply arrives. It reads the caller's
 * id, photo and coin balance from preferences and stops with a toast when the balance or the
 * callee's state rules the call out. It may post the prepared event bean, then fills the Intent
 * with caller, callee and linked-id details. Finally it records the callee as the current peer and
 * starts the activity.
 */
package chat.appointment.play.Zimui.fragment;

import android.content.Intent;
import android.widget.Toast;

import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimui.activity.ZimVideoChatViewActivity;
import chat.appointment.play.Zimui.activity.ZimVoiceChatViewActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.SpUtils;

import org.greenrobot.eventbus.EventBus;

class StartCallRunnable implements Runnable {
    final OnlineStateCallback callback;
    final String onlineState;
    final String rtmState;

    StartCallRunnable(OnlineStateCallback callback, String onlineState, String rtmState) {
        this.callback = callback;
        this.onlineState = onlineState;
        this.rtmState = rtmState;
    }

    @Override
    public void run() {
        String senderId = SpUtils.getString(ZimChatApplication.getInstance(), "userid", "");
        SpUtils.getString(ZimChatApplication.getInstance(), "userName", "");
        String senderPhoto = SpUtils.getString(ZimChatApplication.getInstance(), "photoUrl", "");
        int coin = SpUtils.getInt(ZimChatApplication.getInstance(), "coin", 0);

        Intent intent;
        // Video needs at least 500 coins and voice at least 300; with 400 coins a video call stops
        // here with a toast, while a voice call continues.
        if (callback.isVideo) {
            if (coin < 500) {
                Toast.makeText(callback.fragment.getActivity(), "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
            intent = new Intent(callback.fragment.getActivity(), ZimVideoChatViewActivity.class);
        } else {
            if (coin < 300) {
                Toast.makeText(callback.fragment.getActivity(), "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
            intent = new Intent(callback.fragment.getActivity(), ZimVoiceChatViewActivity.class);
        }
        // Only ids above 1000000 are checked for presence, and they must report 在线 or 上线; a null
        // state counts as offline, and smaller ids skip the check.
        if (callback.userId > 1000000) {
            if (onlineState == null || !onlineState.equals("在线") && !onlineState.equals("上线")) {
                Toast.makeText(callback.fragment.getActivity(), "当前用户离线或忙碌", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The bean is posted only when the second state is exactly Y.
        if (rtmState != null && rtmState.equals("Y")) {
            EventBus.getDefault().post(callback.bean);
        }

        intent.putExtra("channelName", senderId);
        intent.putExtra("isSelfCall", true);
        intent.putExtra("name", callback.name);
        intent.putExtra("photo", senderPhoto);
        intent.putExtra("friendid", callback.friendId);
        intent.putExtra("peerPhoto", callback.peerPhoto);
        //关联号与呼叫对象不同时，一并传递关联号
        if (!callback.zid.equals(callback.friendId)) {
            intent.putExtra("iszid", true);
            intent.putExtra("zid", callback.zid);
        }

        // friendId must be numeric, or parseLong throws before the activity starts.
        String tempState = AppConfig.getAnchorState(Long.parseLong(callback.friendId));
        if (tempState == null) {
            //没有记录状态时默认显示可约
            tempState = "可约";
        }
        intent.putExtra("state", tempState);
        AppConfig.currentPeerId = callback.friendId;
        callback.fragment.startActivity(intent);
    }
}
