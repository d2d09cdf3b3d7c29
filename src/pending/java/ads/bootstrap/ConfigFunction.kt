/*
 * Bundles several single-method callbacks in one class. accept clears a player's media items, and
 * apply returns a completed completable for kind 3 and otherwise reads a field of an
 * SdkConfiguration. The two create methods supply a new OrderedTreeMap or an executor taken from
 * ExecutorsRegistrar.
 */
package ads.bootstrap

import com.google.firebase.concurrent.ExecutorsRegistrar
import com.permutive.android.config.api.model.SdkConfiguration

import completableops.CompletedCompletable
import componentsupport.ComponentCreator
import componentsupport.RestrictedContainer
import functional.MapFunction
import objectsupport.InstanceFactory
import objectsupport.OrderedTreeMap
import playerutil.ListenerEvent

class ConfigFunction(
    @JvmField val kind: Int
) : ListenerEvent, InstanceFactory, ComponentCreator, MapFunction {

    override fun accept(o: Any?) {
        (o as MediaPlayerControl).clearMediaItems()
    }

    override fun apply(o: Any?): Any? =
        when (kind) {
            // Kind 3 ignores o; every other kind requires o to be an SdkConfiguration.
            3 -> CompletedCompletable.instance
            else -> (o as SdkConfiguration).f
        }

    override fun create(): Any? = OrderedTreeMap<Any, Any>()

    override fun create(container: RestrictedContainer): Any? =
        ExecutorsRegistrar.b.get()
}
