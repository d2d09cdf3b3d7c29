package app.session

import java.util.UUID

// Supplies a new random UUID string
internal object RandomUuidSupplier : () -> String {
    /**
     * Each call returns a new value; nothing is cached between calls.
     */
    override fun invoke() = UUID.randomUUID().toString()
}
