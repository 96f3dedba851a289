/*
 * Reads the signed-in account from the launching intent and shows it. On a chat tap it hands the
 * trimmed peer account, together with that account, to ZimMessageActivity in chat mode; a blank
 * entry only raises a toast. When AppUtils.preventScreenshot is set at creation, the window blocks
 * screenshots.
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
import chat.appointment.play.Zimutils.AppUtils;

/**
 * After ZimLoginActivity has logged into RTM under the account in extra "userId": the account of
 * the other side is entered here and the chat with it (ZimMessageActivity) opens. Going back logs
 * out again (ZimLoginActivity.onResume).
 */
public class ZimSelectionActivity extends Activity {
    private EditText friendIdInput;
    private String userId;

    public void onClickChat(View v) {
        // Trimming makes an entry of only spaces count as empty: "  " becomes "" and is rejected.
        String friendId = friendIdInput.getText().toString().trim();
        if (friendId.equals("")) {
            Toast.makeText(this, getString(R.string.account_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ZimMessageActivity.class);
        intent.putExtra("chatMode", true);
        intent.putExtra("userId", userId);
        intent.putExtra("friendId", friendId);
        // The peer account doubles as the chat title, since no other name is known on this screen.
        intent.putExtra("targetName", friendId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.preventScreenshot) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_selection);

        userId = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.selection_user)).setText(userId);
        friendIdInput = (EditText) findViewById(R.id.selection_friend_id);
    }
}
