package com.ralranex.beam;

import challenge.EnforcementSession;

public final class SelteviaShownForwarder implements EnforcementSession.ReadyListener {
    @Override
    public final void onReady() {
        // Forwards the ReadyListener callback to the log line SelteviaActivity writes for it.
        BeamLogger.d("onReady: ");
    }
}
