/*
 * Reads and writes app settings in one private SharedPreferences file: a build-version marker that
 * detects the first launch after install or upgrade, a session-state header, the chosen app
 * language, and a messaging API key and endpoint pair. The overloads without a context take the
 * application context from CYIActivity.getCurrentActivity(), so they need a current activity.
 * Storing a changed language also schedules a forced launcher-channel initialize job, and every
 * storeAppLanguage call starts LocaleActivity with the language. The load and get methods return
 * null for a null context instead of throwing.
 */
package com.ralranex.beam;

import app.adapters.ErrorReporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralranex.beam.services.SessionHeaderReader;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import tv.milevex.youiengine.CYIActivity;

public class StorageUtils
{
	/**
	 * All keys below share this one file, and every method reaches it through getStorageName(), so
	 * renaming it means values saved under the old name are no longer read.
	 */
	private static final String STORAGE_NAME_MAIN = "BoltStorage";
	/**
	 * Holds the versionCode, as a decimal string, of the build that ran most recently.
	 */
	private static final String FIRST_LAUNCH_VERSION_KEY = "FIRST_LAUNCH_VERSION";
	private static final String SESSION_STATE_KEY = "headwaiter-session-state";
	private static final String APP_LANGUAGE_KEY = "headwaiter-globalization-language";
	private static final String MESSAGING_BRAZE_API_KEY = "messaging_braze_api_key";
	private static final String MESSAGING_BRAZE_ENDPOINT = "messaging_braze_endpoint";

	/**
	 * Returns null rather than throwing on a null context, which lets the messaging-config methods
	 * return early.
	 */
	private static SharedPreferences getSharedPreferences(Context context)
	{
		if (context == null)
		{
			return null;
		}
		return context.getSharedPreferences(getStorageName(), Context.MODE_PRIVATE);
	}

	public static boolean isFirstLaunch(Context context)
	{
		boolean result = false;

		// Stays "0" when the package lookup fails, so the comparison below still runs and only
		// logs the failure.
		String version = "0";
		try
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int verCode = pInfo.versionCode;
			version = new Integer(verCode).toString();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			BeamLogger.e("Unable to obtain the version code for this app");
		}

		BeamLogger.i("Starting with versionCode: " + version);

