// Host driver jobs for the engine's service calls into Java (legacy token, partner token,
// in-app messages, app language, platform bridges): each performs the engine's calls on
// the input given, acts for the device where the device would answer, and returns what came back.
package tv.milevex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.LocaleManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;

import com.braze.models.inappmessage.InAppMessageSlideup;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.ralranex.beam.BeamActivity;
import com.ralranex.beam.LocaleActivity;
import com.ralranex.beam.StorageUtils;
import com.ralranex.beam.partner.PartnerInfo;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import tv.milevex.youiengine.CYIThreadUtilities;
import tv.milevex.youiengine.platform.CYIAdvertisingInformationBridge;
import tv.milevex.youiengine.platform.CYIAudioDescriptionStatusBridge;
import tv.milevex.youiengine.platform.CYIClosedCaptionsStatusBridge;
import tv.milevex.youiengine.platform.CYIDevicePowerManagementBridge;
import tv.milevex.youiengine.platform.CYIFontScaleStatusBridge;
import tv.milevex.youiengine.platform.CYITelephonyInformationBridge;
import tv.milevex.youiengine.platform.CYITextToSpeechBridge;

/**
 * Each public job starts BeamActivity through HostDriver and uses Robolectric shadows to put the
 * device into the state the input describes. It then drives the engine's calls through engineCall,
 * which hands a FutureTask to the engine thread and idles the main looper in 5 ms steps until that
 * task is done. settle runs ten rounds of a 20 ms looper idle and a 20 ms sleep so that queued
 * work and posted messages can run. Some jobs clear NativeEngine before each step and append
 * NativeEngine.calls() after settle, so each output line holds only that step's calls. Every job
 * returns one trimmed, newline-joined text, and platform throws IllegalArgumentException for an
 * unknown bridge name.
 */
public final class EngineServiceJobs {
    private EngineServiceJobs() {}

