// Host driver (stand-in for the device and the native engine's calls into Java): starts
// BeamApplication and BeamActivity under Robolectric, gives the engine view a surface as the
// device would, performs the engine's call for the job asked on the input given, and prints
// what came back. Usage: HostDriver JOB [INPUT...]; a new job is one more case in perform().
package tv.milevex.host;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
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

import tv.milevex.youiengine.platform.CYIWebViewController;

import tv.milevex.videolib.beam.ForwardingInstrumentationAPI;
import tv.milevex.InAppPurchase.IapManager;

@RunWith(RobolectricTestRunner.class)
public class HostDriver {
    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: HostDriver JOB [INPUT...]   jobs: start, deeplink|newintent URL|key=value..., event TYPE PAYLOAD_JSON, channels FILE.json, iap REQUEST [ID|FILE.json...], webview URL [MESSAGE]");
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
            // Engine services (J3, J4, J7, J8, J10), in EngineServiceJobs.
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
     * In-app purchases (J6): the engine's store request "details|purchase|restore|consume|fulfil|country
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

    // Launcher channels (J5) ------------------------------------------------------------------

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
        if (input.length > 1) {
            ((CYIWebViewController) webView.getJavascriptInterface("youiCallbacksInternal")).receiveMessage(input[1]);
        }
        waitForEngine();
        return "web view url: " + webView.getLastLoadedUrl() + "\n" + report(controller);
    }
}
