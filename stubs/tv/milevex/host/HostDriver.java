// Host driver (stand-in for the device and the native engine's calls into Java): starts
// BeamApplication and BeamActivity under Robolectric, gives the engine view a surface as the
// device would, performs the engine's call for the job asked on the input given, and prints
// what came back. Usage: HostDriver JOB [INPUT...]; a new job is one more case in perform().
package tv.milevex.host;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;

import com.ralranex.beam.BeamActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import tv.milevex.youiengine.accessibility.CYIDirectionalAccessibilityDelegate;
import tv.milevex.youiengine.platform.CYIAndroidProxyView;
import tv.milevex.youiengine.platform.CYIWebViewController;
import tv.milevex.youiengine.player.CYIExoPlayer;

@RunWith(RobolectricTestRunner.class)
public class HostDriver {
    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: HostDriver JOB [INPUT...]   jobs: start, deeplink|newintent URL|key=value..., webview URL [MESSAGE], exoplayer URL|FILE [LICENCE_URL], accessibility focus|click|longclick:ID...");
            System.exit(2);
        }
        System.setProperty("host.job", args[0]);
        System.setProperty("host.input", String.join("\u0000", Arrays.copyOfRange(args, 1, args.length)));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(HostDriver.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String input = System.getProperty("host.input", "");
        String[] inputs = input.isEmpty() ? new String[0] : input.split("\u0000");
        System.out.println(perform(System.getProperty("host.job"), inputs));
    }

    /** Performs one job and returns what came back, one line per item. */
    public static String perform(String job, String... input) throws Exception {
        switch (job) {
            case "start":
                return report(start(launchIntent()));
            case "deeplink":
                return report(start(deepLinkIntent(input)));
            case "newintent": {
                ActivityController<BeamActivity> controller = start(launchIntent());
                controller.newIntent(deepLinkIntent(input));
                waitForEngine();
                return report(controller);
            }
            case "webview":
                return webView(input);
            case "exoplayer":
                return exoPlayer(input);
            case "accessibility":
                return accessibility(input);
            default:
                throw new IllegalArgumentException("unknown job: " + job);
        }
    }

    /** The launcher's intent. */
    public static Intent launchIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), BeamActivity.class.getName());
    }

    /** A URL opens the app with it (VIEW); key=value pairs become the launch intent's extras. */
    public static Intent deepLinkIntent(String... input) {
        Intent intent = launchIntent();
        for (String item : input) {
            int eq = item.indexOf('=');
            if (item.contains("://")) {
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(item));
            } else if ("true".equals(item.substring(eq + 1)) || "false".equals(item.substring(eq + 1))) {
                intent.putExtra(item.substring(0, eq), Boolean.parseBoolean(item.substring(eq + 1)));
            } else {
                intent.putExtra(item.substring(0, eq), item.substring(eq + 1));
            }
        }
        return intent;
    }

    /** Creates, starts and resumes BeamActivity, then hands the engine view a surface. */
    public static ActivityController<BeamActivity> start(Intent intent) {
        NativeEngine.clear();
        // Frames advance only with the clock, so idling the main looper ends.
        ShadowChoreographer.setPaused(true);
        ActivityController<BeamActivity> controller = Robolectric.buildActivity(BeamActivity.class, intent).setup();
        Surface surface = new Surface(new SurfaceTexture(false));
        controller.get().onSurfaceCreated(surface);
        controller.get().onSurfaceChanged(surface, 1920, 1080);
        waitForEngine();
        return controller;
    }

    /** Lets the engine thread run what is queued, and the main looper what the engine posted. */
    public static void waitForEngine() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static String report(ActivityController<BeamActivity> controller) {
        BeamActivity activity = controller.get();
        StringBuilder out = new StringBuilder();
        out.append("lifecycle: ").append(activity.getLifecycle().getCurrentState()).append('\n');
        out.append("launch intent data: ").append(activity.getIntent().getDataString()).append('\n');
        out.append("session id: ").append(activity.getSessionId()).append('\n');
        out.append("advertising id: ").append(activity.getAdvertisingId()).append('\n');
        out.append("native calls:\n");
        for (String call : NativeEngine.calls()) {
            out.append("  ").append(call).append('\n');
        }
        return out.toString().trim();
    }

    /**
     * J11: the engine creates a web view controller and has it load the URL. Robolectric's WebView
     * fetches nothing, so the driver has Robolectric's WebView report each page load a success, and
     * then the page's script sends MESSAGE through the JavaScript interface the controller added.
     */
    private static String webView(String... input) throws Exception {
        ActivityController<BeamActivity> controller = start(launchIntent());
        CYIWebViewController webViewController = new CYIWebViewController(controller.get(), 7L);
        java.lang.reflect.Field field = CYIWebViewController.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        ShadowWebView webView = Shadows.shadowOf((WebView) field.get(webViewController));
        webView.performSuccessfulPageLoadClientCallbacks();
        java.lang.reflect.Method loadUrl = CYIWebViewController.class.getDeclaredMethod("_loadUrl", String.class);
        loadUrl.setAccessible(true);
        loadUrl.invoke(webViewController, input[0]);
        ShadowLooper.idleMainLooper();
        // The engine shows the web view through a proxy view, where the user touches it.
        CYIAndroidProxyView proxyView = new CYIAndroidProxyView(controller.get(), 8L);
        engineCall(proxyView, "_setPlatformView", field.get(webViewController));
        engineCall(proxyView, "_setViewRectangle", 0, 0, 1280, 720);
        ShadowLooper.idleMainLooper();
        proxyView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (input.length > 1) {
            ((CYIWebViewController) webView.getJavascriptInterface("youiCallbacksInternal")).receiveMessage(input[1]);
        }
        waitForEngine();
        return "web view url: " + webView.getLastLoadedUrl() + "\nweb view in proxy view: "
                + (((View) field.get(webViewController)).getParent().getParent() == proxyView) + "\n" + report(controller);
    }

    /**
     * J13: the engine creates its video player (CYIExoPlayer) and plays the stream given, a URL or
     * a local file; with a licence server URL, Widevine DRM is configured first. Waits (up to 15 s
     * of the player's clock) until it is ready, ended or failed, then prints what the engine was told.
     */
    private static String exoPlayer(String... input) throws Exception {
        ActivityController<BeamActivity> controller = start(launchIntent());
        CYIExoPlayer player = new CYIExoPlayer(9L);
        String url = input[0].contains("://") ? input[0] : Uri.fromFile(new java.io.File(input[0])).toString();
        if (input.length > 1) {
            engineCall(player, "_setDRMConfiguration", input[1], "", new String[0], new String[0], 3);
        }
        // The engine's video types: HLS 0, DASH 2, anything else 3.
        int videoType = url.contains(".m3u8") ? 0 : url.contains(".mpd") ? 2 : 3;
        engineCall(player, "_prepareVideo", url, videoType, 0L);
        engineCall(player, "_playVideo");
        // The player's own thread runs on the Android clock, which moves only as the driver advances it.
        for (int i = 0; i < 150 && NativeEngine.calls().stream().noneMatch(call -> call.startsWith("nativeOnPlayerError")
                || call.startsWith("nativeOnPlaybackStateChanged(9, 3") || call.startsWith("nativeOnPlaybackStateChanged(9, 4")); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        waitForEngine();
        return "stream: " + url + "\n" + report(controller);
    }

    /** Calls one of the engine-facing methods of a bridge object, private ones included, as JNI does. */
    public static Object engineCall(Object target, String name, Object... args) throws Exception {
        for (java.lang.reflect.Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * J12: the engine puts its directional accessibility delegate on the engine view; the driver
     * then plays an accessibility service (TalkBack) acting on the delegate's virtual views, each
     * input ACTION:ID with ACTION focus, click or longclick and ID 0-4 (centre, up, left, right,
     * down), and prints the key presses the engine was asked to make.
     */
    private static String accessibility(String... input) throws Exception {
        ActivityController<BeamActivity> controller = start(launchIntent());
        // The device's accessibility service is on.
        Shadows.shadowOf(controller.get().getSystemService(android.view.accessibility.AccessibilityManager.class)).setEnabled(true);
        java.lang.reflect.Constructor<CYIDirectionalAccessibilityDelegate> constructor =
                CYIDirectionalAccessibilityDelegate.class.getDeclaredConstructor(tv.milevex.youiengine.CYIActivity.class, long.class);
        constructor.setAccessible(true);
        constructor.newInstance(controller.get(), 11L);
        android.view.accessibility.AccessibilityNodeProvider provider =
                controller.get().getEngineViewHolder().getView().getAccessibilityNodeProvider();
        for (String item : input) {
            String[] actionAndId = item.split(":");
            int action = "click".equals(actionAndId[0]) ? AccessibilityNodeInfo.ACTION_CLICK
                    : "longclick".equals(actionAndId[0]) ? AccessibilityNodeInfo.ACTION_LONG_CLICK
                    : AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS;
            provider.performAction(Integer.parseInt(actionAndId[1]), action, null);
        }
        waitForEngine();
        return "virtual views: " + provider.createAccessibilityNodeInfo(-1).getChildCount() + "\n" + report(controller);
    }
}
