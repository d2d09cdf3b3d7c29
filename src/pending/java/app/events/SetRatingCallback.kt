/*
 * Implements three callbacks over two untyped fields, each cast differently per method. apply_2
 * packs the previous list, two id parts and the pair's segment list into one tuple. b asks the
 * session's callback for a rating future for a media id. invoke reports a player error with an
 * event time.
 */
package app.events

import app.events.b_2
import ads.bootstrap.e3_2
import ads.bootstrap.g0_2
import ads.bootstrap.n3_2
import ads.bootstrap.q_2
import tuple.l_2
import app.events2.i2_2
import wv.r_2
import xu.o_2

class SetRatingCallback(@JvmField val event: Any?, @JvmField val listener: Any?) :
    v3.p_2.a_2<b_2>, e3_2.e_2<xk.p_2<n3_2>>, o_2<r_2<*, *>, Any> {

    override fun apply_2(segmentsPair: r_2<*, *>): Any {
        val previous = event as List<*>
        val ids = listener as i2_2
        val segments = segmentsPair.b as List<*>
        return l_2(previous, ids.a, ids.b, segments)
    }

    /**
     * The session callback receives the session's k field, the controller as translated by
     * session.t, the media id and the rating, and its future is checked before being returned.
     */
    override fun b(session: g0_2, controller: q_2.d_2, seq: Int): xk.p_2<n3_2> {
        val mediaId = event as String
        val rating = listener as s3.b0_2
        val future: xk.p_2<n3_2> = session.e.onSetRating(session.k, session.t(controller), mediaId, rating)
        mj.a_2.e(future, "Callback.onSetRating must return non-null future")
        return future
    }

    /**
     * The same two fields are read here as an event time and an error.
     */
    override fun invoke(target: b_2) {
        val eventTime = event as b_2.a_2
        val error = listener as s3.x
        target.onPlayerError(eventTime, error)
    }
}
