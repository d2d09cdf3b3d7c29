/*
 * Keeps a stored latest fetched event time that belongs to one user at a time, held as a user and
 * date pair.
 */
package app.events2

import arrow.core.toOption
import java.util.Date
import repository.Repository

internal class LatestFetchedEventTimeRepository(
  private val latestFetchedEventTimeRepository: Repository<Pair<String, Date>>
) {
  /**
   * Returns null when nothing is stored or when the stored pair belongs to another user.
   */
  fun getLatestFetchedEventTime(userId: String): Date? =
    latestFetchedEventTimeRepository.get()
      .toOption()
      .filter { it.first == userId }
      .map { it.second }
      .orNull()


  /**
   * Passing a null date stores null, which clears the time for every user.
   */
  fun setLatestFetchedEventTime(userId: String, value: Date?) {
    latestFetchedEventTimeRepository.store(
      value?.let { value ->
        Pair(userId, value)
      }
    )
  }
}
