package tv.milevex.youiengine.platform;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.milevex.host.HostDriver;
import tv.milevex.host.NativeEngine;

/** J11: the engine's web view, through the host driver's webview job. */
@RunWith(RobolectricTestRunner.class)
public class WebViewControllerTest {
    @Test
    public void webViewLoadsUrlAndPageMessageReachesEngine() throws Exception {
        String out = HostDriver.perform("webview", "https://help.beam.example/faq", "{\"event\":\"close\"}");

        assertTrue(out.startsWith("web view url: https://help.beam.example/faq"));
        assertTrue(NativeEngine.calls().containsAll(List.of(
                "nativeNotifyViewAvailable(7, WebView)", "nativeNotifyMessageReceived(7, {\"event\":\"close\"})")));
    }
}
