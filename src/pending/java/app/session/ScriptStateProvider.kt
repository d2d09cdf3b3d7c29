/*
 * Reads the session's scriptProvider, whose values map strings to integer lists.
 */
package app.session

import app.network.ScriptProvider

internal object ScriptStateProvider : (SessionScope) -> ScriptProvider<Map<String, List<Int>>> {
    override fun invoke(session: SessionScope) = session.scriptProvider
}
