package com.veltavo.player.datasource

// Holds an http data source factory together with the HTTPDataSourceType it was created for.
interface HttpDataSourceFactoryHolder {
    val httpDataSourceType: HTTPDataSourceType
}
