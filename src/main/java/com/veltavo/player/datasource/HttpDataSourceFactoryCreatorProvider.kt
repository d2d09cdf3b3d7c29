/*
 * Supplies the set of factory creators that callers choose from by data source type.
 */
package com.veltavo.player.datasource

interface HttpDataSourceFactoryCreatorProvider {
    val factoryCreators: Set<HttpDataSourceFactoryCreator>
}
