// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): the client API host the SDK reports to.
package injection;

public class DebugUrl {
    public static String url;
}
