/*
 * Empty service: onBind returns null, so clients get no interface when they bind.
 */
package chat.appointment.play.Zimservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ZimMediaPlayerService extends Service {

    public ZimMediaPlayerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
