/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a local notification, a
 * set of preference flags, or both. onMessageReceived first fetches the system NotificationManager
 * into a field, then reads the "type" key, makes sure the matching channel exists, and dispatches
 * to one handler. The channel and posting methods use that field, so they only work after this
 * step. Handlers read their keys from the payload, check the user's alert preferences, and post
 * through postNotification and buildNotification, which picks a tap target from the "action" key.
 * onNewToken stores a refreshed token and schedules its server registration.
 */
package com.draretra.lotto649germany.background.firebaseCloudMessaging;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.background.worker.TokenRegistrationWorker;
import com.draretra.lotto649germany.presentation.globalActivity.MainActivity;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import util.convert.DateConverter;

public class FirebaseListenerService extends FirebaseMessagingService {

	/**
	 * Null until onMessageReceived assigns it; reassigned on every message before any channel or
	 * notification call.
	 */
	private NotificationManager notificationManager = null;

	/**
	 * Used for both tap targets on API 23 and up; request code 0 is shared by every notification.
	 */
	private PendingIntent createActivityPendingIntent(Intent intent) {
		return PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Saves the flags that force the draws to be deleted from the given date
	 *
	 * @param accessToPrefsParam preferences to write to
	 * @param fromDate first date of the draws to delete
	 */
	private void saveForceDrawDeleteFlags(SharedPreferences accessToPrefsParam, LocalDate fromDate) {
		try {
			SharedPreferences.Editor editor = accessToPrefsParam.edit();

			// Both keys go into one editor, so apply() publishes them together; any exception is
			// swallowed and leaves neither flag written.
			editor.putBoolean(getString(R.string.param_force_draw_delete_for_fix), true);
			editor.putLong(getString(R.string.param_force_draw_delete_for_fix_from_date), DateConverter.dateToMillis(fromDate));

			editor.apply();
		}
		catch (Exception e) {
		}
	}

	/**
	 * Saves the flags that force the draw results and the statistics to be refreshed
	 *
	 * @param accessToPrefsParam preferences to write to
	 */
	private void saveForceRefreshFlags(SharedPreferences accessToPrefsParam) {
		try {
			SharedPreferences.Editor editor = accessToPrefsParam.edit();

			// The jackpot, draw and fix_draw handlers all set both refresh flags, whether or not a
			// notification follows.
			editor.putBoolean(getString(R.string.param_force_draw_result_refresh), true);
			editor.putBoolean(getString(R.string.param_force_stats_refresh), true);

			editor.apply();
		}
		catch (Exception e) {
		}
	}

	private void handleBuildNumberMessage(Map<String, String> dataParam) {

		String title;
		String content;
		String action;
		String uri;
		int buildNumberReferenceInt = 0;

		boolean maxCompareBuildNumberBool;

		// A missing "build_number_reference" keeps 0; a non-numeric value throws
		// NumberFormatException, which onMessageReceived records.
		if (dataParam.containsKey("build_number_reference")) {
			buildNumberReferenceInt = Integer.parseInt(dataParam.get("build_number_reference").toString());
		}

		String buildCompareOperandeStr = "";

		if (dataParam.containsKey("build_compare_operande")) {
			buildCompareOperandeStr = dataParam.get("build_compare_operande").toString();
		}

		// 32 is the build number of this app
		switch (buildCompareOperandeStr) {
			// The operator states how this build must relate to the reference. For example, "<"
			// with reference 40 gives 32 < 40, true, so the message is shown. ">" and "=" work the
			// same way, and a missing or other operator shows nothing.
			case "<":
				maxCompareBuildNumberBool = 32 < buildNumberReferenceInt;
				break;
			case ">":
				maxCompareBuildNumberBool = 32 > buildNumberReferenceInt;
				break;
			case "=":
				maxCompareBuildNumberBool = 32 == buildNumberReferenceInt;
				break;
			default:
				maxCompareBuildNumberBool = false;
				break;
		}

		if (maxCompareBuildNumberBool) {

			// Missing keys stay empty strings; an empty action makes buildNotification open the
			// main activity on tap.
			title = "";
			content = "";
			action = "";
			uri = "";

			if (dataParam.containsKey("title")) {
				title = dataParam.get("title").toString();
			}

			if (dataParam.containsKey("content")) {
				content = dataParam.get("content").toString();
			}

			if (dataParam.containsKey("action")) {
				action = dataParam.get("action").toString();
			}

			if (dataParam.containsKey("uri")) {
				uri = dataParam.get("uri").toString();
			}

			// The fixed id 1300 makes a newer update message replace the previous one instead of
			// stacking.
			sendNotificationWithAction(1300, title, content, 0, action, uri, R.string.default_notification_channel_id);
		}
	}

	/**
	 * Same key handling as the update message but with no build check, posted under its own fixed
	 * id 1200.
	 */
	private void handleCustomMessage(Map<String, String> dataParam) {

		String title;
		String content;
		String action;
		String uri;

		title = "";
		content = "";
		action = "";
		uri = "";

		if (dataParam.containsKey("title")) {
			title = dataParam.get("title").toString();
		}

		if (dataParam.containsKey("content")) {
			content = dataParam.get("content").toString();
		}

		if (dataParam.containsKey("action")) {
			action = dataParam.get("action").toString();
		}

		if (dataParam.containsKey("uri")) {
			uri = dataParam.get("uri").toString();
		}

		sendNotificationWithAction(1200, title, content, 0, action, uri, R.string.default_notification_channel_id);
	}

	private void handleDrawResultMessage(Map<String, String> dataParam) {

		String title = "";
		String lotteryCode;
		String drawResult;

		String content = "";

		// Both alert switches default to true when the user never changed them.
		SharedPreferences accessToPrefsParam = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		boolean paramAlertNewDrawBool = accessToPrefsParam.getBoolean(getString(R.string.param_alert_new_draw), true);
		boolean paramAlertNewPrizeBool = accessToPrefsParam.getBoolean(getString(R.string.param_alert_new_prize), true);

		boolean errorBool = false;

		// Flags are saved before the alert check, so results refresh even with both alerts turned
		// off.
		saveForceRefreshFlags(accessToPrefsParam);

		if (paramAlertNewDrawBool || paramAlertNewPrizeBool) {

			// Read without a presence check: a missing key throws NullPointerException, which is
			// caught and recorded by onMessageReceived.
			lotteryCode = dataParam.get("lottery_code").toString();
			drawResult = dataParam.get("draw_result").toString();

			if (drawResult.equals("FULL")) {
				title = getString(R.string.alert_new_draw_results_winnings_title);
				content = getString(R.string.alert_new_draw_results_winnings_content);
			}
			else if (drawResult.equals("PARTIAL")) {
				title = getString(R.string.alert_new_draw_results_title);
				content = getString(R.string.alert_new_draw_results_content);
			}
			else {
				errorBool = true;
			}

			// "FULL" notifies only with prize alerts on and "PARTIAL" only with draw alerts on.
			// For example, FULL with prize alerts off posts nothing even if draw alerts are on.
			if (!errorBool && ((drawResult.equals("FULL") && paramAlertNewPrizeBool) || (drawResult.equals("PARTIAL") && paramAlertNewDrawBool))) {
				sendNotification(1100, title, content, R.string.resultat_notification_channel_id);
			}
		}
	}

	private void handleFixDrawMessage(Map<String, String> dataParam) {

		SharedPreferences accessToPrefsParam = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// "draw_from" must be year-month-day with dashes; a malformed value throws before either
		// set of flags is written. No channel is needed because nothing is posted.
		saveForceDrawDeleteFlags(accessToPrefsParam, LocalDate.parse(dataParam.get("draw_from").toString(), DateTimeFormat.forPattern("yyyy-MM-dd")));
		saveForceRefreshFlags(accessToPrefsParam);
	}

	private void handleJackpotMessage(Map<String, String> dataParam) {

		BigDecimal jackpotAmountBig = BigDecimal.ZERO;
		BigDecimal paramAlertJackpotAmountBig;

		String content;
		String title;
		String lotteryCodeStr;
		String jackpotAmountStr = "0";

		SharedPreferences accessToPrefsParam = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		saveForceRefreshFlags(accessToPrefsParam);

		// Without "amount" the jackpot stays zero, which passes the threshold check only when the
		// threshold is also zero.
		if (dataParam.containsKey("amount")) {
			jackpotAmountBig = new BigDecimal(dataParam.get("amount").toString());
		}

		// The threshold is stored as a string and defaults to "0", so every jackpot notifies until
		// the user sets one.
		jackpotAmountStr = accessToPrefsParam.getString(getString(R.string.param_alert_jackpot_amount), "0");

		paramAlertJackpotAmountBig = new BigDecimal(jackpotAmountStr);

		// A negative threshold fails the first test and turns jackpot alerts off. Otherwise the
		// alert fires when jackpot ≥ threshold: threshold "10000000" with amount "12500000"
		// passes.
		if (paramAlertJackpotAmountBig.compareTo(BigDecimal.ZERO) >= 0 && paramAlertJackpotAmountBig.compareTo(jackpotAmountBig) <= 0) {

			lotteryCodeStr = dataParam.get("lottery_code").toString();

			Currency.getInstance(dataParam.get("currency").toString());

			title = getString(R.string.alert_jackpot_title);
			// The amount is shown in millions: 12500000 / 1000000 = 12.5. Dividing by a power of
			// ten always terminates, so divide does not throw here.
			content = getString(R.string.alert_jackpot_content_eur, jackpotAmountBig.divide(new BigDecimal("1000000")));

			sendNotification(1000, title, content, R.string.jackpot_notification_channel_id);
		}
	}

	/**
	 * Plain alerts carry count 1 and no action, so tapping opens the main activity.
	 */
	private void sendNotification(int id, String title, String content, int notificationChannelId) {
		postNotification(id, title, content, 1, "", "", notificationChannelId);
	}

	private void sendNotificationWithAction(int id, String title, String content, int number, String action, String uri, int notificationChannelId) {
		postNotification(id, title, content, number, action, uri, notificationChannelId);
	}

	/**
	 * Relies on notificationManager having been set by onMessageReceived.
	 */
	private void postNotification(int id, String title, String content, int number, String action, String uri, int notificationChannelId) {
		notificationManager.notify(id, buildNotification(title, content, number, action, uri, notificationChannelId));
	}

	private PendingIntent createPlayStoreIntent(String action, String uri) {
		PendingIntent pendingIntent = null;
		Intent intent;

		// Only "playstore" yields a target. Any other non-empty action, or an exception while
		// building the intent, returns null and leaves the notification with no tap intent.
		if (action.equals("playstore")) {
			// Notification tapped, open the given uri
			try {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(uri));
				// FLAG_IMMUTABLE exists from API 23, so older devices take the flagless variant.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					pendingIntent = createActivityPendingIntent(intent);
				}
				else {
					pendingIntent = createMutableActivityPendingIntent(intent);
				}
			}
			catch (Exception exParam) {
			}
		}

