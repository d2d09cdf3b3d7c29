/*
 * Gives plain string access to the factory's repository; get and getRaw read the same stored
 * string with no decoding.
 */
package app.network

public class CacheBackedStore(
  private val cache: RepositoryFactory,
) : Store<String?> {
  override fun get(key: String): String? = cache.repository.getString2(key)

  override fun getRaw(key: String): String? = cache.repository.getString2(key)

  override fun put(value: String?, key: String) =
    cache.repository.putString2(key, value)
}
