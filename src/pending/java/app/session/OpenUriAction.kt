/*
 * A session action that resets the screen session first and then stores the URI as the client URL.
 */
package app.session

import android.net.Uri

internal class OpenUriAction(private val session: ScreenSession, private val uri: Uri) : (SessionScope) -> Unit {

    override fun invoke(scope: SessionScope) {
        session.resetSession()

        scope.clientContext.setUrl(uri)
    }
}
