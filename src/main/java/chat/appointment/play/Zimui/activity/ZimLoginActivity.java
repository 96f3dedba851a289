/*
 * Logs a user into an RTM client with a typed user id and opens the selection screen on success.
 * onClickLogin checks the id, disables the button and calls doLogin, whose callbacks switch to the
 * main thread to either start ZimSelectionActivity or undo the disabled state. The loggedIn flag,
 * set before the reply arrives, tells onResume that a session was started, so coming back to this
 * screen logs out and resets ChatRecordSaver.
 */
package chat.appointment.play.Zimui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.app.RtmManager;
import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.AppUtils;
import chat.appointment.play.Zimutils.ChatRecordSaver;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

public class ZimLoginActivity extends Activity {
    private TextView loginButton;
    private EditText userIdInput;
    private String userId;

    private RtmManager rtmProvider;
    private RtmClient rtmClient;
    /**
     * True from the moment a login request is sent until it fails; onResume reads it to decide
     * whether to log out.
     */
    private boolean loggedIn = false;

    private void doLogin() {
        loggedIn = true;

        //参数1：Token，此处为null
        // 参数2：登录的 userId
        //参数3：异步回调
        rtmClient.login(null, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                runOnUiThread(new Runnable() {//回到主线程
                    @Override
                    public void run() {
                        // The checked id is passed on as the userId extra for the next screen.
                        startActivity(new Intent(ZimLoginActivity.this, ZimSelectionActivity.class).putExtra("userId", userId));
                    }
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                runOnUiThread(new Runnable() {//回到主线程
                    @Override
                    public void run() {
                        loginButton.setEnabled(true);//登录失败后可重新点击
                        loggedIn = false;
                        showToast(getString(R.string.login_failed));
                    }
                });
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void logoutRtm() {
        rtmClient.logout(null);
        ChatRecordSaver.reset();
    }


    public void onClickLogin(View v) {

        // Checks run in order and stop at the first failure: empty, over 64 characters, a leading
        // space, then the literal text null; a 65-character id, for example, shows the too-long
        // message.
        userId = userIdInput.getText().toString();
        if (userId.equals("")) {
            showToast(getString(R.string.account_empty));
            return;
        }
        if (userId.length() > 64) {
            showToast(getString(R.string.account_too_long));
            return;
        }
        if (userId.startsWith(" ")) {
            showToast(getString(R.string.account_starts_with_space));
            return;
        }
        if (userId.equals("null")) {
            showToast(getString(R.string.account_literal_null));
            return;
        }
        // Disabling the button before the request stops a second tap from starting another login;
        // only onFailure and onResume turn it back on.
        loginButton.setEnabled(false);
        doLogin();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.preventScreenshot) {//Avoid screen shots and keep privacy
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_login);

        userIdInput = (EditText) findViewById(R.id.user_id);
        loginButton = (TextView) findViewById(R.id.button_login);
        rtmProvider = ZimChatApplication.getInstance().getRtmHelper();
        // The client must be fetched here because doLogin and logoutRtm use it without checking it
        // first.
        rtmClient = rtmProvider.getRtmClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginButton.setEnabled(true);
        // Returning here after a successful login ends that session so that a new id can be
        // entered.
        if (loggedIn) {
            logoutRtm();
        }
    }
}
