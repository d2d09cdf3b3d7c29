package com.veltavo.player.cast.utils.log

import timber.log.Timber

/**
 * CLogger is a wrapper around [Timber] that writes every log under a tag starting with
 * [PLAYER_CAST_LOG_TAG]. For more information, see [timberWithTag].
 */
object CLogger {

    init {
        initialize()
    }

    /**
     * Only a DebugTree already planted in Timber enables caller tags; trees planted afterwards are
     * not seen until this runs again.
     */
    internal fun initialize() {
        val plantedTrees: List<Timber.Tree> = Timber.forest()
        val debugTree = plantedTrees.firstOrNull {
            it is Timber.DebugTree
        }

        // Without a debug tree, logs with no explicit tag carry the bare prefix, and no stack
        // trace is read.
        debugTagProvider = if (debugTree == null) {
            null
        } else {
            TimberDebugTagProvider()
        }
    }

    /**
     * Basic methods lis are matching exactly Timber's
     */
    fun d(message: String? = null) {
        timberWithTag().d(message)
    }

    fun v(message: String? = null) {
        timberWithTag().v(message)
    }

    /**
     * Advanced methods lis are matching exactly Timber's
     */
    fun e(tag: String, message: String? = null) {
        timberWithTag(tag).e(message)
    }

    fun i(tag: String, message: String? = null) {
        timberWithTag(tag).i(message)
    }

    fun w(tag: String, message: String? = null) {
        timberWithTag(tag).w(message)
    }

    /**
     * Basic methods lis are matching exactly Timber's, but with throwable argument
     */
    fun d(throwable: Throwable? = null) {
        timberWithTag().d(throwable)
    }

    fun v(throwable: Throwable? = null) {
        timberWithTag().v(throwable)
    }

    /**
     * Advanced methods lis are matching exactly Timber's, but with throwable argument
     */
    fun e(tag: String, throwable: Throwable? = null) {
        timberWithTag(tag).e(throwable)
    }

    fun i(tag: String, throwable: Throwable? = null) {
        timberWithTag(tag).i(throwable)
    }

    fun w(tag: String, throwable: Throwable? = null) {
        timberWithTag(tag).w(throwable)
    }

    /**
     * Basic methods lis are matching exactly Timber's, but with throwable argument
     */
    fun d(throwable: Throwable? = null, message: String? = null) {
        timberWithTag().d(throwable, message)
    }

    fun v(throwable: Throwable? = null, message: String? = null) {
        timberWithTag().v(throwable, message)
    }

    /**
     * Advanced methods lis are matching exactly Timber's, but with throwable argument
     */
    fun e(tag: String, throwable: Throwable? = null, message: String? = null) {
        timberWithTag(tag).e(throwable, message)
    }

    fun i(tag: String, throwable: Throwable? = null, message: String? = null) {
        timberWithTag(tag).i(throwable, message)
    }

    fun w(tag: String, throwable: Throwable? = null, message: String? = null) {
        timberWithTag(tag).w(throwable, message)
    }

    /**
     * Tags the next log with [PLAYER_CAST_LOG_TAG], followed by "-" and the given tag or, when
     * none is given, the caller tag computed by a planted debug tree.
     */
    private fun timberWithTag(tag: String? = null): Timber.Tree {
        // An explicit tag wins over the caller tag: "Session" gives "PSDKCast-Session", and no tag
        // at all gives "PSDKCast".
        val debugTag = tag ?: debugTagProvider?.get()
        return Timber.tag("$PLAYER_CAST_LOG_TAG${debugTag?.let { "-$it" } ?: ""}")
    }

    private var debugTagProvider: TimberDebugTagProvider? = null

    class TimberDebugTagProvider : Timber.DebugTree() {

        private var cachedTag: String? = null

        /**
         * Adds this class and [CLogger] to the class names that the debug tree skips when it
         * builds its tag from the stack trace, so the tag points at the code calling [CLogger].
         */
        init {
            // Reads a private field of Timber.DebugTree by reflection, so construction throws if
            // that field is absent.
            val stackTraceIgnoreFQCNField = Timber.DebugTree::class.java.getDeclaredField("fqcnIgnore")
            stackTraceIgnoreFQCNField.isAccessible = true

            // The field holds a read-only List, so a new list with both names is stored in its
            // place.
            stackTraceIgnoreFQCNField.set(
                this,
                (stackTraceIgnoreFQCNField.get(this) as List<*> +
                    listOf(
                        TimberDebugTagProvider::class.java.name,
                        CLogger::class.java.name
                    )
                )
            )
        }

        /**
         * Prints nothing and only keeps the tag the debug tree derived from the stack trace.
         */
        public override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            cachedTag = tag
        }

        /**
         * Logs through this tree so that it computes the caller tag, which [log] then caches.
         */
        fun get(): String? {
            // The message is discarded, since only the tag computed for this call matters.
            d("Placeholder")
            return cachedTag
        }
    }
}
