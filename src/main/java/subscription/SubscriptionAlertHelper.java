/*
 * Schedules a repeating broadcast alarm, guarded so that repeated calls leave the first schedule
 * unchanged while its PendingIntent still exists.
 */
package subscription;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draretra.lotto649germany.background.ticketSubscription.TicketCheckerAlarmReceiver;

/**
 * Starts the ticket-expiry alert: an alarm that fires TicketCheckerAlarmReceiver once a day, from
 * now on. An alarm already set is kept.
 */
public final class SubscriptionAlertHelper {

    private SubscriptionAlertHelper() {
    }

    public static void showSubscriptionAlert(Activity activity) {
        Intent intent = new Intent(activity, TicketCheckerAlarmReceiver.class);
        // With FLAG_NO_CREATE, getBroadcast returns the existing PendingIntent for the same intent
        // and request code 0, or null if there is none; non-null means an alarm is already
        // registered.
        if (PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
            return;
        }
        PendingIntent alarmIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP with an inexact repeat: the first run is due now and may wake the device, and
        // the system may shift later runs around the one-day interval.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }
}
