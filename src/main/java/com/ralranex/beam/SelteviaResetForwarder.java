package com.ralranex.beam;

import challenge.EnforcementSession;

public final class SelteviaResetForwarder implements EnforcementSession.HideListener {
    @Override
    public final void onHide() {
        // Forwards the HideListener callback to the log line SelteviaActivity writes for it.
        BeamLogger.d("onHide: ");
    }
}
