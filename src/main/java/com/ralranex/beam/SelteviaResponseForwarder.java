package com.ralranex.beam;

import challenge.EnforcementSession;

public final class SelteviaResponseForwarder implements EnforcementSession.ViewFramePositionListener {
    @Override
    public final void onViewFramePosition(EnforcementSession.Response response) {
        // Forwards the ViewFramePositionListener callback to the log line SelteviaActivity writes for it.
        BeamLogger.d("onViewFramePosition: " + response.data);
    }
}
