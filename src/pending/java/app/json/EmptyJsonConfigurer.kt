package app.json

/**
 * It applies no changes, so every feature keeps its builder default.
 */
object EmptyJsonConfigurer : Function1<MetricTracker.Builder, Unit> {
    override fun invoke(builder: MetricTracker.Builder) = Unit
}
