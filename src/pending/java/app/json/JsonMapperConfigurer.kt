package app.json

import jsonmapper.MapperFactory

object JsonMapperConfigurer : Function1<MapperFactory.Builder, Unit> {
    override fun invoke(mapperBuilder: MapperFactory.Builder) {
        // This configurer changes nothing, so every feature keeps the builder's default.
        val configure = EmptyJsonConfigurer
        val builder = MetricTracker.Builder()
        configure(builder)
        val config = MetricTracker(
            builder.isEnabled(MapperFeature.NullToEmptyCollection),
            builder.isEnabled(MapperFeature.NullToEmptyMap),
            builder.isEnabled(MapperFeature.NullIsSameAsDefault),
            if (builder.isEnabled(MapperFeature.SingletonSupport)) CanonicalizationMode.CANONICALIZE else CanonicalizationMode.DISABLED,
            builder.isEnabled(MapperFeature.StrictNullChecks)
        )
        mapperBuilder.mapper.addModule(config)
    }
}
