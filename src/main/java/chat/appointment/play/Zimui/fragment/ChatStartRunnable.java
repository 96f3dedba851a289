/*
 * Opens the outgoing call screen once a peer's online state is known. When onlineState is one of
 * the two accepted literals, it may post the call event and then builds an Intent for the video or
 * voice chat activity from values held by the OnlineStateCallback. It then records the peer id in
 * AppConfig and starts the activity; any other state only shows a toast.
 */
package chat.appointment.play.Zimui.fragment;

import android.content.Intent;
import android.widget.Toast;

import chat.appointment.play.Zimconfig.AppConfig;
import chat.appointment.play.Zimui.activity.ZimVideoChatViewActivity;
import chat.appointment.play.Zimui.activity.ZimVoiceChatViewActivity;
import chat.appointment.play.Zimutils.SpUtils;

import org.greenrobot.eventbus.EventBus;

class ChatStartRunnable implements Runnable
{
  final String  onlineState;
  final String  rtmState;
  final OnlineStateCallback  callback;

  ChatStartRunnable(OnlineStateCallback callback, String onlineState, String rtmState)
  {
    this.callback = callback;
    this.onlineState = onlineState;
    this.rtmState = rtmState;
  }

  @Override
  public void run()
  {
    if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {
      // Only an rtmState of exactly "Y" posts the callback's bean on EventBus; null or any other
      // value shows a toast instead, and the Intent below is built in both cases.
      if (rtmState != null && rtmState.equals("Y")) {
        EventBus.getDefault().post(callback.bean);
      } else {
        Toast.makeText(callback.fragment.getActivity(), "该用户不在线", Toast.LENGTH_SHORT).show();
      }
      String channelNameStr = SpUtils.getString(callback.fragment.getContext(), "userid", "");
      String myPhoto = SpUtils.getString(callback.fragment.getContext(), "photoUrl", "");

      Intent intent;
      if (callback.isVideo) {
        intent = new Intent(callback.fragment.getActivity(), ZimVideoChatViewActivity.class);
      } else {
        intent = new Intent(callback.fragment.getActivity(), ZimVoiceChatViewActivity.class);
      }
      intent.putExtra("channelName", channelNameStr);
      intent.putExtra("isSelfCall", true);
      intent.putExtra("name", callback.name);
      intent.putExtra("photo", myPhoto);
      intent.putExtra("friendid", callback.friendId);
      intent.putExtra("peerPhoto", callback.peerPhoto);
      // friendId must be a decimal long or parseLong throws; a null state from AppConfig falls
      // back to the default literal.
      String state = AppConfig.getUserState(Long.parseLong(callback.friendId));
      if(state == null)
        state = "可约";
      intent.putExtra("state", state);

      //保存当前的聊天对象的userid
      AppConfig.currentPeerId = callback.friendId;

      callback.fragment.startActivity(intent);
    } else {
      Toast.makeText(callback.fragment.getContext(), "当前用户忙碌或者已下线", Toast.LENGTH_SHORT).show();
    }
  }
}
