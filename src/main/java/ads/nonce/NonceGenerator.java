/*
 * Turns the collected signals into a nonce and returns a NonceLoader for it, once the signal and
 * AdShield tasks have finished. The signal maps are merged into paramsBuilder, joined into a query
 * string and passed to the encoder held by the AdShield task's result, and the output is checked
 * against the request's length limit. Timings measured from the engine's createdTime are logged
 * when telemetry is enabled.
 */
package ads.nonce;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.internal.pal.zc_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.UnmodifiableIterator;

import java.util.Map;
import java.util.concurrent.Executors;

import timing.Duration;
import util.Handlers;

public final class NonceGenerator implements Continuation
{
    public final NonceEngine config;
    public final ImmutableMap.Builder<String, String> paramsBuilder;
    public final Task signalsTask;
    public final Task extraSignalsTask;
    public final Task adShieldTask;
    public final NonceRequestBase requestData;
    public final String correlator;
    public final long requestTime;
    
    public NonceGenerator(final NonceEngine config, final ImmutableMap.Builder<String, String> paramsBuilder, final Task signalsTask, final Task extraSignalsTask, final Task adShieldTask, final NonceRequestBase requestData, final String correlator, final long requestTime) {
        this.config = config;
        this.paramsBuilder = paramsBuilder;
        this.signalsTask = signalsTask;
        this.extraSignalsTask = extraSignalsTask;
        this.adShieldTask = adShieldTask;
        this.requestData = requestData;
        this.correlator = correlator;
        this.requestTime = requestTime;
    }
    
    @Override
    public final Object then(final Task task) throws NonceLoaderException {
        final NonceEngine config = this.config;
        final long createdTime = config.createdTime;
        final Task adShieldTask = this.adShieldTask;
        final Map map = (Map)this.signalsTask.getResult();
        final ImmutableMap.Builder<String, String> paramsBuilder = this.paramsBuilder;
        paramsBuilder.putAll(map);
        final Task extraSignalsTask = this.extraSignalsTask;
        // A failed extra-signals task is tolerated and adds nothing.
        if (extraSignalsTask.isSuccessful()) {
            paramsBuilder.putAll((Map)extraSignalsTask.getResult());
        }
        // If the Optional is absent, get() throws IllegalStateException, so the AdShield task must
        // carry an encoder.
        final zc_2 encoder = (zc_2)((Optional)adShieldTask.getResult()).get();
        // buildOrThrow throws IllegalArgumentException if the extra signals repeat a key that is
        // already present.
        final ImmutableMap<String, String> signals = paramsBuilder.buildOrThrow();
        final StringBuilder sb = new StringBuilder();
        final ImmutableSet entries = signals.entrySet();
        final UnmodifiableIterator iterator = entries.iterator();
        // Join the non-empty signals as a query string.
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            // Keys and values are appended unescaped in insertion order; for example {a=1, b="",
            // c=x} gives "a=1&c=x".
            if (entry.getValue() != null && ((String)entry.getValue()).length() != 0) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append((String)entry.getKey());
                sb.append("=");
                sb.append((String)entry.getValue());
            }
        }
        // The string returned by encoder.a becomes the nonce that is size-checked, measured and
        // handed to the loader.
        final String nonce = encoder.a(sb.toString());
        final NonceRequestBase requestData = this.requestData;
        final Integer nonceLengthLimit = requestData.nonceLengthLimit();
        // The check runs only when a limit is set. With a limit of 100, a 101-character nonce
        // throws code 104 and a 100-character one passes.
        if (nonceLengthLimit != null && nonce.length() > nonceLengthLimit) {
            Log.e("NonceGenerator", "Nonce length limit crossed.");
            throw new NonceLoaderException(104, new Exception());
        }
        final EventLogger logger = config.logger;
        final NonceErrorReporter nonceErrorReporter = new NonceErrorReporter(logger, this.correlator);
        final int length = nonce.length();
        // Each duration is an offset from the engine's createdTime; for example, createdTime 1000
        // and requestTime 1250 give 250 for the first one.
        final NonceTimings timings = new NonceTimings(new Duration(this.requestTime - createdTime), new Duration(System.currentTimeMillis() - createdTime), new Duration(config.loadTime - createdTime), length);
        final Telemetry telemetry = config.telemetry;
        final ClientSignals clientSignals = config.clientSignals;
        final boolean tvSignal = config.tvSignal;
        // When telemetry is disabled nothing is logged, but the loader is still returned.
        if (telemetry.enabled) {
            final ImmutableMap.Builder<String, String> params = ImmutableMap.builder();
            params.put("denom", String.valueOf(telemetry.denominator));
            params.put("loaderinit", String.valueOf(timings.loaderInit.millis));
            params.put("nonreq", String.valueOf(timings.nonceRequest.millis));
            params.put("nonload", String.valueOf(timings.nonceLoad.millis));
            params.put("srvcstrt", String.valueOf(timings.serviceStart.millis));
            params.put("srvcend", String.valueOf(timings.serviceEnd.millis));
            params.put("length", String.valueOf(timings.length));
            params.put("cts", Telemetry.flag(clientSignals.adIdEnabled()));
            params.put("ctc", Telemetry.flag(clientSignals.consentEnabled()));
            params.put("idc", Telemetry.flag(clientSignals.appSetIdEnabled()));
            params.put("tv", Telemetry.flag(tvSignal));
            params.put("bv", String.valueOf(Build.VERSION.SDK_INT));
            params.put("psc", Telemetry.flag(requestData.platformSignalCollector() != null));
            telemetry.logger.log("pal_native", "1", params.buildOrThrow());
        }
        final Context context = config.context;
        final Task adShieldClientTask = config.adShieldClientTask;
        // A new single-thread executor is created for every nonce, and the nonce string is the
        // loader's last argument.
        return new NonceLoader(NonceEngine.resolveContext(context), Handlers.get(), Executors.newSingleThreadExecutor(), adShieldClientTask, nonceErrorReporter, nonce);
    }
}
