/*
 * Displays one fixed layout when created; it holds no state, wires no views and ignores the saved
 * bundle.
 */
package chat.appointment.play.pages;

import android.app.Activity;
import android.os.Bundle;

import chat.appointment.play.R;

public class PageEightActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_achat_appointment_play_xagfuy24_activity_vkapoi8);
    }
}
