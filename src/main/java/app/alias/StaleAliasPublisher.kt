/*
 * Watches the aliases table for published rows marked stale and re-sends each one alone, with its
 * permutiveId as the identity. Room reruns the query whenever the aliases table changes. A
 * successful send rewrites the row as not stale, while a failed one is reported and stays stale.
 */
package app.alias

import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import com.permutive.android.common.model.RequestError
import com.permutive.android.identify.api.IdentifyApi
import com.permutive.android.identify.api.model.AliasIdentity
import com.permutive.android.identify.api.model.IdentifyBody
import com.squareup.moshi.JsonAdapter
import common.logHeaderOnSuccess
import db.AliasDao
import db.AliasQueryCallable
import errorreporting.ErrorReporter
import io.reactivex.Completable
import io.reactivex.Flowable
import logging.Logger
import model.AliasInfo

internal class StaleAliasPublisher(
    private val api: IdentifyApi,
    private val errorAdapter: JsonAdapter<RequestError>,
    private val dao: AliasDao,
    private val errorReporter: ErrorReporter,
    private val logger: Logger
) {

    // Publishes a single alias; failures are reported and do not stop the others
    private val publishAlias: (AliasInfo) -> Completable = { alias ->
        api.identify(
            IdentifyBody(
                identity = alias.permutiveId,
                aliases = listOf(AliasIdentity(identity = alias.identity, tag = alias.tag, index = 0))
            )
        )
            // A published alias is stored again as no longer stale, so the query stops returning it
            .doOnSuccess { dao.insert(alias.copy(staleProperties = false)) }
            .ignoreElement()
            .onErrorResumeNext { exception ->
                errorReporter.reportNonFatal(exception, AliasPublishErrorMessage)
                // Completing keeps the row stale, so the next query run, such as one triggered by
                // another alias's insert, retries it.
                Completable.complete()
            }
    }

    fun publishStaleAliases(): Completable {
        // Published aliases whose properties are marked as stale
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT * FROM aliases\n        WHERE permutiveId != 'UNPUBLISHED'\n        AND staleProperties = 1\n        ",
            0
        )
        // Each batch's Completable becomes an empty Flowable for the outer flatMap, so
        // ignoreElements completes only if the Room stream ends.
        return RxRoom.createFlowable(dao.database, true, arrayOf("aliases"), AliasQueryCallable(dao, query))
            .filter { it.isNotEmpty() }
            .logHeaderOnSuccess(logger, "Attempting to publish alias properties")
            .flatMap { aliases ->
                Flowable.fromIterable(aliases)
                    .flatMapCompletable { publishAlias(it) }
                    .toFlowable<Unit>()
            }
            .ignoreElements()
    }
}
