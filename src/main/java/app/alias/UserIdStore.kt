/*
 * Keeps the user id in memory, in a repository property and in a BehaviorSubject that replays the
 * latest id. Construction loads the stored id, or generates and saves one, so getUserId always has
 * a value afterwards.
 */
package app.alias

import arrow.core.None
import arrow.core.Some
import arrow.core.toOption
import app.network.RepositoryProperty
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import logging.Logger

internal class UserIdStore(
    private val repository: RepositoryProperty<String?>,
    private val logger: Logger,
    private val userIdGeneratorFunc: () -> String
) : UserIdProvider {

    override fun setUserId(id: String) {
        logger.d(null, UserUpdateMessage(id))
        repository.set(id)
        this.userId = id
        userIdSubject.onNext(id)
    }

    override fun observeUserId(): Observable<String> {
        return userIdSubject.distinctUntilChanged()
    }

    override fun getUserId(): String {
        return userId
    }

    private lateinit var userId: String
    /**
     * Must stay above the init block: Kotlin initializes properties and init blocks in source
     * order, and init may call setUserId, which emits on this subject.
     */
    private val userIdSubject: BehaviorSubject<String> = BehaviorSubject.create<String>()

    init {
        when (val storedUserId = repository.get().toOption()) {
            is None -> {
                logger.d(null, UserNotFoundMessage)
                logger.d(null, NewUserMessage)
                setUserId(userIdGeneratorFunc())
            }
            is Some -> {
                userId = storedUserId.value
                userIdSubject.onNext(userId)
            }
        }
    }

    private class UserUpdateMessage(
        private val userId: String
    ) : () -> String {

        override fun invoke() = "USER: update to: $userId"
    }
}
