package com.ralranex.beam;

import u8.a_2;

public final class SelteviaResponseForwarder implements a_2.k {
    @Override
    public final void a(u8.b_2 response) {
        // Forwards the a_2.k callback to SelteviaActivity.logViewFramePosition.
        SelteviaActivity.logViewFramePosition(response);
    }
}
