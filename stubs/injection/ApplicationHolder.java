// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): the application the SDK works in.
package injection;

import android.app.Application;

public class ApplicationHolder {
    public static Application application;
}
