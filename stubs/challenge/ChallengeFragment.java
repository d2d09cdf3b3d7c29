// Stand-in for the bot-challenge SDK (vendor SDK, not on Maven Central; parts of it are in the tree
// under com.telvovan.sdk and app.sensor): the dialog the challenge is shown in. The challenge UI is not
// rebuilt: the dialog has no content of its own.
package challenge;

import androidx.fragment.app.DialogFragment;

public class ChallengeFragment extends DialogFragment {
}
