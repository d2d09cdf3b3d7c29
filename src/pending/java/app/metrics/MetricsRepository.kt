/*
 * Keeps two unrelated jobs behind one class whose five untyped fields mean different things
 * depending on which constructor built it. With a database, the companion's addMetric stores a
 * metric row tied to a context row that is found or created by event count, segment count and
 * referrer. deleteMetricsAndContext removes metrics, then the context once nothing refers to it,
 * and countMetrics counts all metric rows. With a logger and a name, addEvent and
 * getOrCreateSession gather events into the object held in session, and flushSession turns its
 * collected lists into one nested message, hands it on and clears session. Each method casts
 * fields to the types one constructor stored, so it expects an instance from that constructor.
 */
package app.metrics

import android.util.Log
import app.metrics2.MetricContextEntity
import app.metrics2.MetricEntity
import com.google.android.gms.internal.cast.a8_2
import com.google.android.gms.internal.cast.c_2
import com.google.android.gms.internal.cast.d5_2
import com.google.android.gms.internal.cast.e_2
import com.google.android.gms.internal.cast.g_2
import com.google.android.gms.internal.cast.k6_2
import com.google.android.gms.internal.cast.l2_2
import com.google.android.gms.internal.cast.ld
import com.google.android.gms.internal.cast.n5_2
import com.google.android.gms.internal.cast.nd
import com.google.android.gms.internal.cast.p5_2
import com.google.android.gms.internal.cast.r5_2
import com.google.android.gms.internal.cast.t5_2
import com.google.android.gms.internal.cast.v5_2
import com.google.android.gms.internal.cast.x5_2
import com.google.android.gms.internal.cast.x9_2
import com.permutive.android.common.room.PermutiveDb
import j6.j_2
import l6.a_2
import provider.ItemProvider
import rj.o_2
import sinks.Metrics
import sinks.MetricsSink
import xv.c0_2
import java.math.BigInteger
import java.util.Date
import java.util.UUID

class MetricsRepository {

    /**
     * Holds the provider, the logger or the database, depending on the constructor; the database
     * paths cast it to j6.h and the session paths to l2_2.
     */
    @JvmField
    val database: Any?

    @JvmField
    val itemsById: Any?

    @JvmField
    val items: Any?

    @JvmField
    var session: Any? = null

    /**
     * Holds MetricsSink.NATIVE, an x9_2 built around this instance, or the context delete adapter;
     * only the last is read here, by deleteMetricsAndContext.
     */
    @JvmField
    val sink: Any?

    constructor(provider: ItemProvider, name: String, list: List<Metrics>) {
        // The list is copied into a new ArrayList rather than kept, and the provider goes in
        // database and the name in session.
        items = ArrayList<Metrics>()
        itemsById = HashMap<String, Metrics>()
        database = provider
        session = name
        sink = MetricsSink.NATIVE
        (items as ArrayList<Metrics>).addAll(list)
        // Every item is registered under a fresh random id
        for (item in list) {
            // Ids are random per item, so a metric that appears twice in the list is stored under
            // two different ids.
            val id = UUID.randomUUID().toString()
            (itemsById as HashMap<String, Metrics>).put(id, item)
        }
    }

    /**
     * Used by the session methods: database holds the logger and itemsById the name, both passed
     * to every new ld; session starts null.
     */
    constructor(logger: l2_2, options: g_2, name: String) {
        database = logger
        items = options
        itemsById = name
        sink = x9_2(this)
    }

    /**
     * Each adapter is built on the same database and kept in a field whose name does not match it:
     * items holds the metric insert adapter, itemsById the context insert adapter, session the
     * metric delete adapter and sink the context delete adapter.
     */
    constructor(database: PermutiveDb) {
        this.database = database
        this.items = MetricInsertAdapter(database)
        this.itemsById = ContextInsertAdapter(database)
        this.session = MetricDeleteAdapter(database)
        this.sink = MetricContextDeleteAdapter(database)
    }

