/*
 * Runs the app's main screen on top of the engine activity and gives it platform services:
 * deep-link handling, legacy sign-in token migration, advertising id and session values, app-store
 * and app launching, analytics, in-app messages and purchases. The Android lifecycle callbacks
 * keep the purchase manager, the Braze manager, the launcher-channel job scheduler and a
 * LifecycleRegistry in step with the activity. Incoming intent extras are rewritten into intent
 * data before the engine sees them, both in onCreate and in onNewIntent. Results from the captcha
 * activity, the advertising id lookup and in-app message events go back through native methods,
 * using callback pointers stored in fields. The legacy-token lookup records the source it read
 * from, and clearLegacyToken later uses that record.
 */
package com.ralranex.beam;

import app.adapters.ErrorReporter;

import com.google.gson.Gson;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.ArraySet;
import android.util.Base64;
import android.view.Surface;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.gson.reflect.TypeToken;
import com.ralranex.beam.bolt.AuthToken;
import com.ralranex.beam.bolt.BoltAuth;
import tv.milevex.videolib.KotlinInitializerKt;
import com.ralranex.beam.partner.ITokenProvider;
import com.ralranex.beam.partner.PartnerInfo;
import com.ralranex.beam.partner.TokenProviderFactory;
import com.ralranex.beam.services.TelegraphService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import tv.milevex.InAppPurchase.IapManager;
import tv.milevex.youiengine.CYIActivity;
import tv.milevex.youiengine.CYIAppUtilities;
import tv.milevex.youiengine.CYIThreadUtilities;

public class  BeamActivity extends CYIActivity implements LifecycleOwner
{
	private static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

	static public class AuthMigrationInfo
	{
		String appName;
		String appPackage;
		String authTable;
		String authColumn;

		public AuthMigrationInfo(String appName, String appPackage, String authTable, String authColumn)
		{
			this.appName = appName;
			this.appPackage = appPackage;
			this.authTable = authTable;
			this.authColumn = authColumn;
		}

		/**
		 * Splits one '|' separated entry into its fields and ignores any fields after the fourth.
		 * For example "App||prefs|tok" gives an empty appPackage, which selects the shared
		 * preferences source. "a|b|c|" gives null, because split drops the trailing empty string
		 * and leaves only three parts.
		 */
		public static AuthMigrationInfo parsePackageInfo(String packageInfo)
		{
			String[] parts = packageInfo.split("\\|");

			if(parts.length < 4)
			{
				BeamLogger.e("Migration package meta-data is malformed. Should be 'appName|appPackage|authTable|authColumn'. Received '" + packageInfo + "'");
				return null;
			}

			AuthMigrationInfo info = new AuthMigrationInfo(parts[0], parts[1], parts[2], parts[3]);
			return info;
		}
	}

	private LifecycleRegistry lifecycleRegistry;
	/**
	 * Zero means the session start has not been recorded yet; getSessionStartTimestamp fills it on
	 * first use.
	 */
	private long m_sessionStartTimestamp = 0;
	/**
	 * True until the first onResume, so the startup-only purchase restore runs once per activity
	 * instance.
	 */
	private boolean isAppStartup = true;
	private Timer timer;
	private String m_advertisingId;
	private String m_sessionId;
	/**
	 * Set by getLegacyToken to the source a token came from; clearLegacyToken does nothing while
	 * it is null.
	 */
	private AuthMigrationInfo m_legacyMigrationInfo;
	/**
	 * Native callback pointer for the pending captcha request, stored by initiateSeltevia and
	 * handed back in onActivityResult.
	 */
	private long m_nativeCallbackPointer = 0;
	/**
	 * Native pointer used for in-app message open and close events; it stays 0 until
	 * setBrazeNativePointer is called.
	 */
	private long m_nativeBrazeCallbackPointer = 0;
	/**
	 * True when onCreate received a non-empty saved state. onNewIntent and onResume clear it, so
	 * only the first new intent after a relaunch is flagged.
	 */
	private boolean m_isRelaunch = false;
	/**
	 * Lets reportFullyDrawn through once, then blocks it until onStop sets it again.
	 */
	private boolean canReport = true;

	private void TerminateApplication()
	{
		finish();
	}

	/**
	 * Static bridge used by the background executor started in onCreate.
	 */
	static public void refreshAdvertisingId(BeamActivity beamActivity)
	{
		beamActivity.updateAdvertisingId();
	}

