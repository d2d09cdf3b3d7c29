/*
 * Acts as one RxJava consumer whose behaviour is chosen by kind, with target and argument cast to
 * different types in each branch. Kind 0 takes a list of processed events, runs an update through
 * the event DAO's update adapter for each event whose source is not "EDGE_ONLY", and then logs the
 * full list. Any other kind takes a result for a StaleAliasPublisher. On one result subtype it
 * re-inserts a copy of the alias entry with false as its fifth field and logs the response. On the
 * other it reports the throwable unless it is an IOException.
 */
package app.events2

import aliasmodel.AliasEntry
import app.alias.StaleAliasPublisher
import app.network.EventMessage
import com.permutive.android.identify.api.model.SetPropertiesResponse
import entities.EventEntity
import events.EventDao
import events.EventDaoImpl
import io.reactivex.functions.Consumer
import java.io.IOException

class DispatchConsumer(val kind: Int, val target: Any, val argument: Any) :
  Consumer<Any> {
  override fun accept(value: Any) {
    when (this.kind) {
      0 -> {
        val eventDao = this.target as EventDao
        val processedEvents: List<EventEntity> = value as List<EventEntity>
        // Events with source "EDGE_ONLY" are skipped only for the update; the log below still
        // receives the unfiltered list.
        val incrementalEvents = processedEvents.filter { event -> event.source != "EDGE_ONLY" }
        // Updates the remaining events in a single transaction
        val eventDaoImpl = eventDao as EventDaoImpl
        val database = eventDaoImpl.database
        database.b()
        database.c()
        try {
          val adapter = eventDaoImpl.updateAdapter
          val statement = adapter.a()
          // adapter.c(statement) runs in a finally block, so it happens even when one of the
          // updates throws.
          try {
            for (event in incrementalEvents) {
              adapter.d(statement, event)
              statement.b.executeUpdateDelete()
            }
          } finally {
            adapter.c(statement)
          }
          // database.h() is reached only when every update succeeded, while database.f() in the
          // outer finally runs in either case.
          database.h()
        } finally {
          database.f()
        }
        (this.argument as LoggerHolder)
            .logger
            .log(ProcessedEventsLog(0, processedEvents))
      }

      else -> {
        val publisher = this.target as StaleAliasPublisher
        val aliasEntry: AliasEntry = this.argument as AliasEntry
        val res = value as h7.a_2<*, *>
        // Only the b_2 and a_3 subtypes of h7.a_2 are handled; any other value ends in
        // NoWhenBranchMatchedException.
        if (res is h7.a_2.b_2<*>) {
          val response = res.a as SetPropertiesResponse
          publisher
              .dao
              .insert(
                  AliasEntry(
                      aliasEntry.tag,
                      aliasEntry.name,
                      aliasEntry.properties,
                      aliasEntry.permutiveId,
                      false,
                  ),
              )
          publisher
              .logger
              .log(EventMessage(2, response))
        } else if (res is h7.a_2.a_3<*>) {
          val e = res.a as Throwable
          // IO failures are dropped without a report, while any other throwable reaches the error
          // reporter with the alias entry in the message.
          if (e !is IOException) {
            publisher
                .errorReporter
                .report("Unable to publish alias properties: $aliasEntry", e)
          }
        } else {
          throw NoWhenBranchMatchedException()
        }
      }
    }
  }
}
