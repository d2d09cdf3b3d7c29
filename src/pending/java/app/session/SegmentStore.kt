/*
 * Holds nullable segment and reaction values. Its named provider-backed properties query the
 * core's engine state through ReactionsFactory and ScriptStateProvider.
 */
package app.session

internal class SegmentStore(val component: SdkCore) {

    var segments: List<Int>? = null
    var reactions: Map<String, List<Int>>? = null

    init {
        // Accessed for its side effect only
        component.logger
    }

    val segmentsState = ProviderBackedProperty("CurrentSegments") {
        component.engineState.query(ReactionsFactory)
    }

    val reactionsState = ProviderBackedProperty("CurrentReactions") {
        component.engineState.query(ScriptStateProvider)
    }
}
