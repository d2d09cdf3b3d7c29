/*
 * Exercises the platform bridges through HostDriver's platform job, and CYITextToSpeechBridge
 * directly. perform takes key=value commands and returns one report line per command, prefixed
 * with the command, listing the bridge's results and the engine calls it caused; the tests compare
 * the whole text. The speech test runs bridge calls on the engine thread with
 * EngineServiceJobs.engineCall and then fires Robolectric's TextToSpeech callback by hand.
 */
package tv.milevex.youiengine.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import tv.milevex.host.EngineServiceJobs;
import tv.milevex.host.HostDriver;

/** The platform bridges hand values and events to the engine. */
@RunWith(RobolectricTestRunner.class)
public class PlatformBridgesTest {
    @Test
    public void bridgesReportValuesAndEvents() throws Exception {
        String out = HostDriver.perform("platform", "adid=ad-42", "captions=on", "audiodescription=on", "tts=hello",
                "callstate=offhook", "fontscale=1.3", "keepscreenon=true", "capabilities=true");

        // callstate=offhook is passed on as 1, the platform value for an off-hook call. The
        // capabilities line shows the broadcast action and its extras bundle.
        assertEquals("adid=ad-42: nativeSetAdvertisingId(ad-42)\n"
                + "captions=on: status true nativeOnClosedCaptionsEnabled(true)\n"
                + "audiodescription=on: status true nativeOnAudioDescriptionRequested(true)\n"
                + "tts=hello: spoken [hello] nativeInitializeEvent(tts-listener) nativeDoneSpeakingEvent(tts-listener)\n"
                + "callstate=offhook: nativeCallStateChanged(1)\n"
                + "fontscale=1.3: scale 1.3 nativeFontScaleChanged(5, 1.3)\n"
                + "keepscreenon=true: kept on true\n"
                + "capabilities=true: com.ralranex.beam.action.CAPABILITIES Bundle[{iapEnabled=true, userAuthenticated=false}]",
                out);
    }

    @Test
    public void speechBridgeTornDownBeforeItsEngineStartsShutsTheEngineDown() throws Exception {
        HostDriver.start(HostDriver.launchIntent());
        // Created on the test thread, while its listener and init calls below run on the engine
        // thread.
        CYITextToSpeechBridge tts = new CYITextToSpeechBridge();
        // The listener is set before init. The init creates the TextToSpeech instance that the
        // next line picks up as the most recent one.
        EngineServiceJobs.engineCall(() -> { tts._setNativeListener("tts-listener"); tts._initTextToSpeech(RuntimeEnvironment.getApplication()); return null; });
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Clearing the listener stands for the engine tearing the bridge down while the device's
        // speech engine has not yet reported.
        EngineServiceJobs.engineCall(() -> { tts._setNativeListener(null); return null; });

        // The device's speech engine reports that it started only now.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // Because the listener was already gone when onInit arrived, the bridge shut the speech
        // engine down.
        assertTrue(engine.isShutdown());
    }

    @Test
    public void unchangedFontScaleAndLimitedAdTrackingSendNothingOrEmpty() throws Exception {
        // Not a Fire TV: the advertising-id client finds no Play services, so the engine gets "".
        String out = HostDriver.perform("platform", "fontscale=1.0", "adid");

        // An unchanged scale of 1.0 gives no nativeFontScaleChanged call, and adid with no value
        // sends an empty id.
        assertEquals("fontscale=1.0: scale 1.0\nadid: nativeSetAdvertisingId()", out);
    }

    @Test
    public void otherAppIsLaunchedAndAppStoreOpened() throws Exception {
        String out = HostDriver.perform("platform", "openapp=com.other.tv", "appstore=com.android.vending,market://details?id=");

        assertEquals("openapp=com.other.tv: available true, launched true started #Intent;action=android.intent.action.MAIN;"
                + "category=android.intent.category.LEANBACK_LAUNCHER;launchFlags=0x10200000;component=com.other.tv/.MainActivity;end\n"
                + "appstore=com.android.vending,market://details?id=: started market://details?id=com.ralranex.beam"
                + "#Intent;launchFlags=0x10000000;package=com.android.vending;end", out);
    }
}
