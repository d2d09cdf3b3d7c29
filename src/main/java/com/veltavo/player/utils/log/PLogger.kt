/*
 * Sends player log messages to Timber under a tag made of PLAYER_LOG_TAG plus an optional "-"
 * suffix, which is either an explicit tag or, when none is given, one derived from the calling
 * class. Every public d, e, i, v and w overload builds its tree through timberWithTag and then
 * forwards to the matching Timber method. Caller-derived tags come from a private DebugTree
 * subclass that initialize creates only when a DebugTree is already planted, so initialize must
 * run again after trees are planted.
 */
package com.veltavo.player.utils.log

import timber.log.Timber

internal object PLogger {

    /**
     * Null when no DebugTree was planted at the last initialize, in which case calls without a tag
     * log under the bare prefix.
     */
    private var debugTagProvider: TimberDebugTagProvider? = null

    init {
        initialize()
    }

    fun d(message: String? = null) =
        timberWithTag().d(message)

    fun e(tag: String, message: String? = null) =
        timberWithTag(tag).e(message)

    fun i(tag: String, message: String? = null) =
        timberWithTag(tag).i(message)

    fun v(message: String? = null) =
        timberWithTag().v(message)

    fun w(tag: String, message: String? = null) =
        timberWithTag(tag).w(message)

    fun d(t: Throwable? = null) =
        timberWithTag().d(t)

    fun e(tag: String, t: Throwable? = null) =
        timberWithTag(tag).e(t)

    fun i(tag: String, t: Throwable? = null) =
        timberWithTag(tag).i(t)

    fun v(t: Throwable? = null) =
        timberWithTag().v(t)

    fun w(tag: String, t: Throwable? = null) =
        timberWithTag(tag).w(t)

    fun d(t: Throwable? = null, message: String? = null) =
        timberWithTag().d(t, message)

    fun e(tag: String, t: Throwable? = null, message: String? = null) =
        timberWithTag(tag).e(t, message)

    fun i(tag: String, t: Throwable? = null, message: String? = null) =
        timberWithTag(tag).i(t, message)

    fun v(t: Throwable? = null, message: String? = null) =
        timberWithTag().v(t, message)

    fun w(tag: String, t: Throwable? = null, message: String? = null) =
        timberWithTag(tag).w(t, message)

    private fun timberWithTag(tag: String? = null): Timber.Tree {
        // An explicit tag takes precedence over the caller-derived one.
        val tagInternal = tag ?: debugTagProvider?.get()
        // For example, tag "Player" gives "PSDK-Player", while a null tag leaves just "PSDK".
        val tagOutput = tagInternal?.let { "-$it" }.orEmpty()
        return Timber.tag(PLAYER_LOG_TAG + tagOutput)
    }

    // The caller-derived debug tag is only available when a DebugTree is planted.
    internal fun initialize() {
        val currentTimber = Timber.forest().firstOrNull { it is Timber.DebugTree }
        debugTagProvider = if (currentTimber != null) TimberDebugTagProvider() else null
    }

    internal class TimberDebugTagProvider : Timber.DebugTree() {

        private var cachedTag: String? = null

        init {
            val fqcnIgnoreField = Timber.DebugTree::class.java.getDeclaredField("fqcnIgnore")
            fqcnIgnoreField.isAccessible = true
            val fqcnIgnoreFieldValue = fqcnIgnoreField.get(this) as List<*>
            // Adds this provider and PLogger to the class names DebugTree skips when deriving a
            // tag from the stack, so the tag names the code that called PLogger.
            fqcnIgnoreField.set(
                this,
                fqcnIgnoreFieldValue + listOf(
                    TimberDebugTagProvider::class.java.name,
                    PLogger::class.java.name
                )
            )
        }

        // Logging through this tree makes log() capture the tag computed for the caller.
        fun get(): String? {
            d(message = "Placeholder")
            return cachedTag
        }

        public override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Stores the tag instead of printing it, so this tree produces no output.
            cachedTag = tag
        }
    }
}
