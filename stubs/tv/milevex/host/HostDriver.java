// Host driver (stand-in for the device and the native engine's calls into Java): starts
// BeamApplication and BeamActivity under Robolectric, gives the engine view a surface as the
// device would, performs the engine's call for the job asked on the input given, and prints
// what came back. Usage: HostDriver JOB [INPUT...]; a new job is one more case in perform().
package tv.milevex.host;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;

import com.ralranex.beam.BeamActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HostDriver {
    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: HostDriver JOB [INPUT...]   jobs: start, deeplink|newintent URL|key=value...");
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
}
