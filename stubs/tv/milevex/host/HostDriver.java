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
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload;
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.EventProxyBridge;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import org.json.JSONArray;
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

import tv.milevex.videolib.beam.ForwardingInstrumentationAPI;
import tv.milevex.InAppPurchase.IapManager;

@RunWith(RobolectricTestRunner.class)
public class HostDriver {
    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: HostDriver JOB [INPUT...]   jobs: start, deeplink|newintent URL|key=value..., event TYPE PAYLOAD_JSON, channels FILE.json, iap REQUEST [ID|FILE.json...], webview URL [MESSAGE], seltevia token=T|failure=F|error=E [siteKey=K baseUrl=U initData=D], exoplayer URL|FILE [LICENCE_URL], accessibility focus|click|longclick:ID... | node:ID:PARENT:L,T,R,B:TEXT... next|previous:ID:character|word|line..., play STREAM|bolt=PLAYBACK_INFO.json [features=FEATURES.json mux=MUX_CONFIG.json status=CODE ui=false pause=MS seek=MS audio=ID text=ID]");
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
            case "event":
                return emitEvent(input[0], input[1]);
            case "channels":
                return channels(input[0]);
            case "iap": {
                ActivityController<BeamActivity> controller = start(launchIntent());
                iap(input);
                waitForStore();
                return report(controller);
            }
            case "webview":
                return webView(input);
            // Engine services, in EngineServiceJobs.
            case "legacytoken":
                return EngineServiceJobs.legacyToken(input);
            case "partnertoken":
                return EngineServiceJobs.partnerToken(input);
            case "iam":
                return EngineServiceJobs.inAppMessages(input);
            case "language":
                return EngineServiceJobs.appLanguage(input);
            case "platform":
                return EngineServiceJobs.platform(input);
            case "seltevia":
                return seltevia(input);
            case "exoplayer":
                return exoPlayer(input);
            case "accessibility":
                return accessibility(input);
            case "play": return PlayJob.run(input);
            default:
                throw new IllegalArgumentException("unknown job: " + job);
        }
    }

    /**
     * Starts the app, then, as the player and ad-tech managers do, emits one analytics event through
     * ForwardingInstrumentationAPI: its payload is decoded from the type and payload JSON given.
     * Returns what the engine received.
     */
    public static String emitEvent(String eventType, String payloadJson) throws Exception {
        ActivityController<BeamActivity> controller = start(launchIntent());
        EventPayload payload = new EventProxyBridge().proxy(
                "{\"event\":{\"eventType\":" + JSONObject.quote(eventType) + ",\"payload\":" + payloadJson + "}}").getFirst();
        new ForwardingInstrumentationAPI(controller.get().getSessionId()).emit(payload);
        waitForEngine();
        StringBuilder out = new StringBuilder("engine received:");
        for (String call : NativeEngine.calls()) {
            if (call.startsWith("nativeOnEmitISDKPayload(")) {
                out.append("\n  ").append(call);
            }
        }
        return out.toString();
    }

    /**
     * In-app purchases: the engine's store request "details|purchase|restore|consume|fulfil|country
     * [ID...]". A FILE.json item is a JSON array of product details the stand-in store then lists.
     */
    private static void iap(String... input) throws Exception {
        List<String> ids = new ArrayList<>();
        for (String item : Arrays.copyOfRange(input, 1, input.length)) {
            if (!item.endsWith(".json")) {
                ids.add(item);
                continue;
            }
            JSONArray products = new JSONArray(new String(Files.readAllBytes(Paths.get(item)), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                BillingClient.getCatalogue().add(new ProductDetails(products.getJSONObject(i).toString()));
            }
        }
        String id = ids.isEmpty() ? "" : ids.get(0);
        switch (input[0]) {
            case "details": {
                String[] offers = new String[ids.size()];
                Arrays.fill(offers, "");
                IapManager.productDetails(ids.toArray(new String[0]), offers, false);
                break;
            }
            case "purchase":
                IapManager.startPurchase("", id, "", "", false);
                break;
            case "restore":
                IapManager.restorePurchases(false);
                break;
            case "consume":
                IapManager.consumePurchase(id);
                break;
            case "fulfil":
                IapManager.notifyFulfillment(id, true);
                break;
            case "country":
                IapManager.getStoreMarketPlace();
                break;
            default:
                throw new IllegalArgumentException("unknown iap request: " + input[0]);
        }
    }

    /**
     * Lets the store's answers through: they are posted to the main looper, behind the frame the
     * engine view asked for, so the clock moves on a frame each round.
     */
    public static void waitForStore() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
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
        awaitApplicationThread();
        NativeEngine.clear();
        // Frames advance only with the clock, so idling the main looper ends.
        ShadowChoreographer.setPaused(true);
        ActivityController<BeamActivity> controller = Robolectric.buildActivity(BeamActivity.class, intent).setup();
        Surface surface = new Surface(new SurfaceTexture(false));
        controller.get().onSurfaceCreated(surface);
        controller.get().onSurfaceChanged(surface, 1920, 1080);
        waitForEngine();
        try {
            waitForStore(); // the start's own answers (the store's set-up and country) arrive now, not in a later job
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return controller;
    }

    /**
     * The engine calls in long after the app started: lets BeamApplication's start-up thread (its
     * Braze set-up) run for this application and finish first, as it has on a device by then.
     */
    private static void awaitApplicationThread() {
        for (int i = 0; i < 3000; i++) {
            boolean running = Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> Arrays.stream(
                    thread.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(
                    com.ralranex.beam.BeamApplication.class.getName())));
            if (!running && brazeApplication() == RuntimeEnvironment.getApplication()) {
                return;
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The application BrazeManager was set up with (BeamApplication's start-up thread sets it). */
    private static Object brazeApplication() {
        try {
            java.lang.reflect.Field field = com.ralranex.beam.BrazeManager.class.getDeclaredField("application");
            field.setAccessible(true);
            return ((java.lang.ref.WeakReference<?>) field.get(com.ralranex.beam.BrazeManager.getInstance())).get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    // Launcher channels ------------------------------------------------------------------

    /**
     * The app starts for the first time on a device with a TV provider; a server on this machine
     * answers the Bolt requests with a client token and, for every content endpoint, the file's
     * JSON. The device then runs the channel jobs the app scheduled, and the engine answers the
     * jobs' requests; the result is the provider's rows.
     */
    private static String channels(String file) throws Exception {
        String body = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)),
                java.nio.charset.StandardCharsets.UTF_8);
        java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " auth=" + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] out = (path.endsWith("/token") ? "{\"data\":{\"attributes\":{\"token\":\"host-token\"}}}" : body)
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            TvProvider.install();
            setBoltBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            start(launchIntent());
            runScheduledChannelJobs();
            StringBuilder out = new StringBuilder("requests to the Bolt server:\n");
            requests.forEach(request -> out.append("  ").append(request).append('\n'));
            out.append("native calls:\n");
            NativeEngine.calls().forEach(call -> out.append("  ").append(call).append('\n'));
            return out.append(providerRows()).toString().trim();
        } finally {
            server.stop(0);
        }
    }

    /** Points the app's Bolt base URL (application meta-data) at a server on this machine. */
    public static void setBoltBaseUrl(String url) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("bolt.base.url", url);
    }

    /**
     * Runs the one-time channel jobs the app has scheduled, in id order, as the device's job
     * scheduler does once their delay has passed; the periodic job stays scheduled.
     */
    public static void runScheduledChannelJobs() throws Exception {
        android.app.job.JobScheduler scheduler = RuntimeEnvironment.getApplication()
                .getSystemService(android.app.job.JobScheduler.class);
        java.util.List<android.app.job.JobInfo> jobs = new java.util.ArrayList<>(scheduler.getAllPendingJobs());
        jobs.sort(java.util.Comparator.comparingInt(android.app.job.JobInfo::getId));
        for (android.app.job.JobInfo job : jobs) {
            if (!job.isPeriodic()) {
                scheduler.cancel(job.getId());
                runChannelJob(job.getId(), job.getExtras());
            }
        }
    }

    /** Starts the channel job service for one job, waits for its work, then answers its engine requests. */
    public static void runChannelJob(int jobId, android.os.PersistableBundle extras) throws Exception {
        com.ralranex.beam.UpdateLauncherChannelsJobService service =
                Robolectric.buildService(com.ralranex.beam.UpdateLauncherChannelsJobService.class).create().get();
        service.onStartJob(new android.app.job.JobParameters(null, null, jobId, extras, null, null, 0,
                false, false, false, null, null, null));
        for (android.os.Looper looper : ShadowLooper.getAllLoopers()) {
            org.robolectric.Shadows.shadowOf(looper).idle();
        }
        answerChannelRequests();
    }

    /**
     * The engine's answer to nativeRequestUpdateHomeChannels: the entity's "programs" become
     * BeamProgramInfo (same field names), handed to LauncherChannelsManager.populateHomeChannel
     * with the entity's title and description.
     */
    public static void answerChannelRequests() throws Exception {
        java.util.List<Object[]> requests;
        synchronized (NativeEngine.class) {
            requests = new java.util.ArrayList<>(NativeEngine.channelRequests);
            NativeEngine.channelRequests.clear();
        }
        for (Object[] request : requests) {
            org.json.JSONObject entity = new org.json.JSONObject((String) request[2]);
            com.ralranex.beam.BeamProgramInfo[] programs = new com.google.gson.Gson().fromJson(
                    entity.optJSONArray("programs").toString(), com.ralranex.beam.BeamProgramInfo[].class);
            new com.ralranex.beam.LauncherChannelsManager().populateHomeChannel(programs, (Long) request[1],
                    entity.optString("title"), entity.optString("description"), true,
                    ((android.content.Context) request[0]).getApplicationContext());
        }
    }

    /** The TV provider's rows of this app: channels, their programs, Watch Next. */
    public static String providerRows() {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        StringBuilder out = new StringBuilder();
        String[][] tables = {
                {"channels", "content://android.media.tv/channel", "_id", "display_name", "browsable", "app_link_intent_uri"},
                {"preview programs", "content://android.media.tv/preview_program", "channel_id", "title", "type", "content_rating", "intent_uri"},
                {"watch next", "content://android.media.tv/watch_next_program", "title", "watch_next_type", "last_playback_position_millis", "intent_uri"}};
        for (String[] table : tables) {
            out.append(table[0]).append(":\n");
            String[] columns = Arrays.copyOfRange(table, 2, table.length);
            try (android.database.Cursor cursor = resolver.query(Uri.parse(table[1]), columns, null, null, null)) {
                while (cursor.moveToNext()) {
                    out.append(" ");
                    for (int i = 0; i < columns.length; i++) {
                        out.append(' ').append(columns[i]).append('=').append(cursor.getString(i));
                    }
                    out.append('\n');
                }
            }
        }
        return out.toString();
    }

    /**
     * The engine creates a web view controller and has it load the URL. Robolectric's WebView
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
     * The engine creates its video player (CYIExoPlayer) and plays the stream given, a URL or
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
     * The engine puts its directional accessibility delegate on the engine view; the driver
     * then plays an accessibility service (TalkBack) acting on the delegate's virtual views, each
     * input ACTION:ID with ACTION focus, click or longclick and ID 0-4 (centre, up, left, right,
     * down), and prints the key presses the engine was asked to make.
     */
    private static String accessibility(String... input) throws Exception {
        ActivityController<BeamActivity> controller = start(launchIntent());
        // The device's accessibility service is on.
        Shadows.shadowOf(controller.get().getSystemService(android.view.accessibility.AccessibilityManager.class)).setEnabled(true);
        if (input.length > 0 && input[0].startsWith("node:")) {
            return accessibilityTree(controller, input);
        }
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

    /**
     * The engine's virtual accessibility tree: the engine builds the tree from items
     * node:ID:PARENT:LEFT,TOP,RIGHT,BOTTOM:TEXT (PARENT root for the root), then an accessibility
     * service focuses a view and moves through its text, items next|previous:ID:character|word|line.
     * Prints each virtual view as the tree gives it (text, bounds, children) and each move's selection.
     */
    private static String accessibilityTree(ActivityController<BeamActivity> controller, String... input) throws Exception {
        java.lang.reflect.Constructor<tv.milevex.youiengine.accessibility.CYIAccessibilityTree> constructor =
                tv.milevex.youiengine.accessibility.CYIAccessibilityTree.class.getDeclaredConstructor(
                        tv.milevex.youiengine.CYIActivity.class, long.class);
        constructor.setAccessible(true);
        tv.milevex.youiengine.accessibility.CYIAccessibilityTree tree = constructor.newInstance(controller.get(), 12L);
        java.lang.reflect.Method send = tv.milevex.youiengine.accessibility.CYIAccessibilityTree.class.getDeclaredMethod(
                "_sendMessage", int.class, int.class, int.class, androidx.core.view.accessibility.AccessibilityNodeInfoCompat.class);
        send.setAccessible(true);
        android.view.View host = controller.get().getEngineViewHolder().getView();
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        StringBuilder out = new StringBuilder();
        for (String item : input) {
            String[] parts = item.split(":", 5);
            int id = Integer.parseInt(parts[1]);
            if ("node".equals(parts[0])) {
                // The engine's node: its text and its bounds in the engine view.
                androidx.core.view.accessibility.AccessibilityNodeInfoCompat node =
                        androidx.core.view.accessibility.AccessibilityNodeInfoCompat.obtain(host, id);
                String[] edges = parts[3].split(",");
                node.unwrap().setBoundsInScreen(new android.graphics.Rect(Integer.parseInt(edges[0]),
                        Integer.parseInt(edges[1]), Integer.parseInt(edges[2]), Integer.parseInt(edges[3])));
                node.unwrap().setText(parts[4]);
                node.unwrap().setVisibleToUser(true);
                boolean root = "root".equals(parts[2]);
                send.invoke(tree, root ? 0 : 7, id, root ? -1 : Integer.parseInt(parts[2]), node);
                ids.add(id);
                continue;
            }
            if (out.length() == 0) {
                idleTree(tree);
                out.append(virtualViews(host, ids));
            }
            android.view.accessibility.AccessibilityNodeProvider provider = host.getAccessibilityNodeProvider();
            if (!provider.createAccessibilityNodeInfo(id).isAccessibilityFocused()) {
                provider.performAction(id, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
            android.os.Bundle arguments = new android.os.Bundle();
            arguments.putInt(AccessibilityNodeInfo.ACTION_ARGUMENT_MOVEMENT_GRANULARITY_INT,
                    "character".equals(parts[2]) ? AccessibilityNodeInfo.MOVEMENT_GRANULARITY_CHARACTER
                    : "word".equals(parts[2]) ? AccessibilityNodeInfo.MOVEMENT_GRANULARITY_WORD
                    : AccessibilityNodeInfo.MOVEMENT_GRANULARITY_LINE);
            boolean moved = provider.performAction(id, "next".equals(parts[0])
                    ? AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY
                    : AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY, arguments);
            AccessibilityNodeInfo node = provider.createAccessibilityNodeInfo(id);
            int start = node.getTextSelectionStart();
            int end = node.getTextSelectionEnd();
            out.append(item).append(moved ? ": [" + start + "," + end + ") \"" + node.getText().subSequence(start, end) + "\""
                    : ": no move").append('\n');
        }
        if (out.length() == 0) {
            idleTree(tree);
            out.append(virtualViews(host, ids));
        }
        return out.toString().trim();
    }

    /** The tree changes on its own sync thread: waits until it has handled what the engine sent. */
    private static void idleTree(Object tree) throws Exception {
        java.lang.reflect.Field thread = tree.getClass().getDeclaredField("mTreeSyncThread");
        thread.setAccessible(true);
        Shadows.shadowOf(((android.os.HandlerThread) thread.get(tree)).getLooper()).idle();
    }

    private static String virtualViews(android.view.View host, java.util.List<Integer> ids) {
        android.view.accessibility.AccessibilityNodeProvider provider = host.getAccessibilityNodeProvider();
        StringBuilder out = new StringBuilder("virtual views: ")
                .append(provider.createAccessibilityNodeInfo(android.view.View.NO_ID).getChildCount()).append(" under the engine view\n");
        for (int id : ids) {
            AccessibilityNodeInfo node = provider.createAccessibilityNodeInfo(id);
            android.graphics.Rect bounds = new android.graphics.Rect();
            node.getBoundsInScreen(bounds);
            out.append("#").append(id).append(" \"").append(node.getText()).append("\" ").append(bounds.toShortString())
                    .append(" children ").append(node.getChildCount()).append('\n');
        }
        return out.toString();
    }

    // Bot challenge -----------------------------------------------------------------------

    /**
     * The engine asks BeamActivity for a bot challenge (initiateSeltevia with its callback pointer
     * 42); the challenge screen starts, and the challenge is answered with the input's outcome:
     * token=T (solved), failure=F (not solved) or error=E (could not run). The screen's result goes
     * back to BeamActivity, which hands it to the engine.
     */
    private static String seltevia(String... input) throws Exception {
        java.util.Map<String, String> args = new java.util.HashMap<>();
        for (String item : input) {
            args.put(item.substring(0, item.indexOf('=')), item.substring(item.indexOf('=') + 1));
        }
        ActivityController<BeamActivity> controller = start(launchIntent());
        com.ralranex.beam.SelteviaActivity screen = challenge(controller.get(), args.getOrDefault("baseUrl", ""),
                args.getOrDefault("siteKey", "site-key"), args.get("initData"), 42);
        challenge.EnforcementSession session = challenge.EnforcementSession.shown;
        if (args.containsKey("token")) {
            session.respond(new org.json.JSONObject().put("token", args.get("token")));
        } else if (args.containsKey("failure")) {
            session.fail(new org.json.JSONObject().put("error", args.get("failure")));
        } else {
            session.error(new org.json.JSONObject().put("error", args.get("error")));
        }
        returnResult(controller.get(), screen);
        return report(controller);
    }

    /** The engine's initiateSeltevia; the screen it starts is created as the system would. */
    public static com.ralranex.beam.SelteviaActivity challenge(BeamActivity activity, String baseUrl, String siteKey,
                                                                String initData, long callbackPointer) {
        activity.initiateSeltevia(baseUrl, siteKey, initData, callbackPointer);
        Intent intent = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(com.ralranex.beam.SelteviaActivity.class, intent).create().get();
    }

    /** The finished screen's result goes to the activity that asked for it. */
    public static void returnResult(BeamActivity activity, android.app.Activity screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request =
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        org.robolectric.shadows.ShadowActivity result = org.robolectric.Shadows.shadowOf(screen);
        if (screen.isFinishing()) {
            org.robolectric.Shadows.shadowOf(activity).receiveResult(request.intent, result.getResultCode(),
                    result.getResultIntent());
        }
        waitForEngine();
    }
}
