/*
 * Runs a background thread that every 60 seconds posts the stored user id to a heartbeat endpoint
 * over OkHttp. The thread starts in onCreate and loops while running is true. onDestroy clears the
 * flag, so the loop ends after its current sleep, and that last pass can still send one heartbeat.
 * Nothing is sent while no user id is saved.
 */
package chat.appointment.play.Zimui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import chat.appointment.play.Zimutils.SpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZimHeartService extends Service {
    private String logTag = "ZimHeartService";
    /**
     * Written by onDestroy on the main thread and read by the heartbeat loop on its own thread.
     */
    private boolean running = true;


    @Override
    public IBinder onBind(Intent intent) {
       throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        heartbeatThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        heartbeatThread = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    // Sends a heartbeat once a minute while the service is running
    private Thread heartbeatThread =
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // 60000 ms is one minute; an interrupt only prints the trace and falls
                        // through to send right away.
                        Thread.sleep(60000l);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendHeartbeat();
                }

            }
        });

    private void sendHeartbeat() {
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        // The empty default means a missing user id key also ends here, before any client or
        // request is built.
        if(userid == null ||  userid.length() == 0 ){
            return;
        }
        // A new client is built for every heartbeat, so one is created each minute.
        OkHttpClient httpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", userid);
        FormBody formBody = formBuilder.build();
        Request loginRequest =
            new Request.Builder()
                .url("http://api.example/chatserver//api/user/heart")
                .post(formBody)
                .build();
        Call call = httpClient.newCall(loginRequest);
        // enqueue returns at once and runs the callback on OkHttp's own threads, so the loop never
        // waits on the network.
        call.enqueue(
            new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(logTag,"http request error");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reading the whole body closes it, which releases the connection; the content
                    // itself is not used.
                    response.body().string();
                }
            });
    }
}
