/*
 * Checks for lottery tickets that need a reminder and, when any are found, posts one notification
 * summarising them and records them as notified. WorkManager calls doWork, which limits attempts,
 * asks findUpcomingTickets for the tickets, and then calls ensureChannel, buildNotification and
 * markNotified in that order. All settings come from the worker's input data under "Intent…" keys,
 * with fallbacks for missing values. Every call reads and writes the app's single LotteryDatabase
 * instance through ResultQuery.
 */
package com.draretra.lotterylibrary.core.worker;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ticket.DrawNumber;
import app.store.LotteryDatabase;

import ticket.Ticket;

import com.draretra.lotto649germany.R;

import java.util.List;

import org.joda.time.LocalDate;

import resultdb.ResultQuery;

public class TicketCheckerWorker extends Worker {

    /**
     * Context passed to the constructor. It is used for resources, the notification service and
     * building the launch Intent.
     */
    private Context context;

    public TicketCheckerWorker(final Context context, final WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Builds the notification to display
     *
     * @return the created notification
     */
    private Notification buildNotification(final List<Ticket> ticketsToNotify, final String notificationChannelID) {

        // Each icon and colour value is an Android resource id. A missing key yields 0.
        final int iconLauncher =
            getInputData().getInt("IntentLauncherId", 0);
        final int iconSmall =
            getInputData().getInt("IntentSmallIconId", 0);
        final int iconColor =
            getInputData().getInt("IntentNotificationColorId", 0);

        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, notificationChannelID);
        mBuilder.setCategory(NotificationCompat.CATEGORY_ALARM);
        // With the default of 0 the small icon is resource id 0, so callers are expected to supply
        // "IntentSmallIconId".
        mBuilder.setSmallIcon(iconSmall);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconLauncher));
        mBuilder.setAutoCancel(true);
        // Can be null when createContentIntent fails. The notification then has no tap action.
        mBuilder.setContentIntent(createContentIntent());
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(soundUri);
        mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);

        // Colour id 0 means "not supplied", so the builder keeps its default accent colour.
        if (iconColor != 0)
            mBuilder.setColor(androidx.core.content.ContextCompat.getColor(context, iconColor));

        // A null or empty title falls back to the string resource, and the same title is used as
        // the ticker.
        String contentTitle = getInputData().getString("IntentNotificationTitle");
        if (contentTitle == null || contentTitle.isEmpty())
            contentTitle = context.getResources().getString(R.string.notification_default_title);

        mBuilder.setContentTitle(contentTitle);
        mBuilder.setTicker(contentTitle);
        // The text depends on the count. One ticket shows its name; for example, three tickets
        // format notification_multiple_tickets_text with 3. The same text is also set as the
        // expanded BigTextStyle body.
        if (ticketsToNotify.size() == 1) {
            mBuilder.setContentText(context.getResources().getString(R.string.notification_single_ticket_text, ticketsToNotify.get(0).getName()));
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getResources().getString(R.string.notification_single_ticket_text, ticketsToNotify.get(0).getName())));
        } else {
            mBuilder.setContentText(context.getResources().getString(R.string.notification_multiple_tickets_text, ticketsToNotify.size()));
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getResources().getString(R.string.notification_multiple_tickets_text, ticketsToNotify.size())));
        }

        return mBuilder.build();
    }

    /**
     * Creates the notification channel if needed.
     *
     * @param notificationManager the manager owning the channel
     * @return the id of the notification channel
     */
    private String ensureChannel(final NotificationManager notificationManager) {
        final String notificationChannelID = context.getResources().getString(R.string.notification_channel_id);
        final String notificationChannelName = context.getResources().getString(R.string.notification_channel_name);
        // Channels exist only from API 26 (O). Below that, the id is still returned, and
        // NotificationCompat ignores it there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when absent, so repeated runs keep any settings the user
            // has changed on it.
            if (notificationManager.getNotificationChannel(notificationChannelID) == null) {
                final NotificationChannel channel =
                    new NotificationChannel(notificationChannelID, notificationChannelName,
                                            NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLightColor(Color.GREEN);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
        }
        return notificationChannelID;
    }

    /**
     * Creates the PendingIntent when a user pushes on the notification.
     *
     * @return PendingIntent containing the Activity to start, or null if it cannot be created
     */
    private PendingIntent createContentIntent() {
        // Any exception, including a missing "IntentActivityToLaunch" or an unknown class name,
        // ends in the catch and yields null.
        try {
            final String activityClassStr =
                getInputData().getString("IntentActivityToLaunch");
            final Intent launchActivity = new Intent(context, Class.forName(activityClassStr));
            PendingIntent pendingIntent;
            // PendingIntent.FLAG_IMMUTABLE exists only from API 23 (M), so older versions take the
            // path with no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = createActivityIntent(launchActivity);
            } else {
                pendingIntent = createLegacyActivityIntent(launchActivity);
            }
            return pendingIntent;
        } catch (final Exception e) {
            return null;
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private PendingIntent createLegacyActivityIntent(final Intent launchActivity) {
        // Request code 0 and flags 0. A later call with an equal Intent returns the same
        // PendingIntent.
        return PendingIntent.getActivity(context, 0, launchActivity, 0);
    }

    private PendingIntent createActivityIntent(final Intent launchActivity) {
        // Creating the PendingIntent, add the Intent and set an Immutable Intent
        return PendingIntent.getActivity(context, 0, launchActivity,
                                         PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Runs only after notify has posted the notification, so tickets are marked once the user has
     * been told about them.
     */
    private void markNotified(final List<Ticket> ticketsToNotified) {
        final SQLiteDatabase db = LotteryDatabase.getInstance(getApplicationContext()).getWritableDatabase();
        final ResultQuery resultQuery = new ResultQuery(db);
        resultQuery.updateNotified(ticketsToNotified);
    }

    /**
     * Finds the tickets of the configured lottery to notify, up to the date lying the configured
     * number of days (2 by default) ahead of today.
     *
     * @return List of tickets to notify.
     */
    private List<Ticket> findUpcomingTickets() {
        // A missing lottery id defaults to -1, which the short cast keeps as -1.
        final int lotteryKeyId = getInputData().getInt("IntentLotteryKeyID", -1);
        final String lotteryKeyCode = getInputData().getString("IntentLotteryKeyCode");
        final DrawNumber drawNumber = new DrawNumber((short) lotteryKeyId, lotteryKeyCode);
        // With the default of 2 and a run on the 10th of a month, notificationDate is the 12th.
        final int addDays = getInputData().getInt("IntentDaysBeforeCount", 2);
        final LocalDate notificationDate = LocalDate.now().plusDays(addDays);
        final SQLiteDatabase db = LotteryDatabase.getInstance(getApplicationContext()).getWritableDatabase();
        final ResultQuery resultQuery = new ResultQuery(db);
        return resultQuery.findTicketsToNotify(drawNumber, notificationDate);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {

            // getRunAttemptCount starts at 0 and rises with each retry. Runs 0, 1 and 2 do the
            // work, and run 3 returns failure without querying.
            if (getRunAttemptCount() < 3) {
                final List<Ticket> ticketsToNotify = findUpcomingTickets();
                // An empty result still counts as success, so nothing is posted or marked.
                if (ticketsToNotify.size() > 0) {
                    final NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    final String notificationChannelID = ensureChannel(notificationManager);
                    final Notification notification = buildNotification(ticketsToNotify, notificationChannelID);
                    final int notificationID = getInputData().getInt("IntentNotificationId", -10);
                    // -10 means the key is missing, and 500 is then used. Reusing one id replaces
                    // the previous notification from this worker instead of stacking a new one.
                    notificationManager.notify((notificationID == -10) ? 500 : notificationID, notification);
                    markNotified(ticketsToNotify);
                }
                return ListenableWorker.Result.success();
            } else
                return ListenableWorker.Result.failure();
        } catch (final Exception e) {
            // Any exception asks WorkManager to retry. This increments the attempt count checked
            // above.
            return ListenableWorker.Result.retry();
        }
    }
}
