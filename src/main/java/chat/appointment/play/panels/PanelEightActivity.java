/*
 * Inflates a single layout resource in onCreate and adds no behaviour, no state and no handling of
 * the saved bundle.
 */
package chat.appointment.play.panels;

import android.app.Activity;
import android.os.Bundle;

import chat.appointment.play.R;

public class PanelEightActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_achat_appointment_play_xpeemd3_activity_ojqmbi8);
    }
}
