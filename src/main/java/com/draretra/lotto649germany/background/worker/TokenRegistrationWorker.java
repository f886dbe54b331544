/*
 * Sends the device's current messaging token to the server through TokenRepository, as background
 * work that needs a network. createTokenRegistrationRequest builds the request that
 * FirebaseListenerService enqueues. doWork compares the token in the no-backup preferences with
 * the last registered one and registers only when it changed, then records it as the previous
 * token.
 */
package com.draretra.lotto649germany.background.worker;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.draretra.lotto649germany.R;

import java.util.concurrent.TimeUnit;

import model.TokenRegistration;
import repository.TokenRepository;

public class TokenRegistrationWorker extends Worker {

	/**
	 * Kept to read preferences and strings and to build the repository.
	 */
	private Context context;

	public TokenRegistrationWorker(@NonNull Context contextParam, @NonNull WorkerParameters paramsParam) {
		super(contextParam, paramsParam);
		context = contextParam;
	}

	public static OneTimeWorkRequest createTokenRegistrationRequest() {
		OneTimeWorkRequest workRequest;
		Constraints constraints;

		// The job waits until the device has a connected network.
		constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

		workRequest = new OneTimeWorkRequest.Builder(TokenRegistrationWorker.class)
				.setConstraints(constraints)
				.setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
				.build();

		return workRequest;
	}

	private boolean registerToken(String oldTokenParam, String newTokenParam, String territoryCodeParam) {
		TokenRegistration tokenRegistration;
		TokenRepository repoInstance;

		repoInstance = new TokenRepository(context);

		// Sends the old and new tokens with the app code and territory, so the server can replace
		// the old entry.
		tokenRegistration = new TokenRegistration(
				oldTokenParam,
				newTokenParam,
				context.getString(R.string.app_code),
				territoryCodeParam);

		repoInstance.register(tokenRegistration);

		// Always true; failures surface only as exceptions thrown by register.
		return true;
	}

	@Override
	public @NonNull
	ListenableWorker.Result doWork() {

		try {
			// The attempt count starts at 0, so at most four runs (counts 0 to 3) try before the
			// job gives up with failure.
			if (getRunAttemptCount() > 3) {
				return ListenableWorker.Result.failure();
			}

			SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_nobackup_key), Context.MODE_PRIVATE);

			String previousTokenStr = sharedPref.getString(context.getString(R.string.param_previous_gcm_token), "");
			String tokenStr = sharedPref.getString(context.getString(R.string.param_gcm_token), "");

			// No token stored yet, or the same one already registered: nothing to send.
			if (tokenStr.equals("") || previousTokenStr.equals(tokenStr)) {
				return ListenableWorker.Result.success();
			}

			registerToken(previousTokenStr, tokenStr, "DEU");

			SharedPreferences.Editor editor = sharedPref.edit();
			// Written only after register returns, so if it throws, the previous token stays and a
			// retry sends the same pair.
			editor.putString(context.getString(R.string.param_previous_gcm_token), tokenStr).apply();

			return ListenableWorker.Result.success();
		}
		catch (Exception e) {

			FirebaseCrashlytics.getInstance().recordException(e);

			// Retry reschedules with the request's linear backoff until the attempt limit above is
			// reached.
			return ListenableWorker.Result.retry();
		}
	}
}
