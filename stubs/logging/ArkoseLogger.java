// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): the SDK's logger; levels are android.util.Log's.
package logging;

import android.util.Log;

public class ArkoseLogger {
    public static final ArkoseLogger instance = new ArkoseLogger();

    public int logLevel = Log.WARN;

    public void log(int level, String tag, String message, Throwable... causes) {
        if (level >= logLevel) {
            Log.println(level, tag, message);
            for (Throwable cause : causes) {
                Log.println(level, tag, Log.getStackTraceString(cause));
            }
        }
    }
}
