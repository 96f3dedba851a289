/*
 * Sets one layout as its content at creation; beyond that it has no fields, listeners or other
 * lifecycle overrides.
 */
package chat.appointment.play.screens;

import android.app.Activity;
import android.os.Bundle;

import chat.appointment.play.R;

public class ScreenFourActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_achat_appointment_play_wtjctz25_activity_uqroue4);
    }
}
