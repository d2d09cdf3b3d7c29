package com.ralranex.beam;

import u8.a_2;

public final class SelteviaErrorForwarder implements a_2.g_2 {
    @Override
    public final void a(u8.b_2 response) {
        // Forwards the a_2.g_2 callback to SelteviaActivity.logResize.
        SelteviaActivity.logResize(response);
    }
}
