/*
 * Builds a Kotlin module with default settings, first passing its builder through the empty
 * configurer, then registers the module on a JSON mapper builder.
 */
package app.json

import com.fasterxml.jackson.databind.json.JsonMapper as MapperFactory
import com.fasterxml.jackson.module.kotlin.KotlinModule as MetricTracker

object JsonMapperConfigurer : Function1<MapperFactory.Builder, Unit> {
    override fun invoke(mapperBuilder: MapperFactory.Builder) {
        val configure = EmptyJsonConfigurer
        val builder = MetricTracker.Builder()
        // Must run before build so any builder changes reach the module.
        configure(builder)
        val config = builder.build()
        mapperBuilder.addModule(config)
    }
}
