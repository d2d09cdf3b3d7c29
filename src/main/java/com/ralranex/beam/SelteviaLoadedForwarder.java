package com.ralranex.beam;

import challenge.EnforcementSession;

public final class SelteviaLoadedForwarder implements EnforcementSession.ResetListener {
    @Override
    public final void onReset() {
        // Forwards the ResetListener callback to the log line SelteviaActivity writes for it.
        BeamLogger.d("onReset: ");
    }
}
