/*
 * Runs HostDriver's webview job with a URL and a page message, then checks the job's report and
 * that the engine got the view-available, touch and message calls, all for view id 7.
 */
package tv.milevex.youiengine.platform;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.milevex.host.HostDriver;
import tv.milevex.host.NativeEngine;

/** The engine's web view shown in a proxy view, through the host driver's webview job. */
@RunWith(RobolectricTestRunner.class)
public class WebViewControllerTest {
    @Test
    public void webViewInProxyViewLoadsUrlAndTouchAndPageMessageReachEngine() throws Exception {
        String out = HostDriver.perform("webview", "https://help.beam.example/faq", "{\"event\":\"close\"}");

        // startsWith checks only the first two report lines; anything after them is not compared.
        assertTrue(out.startsWith("web view url: https://help.beam.example/faq\nweb view in proxy view: true"));
        assertTrue(NativeEngine.calls().containsAll(List.of("nativeNotifyViewAvailable(7, WebView)",
                "nativeOnTouchOccurred()", "nativeNotifyMessageReceived(7, {\"event\":\"close\"})")));
    }
}