	static public void notifyAdvertisingIdComplete(BeamActivity beamActivity, String advertisingId)
	{
		beamActivity.onUpdateAdvertisingIdComplete(advertisingId);
	}

	/**
	 * Asks the launcher-channel scheduler to check its job queue. Failures are logged and do not
	 * reach the lifecycle callback that called this.
	 */
	private void checkJobQueue() {
		try {
			UpdateLauncherChannelsJobScheduler updateLauncherChannelsJobScheduler = new UpdateLauncherChannelsJobScheduler();
			updateLauncherChannelsJobScheduler.checkJobQueue(this, true);
		}
		catch (Exception e){
			ErrorReporter.logException(e, new StringBuilder("error checking job queue: "));
		}

	}

	//  Like packageManager.getLaunchIntentForPackage(packageName) but with different category
	private static Intent findMainActivity(PackageManager packageManager, String packageName, String category)
	{
		// Tries to resolve explicitly by component
		Intent intentToResolve = new Intent(Intent.ACTION_MAIN);
		// Restricts the query to the MAIN action plus the given category inside one package. Only
		// the first matching activity is used.
		intentToResolve.addCategory(category);
		intentToResolve.setPackage(packageName);
		List<ResolveInfo> activitiesToLaunch = packageManager.queryIntentActivities(intentToResolve, 0);

		if (activitiesToLaunch != null && !activitiesToLaunch.isEmpty())
		{
			ActivityInfo info = activitiesToLaunch.get(0).activityInfo;
			ComponentName launchComponent = new ComponentName(info.packageName, info.name);

			Intent returnedIntent = new Intent(Intent.ACTION_MAIN);
			returnedIntent.addCategory(category);
			returnedIntent.setComponent(launchComponent);
			// reset the target task if needed
			returnedIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			return returnedIntent;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Because getAdvertisingId returns the cached value when one exists, this only fetches anew
	 * after onPause has cleared the field.
	 */
	private void updateAdvertisingId() { m_advertisingId = getAdvertisingId(); }

	/**
	 * Works through reflection on hidden framework members. Any exception, such as the field not
	 * existing on this OS version, is logged and treated as "no workaround needed".
	 */
	public static void overrideCompatibilityInfo(Resources res, String packageName)
	{
		try
		{
			//  If this package is on the system's COMPAT_1080_PACKAGES list, replace the
			//  resources' CompatibilityInfo with a default-constructed one.
			Class compatCls = Class.forName("android.content.res.CompatibilityInfo");
			Field compatModePackages = compatCls.getDeclaredField("COMPAT_1080_PACKAGES");

			if (compatModePackages == null)
			{
				return;
			}

			compatModePackages.setAccessible(true);
			// The static field is read with a null receiver. The swap only happens when this
			// package name is in that set.
			ArraySet<String> packages = (ArraySet) compatModePackages.get(null);

			if (!packages.contains(packageName))
			{
				BeamLogger.i("Device-specific CompatibilityInfo workaround is not necessary for this package name.");
				return;
			}

			Constructor defaultConstructor = compatCls.getDeclaredConstructor();
			defaultConstructor.setAccessible(true);
			Object compat = defaultConstructor.newInstance();

			Class resourcesCls = Class.forName("android.content.res.Resources");
			Method setCompatibilityInfo = resourcesCls.getDeclaredMethod("setCompatibilityInfo", compatCls);
			setCompatibilityInfo.invoke(res, compat);
			BeamLogger.i("Device-specific CompatibilityInfo workaround installed.");
		}
		catch (Exception e)
		{
			BeamLogger.e(e, "Exception caught while applying device-specific CompatibilityInfo workaround -- assuming workaround is unnecessary. Exception title: ");
		}
	}

	/**
	 * Reads the comma-separated "migration_package_info" manifest entry, for example
	 * "A|pkg|table|col,B||prefs|key", into one AuthMigrationInfo per valid entry. Malformed
	 * entries are skipped. It returns null when the entry is missing or empty or reading fails,
	 * and the list may come back empty.
	 */
	private List<AuthMigrationInfo> parseMigrationPackageInfo()
	{
		try
		{
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String meta = ai.metaData.getString("migration_package_info");
			if (meta != null && !meta.isEmpty())
			{
				String migrationPackageInfoStr = meta;
				String [] migrationPackageInfoArray = migrationPackageInfoStr.split(",");

				List<AuthMigrationInfo> migrationPackageInfoList = new ArrayList<>();

				for (String packageInfo : migrationPackageInfoArray)
				{
					AuthMigrationInfo info = AuthMigrationInfo.parsePackageInfo(packageInfo);

					if (info != null)
					{
						BeamLogger.d("adding legacy token info: " + info.appName + "|" + info.appPackage + "|" + info.authTable + "|" + info.authColumn);
						migrationPackageInfoList.add(info);
					}
				}

				return migrationPackageInfoList;
			}
			else
			{
				BeamLogger.e("Missing migration meta data from manifest");
				return null;
			}
		}

		catch(Exception e)
		{
			BeamLogger.e("An exception occurred while reading the migration meta-data: " + e);
			return null;
		}
	}

	/**
	 * Accepts only a JWT-style token whose first dot-separated segment decodes, as URL-safe
	 * Base64, to JSON whose "alg" is "RS256". Null, empty, undecodable or other-algorithm tokens
	 * return false.
	 */
	private boolean validateToken(String token)
	{
		if ( token == null || token.isEmpty() )
		{
			return false;
		}

		try
		{
			String [] tokenParts = token.split("\\.");
			if (0 == tokenParts.length || tokenParts[0].isEmpty())
			{
				return false;
			}

			byte[] data = Base64.decode(tokenParts[0], Base64.URL_SAFE | Base64.NO_WRAP);
			String header = new String(data);

			return "RS256".equals(new JSONObject(header).optString("alg") );
		}

		catch (Exception e)
		{
			BeamLogger.e(e, "Couldn't decode token.");
		}

		return false;
	}

	/**
	 * Called from onPause, so the native side learns that any in-app message is gone whenever the
	 * activity pauses.
	 */
	public void IAMClosed()
	{
		nativeIAMClosed(m_nativeBrazeCallbackPointer);
	}

	public void IAMOpened(float x, float y, int width, int height)
	{
		nativeIAMOpened(m_nativeBrazeCallbackPointer, x, y, width, height);
	}

	@Override
	public void _onBootCompleted()
	{
		BeamLogger.i("onBootCompleted");
		super._onBootCompleted();
		checkJobQueue();
	}

	/**
	 * Converts two kinds of extras into the intent's data URI through
	 * ChannelUtils.formatIntentUri. A "deepLinkExtra" string always uses action "play" and a utm
	 * source mapped from "contentDiscoveryType". Otherwise, JSON in "intent_extra_data_key" is
	 * used; for example {"location":"home","action":"browse"} gives location "home", action
	 * "browse" and utm source "". The intent is left unchanged when there are no extras or the
	 * needed key is absent.
	 */
	public void augmentIntentExtras(Intent intent) {
		if (null == intent || null == intent.getExtras()) return;

		BeamLogger.i("Incoming intent: " + intent.toString());

		Bundle bundle = intent.getExtras();
		String deeplinkExtra = bundle.getString("deepLinkExtra");

		if (null != deeplinkExtra) {
			String contentDiscoveryType = bundle.getString("contentDiscoveryType");
			String utmSource = ChannelUtils.convertContentDiscoveryTypeToUtmSource(contentDiscoveryType);
			BeamLogger.i("Deep link: " + deeplinkExtra + " contentDiscoveryType: " + contentDiscoveryType + " mapped to utmSource: " + utmSource);
			intent.setData(ChannelUtils.formatIntentUri(BeamActivity.this, deeplinkExtra, "play", utmSource));
		} else {
			try {
				String data_string = bundle.getString("intent_extra_data_key");
				if (null != data_string) {
					JSONObject data_in = new JSONObject(data_string);

					String parameterName = "";
					// When playback should start, the target comes from "viewableId" instead of
					// "location".
					if (bundle.getBoolean("android.intent.EXTRA_START_PLAYBACK", false))
						parameterName = "viewableId";
					else
						parameterName = "location";

					if (data_in.has(parameterName)) {
						String location = data_in.getString(parameterName);
						String action = data_in.optString("action", "");
						String utmSource = data_in.optString("utm_source", "");
						intent.setData(ChannelUtils.formatIntentUri(BeamActivity.this, location, action, utmSource));
						BeamLogger.i("Deep link: " + location + " utmSource: " + utmSource);
					}
				}
			} catch (Exception e) {
				BeamLogger.e(e, "Unable to get value");
			}
		}
	}

	public void broadcastCapabilities(boolean iapIsEnabled) {
		CapabilityRequestReceiver.broadcastCapabilities(this.getApplicationContext(), iapIsEnabled);
	}

	/**
	 * Deletes the token found by the last successful getLegacyToken lookup, so it has no effect
	 * unless that lookup has run. A shared preferences source loses only the authColumn key. A
	 * content provider source gets a delete on the whole table URI with no selection.
	 */
	public void clearLegacyToken()
	{
		if(m_legacyMigrationInfo == null)
		{
			return;
		}

		if(m_legacyMigrationInfo.appPackage == null || m_legacyMigrationInfo.appPackage.isEmpty())
		{
			try
			{
				Context context = CYIActivity.getCurrentActivity().getApplicationContext();
				SharedPreferences preferences = context.getSharedPreferences(m_legacyMigrationInfo.authTable, Context.MODE_PRIVATE);

				if(preferences != null)
				{
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove(m_legacyMigrationInfo.authColumn);
					editor.apply();
				}
			}

			catch(Exception e)
			{
				BeamLogger.w("Could not delete legacy token from shared preferences : " + e);
			}
		}

		else
		{
			try
			{
				Context context = CYIActivity.getCurrentActivity().getApplicationContext();
				ContentResolver resolver = context.getContentResolver();
				if(resolver != null && m_legacyMigrationInfo != null)
				{
					Uri uri = Uri.parse("content://" + m_legacyMigrationInfo.appPackage + "/" + m_legacyMigrationInfo.authTable);
					resolver.delete(uri, null, null);
				}
			}

			catch(Exception e)
			{
				BeamLogger.w("Could not delete legacy token from content provider : " + e);
			}
		}
	}

	/**
	 * Starts an asynchronous partner token request. When the factory returns no provider, the
	 * request is not made and callbackPointer is never used.
	 */
	public void fetchPartnerToken(PartnerInfo partnerInfo, long callbackPointer)
	{
		ITokenProvider tokenProvider = TokenProviderFactory.create(partnerInfo, this.getApplicationContext());
		if(tokenProvider == null)
		{
			return;
		}

		tokenProvider.getTokenAsync(callbackPointer);
	}

	/**
	 * Lazily fetched and cached until onPause clears it. The lookup through Utils runs on the
	 * calling thread, which is why onCreate and updateAdvertisingIdAsync call it off the UI
	 * thread.
	 */
	public String getAdvertisingId()
	{
		if (m_advertisingId == null)
		{
			m_advertisingId = Utils.getAdvertisingId(this);
		}

		BeamLogger.i("getAdvertisingId: " + m_advertisingId);
		return m_advertisingId;
	}

	/**
	 * Tries each configured source in manifest order and returns the first non-empty result as
	 * "appName|token". The source that supplied it is remembered for clearLegacyToken. It returns
	 * null when there is no configuration or no source yields a token.
	 */
	public String getLegacyToken()
	{
		BeamLogger.d("searching for legacy token");
		List<AuthMigrationInfo> migrationPackageInfos = parseMigrationPackageInfo();

		if(migrationPackageInfos == null)
		{
			BeamLogger.i("No legacy token migration info available");
			return null;
		}

		for (AuthMigrationInfo migrationPackageInfo : migrationPackageInfos)
		{
			String token = getLegacyToken(migrationPackageInfo);

			//  Non-empty legacy token.  Return it.
			if (token != null && !token.isEmpty())
			{
				m_legacyMigrationInfo = migrationPackageInfo;
				return token;
			}
		}

		return null;
	}

	/**
	 * lifecycleRegistry is assigned only partway through onCreate, so this and the lifecycle
	 * callbacks rely on onCreate having reached that point.
	 */
	@NonNull
	@Override
	public Lifecycle getLifecycle() {
		return lifecycleRegistry;
	}

	public int getNextPendingMessagePriority()
	{
		return BrazeManager.getInstance().getNextPendingMessagePriority();
	}

	/**
	 * One random UUID per activity instance, created on first request and reused afterwards.
	 */
	public String getSessionId()
	{
		if(m_sessionId == null || m_sessionId.isEmpty())
			m_sessionId = UUID.randomUUID().toString();

		return m_sessionId;
	}

	public long getSessionStartTimestamp()
	{
		if (m_sessionStartTimestamp == 0)
		{
			m_sessionStartTimestamp = System.currentTimeMillis();
		}

		return m_sessionStartTimestamp;
	}

	/**
	 * Opens the captcha activity. Only one request can be pending at a time, because a second call
	 * overwrites the stored callback pointer.
	 */
	public void initiateSeltevia(String selteviaBaseUrl, String selteviaSiteKey, String selteviaInitData, long callbackPointer)
	{
		m_nativeCallbackPointer = callbackPointer;

		Intent intent = new Intent(this, SelteviaActivity.class);
		intent.putExtra("selteviaBaseUrl", selteviaBaseUrl);
		intent.putExtra("selteviaSiteKey", selteviaSiteKey);
		intent.putExtra("selteviaInitData", selteviaInitData);
		startActivityForResult(intent, SelteviaActivity.SELTEVIA_REQUEST_CODE);
	}

	/**
	 * getApplicationInfo throws when the package is not installed, which leaves available false.
	 * The flags overload is used from API 33 (TIRAMISU) onward.
	 */
	public boolean isAppAvailable(String packageName)
	{
		boolean available = false;
		try
		{
			PackageManager packageManager = getApplicationContext().getPackageManager();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(0));
			else
				packageManager.getApplicationInfo(packageName, 0);
			available = true;
		}
		catch (Exception e)
		{
			BeamLogger.i("package is not available: " + e.getMessage());
		}
		return available;
	}

	/**
	 * Refuses a null package name and this app's own package. When the package has no standard
	 * launch intent, it falls back to a TV (LEANBACK_LAUNCHER) main activity. It returns true only
	 * after startActivity has been called.
	 */
	public boolean launchAppPackage(String packageName)
	{
		try
		{
			if (null == packageName || getPackageName().equals(packageName))
			{
				return false;
			}
			PackageManager packageManager = getApplicationContext().getPackageManager();
			Intent launchToKipuka = packageManager.getLaunchIntentForPackage(packageName);

			if (null == launchToKipuka)
			{
				BeamLogger.i("Finding activity to launch for " + packageName);
				launchToKipuka = findMainActivity(packageManager, packageName, "android.intent.category.LEANBACK_LAUNCHER");
			}

			if (null != launchToKipuka)
			{
				BeamLogger.i("Launching " + packageName);
				// The activity is launched into a task of its own.
				launchToKipuka.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(launchToKipuka);
				BeamLogger.i("Launched " + packageName);
				return true;
			}
		}
		catch (Exception ex)
		{
			ErrorReporter.logException(ex, new StringBuilder("error launching app package: "));
		}
		return false;
	}

	/**
	 * Only the captcha request code is handled. The native callback receives the token on success;
	 * on failure it receives the error text, or "" when there is no result intent. The token and
	 * error start as empty strings, so whichever one is not set is reported as "".
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
	{
		if(requestCode == SelteviaActivity.SELTEVIA_REQUEST_CODE)
		{
			String selteviaToken = "";
			String selteviaError = "";
			boolean isCancel = false;
			if(resultCode == Activity.RESULT_OK)
			{
				selteviaToken = resultIntent.getStringExtra("selteviaToken");
				BeamLogger.d("received token from seltevia activity");
			}
			else
			{
				if (resultIntent != null){
					selteviaError = resultIntent.getStringExtra("selteviaError");
				}
				// isCancel is true only when the failure code equals SELTEVIA_RESULT_FAILURE. Other
				// non-OK codes report false.
				isCancel = resultCode == SelteviaActivity.SELTEVIA_RESULT_FAILURE;
				BeamLogger.e("seltevia request failed " + resultCode + " [" + selteviaError +"]");
			}

			nativeUpdateSelteviaToken(m_nativeCallbackPointer, selteviaToken, selteviaError, isCancel);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		BeamLogger.i("onCreate");

		//   If the component is being re-initialised after a previous
		//   initialization then savedInstanceState is non-null.
		m_isRelaunch = savedInstanceState != null && !savedInstanceState.isEmpty();

		//  Pick up relevant additions to the bundle.
		if (!m_isRelaunch)
		{
			// Runs before super.onCreate, so the intent already carries the rewritten data when
			// the base class handles it. On a relaunch the extras were already applied, so this
			// step is skipped.
			augmentIntentExtras(this.getIntent());
		}

		final String packageName = this.getPackageName();

		if (!Utils.isFireDevice()) {
			overrideCompatibilityInfo(this.getResources(), packageName);
		}

		// On the first launch, this app's own BOOT_SERVICE action is broadcast, limited to this
		// package.
		boolean firstLaunch = StorageUtils.isFirstLaunch(this.getApplicationContext());

		if(firstLaunch)
		{
			Intent bootIntent = new Intent();
			bootIntent.setPackage(packageName);
			bootIntent.setAction(packageName + ".action.BOOT_SERVICE");
			this.sendBroadcast(bootIntent);
		}

		if (!Utils.isFireDevice()) {
			BeamActivity.setUseSurfaceViewOverride();
		}


		// Fetch the advertising id off the main thread.
		Executors.newSingleThreadExecutor().execute(() -> refreshAdvertisingId(BeamActivity.this));

		// The engine base class is created only after the intent, resource and advertising id
		// steps above.
		super.onCreate(savedInstanceState);

		CYIAppUtilities.EasyBlockBegin("onCreate (Beam)");

		// AppsFlyer and Kotlin setup is posted to the Android main thread instead of running
		// inline in onCreate.
		CYIThreadUtilities.runAsyncOnAndroidMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, null, getApplicationContext());

				KotlinInitializerKt.initializeKotlin();
			}
		});

		setBackgroundColour(Color.TRANSPARENT);

		// The purchase manager is created here and disposed in onDestroy; onPause suspends it and
		// onResume resumes it.
		IapManager.createInstance(this.getApplication());

		// Created after super.onCreate; ON_CREATE is posted right away so observers begin in the
		// created state.
		lifecycleRegistry = new LifecycleRegistry(this);
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

		BrazeManager.getInstance().onActivityCreate(this);
		CYIAppUtilities.EasyBlockEnd();
	}

	@Override
	public void onDestroy() {
		// Disposed before the base class is destroyed; ON_DESTROY is posted last.
		IapManager.dispose();
		super.onDestroy();
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
	}

	@Override
	public void onFatalErrorDialogRequested(String extraInfo, String errorMessages) {
		sendPlatformInitializationErrorEvent(errorMessages);
	}

	@Override
	public void onNewIntent(Intent newIntent)
	{
		// If we want to re-configure the system based on provided extras in new intents.
		augmentIntentExtras(newIntent);

		//  Force the first launch URL after a relaunch, and always on this device model.
		if (m_isRelaunch || Build.MODEL.equals("AT&T TV"))
		{
			// Clearing the flag here means a later new intent in the same run is not forced,
			// except on the one named device model.
			newIntent.putExtra("forceFirstLaunchURL", true);
			m_isRelaunch = false;
		}

		super.onNewIntent(newIntent);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
		// The advertising id cached here is cleared on pause.
		m_advertisingId = null; // cleared so it is fetched again on next use

		IapManager.suspend();

		// Gets the InputMethodManager instance
		InputMethodManager inputMethodService = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard when an input field is active, using the focused view's window
		// token.
		if (inputMethodService.isAcceptingText())
		{
			inputMethodService.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

		BrazeManager.getInstance().onActivityPause(this);
		IAMClosed();
	}


	@Override
	public void onResume()
	{
		BeamLogger.i("onResume");

		IapManager.resume();

		// This block runs only on the first resume of this activity instance.
		if (isAppStartup) {
			if (Utils.isFireDevice() && !CapabilityRequestReceiver.readUserAuthentication(this.getApplicationContext())) {
				// On Fire devices, restore purchases once at startup while the user is not authenticated.
				IapManager.restorePurchases(false);
			}
			isAppStartup = false;
		}

		super.onResume();
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
		checkJobQueue();
		// Any relaunch flag not used by onNewIntent is dropped once the activity is resumed.
		m_isRelaunch = false;
	}


	@Override
	public void onStart()
	{
		super.onStart();
		lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
	}


	@Override
	public void onStop()
	{
		super.onStop();
		// Re-arms reportFullyDrawn, so each return after a stop can report once more.
		canReport = true;
		try
		{
			UpdateLauncherChannelsJobScheduler updateLauncherChannelsJobScheduler = new UpdateLauncherChannelsJobScheduler();
			// Leaving the foreground schedules an immediate launcher-channel update; failures are
			// only logged.
			updateLauncherChannelsJobScheduler.createImmediateUpdateChannelsJob(this,1L);
		} catch (Exception ex)
		{
			ErrorReporter.logException(ex, new StringBuilder("Could not update channels with job scheduler : "));
		}

	}

	@Override
	public void onSurfaceCreated(Surface surface) {
		super.onSurfaceCreated(surface);
	}

	/**
	 * Opens an app's store page in the given store app. The URI is plain string concatenation of
	 * uriPrefix and the package name. This app's own package is used when appPackage is null or
	 * empty. Failures, for example when the store app is not installed, are only logged.
	 */
	public void openAppStore(String storePackage, String uriPrefix, String appPackage)
	{
		try
		{
			if(appPackage == null || appPackage.isEmpty())
			{
				appPackage = this.getPackageName();
			}
			Uri playStoreUri = Uri.parse(uriPrefix + appPackage);
			Intent targetedIntent = new Intent(Intent.ACTION_VIEW);
			targetedIntent.setData(playStoreUri);
			targetedIntent.setPackage(storePackage);
			targetedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(targetedIntent);
		}
		catch(Exception e)
		{
			ErrorReporter.logException(e, new StringBuilder("error opening app store: "));
		}
	}

	/**
	 * token must be a JSON response string. AuthToken.fromResponse parses it, and the result is
	 * stored in the shared preferences named by StorageUtils.getStorageName(). A parse or storage
	 * failure is logged and nothing is stored.
	 */
	public void persistAuthToken(String token)
	{
		try
		{
			Context context = CYIActivity.getCurrentActivity().getApplicationContext();
			BoltAuth.storeAuthToken(context.getSharedPreferences(StorageUtils.getStorageName(), Context.MODE_PRIVATE), AuthToken.fromResponse(new JSONObject(token)));
		}
		catch(Exception e)
		{
			BeamLogger.e("Could not persist auth token : " + e);
		}
	}

	/**
	 * "start" and "stop" switch AppsFlyer on and off. Any other name is logged as an event only
	 * while AppsFlyer is not stopped. eventValue must be a JSON object; for example {"price":2}
	 * becomes a map whose numbers are parsed by Gson. A call with a stopped SDK is silently
	 * dropped.
	 */
	public void postAppsFlyerEvent(String eventName, String eventValue)
	{
		if(eventName.equals("start"))
		{
			BeamLogger.d("Starting AppsFlyer");
			AppsFlyerLib.getInstance().start(this.getApplicationContext());
		}
		else if(eventName.equals("stop"))
		{
			BeamLogger.d("Stopping AppsFlyer");
			AppsFlyerLib.getInstance().stop(false, this.getApplicationContext());
		}
		else if(!AppsFlyerLib.getInstance().isStopped())
		{
			Gson json = new Gson();
			Map<String, Object> appsflyerMap = (Map<String, Object>) json.fromJson(eventValue, TypeToken.get(new TypeToken<Map<String, Object>>(){}.getType()));

			AppsFlyerLib.getInstance().logEvent(this.getApplicationContext(), eventName, appsflyerMap, new AppsFlyerRequestListener() {
				@Override
				public void onSuccess() {}

				@Override
				public void onError(int i, @NonNull String s) {
					BeamLogger.e("Error logging AppsFlyer event '" + eventName + "' - Code " + String.valueOf(i) + ": " + s);
				}
			});
		}
	}

	public void profileSelected(String customerId, boolean isKidsProfile)
	{
		BrazeManager.getInstance().profileSelected(customerId, isKidsProfile);
	}

	@Override
	public void reportFullyDrawn()
	{
		if(canReport) {
			super.reportFullyDrawn();
			canReport = false;
		}
	}

	/**
	 * Undoes the transparent background that onCreate sets.
	 */
	public void restoreBackgroundColour()
	{
		setBackgroundColour(Color.BLACK);
	}

	public void safeToShowIAMs(boolean safeToShow) {
		BrazeManager.getInstance().safeToShowIAMs(safeToShow);
	}

	/**
	 * StrictMode is set to permit everything on the calling thread, so TelegraphService can run
	 * here without StrictMode objecting, whichever thread this is. The event is tagged with type
	 * "platform" and subtype "initialization".
	 */
	public void sendPlatformInitializationErrorEvent(String errorMessage)
	{
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		try
		{
			TelegraphService telegraphService = new TelegraphService(this.getApplicationContext());

			JSONObject exceptionDataJSON = new JSONObject();
			exceptionDataJSON.put("type", "platform");
			exceptionDataJSON.put("subtype", "initialization");

			telegraphService.postApplicationExceptionEvent("BeamActivity", errorMessage, exceptionDataJSON);
		}

		catch(Exception e)
		{
			ErrorReporter.logException(e, new StringBuilder("An error occurred sending the telegraph exception: "));
		}
	}

	public void setAppsFlyerCustomerID(String customerID)
	{
		AppsFlyerLib.getInstance().setCustomerUserId(customerID);
	}

	/**
	 * The change is posted to the UI thread, so callers on other threads can use it; it takes
	 * effect later, not on return.
	 */
	public void setBackgroundColour(final int colour)
	{
		CYIActivity.getCurrentActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				BeamActivity.this.getMainLayout().setBackgroundColor(colour);
			}
		});
	}

	public void setBrazeConfig(String property, String value)
	{
		BrazeManager.getInstance().setBrazeConfig(property, value);
	}

	public void setBrazeNativePointer(long pointer)
	{
		m_nativeBrazeCallbackPointer = pointer;
	}

	/**
	 * Only works in debuggable builds. It throws on the Android main thread, which crashes the
	 * app.
	 */
	public void testPlatformCrash()
	{
		if( (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0)
		{
			return;
		}

		CYIThreadUtilities.runOnAndroidMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				throw new NullPointerException();
			}
		});
	}

	/**
	 * Looks up the advertising id on the engine main thread at high priority, then passes it to
	 * the native completion callback.
	 */
	public void updateAdvertisingIdAsync()
	{
		Runnable threadRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				BeamActivity dActivity = BeamActivity.this;

				notifyAdvertisingIdComplete(dActivity, dActivity.getAdvertisingId());
			}
		};
		CYIThreadUtilities.runAsyncOnYouiEngineMainThread(threadRunnable, CYIThreadUtilities.EnginePriority.High);
	}

	/**
	 * Reads one source. For a content provider source, a token that is missing or fails
	 * validateToken gives null. An invalid token that was present is deleted at once, by pointing
	 * m_legacyMigrationInfo at this source and calling clearLegacyToken. A shared preferences
	 * source is not validated, and "" is returned when the key is absent. A token that is found is
	 * returned as "appName|token".
	 */
	private String getLegacyToken(AuthMigrationInfo authMigrationInfo)
	{
		BeamLogger.d("trying to read legacy token: " + authMigrationInfo.appName + "|" + authMigrationInfo.appPackage + "|" + authMigrationInfo.authTable + "|" + authMigrationInfo.authColumn);

		// The legacy token can be stored either in a content provider...
		String token = null;

		if (null != authMigrationInfo.appPackage && !authMigrationInfo.appPackage.isEmpty())
		{
			try
			{
				Context context = CYIActivity.getCurrentActivity().getApplicationContext();

				ContentResolver cr = context.getContentResolver();
				if ( cr != null )
				{
					Uri uri = Uri.parse( "content://" + authMigrationInfo.appPackage + "/" + authMigrationInfo.authTable );
					Cursor cur = cr.query( uri, null, null, null, null );

					if ( cur != null && cur.moveToFirst() )
					{
						// Only the first row is read.
						token = cur.getString( cur.getColumnIndex( authMigrationInfo.authColumn ) );
					}
				}
			}

			catch(Exception e)
			{
				BeamLogger.w("Could not read legacy token from content provider : " + e);
				token = null;
			}

			if ( !validateToken( token ) )
			{
				if ( token != null )
				{
					m_legacyMigrationInfo = authMigrationInfo;
					clearLegacyToken();
				}
				return null;
			}

			BeamLogger.d("Found legacy token in content provider");
			return authMigrationInfo.appName + "|" + token;
		}

		else
		{
			// ...or in shared preferences
			try
			{
				Context context = CYIActivity.getCurrentActivity().getApplicationContext();

				SharedPreferences preferences = context.getSharedPreferences(authMigrationInfo.authTable, Context.MODE_PRIVATE);
				token = preferences.getString(authMigrationInfo.authColumn, "");
			}

			catch(Exception e)
			{
				BeamLogger.w("Could not read legacy token from shared preferences : " + e);
				token = null;
			}

			if ( token != null && !token.isEmpty())
			{
				BeamLogger.d("Found legacy token in shared preferences");
				return authMigrationInfo.appName + "|" + token;
			}

			return "";
		}
	}

	private native void onUpdateAdvertisingIdComplete(String advertisingId);
    private native void nativeIAMOpened(long nativePointer, float x, float y, int width, int height);
    private native void nativeIAMClosed(long nativePointer);
    private native void nativeUpdateSelteviaToken( long pointer, String token, String error, boolean cancelled );
}
