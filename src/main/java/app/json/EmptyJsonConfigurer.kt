/*
 * Leaves a Kotlin module builder unchanged, acting as a do-nothing configuration step.
 */
package app.json

import com.fasterxml.jackson.module.kotlin.KotlinModule as MetricTracker

object EmptyJsonConfigurer : Function1<MetricTracker.Builder, Unit> {
    override fun invoke(builder: MetricTracker.Builder) = Unit
}
