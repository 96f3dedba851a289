package chat.appointment.play.Zimui.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Locates the phone once each time it is started (ZimStartActivity): the fix goes to latitude and
 * longitude (ZimHomeActivity uploads them, ZimHomeAdapter shows distances only with a fix), then
 * the fix's city goes out in the broadcast "location.reportsucc", extra "city"
 * (ZimNavAppointFragment shows it).
 */
public class ZimMyDateService extends Service {
    private static final String TAG = "ZimMyDateService";

    /**
     * The last fix; 0 until the phone has been located.
     */
    public static double latitude;
    public static double longitude;

    private AMapLocationClient locationClient;

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location.getErrorCode() == 0) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                reportCity(latitude, longitude);
            } else {
                Log.e(TAG, "location Error, ErrCode:" + location.getErrorCode()
                        + ", errInfo:" + location.getErrorInfo());
                stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(locationListener);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
            locationClient.setLocationOption(option);
        }
        locationClient.startLocation();
        return START_NOT_STICKY;
    }

    /**
     * Looks the city of the fix up (Geocoder blocks, so on its own thread) and broadcasts it; no
     * broadcast when no city is known for the fix.
     */
    private void reportCity(final double lat, final double lng) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = null;
                try {
                    List<Address> addresses = new Geocoder(ZimMyDateService.this, Locale.CHINA).getFromLocation(lat, lng, 1);
                    if (addresses != null && addresses.size() > 0) {
                        city = addresses.get(0).getLocality();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "geocoder error", e);
                }
                if (city != null) {
                    Intent intent = new Intent("location.reportsucc");
                    intent.putExtra("city", city);
                    sendBroadcast(intent);
                }
                stopSelf();
            }
        }).start();
    }
}
