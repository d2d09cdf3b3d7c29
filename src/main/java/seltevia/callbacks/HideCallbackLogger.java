/*
 * Logs both hide callbacks of EnforcementSession.Hide at info level: onHide writes a fixed
 * message, and onHideWithResult appends the response's data, so protocol and data must be
 * non-null.
 */
package seltevia.callbacks;

import android.util.Log;

import challenge.EnforcementSession;

public final class HideCallbackLogger implements EnforcementSession.Hide {
    @Override
    public final void onHide() {
        Log.i("SelteviaChallenge", "onHide Callback Triggered. Note: Deprecated in SDK v2.13.0.");
    }

    @Override
    public final void onHideWithResult(EnforcementSession.Response protocol) {
        Log.i("SelteviaChallenge", "Seltevia Enforcement Challenge OnHide : " + protocol.data.toString() + ")");
    }
}
