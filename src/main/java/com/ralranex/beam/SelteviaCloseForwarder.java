package com.ralranex.beam;

import challenge.EnforcementSession;

public final class SelteviaCloseForwarder implements EnforcementSession.SuppressListener {
    @Override
    public final void onSuppress() {
        // Forwards the SuppressListener callback to the log line SelteviaActivity writes for it.
        BeamLogger.d("onSuppress: ");
    }
}
