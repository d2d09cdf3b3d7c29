package com.ralranex.player.bolt.pir.core.usecases

import com.ralranex.player.bolt.pir.core.repositories.ApplicationSessionLocalCache

/**
 * Check if there is a save application Id for the App Session.
 * If yes then it's not the app's first time being played, otherwise
 * it is the first time being played and you need to cache and save
 * the applicationId immediately.
 * @see [FirstPlayUseCase.isFirstPlay]
 */
class FirstPlayUseCase(
    private val applicationSessionLocalCache: ApplicationSessionLocalCache
) {

    /**
     * Returns true if 'applicationSessionId' does not equal the previously saved ID,
     * which includes the case where no ID has been saved yet.
     *
     * In that case the AppSessionId is cached and saved immediately.
     *
     * If the user has already played before, then the value of the app session id will be cached and therefore
     * the comparison condition will fail
     */
    fun isFirstPlay(applicationSessionId: String): Boolean {
        // Stores the id whenever it differs from the saved one. For example, with "a" saved, "b"
        // returns true and saves "b", and a second "b" returns false.
        return if (applicationSessionId != applicationSessionLocalCache.getApplicationSessionId()) {
            // Saving before returning true makes the next call with the same id return false.
            applicationSessionLocalCache.saveApplicationSessionId(applicationSessionId)
            true
        } else false
    }
}
