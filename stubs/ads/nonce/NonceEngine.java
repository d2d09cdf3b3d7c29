// Stand-in for Google PAL's public NonceLoader (PAL is served by no registry). It starts the ad-shield
// client when made; loadNonceManager collects the device signals the consent settings allow (advertising
// id through play-services-ads-identifier; the app-set and ad-shield ids have no stand-in and stay out),
// the view signals, the platform signals when the request has a collector, and hands them with the
// request's values to the tree's NonceGenerator, which encodes the nonce and builds its manager
// (ads.nonce.NonceLoader). The task fails with NonceLoaderException, or times out after
// NonceTimeouts.loadTimeout.
package ads.nonce;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.pal.vc;
import com.google.android.gms.internal.pal.yg_2;
import com.google.android.gms.internal.pal.zc_2;
import com.google.android.gms.internal.pal.zg_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class NonceEngine {
    public static final Random random = new Random();
    public final Context context;
    public final ClientSignals clientSignals;
    public final boolean tvSignal;
    public final long createdTime;
    public volatile long loadTime;
    public final EventLogger logger = new EventLogger();
    public final Telemetry telemetry = new Telemetry(logger, 1, random);
    public final Task adShieldClientTask;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public NonceEngine(final Context context, final ClientSignals clientSignals) {
        this.createdTime = System.currentTimeMillis();
        this.context = context;
        this.clientSignals = clientSignals;
        this.tvSignal = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        final TaskCompletionSource<yg_2> client = new TaskCompletionSource<>();
        executor.execute(() -> {
            final yg_2 shield = new yg_2();
            shield.a = new zg_2(context);
            loadTime = System.currentTimeMillis();
            client.setResult(shield);
        });
        this.adShieldClientTask = client.getTask();
    }

    public static Context resolveContext(final Context context) {
        return context;
    }

    public static Optional resultOf(final Task task) {
        return task.isSuccessful() ? Optional.fromNullable(task.getResult()) : Optional.absent();
    }

    public Task<NonceLoader> loadNonceManager(final NonceRequest request) {
        final long requestTime = System.currentTimeMillis();
        final String correlator = UUID.randomUUID().toString();
        final ImmutableMap.Builder<String, String> params = ImmutableMap.builder();
        put(params, "sessionId", request.sessionId());
        put(params, "ppid", request.ppid());
        put(params, "descriptionURL", request.descriptionURL());
        put(params, "iconsSupported", request.iconsSupported());
        put(params, "omidPartnerName", request.omidPartnerName());
        put(params, "omidPartnerVersion", request.omidPartnerVersion());
        put(params, "omidVersion", request.omidVersion());
        put(params, "playerType", request.playerType());
        put(params, "playerVersion", request.playerVersion());
        put(params, "skippablesSupported", request.skippablesSupported());
        put(params, "supportedApiFrameworks", Joiner.on(',').join(request.supportedApiFrameworks()));
        put(params, "videoPlayerWidth", request.videoPlayerWidth());
        put(params, "videoPlayerHeight", request.videoPlayerHeight());
        put(params, "willAdAutoPlay", request.willAdAutoPlay());
        put(params, "willAdPlayMuted", request.willAdPlayMuted());

        final Task rdidTask = Boolean.TRUE.equals(clientSignals.adIdEnabled())
                ? Tasks.call(executor, () -> {
                    final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    return new vc(info.getId(), "adid", info.isLimitAdTrackingEnabled());
                })
                : Tasks.forException(new IllegalStateException("No consent to read the advertising id"));
        final Task pvidTask = Tasks.forException(new UnsupportedOperationException("No app set id client"));
        final Task adsidTask = Tasks.forException(new UnsupportedOperationException("No ad-shield id"));
        final Task msTask = adShieldClientTask.continueWith(executor,
                task -> ((yg_2) task.getResult()).a.T0(ObjectWrapper.wrap(context), ObjectWrapper.wrap(null), ObjectWrapper.wrap(null)));
        final Task signalsTask = Tasks.whenAllComplete(rdidTask, pvidTask, msTask, adsidTask)
                .continueWith(executor, new SignalsCollector(ImmutableMap.builder(), rdidTask, pvidTask, msTask, adsidTask));
        final NonceLoaderProvider collector = request.platformSignalCollector();
        final Task extraSignalsTask = collector != null ? collector.createLoader(context, executor)
                : Tasks.forException(new IllegalStateException("No platform signal collector"));
        final Task adShieldTask = adShieldClientTask.continueWith(executor, task -> Optional.of(new zc_2()));
        final Task<NonceLoader> manager = Tasks.whenAllComplete(signalsTask, extraSignalsTask, adShieldTask)
                .continueWith(executor, new NonceGenerator(this, params, signalsTask, extraSignalsTask, adShieldTask, request, correlator, requestTime));
        manager.addOnFailureListener(executor, new NonceFailureListener(this));
        return Tasks.withTimeout(manager, NonceTimeouts.loadTimeout.millis, TimeUnit.MILLISECONDS);
    }

    private static void put(final ImmutableMap.Builder<String, String> params, final String key, final Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }
}
