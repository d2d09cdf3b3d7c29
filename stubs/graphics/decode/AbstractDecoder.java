// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): the preferences the SDK keeps its state in.
package graphics.decode;

import android.content.SharedPreferences;

public class AbstractDecoder {
    public static SharedPreferences prefs;
}
