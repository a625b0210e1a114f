/*
 * When the broadcast arrives, loads every stored user and posts one reminder if any user's
 * birthday is today, meaning DatabaseHandler.daysLeft returns 0. The notification opens the main
 * activity when tapped, plays the default sound and goes away after the tap.
 */
package best.live_wallpapers.name_on_birthday_cake_pro.birthday_reminder;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import best.live_wallpapers.name_on_birthday_cake_pro.PhotoOnBirthdayCakeMain;
import best.live_wallpapers.name_on_birthday_cake_pro.R;

import org.joda.time.LocalDate;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Posts only on a day when a stored birthday falls (its day and month).
        for (User user : new DatabaseHandler(context).getAllUsers(context)) {
            if (DatabaseHandler.daysLeft(user.get_birthday(), LocalDate.now()) == 0) {
                showNotification(context);
                // Returning after the first match means several birthdays on the same day still
                // give only one notification.
                return;
            }
        }
    }

    public void showNotification(Context context) {
        // FLAG_IMMUTABLE states the intent's mutability, which Android 12+ requires of apps
        // targeting it. The request code is fixed at 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, PhotoOnBirthdayCakeMain.class), PendingIntent.FLAG_IMMUTABLE);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.cake_icon);

        // Android 8+ drops a notification without a channel.
        NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder("birthday_reminder", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Birthday reminder").build());
        // This channel id must match the one created on the line above, or Android 8+ won't show
        // the notification.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "birthday_reminder")
                .setLargeIcon(icon)
                .setSmallIcon(R.mipmap.cake_icon)
                .setContentTitle("Birthday Greeting Cards Maker")
                .setContentText("Wish your near and dear once on there birthday");
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        mBuilder.setAutoCancel(true);

        NotificationManager mManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, and then nothing is posted.
        if (mManager != null) {
            // With the fixed id 0, a new post replaces any earlier reminder still showing instead
            // of adding a second one.
            mManager.notify(0, mBuilder.build());
        }
    }
}