		return pendingIntent;
	}

	private PendingIntent createMainActivityIntent() {
		PendingIntent pendingIntent = null;
		Intent intent;
		// Notification taped, launch the app
		try {
			intent = new Intent(getBaseContext(), MainActivity.class);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				pendingIntent = createActivityPendingIntent(intent);
			}
			else {
				pendingIntent = createMutableActivityPendingIntent(intent);
			}
		}
		catch (Exception exParam) {
		}
		return pendingIntent;
	}

	private Notification buildNotification(String title, String content, int number, String action, String uri, int notificationChannelId) {
		// Resolves the resource to the same string id that createNotificationChannel registered
		// the channel under on API 26 and up.
		String notificationChannelIdStr = getResources().getString(notificationChannelId);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getBaseContext(), notificationChannelIdStr);

		notificationBuilder.setCategory(NotificationCompat.CATEGORY_ALARM);
		notificationBuilder.setSmallIcon(R.drawable.ic_app_notification);
		notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
		notificationBuilder.setAutoCancel(true);

		// Notification tapped, run the action if any, else launch the app
		PendingIntent pendingIntent;

		if (action != null && !action.equals("")) {
			pendingIntent = createPlayStoreIntent(action, uri);
		}
		else {
			pendingIntent = createMainActivityIntent();
		}

		notificationBuilder.setContentIntent(pendingIntent);
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// Badge count: 1 for plain alerts and 0 for update and custom messages.
		notificationBuilder.setNumber(number);
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setTicker(title);
		notificationBuilder.setContentText(content);

		// BigTextStyle lets long content expand past a single line.
		NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();

		notificationStyle.bigText(content);

		notificationBuilder.setStyle(notificationStyle);
		notificationBuilder.setColor(ContextCompat.getColor(this, R.color.notificationColor));

		return notificationBuilder.build();
	}

	/**
	 * Returns the channel's string id. On API 26 and up, it creates the channel with high
	 * importance, green light and vibration only if it is absent, so later calls change nothing.
	 */
	private String createNotificationChannel(int channelId, int channelDescId) {

		String notificationChannelIdStr = getResources().getString(channelId);
		String notificationChannelName = getResources().getString(channelDescId);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Check if the notification channel has already been created
			if (notificationManager.getNotificationChannel(notificationChannelIdStr) == null) {

				// Create the notification channel, but only on API 26+ because
				// the NotificationChannel class is new and not in the support library
				NotificationChannel channel = new NotificationChannel(notificationChannelIdStr, notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
				channel.setLightColor(Color.GREEN);
				channel.enableVibration(true);

				// Creates the channel
				notificationManager.createNotificationChannel(channel);
			}
		}

		return notificationChannelIdStr;
	}

	/**
	 * Flags 0 give a mutable PendingIntent; this is reached only below API 23, where
	 * FLAG_IMMUTABLE is unavailable.
	 */
	@SuppressLint("UnspecifiedImmutableFlag")
	private PendingIntent createMutableActivityPendingIntent(Intent intent) {
		return PendingIntent.getActivity(getBaseContext(), 0, intent, 0);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		String messageType;
		Map<String, String> dataParam;

		// Must run first because channel creation and posting both use this field.
		notificationManager = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);

		// Data payload of the message
		dataParam = remoteMessage.getData();

		messageType = "";

		// A missing or unknown type matches no case, so the message is ignored.
		if (dataParam.containsKey("type")) {
			messageType = dataParam.get("type").toString();
		}

		try {
			// "fix_draw" creates no channel because it only writes preference flags.
			switch (messageType) {
				case "jackpot":
					createNotificationChannel(R.string.jackpot_notification_channel_id, R.string.jackpot_notification_channel_description);
					handleJackpotMessage(dataParam);
					break;
				case "draw":
					createNotificationChannel(R.string.resultat_notification_channel_id, R.string.resultat_notification_channel_description);
					handleDrawResultMessage(dataParam);
					break;
				case "app_update":
					createNotificationChannel(R.string.default_notification_channel_id, R.string.default_notification_channel_description);
					handleBuildNumberMessage(dataParam);
					break;
				case "custom":
					createNotificationChannel(R.string.default_notification_channel_id, R.string.default_notification_channel_description);
					handleCustomMessage(dataParam);
					break;
				case "fix_draw":
					handleFixDrawMessage(dataParam);
			}
		}
		catch (Exception e) {
			// Any exception from parsing or a handler is recorded to Crashlytics and the rest of
			// that message is dropped.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);

		// The token goes into the no-backup preference file, where TokenRegistrationWorker reads
		// it.
		SharedPreferences sharedPref = getSharedPreferences(getString(R.string.preference_file_nobackup_key), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();

		editor.putString(getString(R.string.param_gcm_token), token).apply();

		// KEEP leaves an already queued registration in place. A pending job still sends this
		// newer token, because the worker reads the token from preferences when it runs.
		WorkManager.getInstance(this).enqueueUniqueWork("TokenRegistrationWorkerName", ExistingWorkPolicy.KEEP, TokenRegistrationWorker.createTokenRegistrationRequest());
	}
}
