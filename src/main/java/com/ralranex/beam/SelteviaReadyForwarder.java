package com.ralranex.beam;

import challenge.EnforcementSession;

public final class SelteviaReadyForwarder implements EnforcementSession.ShowListener {
    @Override
    public final void onShow() {
        // Forwards the ShowListener callback to the log line SelteviaActivity writes for it.
        BeamLogger.d("onShow: ");
    }
}
