/*
 * Keeps a chat WebSocket open while a client is bound: binding creates the socket and starts a
 * thread that pings it every three seconds, and unbinding stops that loop and closes the socket.
 */
package chat.appointment.play.Zimui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimui.weight.ChatSocket;
import chat.appointment.play.Zimutils.AppUtils;

public class ZimMySocketService extends Service {
    private boolean running = true;
    private ChatSocket socketClient;
    private Thread pollThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Each pass sleeps 3000 ms before pinging, so the first ping goes out about three
            // seconds after binding.
            while (running) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendPing();
            }
        }
    });
    public ZimMySocketService() {
    }
    private void sendPing(){
        socketClient.ping();
    }
    /**
     * A plain Binder with no methods of its own, so bound clients get no handle to the socket.
     */
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        // The URL path ends with the app's client id.
        socketClient = ChatSocket.create("ws://api.example/chatserver/robot/chat/"+ AppUtils.getClientId(ZimChatApplication.getInstance()));
        pollThread.start();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The poll thread stops only after its current sleep ends.
        running = false;
        pollThread = null;
        socketClient.close();
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
