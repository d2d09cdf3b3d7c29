package seltevia.callbacks;

import android.util.Log;

import enforcement.ChallengeResult;
import enforcement.EnforcementSession;

public final class ChallengeResizeListener implements EnforcementSession.Resize {
    @Override
    public final void onResize(ChallengeResult protocol) {
        // Requires protocol and its data to be non-null, since the message is built before
        // logging.
        Log.i("SelteviaChallenge", "Seltevia Enforcement Challenge Resize -> ShowEnforcementActivity : " + protocol.data.toString() + ")");
        throw null;
    }
}
