/*
 * Runs when the ticket-check alarm fires and hands the check to a background job. It reads the
 * user's day-count setting and the app's lottery, then packs them with notification resource ids
 * and the main activity class name into worker input. Finally it enqueues a single
 * TicketCheckerWorker run.
 */
package com.draretra.lotto649germany.background.ticketSubscription;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.ticket.DrawNumber;

import com.draretra.lotterylibrary.core.worker.TicketCheckerWorker;
import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.common.App;
import com.draretra.lotto649germany.presentation.globalActivity.MainActivity;

import java.util.concurrent.TimeUnit;

public final class TicketCheckerAlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context contextParam, Intent intentParam) {
    final int DEFAULT_DAYS_BEFORE = 2;
    int daysBefore;

    OneTimeWorkRequest workRequest;

    final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contextParam);
    // Falls back to 2 days before when the user never set a count.
    daysBefore = sharedPrefs.getInt(contextParam.getString(R.string.param_alert_subscription_day_count), DEFAULT_DAYS_BEFORE);

    // The cast requires the application context to be App.
    DrawNumber lottery = ((App)contextParam.getApplicationContext()).getLottery();

    Data inputData = new Data.Builder()
      .putString("IntentActivityToLaunch", MainActivity.ACTIVITY_CLASS_NAME)
      .putInt("IntentSmallIconId", R.drawable.ic_app_notification)
      .putInt("IntentLauncherId", R.mipmap.ic_launcher)
      .putInt("IntentNotificationColorId", R.color.notificationColor)
      .putInt("IntentDaysBeforeCount", daysBefore)
      .putInt("IntentLotteryKeyID", lottery.getNumber())
      .putString("IntentLotteryKeyCode", lottery.getName())
      .build();

    // LINEAR backoff with 10000 ms waits 10 s, then 20 s, then 30 s between retries.
    workRequest = new OneTimeWorkRequest.Builder(TicketCheckerWorker.class)
      .setInputData(inputData)
      .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
      .build();

    // KEEP means an alarm that fires while a check is still queued or running adds nothing.
    WorkManager.getInstance(contextParam).enqueueUniqueWork("TicketCheckerWorkerName", ExistingWorkPolicy.KEEP, workRequest);
  }
}
