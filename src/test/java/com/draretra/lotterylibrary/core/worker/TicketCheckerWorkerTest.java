/*
 * Runs TicketCheckerWorker over tickets saved through TicketService and checks the notifications
 * it posts. save() inserts a ticket with Wednesday and Saturday options and waits for the
 * service's ChangeNotice on the EventBus. check() gives the worker input data naming the icons, a
 * seven-day look-ahead and the lottery key, then calls doWork directly. The test saves three
 * tickets, runs the check twice and reads the posts through Robolectric's NotificationManager
 * shadow.
 */
package com.draretra.lotterylibrary.core.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.draretra.lotterylibrary.core.service.ticket.management.TicketService;
import com.draretra.lotto649germany.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Currency;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.change.ChangeNotice;
import app.change.ChangeType;
import app.draw.Lotto649Prize;
import app.store.TestDatabase;
import app.ticket.DrawNumber;
import coupon.OptionEntry;
import ticket.Ticket;

import static org.robolectric.Shadows.shadowOf;

/**
 * The ticket-expiry check over tickets saved through TicketService.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketCheckerWorkerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Receives ChangeNotice posts from the service's thread; save() blocks on it.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onSaved(ChangeNotice notice) {
        events.add(notice);
    }

    /**
     * The three saved tickets differ only in name, date and notify flag, and id -1 marks each as
     * unsaved. The ten-second poll fails the assertion on a ChangeException or a timeout, before
     * the check can run over fewer tickets.
     */
    private void save(String name, LocalDate date, boolean notify) throws InterruptedException {
        Ticket ticket = new Ticket(new DrawNumber((short) 18, "LOTTO649DE"), -1);
        ticket.setName(name);
        ticket.setDate(date);
        ticket.setNotify(notify);
        ticket.getOptions().add(new OptionEntry("WEDNESDAY_TICKET_OPTION", ""));
        ticket.getOptions().add(new OptionEntry("SATURDAY_TICKET_OPTION", ""));
        Intent intent = new Intent(context, TicketService.class)
                .putExtra("ticket_key", ticket)
                .putExtra("draw_calculator_key", new Lotto649Prize(Currency.getInstance("EUR")))
                .putExtra("action_key", ChangeType.INSERT);
        Robolectric.buildService(TicketService.class, intent).create().startCommand(0, 1);
        assertTrue(events.poll(10, TimeUnit.SECONDS) instanceof ChangeNotice);
    }

    private ListenableWorker.Result check() {
        // The worker takes its settings from these keys: the small and launcher icons for the
        // notification, the look-ahead in days, and the lottery id and code that match the saved
        // tickets.
        Data input = new Data.Builder()
                .putInt("IntentSmallIconId", R.drawable.ic_app_notification)
                .putInt("IntentLauncherId", R.mipmap.ic_launcher)
                .putInt("IntentDaysBeforeCount", 7)
                .putInt("IntentLotteryKeyID", 18)
                .putString("IntentLotteryKeyCode", "LOTTO649DE")
                .build();
        // Runnable::run executes background work on the calling thread, so doWork returns with
        // everything already done.
        return TestWorkerBuilder.from(context, TicketCheckerWorker.class, Runnable::run)
                .setInputData(input).build().doWork();
    }

    @Test
    public void notifiesTheTicketsEndingSoonOnce() throws Exception {
        TestDatabase.fresh();
        // The instance is registered only while saving and unregistered in finally, so a failed
        // save does not leave it on the shared bus.
        EventBus.getDefault().register(this);
        try {
            LocalDate today = LocalDate.now();
            save("Büro", today, true);
            save("Ohne Alarm", today, false);
            save("Später", today.plusDays(30), true);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        // Only the ticket named Büro is both flagged and dated within the seven days: the other
        // ticket dated today has notify off, and the flagged one is 30 days out.
        assertEquals(ListenableWorker.Result.success(), check());
        assertEquals(1, notifications.size());
        // The test reads the post under id 500 and expects the ticket's name in its text.
        Notification notification = notifications.getNotification(500);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Büro"));

        // cancelAll empties the shadow, so the second run is judged on its own posts; when it
        // posts none, the ticket was not notified a second time.
        manager.cancelAll();
        assertEquals(ListenableWorker.Result.success(), check());
        assertEquals(0, notifications.size());
    }
}
