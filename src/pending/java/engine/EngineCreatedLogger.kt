/*
 * Kind 0 returns xv.f0_2.a, and any other kind returns the text "Created engine..."; EMPTY and
 * LOG_CREATED are shared kind 0 and kind 1 instances.
 */
package engine

class EngineCreatedLogger(val kind: Int) : Function0<Any> {
    companion object {
        val EMPTY: EngineCreatedLogger = EngineCreatedLogger(0)
        val LOG_CREATED: EngineCreatedLogger = EngineCreatedLogger(1)
    }

    override fun invoke(): Any {
        return when (this.kind) {
            0 -> xv.f0_2.a
            else -> "Created engine..."
        }
    }
}
