/*
 * Sends stored aliases, plus matching provider aliases, to the identify API and stores the user id
 * it returns. publishAliases repeats this for each new non-empty alias list from the database,
 * starting with a given list. observeAliases does it once for the first database list and returns
 * that list. identify never fails: on any error it falls back to the current user id.
 */
package app.alias

import com.permutive.android.common.model.RequestError
import com.permutive.android.identify.api.IdentifyApi
import com.permutive.android.identify.api.model.AliasIdentity
import com.permutive.android.identify.api.model.IdentifyBody
import com.squareup.moshi.JsonAdapter
import common.logHeaderOnSuccess
import common.logOnError
import common.logOnSuccess
import db.AliasDao
import io.reactivex.Completable
import io.reactivex.Single
import logging.Logger
import messages.AliasDiscoveryMessage
import model.AliasInfo
import network2.NetworkErrorHandler
import provider.AliasProvider

internal class AliasSyncer(
    private val api: IdentifyApi,
    private val aliasProviders: List<AliasProvider>,
    private val userIdStorage: UserIdProvider,
    private val errorAdapter: JsonAdapter<RequestError>,
    private val dao: AliasDao,
    private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger
) {

    /**
     * The initial list goes out before any database list, and a list equal to the one before it is
     * skipped. Empty lists never reach the API, and under backpressure only the newest list is
     * kept. The user id is read as each list arrives.
     */
    fun publishAliases(initial: List<AliasInfo>): Completable =
        dao.aliases()
            .startWith(initial)
            .distinctUntilChanged()
            .onBackpressureLatest()
            .filter { it.isNotEmpty() }
            .logHeaderOnSuccess(logger, "Attempting to publish aliases")
            .toObservable()
            .flatMapSingle { aliases -> identify(userIdStorage.getUserId(), aliases) }
            .ignoreElements()

    /**
     * If the database stream ends without a list, or errors, an empty list is emitted instead.
     */
    fun observeAliases(): Single<List<AliasInfo>> =
        dao.aliases()
            .flatMapSingle { aliases -> identify(userIdStorage.getUserId(), aliases).map { aliases } }
            .first(emptyList())
            .onErrorReturn { emptyList() }

    /**
     * Tag and identity pair built from both stored and provider aliases before indexing.
     */
    internal data class AliasEntry(
        val tag: String,
        val identity: String
    )

    private fun identify(
        userId: String,
        aliases: List<AliasInfo>
    ): Single<String> {
        // Stored aliases first, followed by the aliases of providers whose tag is among them
        val identities = aliases.map { AliasEntry(it.tag, it.identity) } +
            aliasProviders
                .asSequence()
                .filter(HasDefaultAliasPredicate(aliases))
                .mapNotNull(ProviderAliasResolver)
                .toList()

        /**
         * Example: stored email:a and phone:b, plus a provider tagged email whose Provided alias
         * is x, give email:a, phone:b and email:x at indexes 0, 1 and 2.
         */
        val aliasItems = identities
            .mapIndexed { index, aliasEntry ->
                AliasIdentity(
                    identity = aliasEntry.identity,
                    tag = aliasEntry.tag,
                    index = index
                )
            }

        /**
         * The fallback id is passed to setUserId just like a returned one, even when it has not
         * changed.
         */
        return api.identify(
            IdentifyBody(
                identity = userId,
                aliases = aliasItems
            )
        ).onErrorResumeNext(networkErrorHandler.toIdentifyError(IdentifyErrorMessage(userId, aliases)))
            .logOnError(
                logger,
                "setting identity"
            )
            .logOnSuccess(
                logger,
                AliasDiscoveryMessage(aliases)
            )
            .map { it.id }
            .onErrorReturn { userIdStorage.getUserId() }
            .doOnSuccess { userIdStorage.setUserId(it) }
            .doOnSuccess { newUserId -> logger.d(null) { "USER: identified as $newUserId" } }
    }
}
