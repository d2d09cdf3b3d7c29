package engine

/**
 * Kind selects the result: 0 returns an empty Maybe, and any other kind returns the session-update log
 * message.
 */
class StateSyncLogAction(val kind: Int) : Function0<Any> {
    companion object {
        val EMPTY: StateSyncLogAction = StateSyncLogAction(0)
        val LOG_UPDATE: StateSyncLogAction = StateSyncLogAction(1)
    }
    override fun invoke(): Any {
        return when (this.kind) {
            0 -> io.reactivex.Maybe.empty<Any>()
            else -> "StateSyncManager - update session"
        }
    }
}
