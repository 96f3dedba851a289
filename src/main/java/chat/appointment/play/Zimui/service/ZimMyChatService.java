/*
 * Bridges a chat socket to the app's EventBus. Binding opens a socket for the current user's id
 * and makes this service its state and rule listener, so each socket callback is re-posted as
 * EventBus events. Unbinding closes that socket. The service itself registers on EventBus in
 * onCreate and unregisters in onDestroy.
 */
package chat.appointment.play.Zimui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.entity.ZimisVibrateEntity;
import chat.appointment.play.Zimui.entity.message.ZimMsgRuleRecord;
import chat.appointment.play.Zimui.entity.message.ZimMsgStateEntity;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimutils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZimMyChatService extends Service implements ChatSocket.StateListener, ChatSocket.RuleListener {

    private ChatSocket chatClient;
    private final IBinder binder = new Binder();

    @Override
    public void onStateChanged(ZimMsgStateEntity stateEntity) {

       EventBus.getDefault().post(stateEntity);
    }

    @Override
    public void onRuleReceived(boolean isVibrate, ZimMsgRuleRecord ruleRecord) {
        // Each rule produces two posts in order: first a vibrate entity keyed by the anchor id
        // converted to a string, then the rule record itself.
        EventBus.getDefault()
            .post(new ZimisVibrateEntity(isVibrate, String.valueOf(ruleRecord.getAnchorid())));
        EventBus.getDefault().post(ruleRecord);
    }

    @Override
    public IBinder onBind(Intent intent) {

        // A fresh socket is created on every bind, with the user id appended to the path.
        chatClient =
            ChatSocket.create(
                "ws://api.example/chatserver/robot/chat/"
                    + AppUtils.getUserId(ZimChatApplication.getInstance()));
        chatClient.connect();
        chatClient.setStateListener(this);
        chatClient.setRuleListener(this);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // chatClient is assigned only in onBind, so this relies on a prior bind.
        chatClient.close();
        return super.onUnbind(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upData(ZimisVibrateEntity entity) {

    }
}
