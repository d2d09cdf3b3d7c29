// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served on Maven Central):
// the fetched configuration that its listeners receive. The app only hands it on (IapCallbackRunnable's
// merged remote-config branch), so it carries nothing.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}
