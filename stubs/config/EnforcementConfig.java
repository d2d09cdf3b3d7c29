// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): the configuration sessions start from.
package config;

import challenge.SessionConfig;

public class EnforcementConfig {
    public static SessionConfig current;
}
