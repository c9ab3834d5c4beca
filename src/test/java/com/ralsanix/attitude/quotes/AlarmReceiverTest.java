/*
 * Drives the whole daily notification path. MainActivity asks for the notification permission on
 * launch and schedules nothing until it is granted, then sets a daily repeating alarm. Firing that
 * alarm makes AlarmReceiver post the stored quote. The notification's intent opens a detail screen
 * showing that quote, and its back leads to MainActivity.
 */
package com.ralsanix.attitude.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralsanix.attitude.quotes.Activity.MainActivity;
import com.ralsanix.attitude.quotes.Activity.QuoteDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

  @Test
  public void dailyAlarmPostsTheQuoteOfTheDayThatOpensTheDetailScreen() throws Exception {
    MainActivity main = Launch.main();
    String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
    // Launching MainActivity must already have requested POST_NOTIFICATIONS.
    assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
    assertEquals(null, shadowOf(alarms).getNextScheduledAlarm());
    shadowOf(main.getApplication()).grantPermissions(permissions);
    // Granting in the shadow and then calling the result callback with MainActivity's request code
    // stands in for the system's answer to that request.
    main.onRequestPermissionsResult(MainActivity.REQUEST_PERM, permissions, new int[]{PackageManager.PERMISSION_GRANTED});

    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
    // The alarm repeats every day and is set for 19:56 local time.
    assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    Calendar at = Calendar.getInstance();
    at.setTimeInMillis(alarm.getTriggerAtMs());
    assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
    assertEquals(56, at.get(Calendar.MINUTE));

    // Sending the alarm's PendingIntent delivers the broadcast to AlarmReceiver.
    alarm.operation.send();
    NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
    Launch.await(() -> shadowOf(notifications).size() == 1);
    // The notification text must be the quote stored in preferences under pref_quote.
    String quote = Launch.pref().getString("pref_quote", null);
    Notification notification = shadowOf(notifications).getAllNotifications().get(0);
    assertEquals(quote, notification.extras.getString(Notification.EXTRA_TEXT));

    // getSavedIntent recovers the intent inside the content PendingIntent, so the detail screen is
    // built exactly as a tap would start it.
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    QuoteDetailActivity detail = Robolectric.buildActivity(QuoteDetailActivity.class, open).setup().get();
    ViewPager pager = detail.findViewById(R.id.vPager);
    assertEquals(quote, ((TextView) pager.getChildAt(0)).getText().toString());
    // Opened alone in its task, its back goes to MainActivity.
    detail.onBackPressed();
    assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    assertTrue(detail.isFinishing());
  }
}
