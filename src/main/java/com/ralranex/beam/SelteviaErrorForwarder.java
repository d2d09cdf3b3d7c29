package com.ralranex.beam;

import challenge.EnforcementSession;

public final class SelteviaErrorForwarder implements EnforcementSession.ResizeListener {
    @Override
    public final void onResize(EnforcementSession.Response response) {
        // Forwards the ResizeListener callback to the log line SelteviaActivity writes for it.
        BeamLogger.d("onResize: " + response.data);
    }
}
