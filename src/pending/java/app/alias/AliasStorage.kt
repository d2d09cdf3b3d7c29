package app.alias

import java.util.concurrent.Callable
import kotlin.jvm.internal.Intrinsics
import on.ErrorReporter
import vn.AliasDao
import wn.AliasInfo
import zn.Logger2

class AliasStorage(
	val doa: AliasDao,
	val errorReporter: ErrorReporter,
	val logger: Logger2) {

	/**
	 * Persists the identity information in the database keyed against the tag, or deletes
	 * the alias of the tag when the identity is empty.
	 */
	fun saveIdentity(identity: h7.f_2<String>, tag: String) {
		// This is always empty and is used only in the log and error messages.
		val properties = emptyMap<String, String>()

		// An empty identity removes the tag's alias and skips the lookup.
		if (identity is h7.d_2) {
			deleteAliasTask(tag)
			return
		}

		if (identity !is h7.i<*>) {
			throw NoWhenBranchMatchedException()
		}

		val id = kotlin.text.x.c0(2048, identity.a as String)
		val insertId = kotlin.text.x.c0(2048, tag)

		// Make sure there's no existing id for this context. If it has the same id, we don't need to
		// push it to the database. If the ids are different, we should trust the new one
		val persist = hv.i(dv.i(doa.aliases(), emptyList<AliasInfo>()), CursorMapper(insertId, id, this, 0))
			.h(sv.a_2.c)
		// The first callback reports failures with the tag, identity and properties, and the
		// second logs success.
		rv.j_2.a(persist,
			{ error: Throwable ->
				errorReporter.report("Unable to persist identity for $insertId: $id - $properties", error)
			},
			{
				logger.log(null) { "Persisted identity for $insertId: $id - $properties" }
			})
	}

	private fun deleteAliasTask(tag: String) {
		val io = sv.a_2.c
		val deletion = cv.f_2(Callable { doa.delete(tag) }).h(io)
		rv.j_2.a(deletion.h(io),
			{ throwable: Throwable ->
				errorReporter.report(Intrinsics.j(tag, "Unable to delete identity for "), throwable)
			},
			{
				logger.log(null) { Intrinsics.j(tag, "Deleted identity for ") }
			})
	}
}
