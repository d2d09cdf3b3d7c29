// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): a session's configuration.
package challenge;

public class SessionConfig {
    public final String apiBaseEndpoint;
    public final String siteKey;
    public final String initData;
    public final boolean crashReportAllowed;
    public final boolean botDetectEnabled;
    public final int botDetectRegionalHost;

    public SessionConfig(Builder builder) {
        apiBaseEndpoint = builder.apiBaseEndpoint;
        siteKey = builder.siteKey;
        initData = builder.initData;
        crashReportAllowed = builder.crashReportAllowed;
        botDetectEnabled = builder.botDetectEnabled;
        botDetectRegionalHost = builder.botDetectRegionalHost;
    }

    public static class Builder {
        public String apiBaseEndpoint;
        public String siteKey;
        public String initData;
        public boolean crashReportAllowed;
        public boolean botDetectEnabled;
        public int botDetectRegionalHost;
    }
}
