/*
 * Runs the host's "legacytoken" command through HostDriver.perform and checks the
 * newline-separated report it returns. The report gives the token taken from a comma-separated
 * list of pipe-delimited entries, what each entry holds afterwards, and the auth token stored from
 * the response passed as the last argument. A rejected or malformed entry hands the choice on to
 * the next entry.
 */
package com.ralranex.beam;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.milevex.host.HostDriver;

/** The engine's legacy sign-in migration (getLegacyToken, clearLegacyToken) and persistAuthToken. */
@RunWith(RobolectricTestRunner.class)
public class LegacyTokenTest {
    // Header {"alg":"RS256"}; the signature is not checked.
    private static final String RS256_TOKEN = "eyJhbGciOiJSUzI1NiJ9.e30.sig";

    @Test
    public void providerTokenIsMigratedClearedAndAuthTokenStored() throws Exception {
        // The fourth argument is the response body, and the expected report stores only its
        // data.attributes object.
        String out = HostDriver.perform("legacytoken", "Old|com.old.app|auth|token", RS256_TOKEN,
                "{\"data\":{\"attributes\":{\"token\":\"client-1\"}}}");

        assertEquals("legacy token: Old|" + RS256_TOKEN + "\n"
                + "left in Old|com.old.app|auth|token: null\n"
                + "stored auth token: {\"token\":\"client-1\"}", out);
    }

    @Test
    public void tokenNotSignedWithRs256IsDeletedAndNextEntryIsUsed() throws Exception {
        // {"alg":"HS256"}
        String out = HostDriver.perform("legacytoken", "Old|com.old.app|auth|token,Prefs||legacy_auth|jwt",
                "eyJhbGciOiJIUzI1NiJ9.e30.sig", "prefs-token");

        // Both entries read null afterwards, even though only the second supplied the token, and
        // no stored-auth-token line follows.
        assertEquals("legacy token: Prefs|prefs-token\n"
                + "left in Old|com.old.app|auth|token: null\n"
                + "left in Prefs||legacy_auth|jwt: null", out);
    }

    @Test
    public void malformedEntryIsSkipped() throws Exception {
        String out = HostDriver.perform("legacytoken", "Broken|com.old.app|auth,Prefs||legacy_auth|jwt", "-", "prefs-token");

        // Only the first line is compared, so nothing else printed for the three-field entry
        // affects the result.
        assertEquals("legacy token: Prefs|prefs-token", out.lines().findFirst().get());
    }

    @Test
    public void errorResponseStoresNoAuthToken() throws Exception {
        // A body with an errors array and no data leaves every line of the report null.
        String out = HostDriver.perform("legacytoken", "Prefs||legacy_auth|jwt", "-",
                "{\"errors\":[{\"code\":\"invalid.token\"}]}");

        assertEquals("legacy token: null\nleft in Prefs||legacy_auth|jwt: null\nstored auth token: null", out);
    }
}
