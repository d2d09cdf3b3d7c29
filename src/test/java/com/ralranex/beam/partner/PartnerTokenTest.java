/*
 * Runs the host's "partnertoken" command through HostDriver.perform with a partner id, a service
 * component and a scripted service reply, then compares the single engine call reported. A token
 * becomes nativeOnTokenReady, while an error reply or a missing service becomes
 * nativeOnTokenError. TokenProviderFactory.create is also called directly.
 */
package com.ralranex.beam.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.milevex.host.HostDriver;

/** The engine's fetchPartnerToken, through TokenProviderFactory and the bound token service. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTokenTest {
    /**
     * Package and class name joined by a slash, in the flattened ComponentName form.
     */
    private static final String SERVICE = "com.acme.tokens/com.acme.tokens.TokenService";

    @Test
    public void partnerServiceTokenReachesEngine() throws Exception {
        assertEquals("nativeOnTokenReady(7, acme, tok-123, device)",
                HostDriver.perform("partnertoken", "acme", SERVICE, "tok-123"));
    }

    @Test
    public void serviceErrorAndMissingServiceReachEngineAsErrors() throws Exception {
        // A reply starting with "error:" passes its text on, and "none" produces a fixed message
        // instead.
        assertEquals("nativeOnTokenError(7, acme, not-registered)",
                HostDriver.perform("partnertoken", "acme", SERVICE, "error:not-registered"));
        assertEquals("nativeOnTokenError(7, acme, token service not available)",
                HostDriver.perform("partnertoken", "acme", SERVICE, "none"));
    }

    @Test
    public void hiltonTokenIsBase64JsonOfSerialMacAndToken() throws Exception {
        String out = HostDriver.perform("partnertoken", "hilton", "com.hilton.dc/com.hilton.dc.AuthService",
                "tok,00:11:22,SER9");

        String prefix = "nativeOnTokenReady(7, hilton-id, ";
        // The token sits between this fixed prefix and the trailing ", )", whose last field is
        // empty for this partner.
        assertEquals(prefix, out.substring(0, prefix.length()));
        assertEquals(", )", out.substring(out.length() - 3));
        JSONObject payload = new JSONObject(new String(Base64.decode(
                out.substring(prefix.length(), out.length() - 3), Base64.NO_WRAP)));
        assertEquals("SER9", payload.getString("serial"));
        assertEquals("00:11:22", payload.getString("mac"));
        // The reply's three comma-separated values map to token, mac and serial, in that order.
        assertEquals("tok", payload.getString("token"));
    }

    @Test
    public void partnerWithoutServicePackageGetsNoProvider() {
        // An empty third PartnerInfo argument is enough for create to return null.
        assertNull(TokenProviderFactory.create(new PartnerInfo("acme", "id", "", "x"),
                RuntimeEnvironment.getApplication()));
    }
}
