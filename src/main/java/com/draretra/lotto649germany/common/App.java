/*
 * Sets up the app once per process: it builds the lottery descriptor, warms the database singleton
 * and the AsyncTask class, writes first-run default preferences, then moves GCM token entries out
 * of the default preferences. getLottery returns the descriptor built in onCreate, so it is null
 * until onCreate has run, and getCurrency is always EUR.
 */
package com.draretra.lotto649germany.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.store.LotteryDatabase;
import app.ticket.DrawNumber;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.draretra.lotto649germany.R;

import java.util.Currency;

/**
 * Provides basic container data for the lottery and its currency.
 */
public class App extends Application
{
	private DrawNumber lottery;

	/**
	 * Montant de jackpot par défaut pour les alertes
	 */
	private String defaultJackpotAmount()
	{
		String[] values = getResources().getStringArray(R.array.pref_values_jackpot_eur);
		// Falls back to "0" when the array has fewer than two entries; for a three-entry array it
		// returns the second entry.
		return values.length >= 2 ? values[1] : "0";
	}

	private void preloadAsyncTask()
	{
		try
		{
			// Class.forName loads and initializes the class, so its static setup happens on the
			// thread running onCreate; any failure is swallowed.
			Class.forName("android.os.AsyncTask");
		}
		catch (Throwable e)
		{
			// ignored
		}
	}

	/**
	 * Initialisation des paramètres utilisateurs par défaut
	 */
	private void initDefaultPreferences()
	{
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

			// The flag is set in the same batch as the defaults, so the defaults are written on
			// first launch only and never overwrite later user choices.
			if (!prefs.getBoolean(getString(R.string.param_initialisation_done), false))
			{
				SharedPreferences.Editor editor = prefs.edit();

				editor.putBoolean(getString(R.string.param_alert_subscription), true);
				editor.putInt(getString(R.string.param_alert_subscription_day_count), 2);
				editor.putBoolean(getString(R.string.param_alert_new_draw), true);
				editor.putBoolean(getString(R.string.param_alert_new_prize), true);
				editor.putString(getString(R.string.param_alert_jackpot_amount), this.defaultJackpotAmount());
				editor.putBoolean(getString(R.string.param_google_play_service_ok), true);
				editor.putBoolean(getString(R.string.param_force_draw_result_refresh), false);
				editor.putBoolean(getString(R.string.param_force_draw_delete_for_fix), false);
				editor.putBoolean(getString(R.string.param_force_stats_refresh), false);

				editor.putBoolean(getString(R.string.param_initialisation_done), true);
				editor.apply();
			}
		}
		catch (Exception e)
		{
			// Any failure is only reported to Crashlytics, so startup goes on without the
			// defaults.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	private void initLottery()
	{
		lottery = new DrawNumber((short) 18, getString(R.string.lotto_649_germany_lottery_code));
	}

	/**
	 * Déplace les tokens GCM des préférences standard vers le stockage "no backup".
	 */
	private void migrateGcmTokens()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		SharedPreferences noBackupPrefs = getSharedPreferences(getString(R.string.preference_file_nobackup_key), Context.MODE_PRIVATE);
		SharedPreferences.Editor noBackupEditor = noBackupPrefs.edit();

		String gcmTokenKey = getString(R.string.param_gcm_token);
		if (prefs.contains(gcmTokenKey))
		{
			// An existing no-backup value is kept; the default-preferences copy is removed either
			// way, so a later run finds nothing to migrate.
			if (!noBackupPrefs.contains(gcmTokenKey))
			{
				noBackupEditor.putString(gcmTokenKey, prefs.getString(gcmTokenKey, ""));
			}
			prefsEditor.remove(gcmTokenKey);
		}

		String previousGcmTokenKey = getString(R.string.param_previous_gcm_token);
		if (prefs.contains(previousGcmTokenKey))
		{
			if (!noBackupPrefs.contains(previousGcmTokenKey))
			{
				noBackupEditor.putString(previousGcmTokenKey, prefs.getString(previousGcmTokenKey, ""));
			}
			prefsEditor.remove(previousGcmTokenKey);
		}

		// Both editors commit asynchronously; when neither key exists they commit empty batches.
		prefsEditor.apply();
		noBackupEditor.apply();
	}

	/**
	 * Return the Euro currency
	 *
	 * @return the EURO currency
	 */
	public Currency getCurrency()
	{
		return Currency.getInstance("EUR");
	}

	/**
	 * Return the lottery to preview in the current application
	 *
	 * @return the lottery
	 */
	public DrawNumber getLottery()
	{
		return lottery;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Runs first so that getLottery is set before the later startup steps.
		initLottery();

		// Pré-initialisation de la base de données
		LotteryDatabase.getInstance(getApplicationContext());

		// Préchargement de la classe AsyncTask
		preloadAsyncTask();

		initDefaultPreferences();
		// Runs after the defaults so both preference batches come from the same startup.
		migrateGcmTokens();
	}
}
