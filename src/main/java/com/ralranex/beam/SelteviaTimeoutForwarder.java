package com.ralranex.beam;

import challenge.EnforcementSession;

public final class SelteviaTimeoutForwarder implements EnforcementSession.ShownListener {
    @Override
    public final void onShown() {
        // Forwards the ShownListener callback to the log line SelteviaActivity writes for it.
        BeamLogger.d("onShown: ");
    }
}
