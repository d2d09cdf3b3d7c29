/*
 * Clears the migrated legacy state cache, but only when the stored pair belongs to the given user.
 */
package state.sync

class UserIdCacheClearer(
    private val syncContext: StateSyncContext,
    private val userId: String
) : io.reactivex.functions.Action {
    override fun run() {
        // The lock makes the read and the conditional clear atomic against other code that locks
        // this repository.
        synchronized(syncContext.migratedLegacyStateRepository) {
            val storedValue = syncContext.migratedLegacyStateRepository.get()
            if (storedValue?.first == this.userId) {
                syncContext.migratedLegacyStateRepository.set(null)
            }
        }
    }
}
