/*
 * Holds one shared lock instance. Loading this class also reads EventBatchMapper.pattern, which
 * causes EventBatchMapper to be initialized first.
 */
package cast.device;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import common.ConcurrencyTools;

public final class CastConstants {
    public static final ConcurrencyTools.Lock lock = new ConcurrencyTools.Lock<>();

    static {
        Charset utf_8 = StandardCharsets.UTF_8;
        Pattern pattern = EventBatchMapper.pattern;
    }
}
