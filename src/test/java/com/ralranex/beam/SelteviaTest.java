/*
 * Opens the challenge screen over a started BeamActivity and lets a callback settle the session
 * shown there. It then returns the screen's result to the activity and reads the
 * nativeUpdateSelteviaToken call that NativeEngine recorded. A separate test builds the screen on
 * its own and checks how the base-URL extra sets the configured endpoint and the debug URL.
 */
package com.ralranex.beam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import challenge.EnforcementSession;
import config.EnforcementConfig;
import injection.DebugUrl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.milevex.host.HostDriver;
import tv.milevex.host.NativeEngine;

/** The engine's bot challenge; its token or error goes back to the engine's callback. */
@RunWith(RobolectricTestRunner.class)
public class SelteviaTest {
    /**
     * Returns the first recorded nativeUpdateSelteviaToken call, or "none" if the outcome produced
     * no such call. The 7 given to challenge comes back as that call's first argument.
     */
    private static String answer(java.util.function.Consumer<EnforcementSession> outcome) {
        BeamActivity activity = HostDriver.start(HostDriver.launchIntent()).get();
        SelteviaActivity screen = HostDriver.challenge(activity, "", "site-key", "init", 7);
        outcome.accept(EnforcementSession.shown);
        HostDriver.returnResult(activity, screen);
        return NativeEngine.calls().stream().filter(call -> call.startsWith("nativeUpdateSelteviaToken"))
                .findFirst().orElse("none");
    }

    /**
     * Wraps the checked JSONException so that the lambdas passed to answer can call this helper.
     */
    private static JSONObject json(String key, String value) {
        try {
            return new JSONObject().put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void solvedChallengeHandsTokenToEngine() {
        assertEquals("nativeUpdateSelteviaToken(7, tok-1, , false)",
                answer(session -> session.respond(json("token", "tok-1"))));
    }

    /** Only an unsolved challenge counts as cancelled; an error, or a response with no token, does not. */
    @Test
    public void unsolvedBrokenOrTokenlessChallengesHandErrorToEngine() {
        // fail yields an empty token, the error object and true, while error yields the same shape
        // with false.
        assertEquals("nativeUpdateSelteviaToken(7, , {\"error\":\"x\"}, true)",
                answer(session -> session.fail(json("error", "x"))));
        assertEquals("nativeUpdateSelteviaToken(7, , {\"error\":\"net\"}, false)",
                answer(session -> session.error(json("error", "net"))));
        String tokenless = answer(session -> session.respond(json("other", "y")));
        // The error for a response without a token is matched loosely and only has to mention the
        // word token.
        assertTrue(tokenless, tokenless.matches("nativeUpdateSelteviaToken\\(7, , .*token.*, false\\)"));
    }

    @Test
    public void challengeHostFollowsConfiguredBaseUrl() {
        String[][] cases = {
                {"enforcement.example", "https://enforcement.example", "https://client-api.enforcement.example"},
                {"http://a.b.example/v2", "http://a.b.example/v2", "http://a.b.example"},
                {"", SelteviaActivity.DEFAULT_API_BASE_URL, "https://client-api.enforcement-api.example"}};
        for (String[] c : cases) {
            Intent intent = new Intent().putExtra(SelteviaActivity.SELTEVIA_BASE_URL_KEY, c[0])
                    .putExtra(SelteviaActivity.SELTEVIA_SITE_KEY, "site-key");
            Robolectric.buildActivity(SelteviaActivity.class, intent).create();
            // A non-empty extra becomes the endpoint exactly as given, with no scheme added, and
            // an empty extra falls back to the default constant.
            assertEquals(c[0].isEmpty() ? c[1] : c[0], EnforcementConfig.current.apiBaseEndpoint);
            // For a bare host the debug URL gains https and a client-api prefix. For a full URL it
            // keeps the scheme and drops the path.
            assertEquals(c[2], DebugUrl.url);
        }
    }
}
