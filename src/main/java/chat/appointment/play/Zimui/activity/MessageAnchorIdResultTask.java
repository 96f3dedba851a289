/*
 * Completes a send on the UI thread after the anchor lookup, reading and changing
 * ZimMessageActivity through the callback. When anchor info arrived, it saves the friend-to-anchor
 * link and the anchor's photo and name in SpUtils, raises a bind counter, switches friendId to the
 * anchor and sends. Otherwise it stores false under newcapture plus the friend id, sends to the
 * current friend, and may also pass the text to robotChatClient.
 */
package chat.appointment.play.Zimui.activity;

import android.util.Log;

import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.SpUtils;

class MessageAnchorIdResultTask
        implements Runnable {
    final MessageAnchorIdCallback callback;

    MessageAnchorIdResultTask(MessageAnchorIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.activity.anchorInfo != null) {
            Log.i("2021年4月15日", "抓到了");
            SpUtils.putString(this.callback.activity.getApplicationContext(), this.callback.activity.friendId + "MessageSpecialIds", this.callback.activity.anchorInfo.getAnchorid() + "");
            SpUtils.putString(ZimChatApplication.getInstance(), this.callback.activity.anchorInfo.getAnchorid() + "MessageSpecialIdsUrl", this.callback.activity.peerPhoto);
            SpUtils.putString(ZimChatApplication.getInstance(), this.callback.activity.anchorInfo.getAnchorid() + "MessageSpecialIdsName", this.callback.activity.targetName);
            // A missing counter reads as 0, so the first binding stores 1.
            int bindNumber = SpUtils.getInt(this.callback.activity, "user_bind_number", 0);
            bindNumber = bindNumber + 1;
            SpUtils.putInt(this.callback.activity, "user_bind_number", bindNumber);
            // friendId is switched before sending, so this send and later ones use the anchor id.
            this.callback.activity.friendId = this.callback.activity.anchorInfo.getAnchorid() + "";
            this.callback.activity.sendWordMessage(this.callback.text.getText().toString(), this.callback.activity.friendId);
        } else {
            SpUtils.putBoolean(this.callback.activity, "newcapture" + this.callback.activity.friendId, false);
            this.callback.activity.sendWordMessage(this.callback.text.getText().toString(), this.callback.activity.friendId);
            // Only ids other than 1 and below 1000000 reach robotChatClient, so 523 does and
            // 1000000 does not.
            if (!this.callback.activity.friendId.equals("1") &&
                    Long.parseLong(this.callback.activity.friendId) < 1000000) {
                this.callback.activity.robotChatClient.sendText(Long.valueOf(this.callback.activity.friendId), this.callback.text.getText().toString());
            }
        }
        // Cleared last, after the sends above have read the text.
        this.callback.text.setText("");
    }
}
