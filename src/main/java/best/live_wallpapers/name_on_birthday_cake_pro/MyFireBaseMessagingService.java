/*
 * Turns each incoming push message into one notification. The message's data map is shown in its
 * string form as the text, with the app icon as both large icon and big picture. On Android O and
 * later, a channel whose id and name are the title string is registered before posting. Tapping
 * the notification opens the splash screen. The builder and manager are created lazily once and
 * reused, and every post uses id 1. A new message therefore replaces the previous notification.
 */
package best.live_wallpapers.name_on_birthday_cake_pro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    /**
     * Reused across messages. Each call overwrites all the fields it sets before it builds.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;

    String notificationTitle = "Photo On Birthday Cake";
    /**
     * Used as both the notification id and the PendingIntent request code.
     */
    int notificationId = 1;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        try {
            // The data payload is rendered as the map's string, for example "{title=Hi}". Errors
            // are printed and never rethrown.
            generateNormalNotification(this, remoteMessage.getData().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generateNormalNotification(Context context, String msg) {
        try {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (notificationBuilder == null) {
                // The title string also serves as the channel id, so this builder posts to the
                // channel created below.
                notificationBuilder = new NotificationCompat.Builder(context, notificationTitle);
            }

            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.cake_icon);
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(logo);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_MAX;
                NotificationChannel notificationChannel = new NotificationChannel(notificationTitle, notificationTitle, importance);

                notificationChannel.setDescription(notificationTitle);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                // Waits 0 ms, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms.
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);
                // Registering an id that already exists does not reset the user's changes, so
                // repeating this on each message is harmless.
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.cake_icon));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.mipmap.cake_icon);
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.cake_icon);
            }
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            notificationBuilder.setStyle(bigPictureStyle);
            notificationBuilder.setContentText(msg);
            notificationBuilder.setAutoCancel(true);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(soundUri);
            // CLEAR_TOP with SINGLE_TOP reuses a running splash instance and finishes any
            // activities above it. NEW_TASK lets the launch start from this service context.
            Intent intent = new Intent(getApplicationContext() , SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT refreshes the extras of the existing PendingIntent that shares
            // request code 1; FLAG_IMMUTABLE is required from Android 12 on.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, notificationId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder.setContentIntent(notifyPendingIntent);
            notificationManager.notify(notificationId, notificationBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
