// Stand-in for Google PAL's sampled telemetry (PAL is served by no registry): one loader in
// `denominator` logs its timings; errors are logged with their code.
package ads.nonce;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Random;

public final class Telemetry {
    public final EventLogger logger;
    public final int denominator;
    public final boolean enabled;

    public Telemetry(final EventLogger logger, final int denominator, final Random random) {
        this.logger = logger;
        this.denominator = denominator;
        this.enabled = random.nextInt(denominator) == 0;
    }

    /** "1" for true, "0" for false, "" when unknown. */
    public static String flag(final Boolean value) {
        return value == null ? "" : value ? "1" : "0";
    }

    public void logError(final int code, final Map<String, String> params) {
        logger.log("pal_native", "error", ImmutableMap.<String, String>builder().put("code", String.valueOf(code)).putAll(params).buildOrThrow());
    }
}