    companion object {

        @JvmStatic
        fun addMetric(
            repository: MetricsRepository,
            eventCount: Int,
            segmentCount: Int,
            referrer: String?,
            name: String,
            value: Double,
            dimensions: Map<String, Any>,
            time: Date
        ) {
            // The query gets an empty string for a null referrer, while CreateContextFunction
            // receives the original, possibly null, referrer.
            val referrerValue = referrer ?: ""
            val database = repository.database as j6.h
            // Three parameters: q gets segmentCount at position 1 and eventCount at 2 as longs, u
            // gets the referrer at 3; the LIMIT means at most one context comes back.
            val query = j_2.a(
                3,
                "\n        SELECT * from metric_contexts\n        WHERE segmentCount = ?\n        AND eventCount = ?\n        AND referrer = ?\n        LIMIT 1\n    "
            )
            query.q(1, segmentCount.toLong())
            query.q(2, eventCount.toLong())
            query.u(3, referrerValue)
            database.b()
            val cursor = database.g(query)
            // Columns are located by name, so their order in the table does not matter; the cursor
            // and query are released in finally even when reading throws.
            val contexts = try {
                val idIndex = a_2.a(cursor, "id")
                val eventCountIndex = a_2.a(cursor, "eventCount")
                val segmentCountIndex = a_2.a(cursor, "segmentCount")
                val referrerIndex = a_2.a(cursor, "referrer")
                val list = ArrayList<MetricContextEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    val contextId = cursor.getLong(idIndex)
                    val recentEventCount = cursor.getInt(eventCountIndex)
                    val recentSegmentCount = cursor.getInt(segmentCountIndex)
                    val contextReferrer = cursor.getString(referrerIndex)
                    list.add(
                        MetricContextEntity(
                            recentEventCount,
                            contextReferrer,
                            contextId,
                            recentSegmentCount
                        )
                    )
                }
                list
            } finally {
                cursor.close()
                query.z()
            }

            // Reuse the matching context's id, or create a new context
            val contextId = (h7.h.a(
                h7.h.b(c0_2.K(contexts)).b(MetricLambdas.contextId),
                CreateContextFunction(repository, eventCount, segmentCount, referrer)
            ) as Number).toLong()
            // The id is passed as 0, and contextId links the metric to the found or created
            // context.
            val metric = MetricEntity(0L, name, value, time, contextId, dimensions)
            database.b()
            // c() runs before the try, h() only after the insert returns, and f() always in
            // finally, so h() is skipped when the insert throws.
            database.c()
            try {
                (repository.items as MetricInsertAdapter).e(metric)
                database.h()
            } finally {
                database.f()
            }
        }

        @JvmStatic
        fun addEvent(repository: MetricsRepository, event: nd) {
            // Only type 2 starts a fresh session; any other type joins the current one, creating
            // it through getOrCreateSession if session is null.
            val type = event.e
            // An event of type 2 flushes the current session and starts a new one
            if (type == 2 && repository.session as ld? != null) {
                repository.flushSession()
            }
            if (type == 2) {
                val logger = repository.database as l2_2
                val name = repository.itemsById as String
                // Unlike getOrCreateSession, this path does not call b(1) on the new session.
                repository.session = ld(logger, name)
            } else {
                repository.session = repository.getOrCreateSession()
            }
            val current = repository.session as ld?
            o_2.h(current)
            // The session's h value is stored on the event so flushSession can report the event's
            // b minus it; for b 1500 and h 1000 the trace entry gets 500.
            event.d = current!!.h
            current.b.add(event)
        }

