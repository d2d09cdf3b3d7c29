/*
 * The two untyped fields mean different things depending on the constructor used. For b they are a
 * parent id and library params; for apply_2 they are an owner and a set of event ids being sent. b
 * answers a children request only for the recent-root id and builds a one-item result. apply_2
 * queries unpublished events and chains mapping steps that receive the id set and the
 * configuration.
 */
package ads.bootstrap

import android.os.SystemClock
import com.permutive.android.config.api.model.SdkConfiguration
import java.util.LinkedHashSet

class RecentRootLoader private constructor(
  @JvmField val source: Any?,
  @JvmField val sendingIds: Any?
) : b6.e3_2.e_2<Any?, b6.g0_2>, xu.o_2<Any?, Any?> {

  constructor(parentId: String?, page: Int, pageSize: Int, params: b6.n_2?) :
    this(parentId as Any?, params as Any?)

  constructor(owner: rn.b1_2?, sendingEventIds: LinkedHashSet<*>?) :
    this(owner as Any?, sendingEventIds as Any?)

  override fun b(session: b6.g0_2, controller: b6.q_2.d_2?, sequence: Int): Any? {
    val parentId = source as String?
    val params = sendingIds as b6.n_2?
    val library = session as b6.o_2
    // Any other parent id is passed to library.t, and then the call throws.
    if (parentId != "androidx.media3.session.recent.root") {
      library.t(controller)
      throw NullPointerException()
    }
    // When library.h.m is null, no item is built and the result carries code -6.
    if (library.h.m != null) {
      // Playback state 1 is Player.STATE_IDLE.
      if (library.t.getPlaybackState() == 1) {
        xk.t_2<Any?>()
        if (library.x) {
          library.e()!!
        }
        throw NullPointerException()
      }
      val clipping = s3.q_2.c_2.a_2()
      val live = s3.q_2.f_2.a_2()
      val request = s3.q_2.h.d
      val metadataBuilder = s3.s_2.a_2()
      metadataBuilder.q = false
      metadataBuilder.r = true
      val metadata = s3.s_2(metadataBuilder)
      val items = tk.y_2.G(
        s3.q_2(
          "androidx.media3.session.recent.item",
          s3.q_2.d_2(clipping),
          null,
          s3.q_2.f_2(live),
          metadata,
          request
        )
      )
      // Each item goes through b6.m_2.b before the result is wrapped.
      for (item in items) {
        b6.m_2.b(item)
      }
      // The result records the current elapsedRealtime, the request params and the item list.
      return xk.k.j(b6.m_2(0, SystemClock.elapsedRealtime(), params, null, tk.y_2.A(items), 3))
    }
    return xk.k.j(b6.m_2.a(-6))
  }

  override fun apply_2(value: Any?): Any? {
    val owner = source as rn.b1_2
    val sendingEventIds = sendingIds as LinkedHashSet<*>
    val config = (value as wv.r_2<*, *>).b as SdkConfiguration?
    val dao = owner.b as sn.m_2
    // Selects only events still marked UNPUBLISHED that have a user id, oldest first, so later
    // steps receive them in time order.
    val query = j6.j_2.a(
      0,
      "\n        SELECT * from events\n        WHERE permutiveId = 'UNPUBLISHED'\n        AND userId is not NULL\n        ORDER BY time ASC\n        "
    )
    val unpublished = hv.a_2(j6.o_2(sn.l_2(dao, query)))
    val pending = hv.m_2(unpublished, com.veltavo.adtech.sdk.ad.ui.viewmodel.k(8, sendingEventIds))
    // CompositeMapper kind 11 takes its default branch, which pairs each list with this
    // configuration.
    val withConfig = hv.m_2(pending, CompositeMapper(11, config))
    return hv.i(withConfig, b4.q0_2(owner, sendingEventIds))
  }
}
