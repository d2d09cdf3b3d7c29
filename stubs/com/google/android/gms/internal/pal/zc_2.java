// Stand-in for Google PAL's nonce encoder (PAL is served by no registry): the nonce is the request's
// signal query string, UTF-8, in URL-safe Base64 without padding, so it can be read back.
package com.google.android.gms.internal.pal;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class zc_2 {
    public String a(final String query) {
        return Base64.encodeToString(query.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