		SharedPreferences sp = context.getSharedPreferences(getStorageName(), Context.MODE_PRIVATE);
		// A missing key (null) and a different build both count as a first launch. Example: stored
		// "41" and running versionCode 42 gives "42" not equal to "41", so the method returns true
		// and stores "42", and a second call then returns false.
		if (!version.equals(sp.getString(FIRST_LAUNCH_VERSION_KEY, null)))
		{
			BeamLogger.i("Detected first launch from: " + sp.getString(FIRST_LAUNCH_VERSION_KEY, null) + " to: " + version);
			result = true;

			SharedPreferences.Editor editor = sp.edit();
			editor.putString(FIRST_LAUNCH_VERSION_KEY, version);
			// apply() writes to disk in the background, but the in-memory value changes at once,
			// so a later call in this process already sees the new version.
			editor.apply();
		}
		return result;
	}

	public static String getStorageName()
	{
		return STORAGE_NAME_MAIN;
	}

	public static String loadSessionStateFromStorage(Context context)
	{
		if (context == null)
		{
			return null;
		}

		SharedPreferences sp = context.getSharedPreferences(getStorageName(), Context.MODE_PRIVATE);
		String sessionState = sp.getString(SESSION_STATE_KEY, null);
		return sessionState;
	}

	public static void storeSessionState(String sessionState)
	{
		Activity currentActivity = CYIActivity.getCurrentActivity();
		Context applicationContext = currentActivity.getApplicationContext();
		StorageUtils.storeSessionState(sessionState, applicationContext);
	}

	/**
	 * The caller must pass a non-null context, because it is dereferenced without a check.
	 */
	public static void storeSessionState(String sessionState, Context applicationContext)
	{
		BeamLogger.i("Storing session state");

		// The stored value is not sessionState itself but the header the reader extracts after
		// read(), and loadSessionStateFromStorage returns that header.
		SessionHeaderReader headerReader = new SessionHeaderReader(applicationContext);
		headerReader.read(sessionState);

		SharedPreferences sp = applicationContext.getSharedPreferences(getStorageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SESSION_STATE_KEY, headerReader.getHeader());
		editor.apply();
	}

	public static String loadAppLanguageFromStorage(Context context)
	{
		if (context == null)
		{
			return null;
		}

		SharedPreferences sp = context.getSharedPreferences(getStorageName(), Context.MODE_PRIVATE);
		String appLanguage = sp.getString(APP_LANGUAGE_KEY, null);
		return appLanguage;
	}

	public static void deleteAppLanguageFromStorage(Context applicationContext)
	{
		if (applicationContext == null)
			return;

		SharedPreferences sp = applicationContext.getSharedPreferences(getStorageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(APP_LANGUAGE_KEY);
		editor.apply();
	}

	public static void storeAppLanguage(String appLang)
	{
		// Reads the AppCompat application locales only to log their tags, and changes nothing.
		LocaleListCompat headList = AppCompatDelegate.getApplicationLocales();
		if (headList.size() > 0)
		{
			BeamLogger.i("lang tags: " + headList.toLanguageTags());
		}

		Activity currentActivity = CYIActivity.getCurrentActivity();
		Context applicationContext = currentActivity.getApplicationContext();
		SharedPreferences sp = applicationContext.getSharedPreferences(getStorageName(), Context.MODE_PRIVATE);
		String prevAppLang = sp.getString(APP_LANGUAGE_KEY, null);
		// appLang must be non-null because equals is called on it. Storing, rescheduling and
		// logging happen only when the value differs from the saved one.
		if (!appLang.equals(prevAppLang))
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(APP_LANGUAGE_KEY, appLang);
			editor.apply();

			// A failure to schedule the channel job is reported and swallowed, so the language
			// stays stored and LocaleActivity still starts.
			try
			{
				UpdateLauncherChannelsJobScheduler jobScheduler = new UpdateLauncherChannelsJobScheduler();
				jobScheduler.createInitializeChannelsJob(applicationContext, true);
			}
			catch (Exception e)
			{
				ErrorReporter.report(e, new StringBuilder("Could not update channels with job scheduler : "));
			}
			BeamLogger.d("New app language '" + appLang + "' has been stored");
		}
		// Runs even when the language is unchanged. NEW_TASK is required because startActivity is
		// called on an application context, not an activity.
		Intent intent = new Intent(applicationContext, LocaleActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("language", appLang);
		applicationContext.startActivity(intent);
	}

	public static void storeBrazeConfig(Context applicationContext, String apiKey, String endpoint)
	{
		SharedPreferences sp = getSharedPreferences(applicationContext);
		if (sp == null)
		{
			return;
		}

		SharedPreferences.Editor editor = sp.edit();
		editor.putString(MESSAGING_BRAZE_API_KEY, apiKey);
		editor.putString(MESSAGING_BRAZE_ENDPOINT, endpoint);
		editor.commit(); // use commit() instead of apply() to block
	}

	/**
	 * Removes both messaging keys in one edit, so they are cleared together. A null context makes
	 * this a no-op.
	 */
	public static void clearBrazeConfig(Context context)
	{
		SharedPreferences sp = getSharedPreferences(context);
		if (sp == null)
		{
			return;
		}

		SharedPreferences.Editor editor = sp.edit();
		editor.remove(MESSAGING_BRAZE_API_KEY);
		editor.remove(MESSAGING_BRAZE_ENDPOINT);
		editor.apply();
	}

	public static String getBrazeAPIKey(Context applicationContext)
	{
		SharedPreferences sp = getSharedPreferences(applicationContext);
		if (sp == null)
		{
			return null;
		}
		return sp.getString(MESSAGING_BRAZE_API_KEY, null);
	}

	public static String getBrazeEndpoint(Context applicationContext)
	{
		SharedPreferences sp = getSharedPreferences(applicationContext);
		if (sp == null)
		{
			return null;
		}
		return sp.getString(MESSAGING_BRAZE_ENDPOINT, null);
	}
}
