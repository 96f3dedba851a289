/*
 * Builds one high-priority notification on a single app channel and posts it under an id taken
 * from the sender id's hash, with a PendingIntent whose request code is that same hash, so each
 * sender holds one notification and one intent slot.
 */
package chat.appointment.play.Zimutils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import chat.appointment.play.R;

/**
 * Status-bar notifications for new messages and call invitations; tapping one opens intent.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "chat_message";

    /**
     * One notification per sender id: a newer one from the same sender replaces the older.
     */
    public static void showNotification(Context context, String senderId, String title, String content, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one, so this runs on
            // every notification without effect after the first.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE stops the receiver of the PendingIntent from changing the intent;
            // Android 12 and later require mutability to be stated.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // With FLAG_UPDATE_CURRENT and the per-sender request code, each call swaps in this
        // intent's extras for that sender, while other senders keep their own.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, senderId.hashCode(), intent, flags);
        // setAutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        manager.notify(senderId.hashCode(), builder.build());
    }
}