        @JvmStatic
        fun deleteMetricsAndContext(
            repository: MetricsRepository,
            context: MetricContextEntity,
            metrics: List<MetricEntity>
        ) {
            // The list is copied into an array first, so the deletes iterate a snapshot of the
            // caller's list.
            val deleted = metrics.toTypedArray().copyOf()
            val database = repository.database as j6.h
            database.b()
            database.c()
            try {
                val deleteAdapter = repository.session as MetricDeleteAdapter
                // One statement serves every metric: d is called with it and the metric,
                // executeUpdateDelete runs it, and c receives it in finally even if a delete
                // throws.
                val statement = deleteAdapter.a()
                try {
                    for (metric in deleted) {
                        deleteAdapter.d(statement, metric)
                        statement.b.executeUpdateDelete()
                    }
                } finally {
                    deleteAdapter.c(statement)
                }
                database.h()
            } finally {
                database.f()
            }

            // The count runs after the delete transaction has ended, so it sees the deletions; an
            // empty metrics list still reaches this check.
            val contextId = context.id
            val query = j_2.a(1, "\n        SELECT count(*) from metrics\n        WHERE contextId = ?\n    ")
            query.q(1, contextId)
            database.b()
            val cursor = database.g(query)
            val count = try {
                // No row counts as 0, which then deletes the context.
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                cursor.close()
                query.z()
            }
            // The context goes once no metric refers to it
            if (count == 0) {
                database.b()
                database.c()
                try {
                    val contextDeleteAdapter = repository.sink as MetricContextDeleteAdapter
                    val statement = contextDeleteAdapter.a()
                    try {
                        contextDeleteAdapter.d(statement, context)
                        statement.b.executeUpdateDelete()
                    } finally {
                        contextDeleteAdapter.c(statement)
                    }
                    database.h()
                } finally {
                    database.f()
                }
                return
            }
        }
    }

    /**
     * Counts every row in metrics regardless of context, returning 0 if the cursor has no first
     * row.
     */
    fun countMetrics(): Int {
        val query = j_2.a(0, "\n        SELECT count(*) from metrics\n        ")
        val database = database as j6.h
        database.b()
        val cursor = database.g(query)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.z()
        }
    }

    /**
     * Creates a session only when none exists, calls b(1) on it, and keeps returning that same one
     * until flushSession sets session back to null.
     */
    fun getOrCreateSession(): ld {
        if (session as ld? == null) {
            val logger = database as l2_2
            val name = itemsById as String
            val created = ld(logger, name)
            session = created
            created.b(1)
        }
        return session as ld
    }

    /**
     * Does nothing when there is no session. Otherwise it reads the session's four collections and
     * scalar fields, builds the message from the innermost parts outward, with e() called on a
     * builder before each setter and c() finishing each part, passes it to f.a and drops the
     * session.
     */
    fun flushSession() {
        val current = session as ld?
        if (current != null) {
            val eventMap = current.e
            val commandEvents = current.d
            val stateEvents = current.c
            val traceEvents = current.b
            val listener = current.j
            // The listener's m link and the session's j link are both cleared before the message
            // is built.
            if (listener != null) {
                listener.m = null
                current.j = null
            }
            val timestamp = current.i
            val sessionBuilder = n5_2.n()
            sessionBuilder.e()
            n5_2.v(sessionBuilder.b as n5_2, timestamp)
            val label = current.l
            // label and tag are set only when non-null, while the source part always gets ld.o and
            // the session's g.
            if (label != null) {
                sessionBuilder.e()
                n5_2.A(sessionBuilder.b as n5_2, label)
            }
            val tag = current.m
            if (tag != null) {
                sessionBuilder.e()
                n5_2.w(sessionBuilder.b as n5_2, tag)
            }
            val sourceBuilder = d5_2.m()
            val sourceName = ld.o
            sourceBuilder.e()
            d5_2.p(sourceBuilder.b as d5_2, sourceName)
            val sessionName = current.g
            sourceBuilder.e()
            d5_2.o(sourceBuilder.b as d5_2, sessionName)
            val source = sourceBuilder.c() as d5_2
            sessionBuilder.e()
            n5_2.t(sessionBuilder.b as n5_2, source)
            val receiver = current.a
            val eventsBuilder = t5_2.m()
            val receiverName = receiver.d()
            // Receiver info is added only when d() returns non-null.
            if (receiverName != null) {
                val receiverBuilder = k6_2.m()
                val receiverValue = receiverName as String
                receiverBuilder.e()
                k6_2.o(receiverBuilder.b as k6_2, receiverValue)
                val receiverInfo = receiverBuilder.c() as k6_2
                eventsBuilder.e()
                t5_2.o(eventsBuilder.b as t5_2, receiverInfo)
            }
            val receiverSessionId = current.k
            if (receiverSessionId != null) {
                // Hash: the first 16 hex digits of the id without dashes
                val hash: Long = try {
                    // For an id made only of f digits, the prefix is ffffffffffffffff, which
                    // exceeds the Long range; toLong keeps the low 64 bits, giving -1. An id
                    // shorter than 16 digits is used whole, and an empty or non-hex id throws
                    // NumberFormatException and is sent as 0 after a warning.
                    val stripped = receiverSessionId.replace("-", "")
                    val prefix = stripped.substring(0, Math.min(16, stripped.length))
                    BigInteger(prefix, 16).toLong()
                } catch (e: NumberFormatException) {
                    val logger = ld.n
                    Log.w(logger.a, logger.d("receiverSessionId %s is not valid for hash", receiverSessionId), e)
                    0L
                }
                eventsBuilder.e()
                t5_2.p(eventsBuilder.b as t5_2, hash)
            }

            // Each section is added only when its collection is non-empty, so an empty session
            // yields a message with just the session and source parts.
            if (!traceEvents.isEmpty()) {
                val list = ArrayList<r5_2>()
                for (event in traceEvents as List<nd>) {
                    val eventBuilder = r5_2.m()
                    val type = event.e
                    eventBuilder.e()
                    r5_2.r(eventBuilder.b as r5_2, type)
                    // Times are Long differences narrowed with toInt, so a gap beyond the Int
                    // range wraps instead of clamping.
                    val elapsed = (event.b - event.d).toInt()
                    eventBuilder.e()
                    r5_2.o(eventBuilder.b as r5_2, elapsed)
                    val code = event.a
                    // code and flag are optional and set only when present.
                    if (code != null) {
                        val intValue: Int = code
                        eventBuilder.e()
                        r5_2.p(eventBuilder.b as r5_2, intValue)
                    }
                    val flag = event.c
                    if (flag != null) {
                        val booleanValue: Boolean = flag
                        eventBuilder.e()
                        r5_2.q(eventBuilder.b as r5_2, booleanValue)
                    }
                    list.add(eventBuilder.c() as r5_2)
                }
                eventsBuilder.e()
                t5_2.q(eventsBuilder.b as t5_2, list)
            }

            if (!stateEvents.isEmpty()) {
                val list = ArrayList<x5_2>()
                for (state in stateEvents as List<c_2>) {
                    val stateBuilder = x5_2.m()
                    // State times are measured from each state's own c, not from a session base.
                    val elapsed = (state.b - state.c).toInt()
                    stateBuilder.e()
                    x5_2.o(stateBuilder.b as x5_2, elapsed)
                    val stateValue = state.a
                    // States 1..3 are sent shifted by one, anything else as 1
                    val mapped = when (stateValue) {
                        1 -> 2
                        2 -> 3
                        3 -> 4
                        else -> 1
                    }
                    stateBuilder.e()
                    x5_2.p(stateBuilder.b as x5_2, mapped)
                    list.add(stateBuilder.c() as x5_2)
                }
                eventsBuilder.e()
                t5_2.s(eventsBuilder.b as t5_2, list)
            }

            if (!commandEvents.isEmpty()) {
                val list = ArrayList<p5_2>()
                for (command in commandEvents as List<a8_2>) {
                    val commandName = command.a
                    val commandBuilder = p5_2.m()
                    // Matching is exact and case sensitive, so "Play" or a null name falls to 1.
                    val commandType = when (commandName) {
                        "load" -> 2
                        "play" -> 3
                        "pause" -> 4
                        "stop" -> 5
                        "seek" -> 6
                        "volume" -> 7
                        "mute" -> 8
                        "volume-mute" -> 9
                        "status" -> 10
                        "activeTracks" -> 11
                        "trackStyle" -> 12
                        "queueInsert" -> 13
                        "queueUpdate" -> 14
                        "queueRemove" -> 15
                        "queueReorder" -> 16
                        "queueFetchItemIds" -> 17
                        "queueFetchItemRange" -> 18
                        "queueFetchItems" -> 19
                        "setPlaybackRate" -> 20
                        "skipAd" -> 21
                        "launch" -> 22
                        "setPlaybackDevices" -> 23
                        else -> 1
                    }
                    commandBuilder.e()
                    p5_2.s(commandBuilder.b as p5_2, commandType)
                    // The sequence number is narrowed to Int in the same way as the times.
                    val seqNum = command.b.toInt()
                    commandBuilder.e()
                    p5_2.o(commandBuilder.b as p5_2, seqNum)
                    val messageId = command.c
                    commandBuilder.e()
                    p5_2.p(commandBuilder.b as p5_2, messageId)
                    // Both times count from the command's f; for f 100, d 130 and e 180 the sent
                    // time is 30 and the reply time 80.
                    val sentElapsed = (command.d - command.f).toInt()
                    commandBuilder.e()
                    p5_2.q(commandBuilder.b as p5_2, sentElapsed)
                    val replyElapsed = (command.e - command.f).toInt()
                    commandBuilder.e()
                    p5_2.r(commandBuilder.b as p5_2, replyElapsed)
                    list.add(commandBuilder.c() as p5_2)
                }
                eventsBuilder.e()
                t5_2.r(eventsBuilder.b as t5_2, list)
            }

            if (!eventMap.isEmpty()) {
                val list = ArrayList<v5_2>()
                // Only the map's values are sent and its keys are dropped; each entry reports its
                // count and its first and last times from its own c.
                for (entry in eventMap.values as Collection<e_2>) {
                    val entryBuilder = v5_2.m()
                    val entryType = entry.e
                    entryBuilder.e()
                    v5_2.r(entryBuilder.b as v5_2, entryType)
                    val count = entry.d.get()
                    entryBuilder.e()
                    v5_2.o(entryBuilder.b as v5_2, count)
                    val firstElapsed = (entry.a - entry.c).toInt()
                    entryBuilder.e()
                    v5_2.p(entryBuilder.b as v5_2, firstElapsed)
                    val lastElapsed = (entry.b - entry.c).toInt()
                    entryBuilder.e()
                    v5_2.q(entryBuilder.b as v5_2, lastElapsed)
                    list.add(entryBuilder.c() as v5_2)
                }
                eventsBuilder.e()
                t5_2.t(eventsBuilder.b as t5_2, list)
            }

            val events = eventsBuilder.c() as t5_2
            sessionBuilder.e()
            n5_2.s(sessionBuilder.b as n5_2, events)
            val message = sessionBuilder.c() as n5_2
            // session is cleared only after this call returns, so if the hand-off throws, the
            // session stays in place for the next flush.
            current.f.a(message, 233)
            session = null
        }
    }
}