    /**
     * {@code legacytoken "App|pkg|table|column[,...]" TOKEN|- ... [AUTH_RESPONSE_JSON]}. The first
     * input is the manifest's migration_package_info; each token is put in the matching entry's
     * store (another app's content provider, or prefs when pkg is empty; "-" leaves it empty).
     */
    public static String legacyToken(String... input) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("migration_package_info", input[0]);
        BeamActivity activity = HostDriver.start(HostDriver.launchIntent()).get();
        String[] entries = input[0].split(",");
        StringBuilder out = new StringBuilder();
        String authResponse = null;
        for (int i = 1; i < input.length; i++) {
            if (input[i].startsWith("{")) {
                authResponse = input[i];
            } else if (!"-".equals(input[i])) {
                putLegacyToken(app, entries[i - 1].split("\\|"), input[i]);
            }
        }
        out.append("legacy token: ").append(engineCall(activity::getLegacyToken)).append('\n');
        engineCall(() -> { activity.clearLegacyToken(); return null; });
        for (String entry : entries) {
            out.append("left in ").append(entry).append(": ").append(readLegacyToken(app, entry.split("\\|"))).append('\n');
        }
        if (authResponse != null) {
            String token = authResponse;
            engineCall(() -> { activity.persistAuthToken(token); return null; });
            out.append("stored auth token: ").append(app.getSharedPreferences(StorageUtils.getStorageName(),
                    Context.MODE_PRIVATE).getString("clientToken", null)).append('\n');
        }
        return out.toString().trim();
    }

    private static void putLegacyToken(Application app, String[] entry, String token) {
        if (entry[1].isEmpty()) {
            app.getSharedPreferences(entry[2], Context.MODE_PRIVATE).edit().putString(entry[3], token).commit();
            return;
        }
        Robolectric.setupContentProvider(LegacyAppProvider.class, entry[1]);
        ContentValues values = new ContentValues();
        values.put(entry[3], token);
        app.getContentResolver().insert(Uri.parse("content://" + entry[1] + "/" + entry[2]), values);
    }

    private static String readLegacyToken(Application app, String[] entry) {
        if (entry[1].isEmpty()) {
            return app.getSharedPreferences(entry[2], Context.MODE_PRIVATE).getString(entry[3], null);
        }
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://" + entry[1] + "/" + entry[2]), null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(entry[3])) : null;
        }
    }

    /**
     * {@code partnertoken NAME PACKAGE/CLASS REPLY [GRANT_TYPE]}: the partner's token service,
     * installed on the device, answers REPLY (a token, "error:MESSAGE", or for the hilton service
     * "token,mac,serial"); "none" means no such service is installed.
     */
    public static String partnerToken(String... input) throws Exception {
        BeamActivity activity = HostDriver.start(HostDriver.launchIntent()).get();
        String[] service = input[1].split("/");
        ComponentName component = new ComponentName(service[0], service[1]);
        if ("none".equals(input[2])) {
            shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(component);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component,
                    PartnerDeviceServices.tokenService(input[0], input[2], input.length > 3 ? input[3] : "device"));
        }
        NativeEngine.clear();
        activity.fetchPartnerToken(new PartnerInfo(input[0], input[0] + "-id", service[0], service[1]), 7L);
        settle();
        return String.join("\n", NativeEngine.calls());
    }

    /**
     * {@code iam ITEM...}, in order: {@code PRIORITY:TEXT} is a message Braze offers for display;
     * {@code safe}/{@code unsafe} is the engine's safeToShowIAMs; {@code user:ID} and {@code child:ID}
     * are profile selections.
     */
    public static String inAppMessages(String... input) throws Exception {
        BeamActivity activity = HostDriver.start(HostDriver.launchIntent()).get();
        activity.setBrazeNativePointer(9L);
        activity.setBrazeConfig("host-api-key", "localhost");
        StringBuilder out = new StringBuilder();
        for (String item : input) {
            NativeEngine.clear();
            if ("safe".equals(item) || "unsafe".equals(item)) {
                activity.safeToShowIAMs("safe".equals(item));
            } else if (item.startsWith("user:") || item.startsWith("child:")) {
                activity.profileSelected(item.substring(item.indexOf(':') + 1), item.startsWith("child:"));
            } else {
                InAppMessageSlideup message = new InAppMessageSlideup();
                message.setMessage(item.substring(item.indexOf(':') + 1));
                message.setExtras(Map.of("priority", item.substring(0, item.indexOf(':'))));
                // Braze hands each message to the app's listener before it shows it.
                out.append(item).append(": ").append(BrazeInAppMessageManager.getInstance()
                        .getInAppMessageManagerListener().beforeInAppMessageDisplayed(message)).append('\n');
                continue;
            }
            settle();
            out.append(item).append(": next held priority ").append(activity.getNextPendingMessagePriority());
            for (String call : NativeEngine.calls()) {
                out.append(", ").append(call);
            }
            out.append('\n');
        }
        return out.toString().trim();
    }

    /** {@code language TAG}: the engine stores the app language; the device runs LocaleActivity. */
    public static String appLanguage(String... input) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostDriver.start(HostDriver.launchIntent());
        engineCall(() -> { StorageUtils.storeAppLanguage(input[0]); return null; });
        StringBuilder out = new StringBuilder();
        out.append("stored language: ").append(StorageUtils.loadAppLanguageFromStorage(app)).append('\n');
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !LocaleActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        out.append("started: ").append(intent == null ? null : intent.getComponent().getShortClassName()
                + " language=" + intent.getStringExtra(LocaleActivity.LANGUAGE_KEY)).append('\n');
        if (intent != null) {
            LocaleActivity locale = Robolectric.buildActivity(LocaleActivity.class, intent).setup().get();
            out.append("locale activity started, finished: ").append(locale.isFinishing()).append('\n');
        }
        out.append("app locales: ").append(app.getSystemService(LocaleManager.class).getApplicationLocales()
                .toLanguageTags()).append('\n');
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            out.append("job ").append(job.getId()).append(": ").append(job.getService().getShortClassName())
                    .append(' ').append(job.getExtras()).append('\n');
        }
        return out.toString().trim();
    }

    /**
     * {@code platform ITEM...}: adid[=ID] (a Fire TV with that id when given), captions=on|off,
     * audiodescription=on|off, tts=TEXT, callstate=idle|offhook|ringing, fontscale=SCALE,
     * keepscreenon=true|false, openapp=PACKAGE (installed as a TV app), appstore=STORE,URI_PREFIX,
     * capabilities=true|false (in-app purchases enabled).
     */
    public static String platform(String... input) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<BeamActivity> controller = HostDriver.start(HostDriver.launchIntent());
        BeamActivity activity = controller.get();
        StringBuilder out = new StringBuilder();
        for (String item : input) {
            NativeEngine.clear();
            int eq = item.indexOf('=');
            String name = eq < 0 ? item : item.substring(0, eq);
            String value = eq < 0 ? "" : item.substring(eq + 1);
            boolean on = "on".equals(value) || "true".equals(value);
            out.append(item).append(':');
            switch (name) {
                case "adid":
                    if (!value.isEmpty()) {
                        shadowOf(app.getPackageManager()).setSystemFeature("amazon.hardware.fire_tv", true);
                        Settings.Secure.putInt(app.getContentResolver(), "limit_ad_tracking", 0);
                        Settings.Secure.putString(app.getContentResolver(), "advertising_id", value);
                    }
                    engineCall(() -> { CYIAdvertisingInformationBridge._getAdvertisingId(activity); return null; });
                    break;
                case "captions":
                    engineCall(() -> { CYIClosedCaptionsStatusBridge._startListeningToStateChange(); return null; });
                    // The user turns captions on or off in the settings of the manager the bridge holds.
                    shadowOf((CaptioningManager) ReflectionHelpers.getStaticField(
                            CYIClosedCaptionsStatusBridge.class, "sCaptioningManager")).setEnabled(on);
                    settle();
                    out.append(" status ").append(engineCall(() -> CYIClosedCaptionsStatusBridge._getClosedCaptionsStatus(app)));
                    break;
                case "audiodescription": {
                    engineCall(() -> { CYIAudioDescriptionStatusBridge._startListeningToStateChange(); return null; });
                    // The system tells each listener registered with the bridge's manager, on its executor.
                    Map<AccessibilityManager.AudioDescriptionRequestedChangeListener, Executor> listeners =
                            ReflectionHelpers.getField(ReflectionHelpers.getStaticField(
                                    CYIAudioDescriptionStatusBridge.class, "sAccessibilityManager"),
                                    "mAudioDescriptionRequestedChangeListeners");
                    listeners.forEach((listener, executor) ->
                            executor.execute(() -> listener.onAudioDescriptionRequestedChanged(on)));
                    settle();
                    out.append(" status ").append(engineCall(CYIAudioDescriptionStatusBridge::_getAudioDescriptionStatus));
                    break;
                }
                case "tts": {
                    CYITextToSpeechBridge tts = new CYITextToSpeechBridge();
                    engineCall(() -> { tts._setNativeListener("tts-listener"); tts._initTextToSpeech(app); return null; });
                    // The device's speech engine reports that it started.
                    ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
                    engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
                    settle();
                    engineCall(() -> { tts._speak(value); return null; });
                    // Robolectric's speech engine reports each utterance done as it speaks it.
                    out.append(" spoken ").append(engine.getSpokenTextList());
                    break;
                }
                case "callstate":
                    engineCall(() -> ReflectionHelpers.callStaticMethod(CYITelephonyInformationBridge.class,
                            "_startCallStateListener", ClassParameter.from(Context.class, app)));
                    settle();
                    shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(
                            "ringing".equals(value) ? TelephonyManager.CALL_STATE_RINGING
                                    : "offhook".equals(value) ? TelephonyManager.CALL_STATE_OFFHOOK
                                    : TelephonyManager.CALL_STATE_IDLE);
                    break;
                case "fontscale": {
                    CYIFontScaleStatusBridge bridge = ReflectionHelpers.callConstructor(CYIFontScaleStatusBridge.class,
                            ClassParameter.from(long.class, 5L));
                    engineCall(() -> ReflectionHelpers.callInstanceMethod(bridge, "_startObservingChanges"));
                    Configuration config = new Configuration(activity.getResources().getConfiguration());
                    config.fontScale = Float.parseFloat(value);
                    controller.configurationChange(config);
                    settle();
                    out.append(" scale ").append((Object) engineCall(() -> ReflectionHelpers.callStaticMethod(
                            CYIFontScaleStatusBridge.class, "_getFontScale", ClassParameter.from(Context.class, activity))));
                    break;
                }
                case "keepscreenon":
                    engineCall(() -> ReflectionHelpers.callStaticMethod(CYIDevicePowerManagementBridge.class,
                            "_keepDeviceScreenOn", ClassParameter.from(boolean.class, on)));
                    settle();
                    out.append(" kept on ").append((Object) engineCall(() -> ReflectionHelpers.callStaticMethod(
                            CYIDevicePowerManagementBridge.class, "_isDeviceScreenKeptOn")));
                    break;
                case "openapp": {
                    ComponentName main = new ComponentName(value, value + ".MainActivity");
                    shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
                    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                    filter.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
                    shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
                    out.append(" available ").append(engineCall(() -> activity.isAppAvailable(value)))
                            .append(", launched ").append(engineCall(() -> activity.launchAppPackage(value)))
                            .append(' ').append(startedActivity(activity));
                    break;
                }
                case "appstore": {
                    String[] store = value.split(",", 2);
                    engineCall(() -> { activity.openAppStore(store[0], store[1], ""); return null; });
                    out.append(' ').append(startedActivity(activity));
                    break;
                }
                case "capabilities": {
                    int before = shadowOf(app).getBroadcastIntents().size();
                    engineCall(() -> { activity.broadcastCapabilities(on); return null; });
                    for (Intent sent : shadowOf(app).getBroadcastIntents().subList(before, shadowOf(app).getBroadcastIntents().size())) {
                        out.append(' ').append(sent.getAction()).append(' ').append(sent.getExtras());
                    }
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown platform bridge: " + name);
            }
            settle();
            for (String call : NativeEngine.calls()) {
                out.append(' ').append(call);
            }
            out.append('\n');
        }
        return out.toString().trim();
    }

    private static String startedActivity(BeamActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? "no activity started" : "started " + intent.toUri(0);
    }

    /**
     * Lets the engine thread and the main looper run what is queued. The clock moves on, so that a
     * frame lifts the view's traversal barrier and posted messages (service connections) run.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Runs a call on the engine thread, as the engine makes it, letting the main looper run meanwhile. */
    public static <T> T engineCall(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        CYIThreadUtilities.runAsyncOnYouiEngineMainThread(task);
        while (!task.isDone()) {
            ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        return task.get();
    }
}
