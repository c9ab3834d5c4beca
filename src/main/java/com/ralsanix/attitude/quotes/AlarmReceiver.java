/*
 * Runs when MainActivity's daily alarm fires. It reads the quote of the day and its row fields
 * from MainActivity's shared preferences and packs them as extras for QuoteDetailActivity. It then
 * wraps that intent in a PendingIntent and posts it as an auto-cancelling notification. Each read
 * has a fixed fallback string, so the receiver still posts when nothing has been stored yet.
 */
package com.ralsanix.attitude.quotes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ralsanix.attitude.quotes.Activity.MainActivity;
import com.ralsanix.attitude.quotes.Activity.QuoteDetailActivity;

/**
 * Fired by MainActivity's daily alarm: posts the stored quote of the day. Tapping the notification
 * opens it on the detail screen, as the menu's Quote of the Day does.
 */
public class AlarmReceiver extends BroadcastReceiver {
  private static final String CHANNEL_ID = "quote_of_the_day";

  @Override
  public void onReceive(Context context, Intent intent) {
    SharedPreferences pref = context.getSharedPreferences(MainActivity.PREF_NAME, Context.MODE_PRIVATE);
    String quote = pref.getString("pref_quote", "No quote for the Day");
    Intent detail = new Intent(context, QuoteDetailActivity.class);
    // Because every key has a default, an empty preferences file still yields a full set of
    // extras, with "no_quote" for each id field.
    detail.putExtra("category_id", pref.getString("pref_category_id", "no_quote"));
    detail.putExtra("category_name", "Quote of the Day");
    detail.putExtra("id", pref.getString("pref_quote_id", "no_quote"));
    detail.putExtra("quote", quote);
    detail.putExtra("liked", pref.getString("pref_liked", "no_quote"));
    detail.putExtra("utp", pref.getString("pref_utp", "no_quote"));
    // A new task, so the detail screen is its root and its back goes to MainActivity.
    detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    PendingIntent pendingIntent;
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras, so
    // a tap opens the quote just read. FLAG_IMMUTABLE exists only from API 23.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      pendingIntent = PendingIntent.getActivity(context, 0, detail, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    } else {
      pendingIntent = PendingIntent.getActivity(context, 0, detail, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Channels exist from Android 8. Creating one whose id already exists only updates its name,
      // so this can run on every alarm.
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Quote of the Day", NotificationManager.IMPORTANCE_DEFAULT));
    }
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_like_red)
        .setContentTitle("Quote of the Day")
        .setContentText(quote)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(quote))
        .setContentIntent(pendingIntent)
        .setAutoCancel(true);
    // The fixed id 1 makes each day's notification replace the previous one instead of stacking.
    manager.notify(1, builder.build());
  }
}
