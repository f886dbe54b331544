/*
 * Feeds push messages and a new token to FirebaseListenerService on Robolectric and checks the
 * notifications and preferences each one produces. setUp prepares the host, creates the service,
 * and gets the notification shadow and the default preferences. receive() turns key-value pairs
 * into a RemoteMessage and calls onMessageReceived directly, and text() reads a posted
 * notification's body by id. One test sends every message type in turn on shared state; the other
 * checks that a new token is stored and its registration work is queued.
 */
package com.draretra.lotto649germany.background.firebaseCloudMessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.draretra.lotto649germany.AppHost;
import com.draretra.lotto649germany.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import util.convert.DateConverter;

/**
 * Each push message type, and a new push token.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseListenerServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private FirebaseListenerService service;
    private ShadowNotificationManager notifications;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Firebase and WorkManager are set up before the service is created, because onNewToken
        // queues its work through WorkManager.
        AppHost.prepare(context);
        service = Robolectric.setupService(FirebaseListenerService.class);
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Arguments alternate key, value, key, value; with an odd count the last key has no value and
     * the loop throws.
     */
    private void receive(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        service.onMessageReceived(message.build());
    }

    /**
     * Throws a NullPointerException when no notification has that id, so a missing post fails the
     * test.
     */
    private String text(int id) {
        return notifications.getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void eachMessageTypeGivesItsNotificationOrFlags() {
        // With a threshold of 10000000, the first jackpot of 7500000 stays below it and posts
        // nothing, while the second of 12500000 passes and shows as 12.5 in the text.
        prefs.edit().putString(context.getString(R.string.param_alert_jackpot_amount), "10000000").commit();
        receive("type", "jackpot", "amount", "7500000", "lottery_code", "LOTTO649DE", "currency", "EUR");
        assertEquals(0, notifications.size());
        receive("type", "jackpot", "amount", "12500000", "lottery_code", "LOTTO649DE", "currency", "EUR");
        assertTrue(text(1000).contains("12.5"));
        // A jackpot above the threshold also sets the stats refresh flag.
        assertTrue(prefs.getBoolean(context.getString(R.string.param_force_stats_refresh), false));

        receive("type", "draw", "lottery_code", "LOTTO649DE", "draw_result", "FULL");
        assertEquals(context.getString(R.string.alert_new_draw_results_winnings_content), text(1100));

        // The update message carries a build reference of 40, the operator "<", a title, a body
        // and a store link; the test expects its post under id 1300.
        receive("type", "app_update", "build_number_reference", "40", "build_compare_operande", "<",
                "title", "Neue Version", "content", "Bitte aktualisieren", "action", "playstore", "uri", "market://details?id=x");
        assertEquals("Bitte aktualisieren", text(1300));
        receive("type", "custom", "title", "Hallo", "content", "Viel Glück");
        assertEquals("Viel Glück", text(1200));
        // Four posts so far, each under its own id: jackpot, draw, update and custom.
        assertEquals(4, notifications.size());

        // This message type posts nothing: it sets a boolean preference and stores its from date
        // as the millisecond value DateConverter gives for that date.
        receive("type", "fix_draw", "draw_from", "2024-01-06");
        assertTrue(prefs.getBoolean(context.getString(R.string.param_force_draw_delete_for_fix), false));
        assertEquals(DateConverter.dateToMillis(new org.joda.time.LocalDate(2024, 1, 6)),
                prefs.getLong(context.getString(R.string.param_force_draw_delete_for_fix_from_date), 0));
        assertEquals(4, notifications.size());
    }

    @Test
    public void aNewTokenIsStoredAndItsRegistrationQueued() throws Exception {
        // The token goes to the no-backup preference file, not to the default one.
        service.onNewToken("token-1");
        assertEquals("token-1", context.getSharedPreferences(context.getString(R.string.preference_file_nobackup_key), Context.MODE_PRIVATE)
                .getString(context.getString(R.string.param_gcm_token), ""));
        // Exactly one unique work entry exists under that name and it has not finished, so the
        // registration was queued and not run inline.
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("TokenRegistrationWorkerName").get();
        assertEquals(1, work.size());
        assertFalse(work.get(0).getState().isFinished());
    }
}
