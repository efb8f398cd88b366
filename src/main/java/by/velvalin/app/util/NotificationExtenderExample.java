/*
 * Handles incoming OneSignal pushes by posting its own fixed notification that opens MainActivity
 * with the DATE extra set. The received payload is not read.
 */
package by.velvalin.app.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import by.velvalin.app.ui.activity.MainActivity;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtenderExample extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        sendNotification("Hello", "Good Day");
        // Returning true tells OneSignal that this service handled the notification.
        return true;
    }

    private void sendNotification(String notificationTitle, String notificationMessage) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.putExtra(Constants.Extra.DATE, true);
        // NEW_TASK is needed to start an activity from a service, and CLEAR_TASK clears the
        // existing task, so MainActivity starts at its root.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A distinct action makes each intent differ, so getActivity creates a new PendingIntent
        // instead of matching and updating an earlier one.
        resultIntent.setAction(Long.toString(System.currentTimeMillis()));

        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this, 0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(android.R.drawable.sym_action_chat)
                        .setContentTitle(notificationTitle)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
                        .setContentText(notificationMessage)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setAutoCancel(true);

        mBuilder.setContentIntent(resultPendingIntent);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, mBuilder.build());
    }
}
