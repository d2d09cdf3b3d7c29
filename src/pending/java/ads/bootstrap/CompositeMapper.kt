/*
 * Dispatches to one of several plugin and module functions chosen by kind, passing owner as the
 * first argument after casting it to the type that branch expects. The same instance can act as a
 * one-argument mapper, a two-argument combiner, a session callback or a DRM provider. Only apply
 * and apply_2 read kind. The kind value and the owner type must match, or the cast in the chosen
 * branch throws ClassCastException.
 */
package ads.bootstrap

import com.veltavo.adtech.adsparx.module.AdSparxModule
import com.veltavo.adtech.comscore.module.BuildComscoreEventObservableKt
import com.veltavo.adtech.core.coordinator.observables.BuildCoordinatorBrainKt
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin
import com.veltavo.adtech.sdk.compat.rangesignaling.ActiveRangeSignalingModule
import com.veltavo.adtech.sdk.gemius.GemiusPlugin
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.SSAIBeaconingPlugin
import com.veltavo.player.drm.DrmSessionManagerFactory
import com.permutive.android.config.api.model.SdkConfiguration
import com.permutive.android.thirdparty.api.model.ThirdPartyDataUsageBody
import java.util.UUID

class CompositeMapper(
  @JvmField val kind: Int,
  @JvmField val owner: Any?
  ) : b6.e3_2.e_2<Any?, b6.g0_2>, xu.o_2<Any?, Any?>, xu.c_2<Any?, Any?, Any?>, f4.q_2.f_2 {

  /**
   * Ignores kind and forwards the UUID and the owner, cast to the DRM factory, to a static factory
   * call.
   */
  override fun acquireExoMediaDrm(uuid: UUID): f4.q_2? =
    DrmSessionManagerFactory.b(owner as DrmSessionManagerFactory?, uuid)

  override fun b(session: b6.g0_2, controller: b6.q_2.d_2?, sequence: Int): Any? =
    session.l(controller, owner as tk.y_2<s3.q_2>?)

  /**
   * Only kind 2 reaches the ad-module function. Every other kind falls to the event-observable
   * builder.
   */
  override fun apply(first: Any?, second: Any?): Any? = when (kind) {
    2 -> AdSparxModule.g(
      owner as com.veltavo.adtech.adsparx.module.d_2?,
      first,
      second
    )
    else -> BuildComscoreEventObservableKt.h(
      owner as com.veltavo.adtech.adsparx.module.d_2?,
      first,
      second
    )
  }

  override fun apply_2(value: Any?): Any? = when (kind) {
      1 -> (owner as cn.t_2).f.o()
      4 -> BuildCoordinatorBrainKt.D(
        owner as com.veltavo.adtech.core.coordinator.observables.j_2?,
        value
      )
      5 -> AdTechCompatPlugin.u(
        owner as com.veltavo.adtech.core.coordinator.observables.j_2?,
        value
      )
      6 -> GemiusPlugin.b(
        owner as com.veltavo.adtech.sdk.gemius.a_2?,
        value
      )
      7 -> SSAIBeaconingPlugin.i(
        owner as com.veltavo.adtech.core.coordinator.observables.j_2?,
        value
      )
      // The value must be a ThirdPartyDataUsageBody; any other type fails the cast before
      // reportUsage runs.
      9 -> (owner as ho.t_2).a.reportUsage(value as ThirdPartyDataUsageBody)
      10 -> ActiveRangeSignalingModule.c(
        owner as com.veltavo.adtech.nielsen.dcr.module.a_2?,
        value
      )
      else -> {
        // Kind 11, as created by RecentRootLoader, and any other unlisted kind pair the incoming
        // list with the owner configuration, which may be null.
        val config = owner as SdkConfiguration?
        wv.r_2(value as List<*>, config)
      }
  }
}
